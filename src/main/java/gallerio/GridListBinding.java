/*
 * Wraps an inflated grid layout in typed, final references. The inflate methods create the view
 * tree from LayoutRes.grid_list and pass its root to bind. bind looks up the included toolbar and
 * the GridView by ID and stores them together with the root. The toolbar is kept as its own
 * ToolbarLayoutBinding rather than as a plain view, so its children are reached through that
 * object. bind can also be called directly on a root inflated elsewhere, as long as that root
 * carries the same IDs.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * View Binding for grid_list.xml
 */
public final class GridListBinding {

    /** The root view of the layout */
    public final LinearLayout rootView;

    /** Binding of the included toolbar layout */
    public final ToolbarLayoutBinding toolbarlayout;

    public final GridView gridView;

    /**
     * Stores the references as given, without null checks; only bind guarantees that every field
     * is non-null.
     */
    public GridListBinding(
        LinearLayout rootView,
        ToolbarLayoutBinding toolbarlayout,
        GridView gridView
    ) {
        this.rootView = rootView;
        this.toolbarlayout = toolbarlayout;
        this.gridView = gridView;
    }

    /**
     * Get the root view.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding from a LayoutInflater.
     */
    public static GridListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding from a LayoutInflater with parent.
     */
    public static GridListBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false here and calling addView below lets the inflater use parent only for
        // layout parameters, while attaching stays under this method's control; if attachToParent
        // is true and parent is null, addView throws.
        View root = inflater.inflate(
            LayoutRes.grid_list,
            parent,
            false
        );
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view binding from an existing root view.
     */
    public static GridListBinding bind(View rootView) {
        int viewId;

        // included toolbar
        viewId = AppResourceIds.grid_toolbar;
        View toolbarlayoutView = ViewFinder.findRequiredView(rootView, viewId);
        if (toolbarlayoutView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }
        ToolbarLayoutBinding toolbarlayout = ToolbarLayoutBinding.bind(toolbarlayoutView);

        // grid_view
        viewId = AppResourceIds.grid_view;
        GridView gridView = (GridView) ViewFinder.findRequiredView(rootView, viewId);
        if (gridView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        return new GridListBinding(
            (LinearLayout) rootView,
            toolbarlayout,
            gridView
        );
    }
}
