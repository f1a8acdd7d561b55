/*
 * Binds the grid_panel layout, a LinearLayout holding an included header and a GridView, into
 * typed fields. inflate builds the view tree and defers to bind, which resolves the header first,
 * wraps it in a ToolbarBinding, then finds the grid.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import resources.Ids;
import resources.Layouts;
import viewutil.ViewLookup;

public final class GridBinding {
    public final LinearLayout rootView;

    public final ToolbarBinding header;

    public final GridView gridView;

    public GridBinding(LinearLayout rootView, ToolbarBinding header,
            GridView gridView) {
        this.rootView = rootView;
        this.header = header;
        this.gridView = gridView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent and no attachment, the caller must add getRoot() to a hierarchy itself.
     */
    public static GridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GridBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layouts.grid_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridBinding bind(View rootView) {
        int id;
        missingId: {
            id = Ids.headerInclude;
            View header = ViewLookup.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header view is wrapped right after it is found, so the header field holds a
            // ToolbarBinding rather than the raw included view.
            ToolbarBinding binding_header = ToolbarBinding.bind(header);
            id = Ids.gridView;
            GridView gridView = (GridView) ViewLookup.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }
            return new GridBinding((LinearLayout) rootView, binding_header, gridView);
        }
        // Reached only after a break; id then holds the first id whose lookup returned null, and
        // its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
