/*
 * Binds the word_rd_settings layout: the toolbar include, ten ImageViews and ten LinearLayouts,
 * twenty-one lookups in all. bind checks them one by one in a fixed order, binding the toolbar's
 * own views as soon as the toolbar is found. It throws naming the first id that is absent. inflate
 * builds the layout without a parent and runs the same bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for word_rd_settings.xml, the read-along settings: interval rows and repeat-count rows, each with its mark.
 */
public final class WordRdSettingsBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbar;
  /**
   * The ten image fields run iv, iv1 to iv4, iv0, then iv5 to iv8. This is also the order of the
   * lookups and of the constructor arguments, so iv0 sits after iv4, not first.
   */
  public final ImageView iv;
  public final ImageView iv1;
  public final ImageView iv2;
  public final ImageView iv3;
  public final ImageView iv4;
  public final ImageView iv0;
  public final ImageView iv5;
  public final ImageView iv6;
  public final ImageView iv7;
  public final ImageView iv8;
  /**
   * jg1L0 ends in L0 where the other four jg fields end in Ll; it is a separate id, looked up
   * before jg1Ll.
   */
  public final LinearLayout jg1L0;
  public final LinearLayout jg1Ll;
  public final LinearLayout jg2Ll;
  public final LinearLayout jg3Ll;
  public final LinearLayout jg4Ll;
  /**
   * The cs rows run cs0Ll to cs4Ll, five in all, and are looked up after the five jg rows.
   */
  public final LinearLayout cs0Ll;
  public final LinearLayout cs1Ll;
  public final LinearLayout cs2Ll;
  public final LinearLayout cs3Ll;
  public final LinearLayout cs4Ll;

  /**
   * There are twenty-two positional arguments, ten of them ImageViews and ten LinearLayouts. Any
   * reordering that keeps the types lined up compiles and pairs a field with the wrong view, so
   * keep this list, the field list and the lookups in one order.
   */
  private WordRdSettingsBinding(LinearLayout rootView, ToolbarBinding toolbar, ImageView iv, ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv0, ImageView iv5, ImageView iv6, ImageView iv7, ImageView iv8, LinearLayout jg1L0, LinearLayout jg1Ll, LinearLayout jg2Ll, LinearLayout jg3Ll, LinearLayout jg4Ll, LinearLayout cs0Ll, LinearLayout cs1Ll, LinearLayout cs2Ll, LinearLayout cs3Ll, LinearLayout cs4Ll) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.iv = iv;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv0 = iv0;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv8 = iv8;
    this.jg1L0 = jg1L0;
    this.jg1Ll = jg1Ll;
    this.jg2Ll = jg2Ll;
    this.jg3Ll = jg3Ll;
    this.jg4Ll = jg4Ll;
    this.cs0Ll = cs0Ll;
    this.cs1Ll = cs1Ll;
    this.cs2Ll = cs2Ll;
    this.cs3Ll = cs3Ll;
    this.cs4Ll = cs4Ll;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WordRdSettingsBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from the file are not applied until a
    // container adds it.
    return bind(inflater.inflate(LayoutRes.wordRdSettings, null, false));
  }

  public static WordRdSettingsBinding bind(View rootView) {
    int id;
    // Each step stores the id before the lookup, and a null breaks to the throw with id still set.
    // For example, a layout with every image but no jg2Ll fails after jg1Ll, reports jg2Ll, and
    // leaves the cs rows unchecked.
    missingId: {
      id = AppResourceIds.toolbar;
      View toolbarView = ViewLookup.findChildViewById(rootView, id);
      if (toolbarView == null) break missingId;
      // The toolbar's header and subtitle are checked here, before any image, so a broken toolbar
      // is reported ahead of every other missing view.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = AppResourceIds.iv;
      ImageView iv = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv == null) break missingId;

      id = AppResourceIds.iv1;
      ImageView iv1 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv1 == null) break missingId;

      id = AppResourceIds.iv2;
      ImageView iv2 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv2 == null) break missingId;

      id = AppResourceIds.iv3;
      ImageView iv3 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv3 == null) break missingId;

      id = AppResourceIds.iv4;
      ImageView iv4 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv4 == null) break missingId;

      // iv0 is looked up sixth, after iv4, matching its place among the fields and constructor
      // arguments.
      id = AppResourceIds.iv0;
      ImageView iv0 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv0 == null) break missingId;

      id = AppResourceIds.iv5;
      ImageView iv5 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv5 == null) break missingId;

      id = AppResourceIds.iv6;
      ImageView iv6 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv6 == null) break missingId;

      id = AppResourceIds.iv7;
      ImageView iv7 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv7 == null) break missingId;

      id = AppResourceIds.iv8;
      ImageView iv8 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv8 == null) break missingId;

      id = AppResourceIds.jg1L0;
      LinearLayout jg1L0 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (jg1L0 == null) break missingId;

      id = AppResourceIds.jg1Ll;
      LinearLayout jg1Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (jg1Ll == null) break missingId;

      id = AppResourceIds.jg2Ll;
      LinearLayout jg2Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (jg2Ll == null) break missingId;

      id = AppResourceIds.jg3Ll;
      LinearLayout jg3Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (jg3Ll == null) break missingId;

      id = AppResourceIds.jg4Ll;
      LinearLayout jg4Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (jg4Ll == null) break missingId;

      id = AppResourceIds.cs0Ll;
      LinearLayout cs0Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (cs0Ll == null) break missingId;

      id = AppResourceIds.cs1Ll;
      LinearLayout cs1Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (cs1Ll == null) break missingId;

      id = AppResourceIds.cs2Ll;
      LinearLayout cs2Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (cs2Ll == null) break missingId;

      id = AppResourceIds.cs3Ll;
      LinearLayout cs3Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (cs3Ll == null) break missingId;

      id = AppResourceIds.cs4Ll;
      LinearLayout cs4Ll = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (cs4Ll == null) break missingId;

      // The root must be a LinearLayout and each found view must be of its cast type, or a
      // ClassCastException is thrown instead of the missing-view error.
      return new WordRdSettingsBinding((LinearLayout) rootView, toolbar, iv, iv1, iv2, iv3, iv4, iv0, iv5, iv6, iv7, iv8, jg1L0, jg1Ll, jg2Ll, jg3Ll, jg4Ll, cs0Ll, cs1Ll, cs2Ll, cs3Ll, cs4Ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
