/*
 * Binds the gridList layout, whose LinearLayout root holds a nested title bar binding and a
 * GridView, through inflate and bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

public final class GridListBinding2 {


    public final LinearLayout root;

    public GridListBinding2(LinearLayout linearLayout, TitleBarBinding progressBinding, GridView gridView) {
        this.root = linearLayout;
        this.progress = progressBinding;
        this.gridView = gridView;
    }

    /**
     * Checks the progress child first and the grid second. i2 holds the id being checked, so a
     * missing grid reports ResIds.IdRes.grid.
     */
    public static GridListBinding2 bind(View view) {
        int i2 = ResIds.IdRes.progress;
        View findView = ViewUtils.ViewFinder.findView(view, i2);
        if (findView != null) {
            // The progress view is wrapped with TitleBarBinding rather than stored directly.
            TitleBarBinding bind = TitleBarBinding.bind(findView);
            i2 = ResIds.IdRes.grid;
            GridView gridView = (GridView) ViewUtils.ViewFinder.findView(view, i2);
            if (gridView != null) {
                return new GridListBinding2((LinearLayout) view, bind, gridView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * Inflates with no parent and no attachment, so the returned root gets no layout parameters
     * from a container.
     */
    public static GridListBinding2 inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GridListBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.gridList, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public final TitleBarBinding progress;
    public final GridView gridView;
}
