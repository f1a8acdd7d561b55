/*
 * Holds typed references to the views of the detail panel layout so callers can use them without
 * repeated lookups. The inflate overloads build the view tree and hand it to bind. bind finds each
 * required child by ID, binds the included toolbar through ToolbarBinding, and passes everything
 * to the constructor. A binding is produced only when every view is present; the first missing one
 * ends binding with a NullPointerException naming its resource.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import gallerio.LayoutIds;
import res.ViewIds;
import viewutil.ViewLookup;

public final class DetailPanelBinding {
  public final LinearLayout root;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final ListViewForScrollView itemList;

  public final ListViewForScrollView secondList;

  public final TextView footer;

  public final ToolbarBinding header;

  public final ImageView icon;

  public final TextView label;

  public final TextView subtitle;

  /**
   * Parameters follow the order bind looks the views up in, not the field order. itemList and
   * secondList share a type, as do subtitle, label and footer, so swapping them in a call still
   * compiles but binds the wrong view.
   */
  public DetailPanelBinding(
      LinearLayout root,
      ToolbarBinding header,
      TextView subtitle,
      ListViewForScrollView itemList,
      ListViewForScrollView secondList,
      ImageView icon,
      Button primaryButton,
      TextView label,
      Button secondaryButton,
      TextView footer
  ) {
    this.root = root;
    this.header = header;
    this.subtitle = subtitle;
    this.itemList = itemList;
    this.secondList = secondList;
    this.icon = icon;
    this.primaryButton = primaryButton;
    this.label = label;
    this.secondaryButton = secondaryButton;
    this.footer = footer;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DetailPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it, while attaching is done by hand below; when attachToParent is true the parent must
    // be non-null.
    View root = inflater.inflate(LayoutIds.detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailPanelBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before checking it, so breaking out of this block leaves id
    // naming the first missing view for the error below.
    missingId: {
      // Included layout, bound through its own binding class
      id = ViewIds.toolbar_include;
      View headerView = ViewLookup.findChildViewById(rootView, id);
      if (headerView == null) break missingId;
      ToolbarBinding header = ToolbarBinding.bind(headerView);

      id = ViewIds.subtitle;
      TextView subtitle = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (subtitle == null) break missingId;

      id = ViewIds.list;
      ListViewForScrollView itemList = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (itemList == null) break missingId;

      id = ViewIds.second_list;
      ListViewForScrollView secondList = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (secondList == null) break missingId;

      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (icon == null) break missingId;

      id = ViewIds.primary_button;
      Button primaryButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (primaryButton == null) break missingId;

      id = ViewIds.label;
      TextView label = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (label == null) break missingId;

      id = ViewIds.secondary_button;
      Button secondaryButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (secondaryButton == null) break missingId;

      id = ViewIds.footer;
      TextView footer = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (footer == null) break missingId;

      // The root is cast to LinearLayout without any lookup, so a root of another type fails with
      // ClassCastException even after every child was found.
      return new DetailPanelBinding((LinearLayout) rootView, header, subtitle, itemList, secondList,
          icon, primaryButton, label, secondaryButton, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
