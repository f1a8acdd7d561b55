/*
 * Holds typed references to the views of the list page layout, including two ListViewForScrollView
 * lists, a search input and two buttons. inflate loads ResourceIds.LayoutRes.mainLayout,
 * optionally adds it to a parent and passes it to bind. bind checks each required child id from
 * ResourceIds.AppResourceIds in a fixed order and throws, naming the first one absent. The toolbar
 * child is bound through its own TitleBarBinding. contentLayout is not looked up at all; it is the
 * root view itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import gallerio.TitleBarBinding;
import viewutils.ViewFinder;

/**
 * All fields are final and set once, so the binding keeps the views found at bind time and does
 * not follow later changes to the layout.
 */
public final class ListPageBinding {
    public final LinearLayout rootView;

    public final Button positiveButton;

    public final Button negativeButton;

    /**
     * A nested binding created from the child with toolbarId, exposing the title bar's own views.
     */
    public final TitleBarBinding toolbar;

    public final EditText searchInput;

    public final LinearLayout headerContainer;

    public final TextView titleText;

    /**
     * The same object as rootView, because bind passes the root cast to LinearLayout for both
     * arguments; changes made through either field affect one view.
     */
    public final LinearLayout contentLayout;

    public final LinearLayout panelLayout;

    public final ListViewForScrollView firstList;

    public final ListViewForScrollView secondList;

    public final LinearLayout emptyContainer;

    public final TextView summaryText;

    public final ImageView iconImage;

    public final LinearLayout bottomBar;

    public final TextView hintText;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView timeText;

    public final LinearLayout actionBar;

    public final TextView statusText;

    public final TextView formsTitleView;

    public final TextView exampleTitleView;

    /**
     * Assigns arguments in order with no null checks. bind is what ensures each one was found, so
     * a direct caller must pass complete views.
     */
    public ListPageBinding(LinearLayout rootView, Button positiveButton,
            Button negativeButton, TitleBarBinding toolbar,
            EditText searchInput, LinearLayout headerContainer, TextView titleText,
            LinearLayout contentLayout, LinearLayout panelLayout,
            ListViewForScrollView firstList, ListViewForScrollView secondList,
            LinearLayout emptyContainer, TextView summaryText, ImageView iconImage,
            LinearLayout bottomBar, TextView hintText, TextView footerText,
            TextView subtitleText, TextView timeText, LinearLayout actionBar,
            TextView statusText, TextView formsTitleView, TextView exampleTitleView) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.panelLayout = panelLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.emptyContainer = emptyContainer;
        this.summaryText = summaryText;
        this.iconImage = iconImage;
        this.bottomBar = bottomBar;
        this.hintText = hintText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.actionBar = actionBar;
        this.statusText = statusText;
        this.formsTitleView = formsTitleView;
        this.exampleTitleView = exampleTitleView;
    }

    /**
     * Returns the top view. After inflate with attachToParent true it already has a parent, and
     * Android rejects adding it to a second one.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no LayoutParams are created for the root until the caller
     * attaches it somewhere.
     */
    public static ListPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater only for building the root's layout parameters. attaching is
     * done by addView here, so inflate returns the layout root rather than parent. attachToParent
     * true with a null parent fails at addView with NullPointerException.
     */
    public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutRes.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves children in a fixed order and stops at the first null, so only one missing id is
     * reported even if several are absent. A view of the wrong type under a valid id throws
     * ClassCastException from its cast instead.
     */
    public static ListPageBinding bind(View rootView) {
        int id;
        // id is assigned before every lookup, so after a break it holds exactly the id that
        // failed, for the message below.
        missingId: {
            id = ResourceIds.AppResourceIds.positiveButtonId;
            Button positiveButton = (Button) ViewFinder.findView(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.negativeButtonId;
            Button negativeButton = (Button) ViewFinder.findView(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.toolbarId;
            View toolbarView = ViewFinder.findView(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Only the toolbar's presence is checked here; its inner views are resolved by
            // TitleBarBinding.bind.
            TitleBarBinding toolbar = TitleBarBinding.bind(toolbarView);

            id = ResourceIds.AppResourceIds.searchInputId;
            EditText searchInput = (EditText) ViewFinder.findView(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.headerContainerId;
            LinearLayout headerContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.titleTextId;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // No id lookup for the content layout; the root itself is used. If the root is not a
            // LinearLayout, this cast throws ClassCastException after the first six lookups
            // succeed and before the remaining ones run.
            LinearLayout contentLinearlayout = (LinearLayout) rootView;

            id = ResourceIds.AppResourceIds.panelId;
            LinearLayout panelLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            // Both lists are required. A layout with firstList but no secondList breaks with id
            // set to secondListId.
            id = ResourceIds.AppResourceIds.firstListId;
            ListViewForScrollView firstList = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.secondListId;
            ListViewForScrollView secondList = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.emptyId;
            LinearLayout emptyContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.summaryId;
            TextView summaryText = (TextView) ViewFinder.findView(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.iconId;
            ImageView iconImage = (ImageView) ViewFinder.findView(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.bottomBarId;
            LinearLayout bottomBar = (LinearLayout) ViewFinder.findView(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.hintId;
            TextView hintText = (TextView) ViewFinder.findView(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.footerId;
            TextView footerText = (TextView) ViewFinder.findView(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.subtitleId;
            TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.timeId;
            TextView timeText = (TextView) ViewFinder.findView(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.actionBarId;
            LinearLayout actionBar = (LinearLayout) ViewFinder.findView(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.statusId;
            TextView statusText = (TextView) ViewFinder.findView(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.formsTitleId;
            TextView formsTitleView = (TextView) ViewFinder.findView(rootView, id);
            if (formsTitleView == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.exampleTitleId;
            TextView exampleTitleView = (TextView) ViewFinder.findView(rootView, id);
            if (exampleTitleView == null) {
                break missingId;
            }

            // contentLinearlayout and the cast rootView are the same reference, filling both the
            // rootView and contentLayout fields.
            return new ListPageBinding((LinearLayout) rootView, positiveButton, negativeButton, toolbar, searchInput,
                    headerContainer, titleText, contentLinearlayout, panelLayout, firstList, secondList, emptyContainer,
                    summaryText, iconImage, bottomBar, hintText, footerText, subtitleText, timeText, actionBar, statusText,
                    formsTitleView, exampleTitleView);
        }

        // Reached only when a required child view is missing; id holds the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
