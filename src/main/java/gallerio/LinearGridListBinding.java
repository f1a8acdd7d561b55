/*
 * Binds the linear_grid_list layout: a LinearLayout root, a header toolbar wrapped in a
 * ToolbarBinding, a GridView and a ListView. Both inflate overloads end in bind, which looks the
 * children up in that order and throws a NullPointerException naming the first id it cannot find.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

public final class LinearGridListBinding {
  public final LinearLayout rootView;

  public final ToolbarBinding header;

  public final GridView gridView;

  public final ListView listView;

  public LinearGridListBinding(LinearLayout rootView, ToolbarBinding header,
      GridView gridView, ListView listView) {
    this.rootView = rootView;
    this.header = header;
    this.gridView = gridView;
    this.listView = listView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearGridListBinding inflate(LayoutInflater inflater) {
    // With no parent, the root takes no layout params from any container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  public static LinearGridListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.linear_grid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearGridListBinding bind(View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      id = AppResourceIds.toolbar;
      // The view with the toolbar id is kept in a local named grid and becomes the header binding
      // once bound.
      View grid = viewutils.ViewFinder.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }
      ToolbarBinding binding_grid = ToolbarBinding.bind(grid);

      id = AppResourceIds.gridView;
      GridView gridView = (GridView) viewutils.ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = AppResourceIds.listView;
      ListView listView = (ListView) viewutils.ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new LinearGridListBinding((LinearLayout) rootView, binding_grid, gridView, listView);
    }
    // id is the failed lookup; if toolbar is present but gridView and listView are both absent,
    // only gridView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
