/*
 * Binds the home menu layout's views into one object. inflate loads the layout without a parent
 * and hands the root to bind, which finds each required child by id, binds the nested nav bar
 * through NavBarBinding, and builds the holder. A missing view stops binding with an exception
 * naming that view's id, so a layout edit that drops or renames any of these ids fails at the
 * first bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for activity_main.xml, the home menu.
 */
public final class ActivityMainBinding {
  public final LinearLayout rootView;

  public final NavBarBinding navBinding;

  public final LinearLayout bookLayout;

  public final ImageView coverImage;

  public final TextView bookNameText;

  public final TextView gradeText;

  public final ViewPager bannerPager;

  public final GridView menuGrid;

  public ActivityMainBinding(LinearLayout rootView, NavBarBinding navBinding, LinearLayout bookLayout,
      ImageView coverImage, TextView bookNameText, TextView gradeText, ViewPager bannerPager,
      GridView menuGrid) {
    this.rootView = rootView;
    this.navBinding = navBinding;
    this.bookLayout = bookLayout;
    this.coverImage = coverImage;
    this.bookNameText = bookNameText;
    this.gradeText = gradeText;
    this.bannerPager = bannerPager;
    this.menuGrid = menuGrid;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not applied,
    // and the caller has to attach getRoot() itself.
    return bind(inflater.inflate(LayoutRes.activityMain, null, false));
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break out of this labeled block leaves
    // id naming the first missing view, in lookup order.
    missingId: {
      id = AppResourceIds.navBar;
      View navBar = ViewLookup.findChildViewById(rootView, id);
      if (navBar == null) break missingId;
      NavBarBinding navBinding = NavBarBinding.bind(navBar);

      id = AppResourceIds.bookLayout;
      LinearLayout bookLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (bookLayout == null) break missingId;

      id = AppResourceIds.coverImage;
      ImageView coverImage = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (coverImage == null) break missingId;

      id = AppResourceIds.bookNameText;
      TextView bookNameText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (bookNameText == null) break missingId;

      id = AppResourceIds.gradeText;
      TextView gradeText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (gradeText == null) break missingId;

      id = AppResourceIds.bannerPager;
      ViewPager bannerPager = (ViewPager) ViewLookup.findChildViewById(rootView, id);
      if (bannerPager == null) break missingId;

      id = AppResourceIds.menuGrid;
      GridView menuGrid = (GridView) ViewLookup.findChildViewById(rootView, id);
      if (menuGrid == null) break missingId;

      return new ActivityMainBinding((LinearLayout) rootView, navBinding, bookLayout, coverImage,
          bookNameText, gradeText, bannerPager, menuGrid);
    }
    // getResourceName gives the full name in package:id/name form for the message. A view of the
    // wrong type under a right id fails earlier, with ClassCastException at its cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
