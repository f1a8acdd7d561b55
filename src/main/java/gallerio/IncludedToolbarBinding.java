/*
 * Wraps an already-inflated toolbar include. bind finds four children by id, and the constructor
 * stores each under several field names. Every alias of a view is the same reference, so text set
 * through titleText shows on titleTv. There is no inflate; the caller passes in the include's root
 * view.
 */
package gallerio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import viewutil.ViewLookup;

/**
 * View Binding for word_toolbar.xml, the title bar of the word study pages: back area, title and
 * the word-book (favourite) icon. The pages read its views under two sets of names.
 */
public final class IncludedToolbarBinding {
  public final LinearLayout rootView, statusBarView, titleBar, topBar, statusBar;
  public final LinearLayout leftLl, leftLayout, rightLl, rightLayout;
  public final TextView titleTv, titleText, title_tv, title;
  public final ImageView scIv, favoriteIcon, collectIcon;

  private IncludedToolbarBinding(LinearLayout rootView, LinearLayout leftLl, LinearLayout rightLl, TextView titleTv, ImageView scIv) {
    // Assignment chains run right to left: the rootView parameter is stored in statusBar first,
    // then the same reference moves left through topBar, titleBar, statusBarView and
    // this.rootView, with each final field set exactly once.
    this.rootView = statusBarView = titleBar = topBar = statusBar = rootView;
    this.leftLl = leftLayout = leftLl;
    this.rightLl = rightLayout = rightLl;
    this.titleTv = titleText = title_tv = title = titleTv;
    this.scIv = favoriteIcon = collectIcon = scIv;
  }

  public static IncludedToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.leftLl;
      LinearLayout leftLl = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (leftLl == null) break missingId;
      id = AppResourceIds.rightLl;
      LinearLayout rightLl = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (rightLl == null) break missingId;
      id = AppResourceIds.titleTv;
      TextView titleTv = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (titleTv == null) break missingId;
      id = AppResourceIds.scIv;
      ImageView scIv = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (scIv == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new IncludedToolbarBinding((LinearLayout) rootView, leftLl, rightLl, titleTv, scIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
