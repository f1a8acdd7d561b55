package viewutil;

import android.view.View;

/** The same lookup as ViewLookup, under the name the bindings call it by. */
public class ViewFinder extends ViewLookup {
    public static View findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
