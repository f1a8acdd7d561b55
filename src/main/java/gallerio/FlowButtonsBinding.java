/*
 * Keeps typed references to the children of one inflated layout: a FrameLayout root holding three
 * buttons, two FlowLayouts, an ImageView and a TextView. inflate builds the view tree from
 * LayoutRes.flowButtonsLayout and passes it to bind. bind looks up each child by id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Callers
 * then read the public fields directly, with no further lookups.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewFinder;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowButtonsBinding {
  public final FrameLayout rootView;

  public final android.widget.Button cancelButton;

  public final FlowLayout firstFlowLayout;

  public final FlowLayout secondFlowLayout;

  public final ImageView imageView;

  public final android.widget.Button actionButton;

  public final TextView labelText;

  public final android.widget.Button submitButton;

  /**
   * Only stores the references it is given and checks none of them, so going through bind is what
   * guarantees every field is non-null.
   */
  public FlowButtonsBinding(
      FrameLayout rootView,  android.widget.Button cancelButton,   FlowLayout firstFlowLayout,   FlowLayout secondFlowLayout,   ImageView imageView,   android.widget.Button actionButton,   TextView labelText,   android.widget.Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.firstFlowLayout = firstFlowLayout;
    this.secondFlowLayout = secondFlowLayout;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.submitButton = submitButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FlowButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root itself, which
    // bind needs. Passing parent still lets the inflater give the root layout parameters suited to
    // that parent.
    View root = inflater.inflate(LayoutRes.flowButtonsLayout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the root is added after parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowButtonsBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the id of the lookup that returned null.
    // Reaching the return means all seven child views were found.
    missingId: {
      id = AppResourceIds.cancelButtonId;
      android.widget.Button cancelButton = (android.widget.Button) ViewFinder.findView(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResourceIds.tagLayoutId;
      FlowLayout firstFlowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
      if (firstFlowLayout == null) {
        break missingId;
      }

      id = AppResourceIds.secondFlowLayoutId;
      FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
      if (secondFlowLayout == null) {
        break missingId;
      }

      id = AppResourceIds.flowImageId;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResourceIds.actionButtonId;
      android.widget.Button actionButton = (android.widget.Button) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResourceIds.labelTextId;
      TextView labelText = (TextView) ViewFinder.findView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = AppResourceIds.submitButtonId;
      android.widget.Button submitButton = (android.widget.Button) ViewFinder.findView(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup has succeeded, so a root of
      // another type fails with ClassCastException instead of the missing-view error.
      return new FlowButtonsBinding((FrameLayout) rootView, cancelButton, firstFlowLayout, secondFlowLayout, imageView, actionButton, labelText, submitButton);
    }
    // getResourceName turns the numeric id into its resource name, in the form package:type/entry,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are absent, only the first in lookup order is named, because the search
    // stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
