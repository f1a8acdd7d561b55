/*
 * Wraps the flow_list_buttons layout. inflate creates it and delegates to bind, which looks up a
 * FlowLayout, a ListViewForScrollView and two Buttons beneath a FrameLayout root and stores them
 * in final fields. The first id found absent, in that order, ends the lookups with a
 * NullPointerException naming the resource, so a returned binding has no null views.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowListButtonsBinding {
  public final FrameLayout rootView;

  public final FlowLayout flowLayout;

  public final ListViewForScrollView listView;

  public final Button button;

  public final Button button1;

  public FlowListButtonsBinding(FrameLayout rootView, FlowLayout flowLayout,
      ListViewForScrollView listView, Button button, Button button1) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.listView = listView;
    this.button = button;
    this.button1 = button1;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FlowListButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here, because attachToRoot is false; the
    // addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(LayoutRes.flow_list_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowListButtonsBinding bind(View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      id = AppResourceIds.flowLayout;
      FlowLayout flowLayout = (FlowLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = AppResourceIds.listView;
      ListViewForScrollView listView = (ListViewForScrollView) views.ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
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

      // The cast requires the inflated root to be a FrameLayout; any other type throws
      // ClassCastException after all four lookups pass.
      return new FlowListButtonsBinding((FrameLayout) rootView, flowLayout, listView, button,
          button1);
    }
    // id names the first missing view. For example, a layout lacking listView and firstButton
    // reports only listView, since firstButton is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
