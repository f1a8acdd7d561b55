/*
 * Binds a word-list page's views. inflate loads the layout with no parent. bind finds the included
 * title bar, binds it with TitleBarBinding, then looks up fourteen more views by id before the
 * private constructor stores them. Field names follow a different scheme from the ids they are
 * read from, so the id in each lookup, not the field name, tells which view a field holds. A
 * missing id ends binding with an exception naming it, and a view of another class under a right
 * id throws ClassCastException.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * View Binding for scroll_page.xml, a unit's word list: trophy tabs, the list, the select bar, the three buttons and the trophy guide.
 */
public final class ScrollPageBinding {
  public final FrameLayout rootView;
  public final TitleBarBinding includedBinding;
  /**
   * emptyText, countText, timeText and dateText hold the views with ids tabAll, tabZero, tabOne
   * and tabTwo, in that order.
   */
  public final TextView emptyText;
  public final TextView countText;
  public final TextView timeText;
  public final TextView dateText;
  /**
   * subtitleText is the trophyHelp view and listView is the wordList view.
   */
  public final TextView subtitleText;
  public final ListViewForScrollView listView;
  /**
   * footerLayout is selectBar, and submitButton is selectOk, typed as a TextView rather than a
   * Button.
   */
  public final RelativeLayout footerLayout;
  public final TextView submitButton;
  /**
   * headerLayout is buttonBar; backButton, nextButton and closeButton are readButton, studyButton
   * and spellButton.
   */
  public final RelativeLayout headerLayout;
  public final Button backButton;
  public final Button nextButton;
  public final Button closeButton;
  /**
   * contentLayout is trophyGuide and titleText is trophyClose.
   */
  public final RelativeLayout contentLayout;
  public final TextView titleText;

  private ScrollPageBinding(FrameLayout rootView, TitleBarBinding includedBinding, TextView emptyText, TextView countText, TextView timeText, TextView dateText, TextView subtitleText, ListViewForScrollView listView, RelativeLayout footerLayout, TextView submitButton, RelativeLayout headerLayout, Button backButton, Button nextButton, Button closeButton, RelativeLayout contentLayout, TextView titleText) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.emptyText = emptyText;
    this.countText = countText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.subtitleText = subtitleText;
    this.listView = listView;
    this.footerLayout = footerLayout;
    this.submitButton = submitButton;
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ScrollPageBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped, so the caller attaches
    // getRoot().
    return bind(inflater.inflate(LayoutRes.scrollPage, null, false));
  }

  public static ScrollPageBinding bind(View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id at the first missing view in
      // this order: with tabOne and trophyClose both absent, the message names tabOne.
      id = AppResourceIds.titleBarLayout;
      View includedBindingView = ViewLookup.findChildViewById(rootView, id);
      if (includedBindingView == null) break missingId;
      TitleBarBinding includedBinding = TitleBarBinding.bind(includedBindingView);

      id = AppResourceIds.tabAll;
      TextView emptyText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (emptyText == null) break missingId;

      id = AppResourceIds.tabZero;
      TextView countText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (countText == null) break missingId;

      id = AppResourceIds.tabOne;
      TextView timeText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (timeText == null) break missingId;

      id = AppResourceIds.tabTwo;
      TextView dateText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (dateText == null) break missingId;

      id = AppResourceIds.trophyHelp;
      TextView subtitleText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (subtitleText == null) break missingId;

      id = AppResourceIds.wordList;
      ListViewForScrollView listView = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (listView == null) break missingId;

      id = AppResourceIds.selectBar;
      RelativeLayout footerLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (footerLayout == null) break missingId;

      id = AppResourceIds.selectOk;
      // selectOk is cast to TextView, so a Button there also passes, as Button extends TextView.
      TextView submitButton = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (submitButton == null) break missingId;

      id = AppResourceIds.buttonBar;
      RelativeLayout headerLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (headerLayout == null) break missingId;

      id = AppResourceIds.readButton;
      Button backButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (backButton == null) break missingId;

      id = AppResourceIds.studyButton;
      Button nextButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (nextButton == null) break missingId;

      id = AppResourceIds.spellButton;
      Button closeButton = (Button) ViewLookup.findChildViewById(rootView, id);
      if (closeButton == null) break missingId;

      id = AppResourceIds.trophyGuide;
      RelativeLayout contentLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (contentLayout == null) break missingId;

      id = AppResourceIds.trophyClose;
      TextView titleText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (titleText == null) break missingId;

      // The root must be a FrameLayout, or this cast throws.
      return new ScrollPageBinding((FrameLayout) rootView, includedBinding, emptyText, countText, timeText, dateText, subtitleText, listView, footerLayout, submitButton, headerLayout, backButton, nextButton, closeButton, contentLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
