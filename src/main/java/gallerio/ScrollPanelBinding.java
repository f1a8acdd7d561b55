/*
 * Binds the scroll_panel layout to typed fields. bind looks up fifteen ids under a given root and
 * stops at the first one that is absent. It then hands the views to the constructor by position,
 * and the constructor also binds the included title bar. inflate builds the root from the layout
 * resource without a parent, then runs the same bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for scroll_panel.xml: the title bar, a card (headerLayout) with the line number and
 * count, the current and next line, the time and the record icon, the start and exit buttons, and
 * a result card (buttonLayout) with the average and the list of lines.
 */
public final class ScrollPanelBinding {
  public final LinearLayout rootView, headerLayout, buttonLayout;
  public final TitleBarBinding titleBar;
  public final TextView subtitleText, priceText, countText, infoText, statusText, nextEnText, timeText, titleText;
  public final Button cancelButton, okButton;
  public final ListViewForScrollView listView;
  public final ImageView iconView;

  /**
   * The views are read by index, so the order of ids in bind is the contract: v[0] is the title
   * bar include, v[3] is the roleResultText view read as subtitleText, and so on up to v[14], the
   * record icon. Reordering either side pairs fields with the wrong views or fails a cast.
   */
  private ScrollPanelBinding(View root, View[] v) {
    rootView = (LinearLayout) root;
    // The title bar's own views are checked only here, after all fifteen ids were found, so a
    // title bar missing one of its views throws from TitleBarBinding.bind.
    titleBar = TitleBarBinding.bind(v[0]);
    headerLayout = (LinearLayout) v[1];
    buttonLayout = (LinearLayout) v[2];
    subtitleText = (TextView) v[3];
    priceText = (TextView) v[4];
    countText = (TextView) v[5];
    infoText = (TextView) v[6];
    statusText = (TextView) v[7];
    nextEnText = (TextView) v[8];
    timeText = (TextView) v[9];
    titleText = (TextView) v[10];
    cancelButton = (Button) v[11];
    okButton = (Button) v[12];
    listView = (ListViewForScrollView) v[13];
    iconView = (ImageView) v[14];
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ScrollPanelBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the file are not applied until a
    // container adds it.
    return bind(inflater.inflate(LayoutRes.scrollPanel, null, false));
  }

  public static ScrollPanelBinding bind(View rootView) {
    int[] ids = {AppResourceIds.titleBarInclude, AppResourceIds.roleCard, AppResourceIds.roleResultCard,
        AppResourceIds.roleResultText, AppResourceIds.roleIndexText, AppResourceIds.roleCountText,
        AppResourceIds.roleEnText, AppResourceIds.roleZhText, AppResourceIds.roleNextEnText,
        AppResourceIds.roleNextZhText, AppResourceIds.roleTimeText, AppResourceIds.roleStartButton,
        AppResourceIds.roleExitButton, AppResourceIds.roleResultList, AppResourceIds.roleRecordIcon};
    View[] views = new View[ids.length];
    // Only the first missing id is reported: if roleCard is absent, the loop ends at i = 1, the
    // message names that resource, and later ids are not checked.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewLookup.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ScrollPanelBinding(rootView, views);
  }
}
