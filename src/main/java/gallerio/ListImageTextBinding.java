/*
 * Binds the list_image_text layout: a FrameLayout root holding a LinearLayout, a ListView, an
 * ImageView and title and subtitle TextViews. inflate creates the tree and hands it to bind, which
 * looks the five children up in that order and stores them in final fields. The first id that
 * returns null ends the lookups with a NullPointerException naming that resource, so a returned
 * binding has no null fields.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

public final class ListImageTextBinding {
  public final FrameLayout rootView;

  public final LinearLayout linearLayout;

  public final ListView listView;

  public final ImageView imageView;

  public final TextView textViewTitle;

  public final TextView textViewSubtitle;

  public ListImageTextBinding(FrameLayout rootView, LinearLayout linearLayout,
      ListView listView, ImageView imageView,
      TextView textViewTitle, TextView textViewSubtitle) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.imageView = imageView;
    this.textViewTitle = textViewTitle;
    this.textViewSubtitle = textViewSubtitle;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ListImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // params; attaching is done afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.list_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout; the cast in the final constructor call fails with
   * ClassCastException otherwise, after the lookups have passed.
   */
  public static ListImageTextBinding bind(View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      id = AppResourceIds.linearLayout;
      LinearLayout linearLayout = (LinearLayout) views.ViewFinder.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = AppResourceIds.listView;
      ListView listView = (ListView) views.ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = AppResourceIds.imageView;
      ImageView imageView = (ImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResourceIds.textViewTitle;
      TextView textViewTitle = (TextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = AppResourceIds.textViewSubtitle;
      TextView textViewSubtitle = (TextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      return new ListImageTextBinding((FrameLayout) rootView, linearLayout, listView, imageView,
          textViewTitle, textViewSubtitle);
    }
    // id still holds the failed lookup. For example, if imageView and textViewSubtitle are both
    // absent, the lookups stop at imageView and only its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
