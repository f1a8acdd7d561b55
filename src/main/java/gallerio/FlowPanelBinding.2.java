/*
 * Keeps typed references to a FrameLayout panel: a nested title-bar binding, a FlowLayout, a
 * ListViewForScrollView, three buttons and a RelativeLayout. inflate builds the tree from
 * LayoutRes.flowPanelLayout and hands it to bind. bind resolves the title bar first and delegates
 * that view's children to TitleBarBinding.bind. It then finds the rest in a fixed order and
 * throws, naming the first id it cannot find.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewFinder;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowPanelBinding {
  public final FrameLayout root;
  /**
   * Holds the binding built over the included title bar rather than the view itself; that view's
   * children are reached through this object.
   */
  public final TitleBarBinding includedLayout;
  public final FlowLayout tagLayout;
  public final ListViewForScrollView listView;
  public final Button firstButton;
  public final Button secondButton;
  public final Button thirdButton;
  public final RelativeLayout bottomLayout;

  /**
   * Stores references without checking them; bind is the path that ensures none are null.
   */
  public FlowPanelBinding(FrameLayout root, TitleBarBinding includedLayout, FlowLayout tagLayout,
      ListViewForScrollView listView, Button firstButton, Button secondButton, Button thirdButton,
      RelativeLayout bottomLayout) {
    this.root = root;
    this.includedLayout = includedLayout;
    this.tagLayout = tagLayout;
    this.listView = listView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.bottomLayout = bottomLayout;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static FlowPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; when attachToParent is true, the root
    // is added to parent afterward.
    View root = inflater.inflate(LayoutRes.flowPanelLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowPanelBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and leaves id set to the lookup that failed, for
    // the error message below.
    missingId: {
      id = AppResourceIds.titleBarId;
      View includedLayout = ViewFinder.findView(rootView, id);
      {
        if (includedLayout == null) {
          break missingId;
        }
        // The included view's own children are bound here, before the remaining lookups. Anything
        // TitleBarBinding.bind throws therefore leaves this method before tagLayout and the later
        // ids are checked.
        TitleBarBinding includedLayoutBinding = TitleBarBinding.bind(includedLayout);
        id = AppResourceIds.tagLayoutId;
        FlowLayout tagLayout = (FlowLayout) ViewFinder.findView(rootView, id);
        if (tagLayout == null) {
          break missingId;
        }

        id = AppResourceIds.listViewId;
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
        if (listView == null) {
          break missingId;
        }

        id = AppResourceIds.firstButtonId;
        Button firstButton = (Button) ViewFinder.findView(rootView, id);
        if (firstButton == null) {
          break missingId;
        }

        id = AppResourceIds.secondButtonId;
        Button secondButton = (Button) ViewFinder.findView(rootView, id);
        if (secondButton == null) {
          break missingId;
        }

        id = AppResourceIds.thirdButtonId;
        Button thirdButton = (Button) ViewFinder.findView(rootView, id);
        if (thirdButton == null) {
          break missingId;
        }

        id = AppResourceIds.bottomLayoutId;
        RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
        if (bottomLayout == null) {
          break missingId;
        }

        // The root is cast to FrameLayout only after all seven lookups succeed, so a wrongly typed
        // root gives ClassCastException rather than the missing-view error.
        return new FlowPanelBinding((FrameLayout) rootView, includedLayoutBinding, tagLayout, listView, firstButton, secondButton, thirdButton, bottomLayout);
      }
    }
    // Converts the failing numeric id into its resource name, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
