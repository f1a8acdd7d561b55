/*
 * Gives typed access to the views of the main_panel layout under a FrameLayout root: three
 * buttons, a container, an included title-bar header, a list, a footer, an action button and a
 * bottom bar. inflate creates the tree and calls bind, which finds nine children one by one in
 * declaration order and converts the header into a TitleBarBinding along the way. The constructor
 * is also public, so a binding can be assembled from views obtained elsewhere without any lookups.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import resources.Ids;
import resources.Layouts;
import viewutil.ViewFinder;

public final class MainPanelBinding {
    public final FrameLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final RelativeLayout container;

    public final TitleBarBinding header;

    public final ListViewForScrollView listView;

    public final LinearLayout footer;

    public final Button actionButton;

    public final RelativeLayout bottomBar;

    public MainPanelBinding(FrameLayout rootView, Button firstButton,
            Button secondButton, Button thirdButton,
            RelativeLayout container, TitleBarBinding header,
            ListViewForScrollView listView, LinearLayout footer,
            Button actionButton, RelativeLayout bottomBar) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.container = container;
        this.header = header;
        this.listView = listView;
        this.footer = footer;
        this.actionButton = actionButton;
        this.bottomBar = bottomBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent; the inflated root is not attached, and the caller must
     * place getRoot() in a hierarchy itself.
     */
    public static MainPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps attachment explicit. With
        // attachToParent true, parent must not be null because addView is called on it.
        View root = inflater.inflate(Layouts.main_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainPanelBinding bind(View rootView) {
        // Set before each lookup so that, after a break, it still names the view that could not be
        // found.
        int id;
        missingId: {
            id = Ids.mainFirstButton;
            Button firstButton = (Button) ViewFinder.findView(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = Ids.mainSecondButton;
            Button secondButton = (Button) ViewFinder.findView(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = Ids.mainThirdButton;
            Button thirdButton = (Button) ViewFinder.findView(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = Ids.mainContainer;
            RelativeLayout container = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (container == null) {
                break missingId;
            }
            // The header is an included layout. The view found here is passed to
            // TitleBarBinding.bind, and the header field keeps that binding rather than the raw
            // view.
            id = Ids.headerInclude;
            View header = ViewFinder.findView(rootView, id);
            if (header == null) {
                break missingId;
            }
            TitleBarBinding binding_header = TitleBarBinding.bind(header);
            id = Ids.listView;
            // The cast assumes the view with this id is a ListViewForScrollView; a view of another
            // type here raises ClassCastException rather than the missing-view exception.
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = Ids.mainFooter;
            LinearLayout footer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (footer == null) {
                break missingId;
            }
            id = Ids.mainActionButton;
            Button actionButton = (Button) ViewFinder.findView(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = Ids.mainBottomBar;
            RelativeLayout bottomBar = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            // Only reached when all nine lookups succeeded; rootView must be a FrameLayout for
            // this cast to hold.
            return new MainPanelBinding((FrameLayout) rootView, firstButton, secondButton,
                    thirdButton, container, binding_header, listView, footer, actionButton,
                    bottomBar);
        }
        // The message reports the first missing id only. For example, if mainFooter and
        // mainBottomBar were both absent, the lookups stop at mainFooter and only that name is
        // thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
