/*
 * Keeps typed references to a LinearLayout screen: two buttons, an included title bar bound
 * through TitleBarBinding, two radio buttons and their RadioGroup, and five TextViews. Both
 * inflate overloads inflate LayoutRes.radioPanelLayout and pass the root to bind. bind resolves
 * eleven ids in a fixed order: the two buttons, the title bar, the radio views, then the text
 * views. It returns a binding only when all eleven are found, and otherwise throws naming the
 * first absent id.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewFinder;

public final class RadioPanelBinding {
  public final android.widget.LinearLayout root;

  public final android.widget.Button leftButton;

  public final android.widget.Button rightButton;

  /**
   * A nested binding over the included title bar, not a plain view; its children are reached
   * through this object.
   */
  public final TitleBarBinding includedLayout;

  public final RadioButton firstRadio;

  public final RadioButton secondRadio;

  public final RadioGroup radioGroup;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView noteText;

  public final TextView summaryText;

  public final TextView footerText;

  /**
   * Assigns the references as given and validates none of them; bind is the path that guarantees
   * all twelve are non-null.
   */
  public RadioPanelBinding(  android.widget.LinearLayout root,   android.widget.Button leftButton,   android.widget.Button rightButton,   TitleBarBinding includedLayout,   RadioButton firstRadio,   RadioButton secondRadio,   RadioGroup radioGroup,   TextView titleText,   TextView subtitleText,   TextView noteText,   TextView summaryText,   TextView footerText) {
    this.root = root;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.includedLayout = includedLayout;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.radioGroup = radioGroup;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.noteText = noteText;
    this.summaryText = summaryText;
    this.footerText = footerText;
  }

  public android.widget.LinearLayout getRoot() {
    return root;
  }

  /**
   * Uses a null parent and false, so the root is returned unattached and is inflated without
   * layout parameters from any parent; the caller must place it in a view hierarchy itself.
   */
  public static RadioPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RadioPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached so the layout root reaches bind; parent, when not null, still
    // supplies layout parameters.
    View root = inflater.inflate(LayoutRes.radioPanelLayout, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, appending the root after parent's existing
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RadioPanelBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's id, which the
    // code after the block reports.
    missingId: {
      id = AppResourceIds.leftButtonId;
      android.widget.Button leftButton = (android.widget.Button) ViewFinder.findView(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = AppResourceIds.rightButtonId;
      android.widget.Button rightButton = (android.widget.Button) ViewFinder.findView(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The title bar is looked up third, so an absent left or right button is reported ahead of
      // an absent title bar.
      id = AppResourceIds.titleBarId;
      View includedLayout = ViewFinder.findView(rootView, id);
      {
        if (includedLayout == null) {
          break missingId;
        }
        // Binds the title bar's children before any radio lookup, so anything TitleBarBinding.bind
        // throws propagates before the radio and text views are checked.
        TitleBarBinding includedLayoutBinding = TitleBarBinding.bind(includedLayout);
        id = AppResourceIds.firstRadioId;
        RadioButton firstRadio = (RadioButton) ViewFinder.findView(rootView, id);
        if (firstRadio == null) {
          break missingId;
        }

        id = AppResourceIds.secondRadioId;
        RadioButton secondRadio = (RadioButton) ViewFinder.findView(rootView, id);
        if (secondRadio == null) {
          break missingId;
        }

        // The group is looked up by its own id like any other view; bind does not check that the
        // two radio buttons sit inside it.
        id = AppResourceIds.radioGroupId;
        RadioGroup radioGroup = (RadioGroup) ViewFinder.findView(rootView, id);
        if (radioGroup == null) {
          break missingId;
        }

        id = AppResourceIds.radioTitleId;
        TextView titleText = (TextView) ViewFinder.findView(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = AppResourceIds.radioSubtitleId;
        TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = AppResourceIds.noteId;
        TextView noteText = (TextView) ViewFinder.findView(rootView, id);
        if (noteText == null) {
          break missingId;
        }

        id = AppResourceIds.summaryId;
        TextView summaryText = (TextView) ViewFinder.findView(rootView, id);
        if (summaryText == null) {
          break missingId;
        }

        id = AppResourceIds.footerId;
        TextView footerText = (TextView) ViewFinder.findView(rootView, id);
        if (footerText == null) {
          break missingId;
        }

        // The root is cast to LinearLayout only once every lookup has succeeded, so a root of
        // another type raises ClassCastException rather than the missing-view error.
        return new RadioPanelBinding((android.widget.LinearLayout) rootView, leftButton, rightButton, includedLayoutBinding, firstRadio, secondRadio, radioGroup, titleText, subtitleText, noteText, summaryText, footerText);
      }
    }
    // getResourceName gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id in lookup order is named, even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
