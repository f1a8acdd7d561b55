/*
 * Holds a question panel's root and its seven required child views. inflate loads the layout,
 * optionally attaching it to a parent. bind finds each child by id and casts it to the field's
 * type, and the first id not found stops binding with an exception naming it. The constructor is
 * private, so every instance comes from bind with no null fields.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for list_panel2.xml, a choice question: question, translation, picture, options and analysis.
 */
public final class ListPanelBinding2 {
  public final LinearLayout rootView;
  public final TextView primaryText;
  public final TextView secondaryText;
  public final LinearLayout bodyLayout;
  public final ImageView firstImage;
  public final ImageView secondImage;
  public final ListView itemList;
  public final TextView tertiaryText;

  private ListPanelBinding2(LinearLayout rootView, TextView primaryText, TextView secondaryText, LinearLayout bodyLayout, ImageView firstImage, ImageView secondImage, ListView itemList, TextView tertiaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.bodyLayout = bodyLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.itemList = itemList;
    this.tertiaryText = tertiaryText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent makes the root's layout_ attributes produce the parent's
    // LayoutParams. Passing false defers attaching to the next line, so bind still receives the
    // new root rather than the parent.
    View root = inflater.inflate(LayoutRes.listPanel2, parent, false);
    // attachToParent true with a null parent fails here, on addView.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ListPanelBinding2 bind(View rootView) {
    int id;
    missingId: {
      // Lookup order decides which missing id is reported: with both primaryText and itemList
      // absent, the message names primaryText.
      id = AppResourceIds.primaryText;
      TextView primaryText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (primaryText == null) break missingId;

      id = AppResourceIds.secondaryText;
      TextView secondaryText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (secondaryText == null) break missingId;

      id = AppResourceIds.bodyLayout;
      LinearLayout bodyLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (bodyLayout == null) break missingId;

      id = AppResourceIds.firstImage;
      ImageView firstImage = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (firstImage == null) break missingId;

      id = AppResourceIds.secondImage;
      ImageView secondImage = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (secondImage == null) break missingId;

      id = AppResourceIds.itemList;
      // The view with id itemList must be a ListView or a subclass, or the cast throws
      // ClassCastException rather than the missing-view exception.
      ListView itemList = (ListView) ViewLookup.findChildViewById(rootView, id);
      if (itemList == null) break missingId;

      id = AppResourceIds.tertiaryText;
      TextView tertiaryText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tertiaryText == null) break missingId;

      return new ListPanelBinding2((LinearLayout) rootView, primaryText, secondaryText, bodyLayout, firstImage, secondImage, itemList, tertiaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
