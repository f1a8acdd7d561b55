/*
 * Binds the toolbar layout. bind looks up the header layout and the subtitle text under the given
 * root and throws naming the first one absent; the root itself is kept as rootToolbar.
 */
package gallerio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import viewutil.ViewLookup;

/**
 * View Binding for toolbar.xml, the title bar included at the top of a screen: a back area and
 * the title.
 */
public final class ToolbarBinding {
  public final LinearLayout rootToolbar;

  public final LinearLayout headerLayout;

  public final TextView subtitleView;

  /**
   * Unlike the other bindings here, the constructor is public, so a caller can build the binding
   * from views without any lookup or null check.
   */
  public ToolbarBinding(LinearLayout rootToolbar, LinearLayout headerLayout, TextView subtitleView) {
    this.rootToolbar = rootToolbar;
    this.headerLayout = headerLayout;
    this.subtitleView = subtitleView;
  }

  public LinearLayout getRoot() {
    return rootToolbar;
  }

  public static ToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      // Order matters for the message: when both views are missing, the header id is the one
      // reported.
      id = AppResourceIds.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (headerLayout == null) break missingId;

      id = AppResourceIds.subtitleView;
      TextView subtitleView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (subtitleView == null) break missingId;

      return new ToolbarBinding((LinearLayout) rootView, headerLayout, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
