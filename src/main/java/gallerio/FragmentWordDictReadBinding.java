/*
 * Holds the views of the word dict read layout, each found once by id. inflate loads the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up seventeen required
 * children, counting the toolbar, in a fixed order, wraps the included toolbar in
 * IncludedToolbarBinding, and calls the private constructor. Because the constructor is private,
 * inflate and bind are the only ways to get an instance, and each either returns a binding with
 * every field non-null or throws.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/** View Binding for fragment_word_dict_read.xml. */
public final class FragmentWordDictReadBinding {
  public final FrameLayout rootView;
  public final IncludedToolbarBinding toolbar;
  public final TextView tv1;
  public final ImageView audioIv1;
  public final ImageView audioIv2;
  public final TextView tv2;
  public final TextView tv3;
  public final ImageView stiv1;
  public final ImageView stiv2;
  public final ImageView stiv3;
  public final TextView scoreTv;
  /**
   * mRecordingTime is a second name for the same TextView as recordingTime. Both are set from one
   * lookup, so they can never point at different views.
   */
  public final TextView recordingTime, mRecordingTime;
  public final ImageView recordIb;
  public final TextView textView;
  public final ImageView playIb;
  public final RelativeLayout jiangbeiRl;
  public final LinearLayout gcjbLl;
  public final LinearLayout mjjbLl;

  private FragmentWordDictReadBinding(FrameLayout rootView, IncludedToolbarBinding toolbar, TextView tv1, ImageView audioIv1, ImageView audioIv2, TextView tv2, TextView tv3, ImageView stiv1, ImageView stiv2, ImageView stiv3, TextView scoreTv, TextView recordingTime, ImageView recordIb, TextView textView, ImageView playIb, RelativeLayout jiangbeiRl, LinearLayout gcjbLl, LinearLayout mjjbLl) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.audioIv1 = audioIv1;
    this.audioIv2 = audioIv2;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.stiv1 = stiv1;
    this.stiv2 = stiv2;
    this.stiv3 = stiv3;
    this.scoreTv = scoreTv;
    this.recordingTime = mRecordingTime = recordingTime;
    this.recordIb = recordIb;
    this.textView = textView;
    this.playIb = playIb;
    this.jiangbeiRl = jiangbeiRl;
    this.gcjbLl = gcjbLl;
    this.mjjbLl = mjjbLl;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentWordDictReadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become LayoutParams of the parent's type.
    // Passing false keeps the inflater from attaching, so attaching happens on the next line only
    // when asked.
    View root = inflater.inflate(LayoutRes.fragment_word_dict_read, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it. With
    // false, parent may be null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentWordDictReadBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.toolbar;
      // The toolbar is an included layout found as a plain View. IncludedToolbarBinding.bind then
      // checks its own children and throws its own missing-id exception before any of the lookups
      // below run.
      View toolbarView = ViewLookup.findChildViewById(rootView, id);
      if (toolbarView == null) break missingId;
      IncludedToolbarBinding toolbar = IncludedToolbarBinding.bind(toolbarView);
      // From here each lookup sets id first, so a break leaves id at the first missing view, in
      // this order.
      id = AppResourceIds.tv1;
      TextView tv1 = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tv1 == null) break missingId;
      id = AppResourceIds.audioIv1;
      ImageView audioIv1 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (audioIv1 == null) break missingId;
      id = AppResourceIds.audioIv2;
      ImageView audioIv2 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (audioIv2 == null) break missingId;
      id = AppResourceIds.tv2;
      TextView tv2 = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tv2 == null) break missingId;
      id = AppResourceIds.tv3;
      TextView tv3 = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tv3 == null) break missingId;
      id = AppResourceIds.stiv1;
      ImageView stiv1 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (stiv1 == null) break missingId;
      id = AppResourceIds.stiv2;
      ImageView stiv2 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (stiv2 == null) break missingId;
      id = AppResourceIds.stiv3;
      ImageView stiv3 = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (stiv3 == null) break missingId;
      id = AppResourceIds.scoreTv;
      TextView scoreTv = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (scoreTv == null) break missingId;
      id = AppResourceIds.recordingTime;
      TextView recordingTime = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (recordingTime == null) break missingId;
      id = AppResourceIds.recordIb;
      ImageView recordIb = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (recordIb == null) break missingId;
      id = AppResourceIds.textView;
      TextView textView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (textView == null) break missingId;
      id = AppResourceIds.playIb;
      ImageView playIb = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (playIb == null) break missingId;
      id = AppResourceIds.jiangbeiRl;
      RelativeLayout jiangbeiRl = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (jiangbeiRl == null) break missingId;
      id = AppResourceIds.gcjbLl;
      LinearLayout gcjbLl = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (gcjbLl == null) break missingId;
      id = AppResourceIds.mjjbLl;
      LinearLayout mjjbLl = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (mjjbLl == null) break missingId;
      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentWordDictReadBinding((FrameLayout) rootView, toolbar, tv1, audioIv1, audioIv2, tv2, tv3, stiv1, stiv2, stiv3, scoreTv, recordingTime, recordIb, textView, playIb, jiangbeiRl, gcjbLl, mjjbLl);
    }
    // Reached only by a break; the id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
