/*
 * Keeps typed references to a ScrollView screen: an included title bar bound through
 * TitleBarBinding, two ImageViews, a ListViewForScrollView, two LinearLayouts and three TextViews.
 * Both inflate overloads inflate LayoutRes.scrollContentLayout and hand the root to bind. bind
 * resolves the title bar first and then the other eight children in a fixed order. It returns a
 * binding only if all are found, and otherwise throws naming the first absent id.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewFinder;
import com.nordetor.dmgzyy.view.ListViewForScrollView;

public final class ScrollContentBinding {
  public final ScrollView root;

  /**
   * The binding built over the included title bar, giving access to that view's children rather
   * than to the view itself.
   */
  public final TitleBarBinding includedLayout;

  public final ImageView imageView;

  public final ListViewForScrollView listView;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView descriptionText;

  /**
   * Stores the references without checks; bind is what ensures each one is non-null.
   */
  public ScrollContentBinding(ScrollView root, TitleBarBinding includedLayout, ImageView imageView,
      ListViewForScrollView listView, LinearLayout contentLayout, LinearLayout footerLayout,
      ImageView iconImage, TextView titleText, TextView subtitleText, TextView descriptionText) {
    this.root = root;
    this.includedLayout = includedLayout;
    this.imageView = imageView;
    this.listView = listView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
  }

  public ScrollView getRoot() {
    return root;
  }

  /**
   * A null parent and false mean the root comes back detached and without parent-derived layout
   * parameters; the caller must add it to a hierarchy.
   */
  public static ScrollContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so bind receives the layout root itself; attaching, if requested, is
    // done by addView afterward.
    View root = inflater.inflate(LayoutRes.scrollContentLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollContentBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return with id holding the id that was not found.
    missingId: {
      id = AppResourceIds.titleBarId;
      View includedLayout = ViewFinder.findView(rootView, id);
      {
        if (includedLayout == null) {
          break missingId;
        }
        // The title bar's children are bound before the image lookup, so anything
        // TitleBarBinding.bind throws propagates before the remaining eight ids are checked.
        TitleBarBinding includedLayoutBinding = TitleBarBinding.bind(includedLayout);
        id = AppResourceIds.imageViewId;
        ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
        if (imageView == null) {
          break missingId;
        }

        id = AppResourceIds.listViewId;
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
        if (listView == null) {
          break missingId;
        }

        id = AppResourceIds.contentLayoutId;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(rootView, id);
        if (contentLayout == null) {
          break missingId;
        }

        id = AppResourceIds.footerLayoutId;
        LinearLayout footerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
        if (footerLayout == null) {
          break missingId;
        }

        id = AppResourceIds.iconId;
        ImageView iconImage = (ImageView) ViewFinder.findView(rootView, id);
        if (iconImage == null) {
          break missingId;
        }

        id = AppResourceIds.titleId;
        TextView titleText = (TextView) ViewFinder.findView(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = AppResourceIds.subtitleId;
        TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = AppResourceIds.descriptionId;
        TextView descriptionText = (TextView) ViewFinder.findView(rootView, id);
        if (descriptionText == null) {
          break missingId;
        }

        // The cast of the root to ScrollView happens only after all nine lookups succeed, so a
        // root of another type fails with ClassCastException instead of the missing-view error.
        return new ScrollContentBinding((ScrollView) rootView, includedLayoutBinding, imageView, listView, contentLayout, footerLayout, iconImage, titleText, subtitleText, descriptionText);
      }
    }
    // Turns the numeric id of the first absent view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Later absent views go unreported, because the search stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
