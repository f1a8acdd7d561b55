/*
 * Wraps the flow_grid_buttons layout. inflate creates it and delegates to bind, which looks up a
 * FlowLayout, a MyGridView and two Buttons beneath a FrameLayout root and stores them in final
 * fields. Lookups stop at the first absent id and report it as a NullPointerException naming the
 * resource, so a constructed binding holds no null views.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

import com.nordetor.dmgzyy.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowGridButtonsBinding {
  public final FrameLayout rootView;

  public final FlowLayout flowLayout;

  public final MyGridView gridView;

  public final Button button;

  public final Button button1;

  public FlowGridButtonsBinding(FrameLayout rootView, FlowLayout flowLayout,
      MyGridView gridView, Button button, Button button1) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.gridView = gridView;
    this.button = button;
    this.button1 = button1;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FlowGridButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's layout params apply to the root without
    // attaching it yet. Attaching is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.flow_grid_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowGridButtonsBinding bind(View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      id = AppResourceIds.flowLayout;
      FlowLayout flowLayout = (FlowLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = AppResourceIds.gridView;
      MyGridView gridView = (MyGridView) views.ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = AppResourceIds.firstButton;
      Button button = (Button) views.ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResourceIds.secondButton;
      Button button1 = (Button) views.ViewFinder.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      return new FlowGridButtonsBinding((FrameLayout) rootView, flowLayout, gridView, button,
          button1);
    }
    // id is the failed lookup. The checks run flowLayout, gridView, firstButton, secondButton in
    // that order, so with both gridView and secondButton absent only gridView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
