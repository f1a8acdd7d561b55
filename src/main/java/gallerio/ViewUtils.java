package gallerio;

/** The view lookup under the name some bindings use (ViewUtils.ViewFinder). */
public final class ViewUtils {
    public static final class ViewFinder {
        public static android.view.View findView(android.view.View rootView, int id) {
            return viewutil.ViewLookup.findChildViewById(rootView, id);
        }
    }
}
