/*
 * Binds the word_exercise layout for a choice exercise. The fields are the toolbar include with
 * its own binding, two text views, an image row with two images, a list, and a layout holding a
 * button. bind checks each id in turn and throws naming the first missing one. Both inflate
 * overloads build the same layout and then bind it.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for word_exercise.xml, one word exercise: question, picture, choices and the game button on the last page.
 */
public final class WordExerciseType1Binding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbar;
  public final TextView tv1;
  public final TextView tv2;
  public final LinearLayout ivLl;
  public final ImageView iv;
  public final ImageView iv2;
  public final ListView listview;
  public final RelativeLayout yxRl;
  public final Button yxBt;

  /**
   * Parameter order matches the lookups in bind; several parameters share a type, so swapping two
   * ImageViews or TextViews compiles and binds the wrong view.
   */
  private WordExerciseType1Binding(LinearLayout rootView, ToolbarBinding toolbar, TextView tv1, TextView tv2, LinearLayout ivLl, ImageView iv, ImageView iv2, ListView listview, RelativeLayout yxRl, Button yxBt) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.ivLl = ivLl;
    this.iv = iv;
    this.iv2 = iv2;
    this.listview = listview;
    this.yxRl = yxRl;
    this.yxBt = yxBt;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WordExerciseType1Binding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutRes.wordExercise, null, false));
  }

  /**
   * Unlike the one-argument form, this uses the parent for layout parameters and adds the root to
   * it only when attachToParent is true, which then needs a non-null parent.
   */
  public static WordExerciseType1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.wordExercise, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static WordExerciseType1Binding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.toolbar;
      View toolbarView = ViewLookup.findChildViewById(rootView, id);
      if (toolbarView == null) break missingId;
      // The toolbar is bound at once, before tv1 is sought, so a toolbar lacking its header or
      // subtitle throws from ToolbarBinding.bind even if later views are also missing.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = AppResourceIds.tv1;
      TextView tv1 = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tv1 == null) break missingId;

      id = AppResourceIds.tv2;
      TextView tv2 = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tv2 == null) break missingId;

      id = AppResourceIds.ivLl;
      LinearLayout ivLl = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (ivLl == null) break missingId;

      id = AppResourceIds.iv;
      ImageView iv = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv == null) break missingId;

      // iv2 is required here; WordExerciseType4Binding reads the same layout without it, so a
      // layout lacking iv2 binds only there.
      id = AppResourceIds.iv2;
      ImageView iv2 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (iv2 == null) break missingId;

      id = AppResourceIds.listview;
      ListView listview = (ListView) ViewLookup.findChildViewById(rootView, id);
      if (listview == null) break missingId;

      id = AppResourceIds.yxRl;
      RelativeLayout yxRl = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (yxRl == null) break missingId;

      id = AppResourceIds.yxBt;
      Button yxBt = (Button) ViewLookup.findChildViewById(rootView, id);
      if (yxBt == null) break missingId;

      return new WordExerciseType1Binding((LinearLayout) rootView, toolbar, tv1, tv2, ivLl, iv, iv2, listview, yxRl, yxBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
