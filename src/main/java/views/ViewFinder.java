package views;

import android.view.View;

/** ViewLookup under the name some bindings use. */
public final class ViewFinder {
    public static View findChildViewById(View rootView, int id) {
        return viewutil.ViewLookup.findChildViewById(rootView, id);
    }
}
