/*
 * Binds the same word_exercise layout as WordExerciseType1Binding, under listening-exercise names.
 * The fields are the toolbar, two question texts, the media row with one image, the list, and the
 * answer layout and button. bind reads eight ids in the same order as Type1, leaving out iv2, and
 * throws on the first one absent. The inflate overloads differ only in whether a parent is used
 * and the root attached.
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
 * View Binding for word_exercise.xml read as a listening exercise: the media area holds the play icon.
 */
public final class WordExerciseType4Binding {
  public final LinearLayout rootView;
  /**
   * This is a ToolbarBinding even though the field is named titleBar; it is built from the toolbar
   * id, not through TitleBarBinding.
   */
  public final ToolbarBinding titleBar;
  public final TextView questionEnView;
  public final TextView questionZhView;
  public final LinearLayout mediaLayout;
  public final ImageView playIv;
  public final ListView listView;
  public final RelativeLayout answerLayout;
  public final Button answerButton;

  /**
   * Arguments are positional; questionEnView and questionZhView share a type, so swapping them
   * compiles and binds tv1 and tv2 the other way round.
   */
  private WordExerciseType4Binding(LinearLayout rootView, ToolbarBinding titleBar, TextView questionEnView, TextView questionZhView, LinearLayout mediaLayout, ImageView playIv, ListView listView, RelativeLayout answerLayout, Button answerButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.questionEnView = questionEnView;
    this.questionZhView = questionZhView;
    this.mediaLayout = mediaLayout;
    this.playIv = playIv;
    this.listView = listView;
    this.answerLayout = answerLayout;
    this.answerButton = answerButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WordExerciseType4Binding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutRes.wordExercise, null, false));
  }

  /**
   * When attachToParent is true, the root is added with addView after inflating, so parent must
   * then be non-null.
   */
  public static WordExerciseType4Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.wordExercise, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static WordExerciseType4Binding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.toolbar;
      View titleBarView = ViewLookup.findChildViewById(rootView, id);
      if (titleBarView == null) break missingId;
      // Binding the toolbar before any other lookup means its missing header or subtitle is
      // reported first.
      ToolbarBinding titleBar = ToolbarBinding.bind(titleBarView);

      id = AppResourceIds.tv1;
      TextView questionEnView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (questionEnView == null) break missingId;

      id = AppResourceIds.tv2;
      TextView questionZhView = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (questionZhView == null) break missingId;

      id = AppResourceIds.ivLl;
      LinearLayout mediaLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (mediaLayout == null) break missingId;

      // Only iv is read, into playIv; any iv2 in the layout is left unbound.
      id = AppResourceIds.iv;
      ImageView playIv = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (playIv == null) break missingId;

      id = AppResourceIds.listview;
      ListView listView = (ListView) ViewLookup.findChildViewById(rootView, id);
      if (listView == null) break missingId;

      id = AppResourceIds.yxRl;
      RelativeLayout answerLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (answerLayout == null) break missingId;

      id = AppResourceIds.yxBt;
      Button answerButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (answerButton == null) break missingId;

      // The root is cast to LinearLayout, so the layout's top view must be one.
      return new WordExerciseType4Binding((LinearLayout) rootView, titleBar, questionEnView, questionZhView, mediaLayout, playIv, listView, answerLayout, answerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
