/*
 * Collects the test screen's views into one holder. inflate loads the layout with no parent. bind
 * first binds the included title bar through TitleBarBinding, then looks up the other twelve
 * required views by id, and calls the private constructor. Several fields are the app's own view
 * classes, so the XML must declare exactly those classes, or subclasses, at those ids. Any id not
 * found ends binding with an exception that names it, and any view of the wrong class ends it with
 * a ClassCastException.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.MyGridView;
import viewutil.ViewLookup;

/**
 * View Binding for pager_panel.xml, the test screen: title bar, question pager, result panel
 * (book, score, time used, finish time, number grid, history list, redo button) and the submit bar.
 */
public final class PagerPanelBinding {
  public final LinearLayout rootView;
  public final TitleBarBinding titleBar;
  public final CustomViewPager viewPager;
  public final LinearLayout footerLayout;
  public final TextView footerText;
  public final TextView tipText;
  public final TextView noteText;
  public final TextView titleText;
  public final MyGridView gridView;
  public final Button leftButton;
  public final LinearLayout listContainer;
  public final ListViewForScrollView listView;
  /**
   * A RelativeLayout with id toolbar, kept apart from the included title bar in titleBar.
   */
  public final RelativeLayout toolbar;
  public final Button rightButton;

  private PagerPanelBinding(LinearLayout rootView, TitleBarBinding titleBar, CustomViewPager viewPager, LinearLayout footerLayout, TextView footerText, TextView tipText, TextView noteText, TextView titleText, MyGridView gridView, Button leftButton, LinearLayout listContainer, ListViewForScrollView listView, RelativeLayout toolbar, Button rightButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.tipText = tipText;
    this.noteText = noteText;
    this.titleText = titleText;
    this.gridView = gridView;
    this.leftButton = leftButton;
    this.listContainer = listContainer;
    this.listView = listView;
    this.toolbar = toolbar;
    this.rightButton = rightButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagerPanelBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped, and the caller must attach
    // getRoot() itself.
    return bind(inflater.inflate(LayoutRes.pagerPanel, null, false));
  }

  public static PagerPanelBinding bind(View rootView) {
    int id;
    missingId: {
      // The title bar include is found and bound first, so TitleBarBinding.bind runs before any
      // lookup below.
      id = AppResourceIds.titleBar;
      View titleBarView = ViewLookup.findChildViewById(rootView, id);
      if (titleBarView == null) break missingId;
      TitleBarBinding titleBar = TitleBarBinding.bind(titleBarView);

      // Every step writes id before looking up, so after a break id names the first view missing
      // in this order: viewPager if both viewPager and rightButton are absent.
      id = AppResourceIds.viewPager;
      CustomViewPager viewPager = (CustomViewPager) ViewLookup.findChildViewById(rootView, id);
      if (viewPager == null) break missingId;

      id = AppResourceIds.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (footerLayout == null) break missingId;

      id = AppResourceIds.footerText;
      TextView footerText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (footerText == null) break missingId;

      id = AppResourceIds.tipText;
      TextView tipText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tipText == null) break missingId;

      id = AppResourceIds.noteText;
      TextView noteText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (noteText == null) break missingId;

      id = AppResourceIds.titleText;
      TextView titleText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (titleText == null) break missingId;

      id = AppResourceIds.gridView;
      // gridView must be a MyGridView and listView below a ListViewForScrollView; a plain GridView
      // or ListView in the XML would fail these casts.
      MyGridView gridView = (MyGridView) ViewLookup.findChildViewById(rootView, id);
      if (gridView == null) break missingId;

      id = AppResourceIds.leftButton;
      Button leftButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (leftButton == null) break missingId;

      id = AppResourceIds.listContainer;
      LinearLayout listContainer = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (listContainer == null) break missingId;

      id = AppResourceIds.listView;
      ListViewForScrollView listView = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (listView == null) break missingId;

      id = AppResourceIds.toolbar;
      RelativeLayout toolbar = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      id = AppResourceIds.rightButton;
      Button rightButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (rightButton == null) break missingId;

      // rootView is cast to LinearLayout, so the layout root must be one.
      return new PagerPanelBinding((LinearLayout) rootView, titleBar, viewPager, footerLayout, footerText, tipText, noteText, titleText, gridView, leftButton, listContainer, listView, toolbar, rightButton);
    }
    // getResourceName turns the int into package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
