/*
 * Binds the tag_page layout to seven typed views: two text views, two FlowLayouts and three
 * buttons. bind looks them up in a fixed order and throws on the first one absent. inflate either
 * returns the detached root or adds it to the given parent before binding.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zhy.view.flowlayout.FlowLayout;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for tag_page.xml, a sentence built from tiles: stem, answer slots, hint, tiles and reset/hint/submit buttons.
 */
public final class TagPageBinding {
  public final LinearLayout rootView;
  public final TextView countText;
  public final FlowLayout historyFlowLayout;
  public final TextView hintText;
  public final FlowLayout tagFlowLayout;
  public final Button backButton;
  public final Button clearButton;
  public final Button searchButton;

  private TagPageBinding(LinearLayout rootView, TextView countText, FlowLayout historyFlowLayout, TextView hintText, FlowLayout tagFlowLayout, Button backButton, Button clearButton, Button searchButton) {
    this.rootView = rootView;
    this.countText = countText;
    this.historyFlowLayout = historyFlowLayout;
    this.hintText = hintText;
    this.tagFlowLayout = tagFlowLayout;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.searchButton = searchButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed so the inflater can give the root layout parameters suited to it, but
   * attach is false; the root is added by hand only when attachToParent is true, so parent must
   * not be null in that case.
   */
  public static TagPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.tagPage, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static TagPageBinding bind(View rootView) {
    int id;
    // Lookups run in field order, and a null result breaks out with id still holding the id
    // sought: a layout without clearButton fails after backButton is found, and the message names
    // clearButton.
    missingId: {
      id = AppResourceIds.countText;
      TextView countText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (countText == null) break missingId;

      id = AppResourceIds.historyFlowLayout;
      FlowLayout historyFlowLayout = (FlowLayout) ViewLookup.findChildViewById(rootView, id);
      if (historyFlowLayout == null) break missingId;

      id = AppResourceIds.hintText;
      TextView hintText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (hintText == null) break missingId;

      id = AppResourceIds.tagFlowLayout;
      FlowLayout tagFlowLayout = (FlowLayout) ViewLookup.findChildViewById(rootView, id);
      if (tagFlowLayout == null) break missingId;

      id = AppResourceIds.backButton;
      Button backButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (backButton == null) break missingId;

      id = AppResourceIds.clearButton;
      Button clearButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (clearButton == null) break missingId;

      id = AppResourceIds.searchButton;
      Button searchButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (searchButton == null) break missingId;

      // Each cast assumes the layout's view types; a view with the right id but another class
      // throws ClassCastException at its cast, not the missing-view error.
      return new TagPageBinding((LinearLayout) rootView, countText, historyFlowLayout, hintText, tagFlowLayout, backButton, clearButton, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
