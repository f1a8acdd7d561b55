/*
 * Binds a layout made of an included title bar and a grid. inflate loads it with no parent, and
 * bind finds both views, binding the title bar through TitleBarBinding. A missing id ends binding
 * in an exception that names it.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for grid_page.xml, a title bar over a grid of units.
 */
public final class GridPageBinding {
  public final LinearLayout rootView;
  public final TitleBarBinding toolbarBinding;
  public final GridView gridView;

  private GridPageBinding(LinearLayout rootView, TitleBarBinding toolbarBinding, GridView gridView) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.gridView = gridView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GridPageBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutRes.gridPage, null, false));
  }

  public static GridPageBinding bind(View rootView) {
    int id;
    missingId: {
      // The include's id is titleBarLayout. TitleBarBinding.bind runs on it before the grid
      // lookup.
      id = AppResourceIds.titleBarLayout;
      View toolbarBindingView = ViewLookup.findChildViewById(rootView, id);
      if (toolbarBindingView == null) break missingId;
      TitleBarBinding toolbarBinding = TitleBarBinding.bind(toolbarBindingView);

      id = AppResourceIds.unitGrid;
      GridView gridView = (GridView) ViewLookup.findChildViewById(rootView, id);
      if (gridView == null) break missingId;

      // Casting rootView to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new GridPageBinding((LinearLayout) rootView, toolbarBinding, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
