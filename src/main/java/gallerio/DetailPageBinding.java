/*
 * Gives code typed access to the views of the detail_page layout. inflate builds the view tree and
 * passes its root to bind, which finds sixteen required descendants by resource id and stores
 * them, with the root, in final fields. The toolbar descendant is kept not as a plain View but as
 * its own IncludedToolbarBinding. Lookups run in a fixed order and stop at the first id that
 * yields null, which becomes an exception naming that resource, so a binding that is returned has
 * no null fields.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

import com.zhy.view.flowlayout.FlowLayout;

public final class DetailPageBinding {
  public final FrameLayout rootView;

  public final Button button;

  /**
   * Holds the binding of the included toolbar rather than the toolbar view, so its children are
   * reached through that binding.
   */
  public final IncludedToolbarBinding customView;

  public final FlowLayout flowLayout;

  public final LinearLayout linearLayout2;

  public final FlowLayout flowLayout2;

  public final RelativeLayout relativeLayout;

  public final LinearLayout linearLayout5;

  public final ImageView imageView;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final ImageView imageView4;

  public final TextView textView;

  /**
   * Filled from the view with id secondDetailButton, while button2 below takes thirdDetailButton;
   * keep this pairing straight when wiring click handlers.
   */
  public final Button button3;

  public final Button button2;

  public final RelativeLayout relativeLayout3;

  public final TextView textView3;

  public DetailPageBinding(FrameLayout rootView, Button button,
      IncludedToolbarBinding customView, FlowLayout flowLayout,
      LinearLayout linearLayout2, FlowLayout flowLayout2,
      RelativeLayout relativeLayout, LinearLayout linearLayout5,
      ImageView imageView, ImageView imageView2, ImageView imageView3,
      ImageView imageView4, TextView textView, Button button3,
      Button button2, RelativeLayout relativeLayout3,
      TextView textView3) {
    this.rootView = rootView;
    this.button = button;
    this.customView = customView;
    this.flowLayout = flowLayout;
    this.linearLayout2 = linearLayout2;
    this.flowLayout2 = flowLayout2;
    this.relativeLayout = relativeLayout;
    this.linearLayout5 = linearLayout5;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.textView = textView;
    this.button3 = button3;
    this.button2 = button2;
    this.relativeLayout3 = relativeLayout3;
    this.textView3 = textView3;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false, so a given parent only supplies layout params for
   * the root; attaching is then done here by hand. parent must be non-null when attachToParent is
   * true, or addView throws a NullPointerException.
   */
  public static DetailPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, because the constructor call casts it; a different root type
   * fails with ClassCastException, and only after every lookup has succeeded.
   */
  public static DetailPageBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block knows
    // which view was missing.
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      id = AppResourceIds.detailButton;
      Button button = (Button) views.ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResourceIds.detailToolbar;
      View customView = views.ViewFinder.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }
      // The included toolbar is bound as soon as it is found, before the remaining lookups run, so
      // anything IncludedToolbarBinding.bind throws propagates from here ahead of any later
      // missing-id error.
      IncludedToolbarBinding binding_customView = IncludedToolbarBinding.bind(customView);

      id = AppResourceIds.flowLayout;
      FlowLayout flowLayout = (FlowLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = AppResourceIds.detailLinearLayout;
      LinearLayout linearLayout2 = (LinearLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = AppResourceIds.detailFlowLayout;
      FlowLayout flowLayout2 = (FlowLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (flowLayout2 == null) {
        break missingId;
      }

      id = AppResourceIds.detailRelativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = AppResourceIds.secondDetailLinearLayout;
      LinearLayout linearLayout5 = (LinearLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = AppResourceIds.imageView;
      ImageView imageView = (ImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResourceIds.secondImageView;
      ImageView imageView2 = (ImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = AppResourceIds.thirdImageView;
      ImageView imageView3 = (ImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = AppResourceIds.fourthImageView;
      ImageView imageView4 = (ImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = AppResourceIds.detailTextView;
      TextView textView = (TextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = AppResourceIds.secondDetailButton;
      Button button3 = (Button) views.ViewFinder.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = AppResourceIds.thirdDetailButton;
      Button button2 = (Button) views.ViewFinder.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = AppResourceIds.secondDetailRelativeLayout;
      RelativeLayout relativeLayout3 = (RelativeLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = AppResourceIds.secondDetailTextView;
      TextView textView3 = (TextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views; the root's type is checked
      // here by the cast, not earlier.
      return new DetailPageBinding((FrameLayout) rootView, button, binding_customView, flowLayout,
          linearLayout2, flowLayout2, relativeLayout, linearLayout5, imageView, imageView2,
          imageView3, imageView4, textView, button3, button2, relativeLayout3, textView3);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if both
    // detailToolbar and secondDetailTextView are absent, the lookups stop at detailToolbar and
    // only that name is reported. getResourceName gives the package:type/entry form and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
