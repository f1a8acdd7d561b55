/*
 * Binds the two required panels of an included bar, given the include's root. There is no inflate,
 * and the root is kept as navRoot with no getRoot method. A missing panel id throws an exception
 * naming it, which reaches whichever binding called bind.
 */
package gallerio;

import android.view.View;
import android.widget.LinearLayout;

import app.resources3.AppResourceIds;
import viewutil.ViewLookup;

/**
 * View Binding for nav_bar.xml, the home screen's top bar.
 */
public final class NavBarBinding {
  public final LinearLayout navRoot;

  public final LinearLayout myLayout;

  public final LinearLayout settingsLayout;

  public NavBarBinding(LinearLayout navRoot, LinearLayout myLayout, LinearLayout settingsLayout) {
    this.navRoot = navRoot;
    this.myLayout = myLayout;
    this.settingsLayout = settingsLayout;
  }

  public static NavBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.myLayout;
      LinearLayout myLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (myLayout == null) break missingId;

      id = AppResourceIds.settingsLayout;
      LinearLayout settingsLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (settingsLayout == null) break missingId;

      // The root itself must be a LinearLayout for this cast to succeed.
      return new NavBarBinding((LinearLayout) rootView, myLayout, settingsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
