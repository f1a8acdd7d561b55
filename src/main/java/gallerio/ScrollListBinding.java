/*
 * Holds typed references to the views of the scroll list layout: an included toolbar bound through
 * ToolbarBinding, a button, a list and a scroll view. inflate builds the tree, and bind checks
 * each child by ID in that order before constructing the binding. If a child is missing, bind
 * throws a NullPointerException named after the first one not found.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import gallerio.LayoutIds;
import res.ViewIds;
import viewutil.ViewLookup;

public final class ScrollListBinding {
  public final LinearLayout root;

  public final Button button;

  public final ListViewForScrollView listView;

  public final ScrollView scrollView;

  public final ToolbarBinding header;

  public ScrollListBinding(
      LinearLayout root,
      ToolbarBinding header,
      Button button,
      ListViewForScrollView listView,
      ScrollView scrollView
  ) {
    this.root = root;
    this.header = header;
    this.button = button;
    this.listView = listView;
    this.scrollView = scrollView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ScrollListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; attaching happens explicitly, so
   * attachToParent true requires a non-null parent.
   */
  public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollListBinding bind(View rootView) {
    int id;
    // id tracks the view currently being looked up, so after a break it names the missing one used
    // in the message below.
    missingId: {
      // Included layout, bound through its own binding class
      id = ViewIds.toolbar_include;
      View header = ViewLookup.findChildViewById(rootView, id);
      if (header == null) break missingId;
      ToolbarBinding headerBinding = ToolbarBinding.bind(header);

      id = ViewIds.button;
      Button button = (Button) ViewLookup.findChildViewById(rootView, id);
      if (button == null) break missingId;

      id = ViewIds.list;
      ListViewForScrollView listView = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (listView == null) break missingId;

      id = ViewIds.scroll;
      ScrollView scrollView = (ScrollView) ViewLookup.findChildViewById(rootView, id);
      if (scrollView == null) break missingId;

      // The root itself is never looked up, only cast, so it must be a LinearLayout.
      return new ScrollListBinding((LinearLayout) rootView, headerBinding, button, listView,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
