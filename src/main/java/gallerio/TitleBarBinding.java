/*
 * Binds the title_bar layout. bind finds four views under the root, and the constructor exposes
 * the root and each of those views under several field names. Every alias of one view refers to
 * the same object.
 */
package gallerio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import viewutil.ViewLookup;

/**
 * View Binding for title_bar.xml, a screen's title bar: the back area, the title and a right-hand
 * area with a text (selection, results). The screens read its views under several names.
 */
public final class TitleBarBinding {
  /**
   * All five fields on this line hold the root passed to bind.
   */
  public final LinearLayout rootToolbar, rootView, titleBar, titleBarView, actionBar;
  /**
   * headerLayout, leftLayout and backButton all hold the header view; bodyLayout holds the body
   * view alone.
   */
  public final LinearLayout headerLayout, leftLayout, backButton, bodyLayout;
  /**
   * subtitleView and titleText hold the subtitle view; titleView, rightTitleText and rightText
   * hold the title view.
   */
  public final TextView subtitleView, titleText, titleView, rightTitleText, rightText;
  /**
   * backLayout is the header view again and titleLayout is the root; tvTitle on the next line is
   * the subtitle view.
   */
  public final LinearLayout backLayout, titleLayout;
  public final TextView tvTitle;

  private TitleBarBinding(LinearLayout root, LinearLayout headerLayout, TextView subtitleView,
      LinearLayout bodyLayout, TextView titleView) {
    // Chained assignment works right to left, so root goes into actionBar first and is copied
    // outward; each final field is still set exactly once.
    this.rootToolbar = rootView = titleBar = titleBarView = actionBar = root;
    this.headerLayout = leftLayout = backButton = headerLayout;
    this.subtitleView = titleText = subtitleView;
    this.bodyLayout = bodyLayout;
    this.titleView = rightTitleText = rightText = titleView;
    this.backLayout = headerLayout;
    this.titleLayout = root;
    this.tvTitle = subtitleView;
  }

  public static TitleBarBinding bind(View rootView) {
    int id;
    missingId: {
      // The header and subtitle ids are the same two that ToolbarBinding looks up; this binding
      // also requires bodyLayout and titleView.
      id = AppResourceIds.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (headerLayout == null) break missingId;

      id = AppResourceIds.subtitleView;
      TextView subtitleView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (subtitleView == null) break missingId;

      id = AppResourceIds.bodyLayout;
      LinearLayout bodyLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (bodyLayout == null) break missingId;

      id = AppResourceIds.titleView;
      TextView titleView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (titleView == null) break missingId;

      return new TitleBarBinding((LinearLayout) rootView, headerLayout, subtitleView, bodyLayout, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
