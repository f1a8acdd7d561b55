/*
 * Gathers the start page's four required views under one object. inflate loads the layout with no
 * parent, and bind finds each child by id in the order topLayout, logoImage, nameText, descText. A
 * missing one ends binding with an exception naming that id. The constructor is public, so code
 * can also build an instance from views it found itself, which skips the checks in bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for header.xml, the start page.
 */
public final class HeaderBinding {
  public final LinearLayout rootView;

  public final LinearLayout topLayout;

  public final ImageView logoImage;

  public final TextView nameText;

  public final TextView descText;

  public HeaderBinding(LinearLayout rootView, LinearLayout topLayout, ImageView logoImage,
      TextView nameText, TextView descText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.logoImage = logoImage;
    this.nameText = nameText;
    this.descText = descText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HeaderBinding inflate(LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes are dropped, so whoever shows getRoot()
    // must attach it.
    return bind(inflater.inflate(LayoutRes.header, null, false));
  }

  public static HeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.topLayout;
      LinearLayout topLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (topLayout == null) break missingId;

      id = AppResourceIds.logoImage;
      ImageView logoImage = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (logoImage == null) break missingId;

      id = AppResourceIds.nameText;
      TextView nameText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (nameText == null) break missingId;

      id = AppResourceIds.descText;
      TextView descText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (descText == null) break missingId;

      return new HeaderBinding((LinearLayout) rootView, topLayout, logoImage, nameText, descText);
    }
    // id still holds the first id not found, set just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
