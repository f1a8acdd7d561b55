package viewutil;

import android.view.View;

/** ViewLookup under the name some bindings use. */
public final class ViewFinder {
    public static View findView(View rootView, int id) {
        return ViewLookup.findChildViewById(rootView, id);
    }
}
