package viewutil;

import android.view.View;

/** Finds a view of a binding's layout by id; null when the layout lacks it. */
public class ViewLookup {
    public static View findChildViewById(View rootView, int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
