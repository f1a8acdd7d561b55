package viewutils;

import android.view.View;

/** The same lookup as viewutil.ViewLookup, under the names the bindings call it by. */
public class ViewFinder extends viewutil.ViewLookup {
    public static View findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static View findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
