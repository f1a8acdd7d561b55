/*
 * Creates and holds the views of the gridPanel layout. inflate builds it from
 * ResIds.LayoutIds.gridPanel, and bind checks the icon, title bar, grid and footer children in
 * that order before calling the constructor. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class GridPanelBinding {
    /**
     * Found under the gridFooter id.
     */
    public final RelativeLayout footer;
    public final ImageView icon;
    public final LinearLayout root;

    public GridPanelBinding(LinearLayout linearLayout, ImageView imageView, TitleBarBinding titleBarBinding, GridView gridView, RelativeLayout relativeLayout) {
        this.root = linearLayout;
        this.icon = imageView;
        this.header = titleBarBinding;
        this.grid = gridView;
        this.footer = relativeLayout;
    }

    /**
     * Lookup order decides which id is reported when several are missing. With both the icon and
     * the grid absent, the icon check fails first and only ResIds.IdRes.icon is named.
     */
    public static GridPanelBinding bind(View view) {
        int i = ResIds.IdRes.icon;
        ImageView imageView = (ImageView) ViewUtils.ViewFinder.findView(view, i);
        if (imageView != null) {
            i = ResIds.IdRes.titleBar;
            View findView = ViewUtils.ViewFinder.findView(view, i);
            if (findView != null) {
                TitleBarBinding bind = TitleBarBinding.bind(findView);
                i = ResIds.IdRes.grid;
                GridView gridView = (GridView) ViewUtils.ViewFinder.findView(view, i);
                if (gridView != null) {
                    i = ResIds.IdRes.gridFooter;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.ViewFinder.findView(view, i);
                    if (relativeLayout != null) {
                        return new GridPanelBinding((LinearLayout) view, imageView, bind, gridView, relativeLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Convenience overload equal to inflate with a null parent and z false, so nothing is
     * attached.
     */
    public static GridPanelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GridPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.gridPanel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public final GridView grid;

    /**
     * Nested binding made from the child with the titleBar id.
     */
    public final TitleBarBinding header;
}
