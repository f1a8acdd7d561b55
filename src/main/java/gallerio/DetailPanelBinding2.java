/*
 * Gives typed access to every required child of one inflated detail-panel layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the tree from LayoutRes.hintText and
 * pass its root to bind. bind looks up each child in a fixed order, casts it to its field's type
 * and hands all of them to the constructor. The root itself becomes rootLayout, which getRoot
 * returns. If any required child is absent, bind throws instead of returning, so each child view
 * held by an instance built through bind has passed a null check.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/**
 * Instances are fixed holders: every field is public and final, set once by the constructor, and
 * no method here changes the views themselves.
 */
public final class DetailPanelBinding2 {

    /**
     * The view that was passed to bind. bind casts it to LinearLayout, so a root of any other
     * class fails with ClassCastException rather than producing an instance.
     */
    public final LinearLayout rootLayout;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    /**
     * A nested binding, not a view. It is built by ToolbarBinding.bind from the included header
     * view, and that header's own children are reached through it.
     */
    public final ToolbarBinding includedHeader;

    public final LinearLayout headerLayout;

    public final LinearLayout sectionOneLayout;

    public final LinearLayout sectionTwoLayout;

    public final LinearLayout sectionThreeLayout;

    public final LinearLayout sectionFourLayout;

    public final LinearLayout sectionFiveLayout;

    public final LinearLayout sectionSixLayout;

    public final TextView labelText;

    public final ScrollView scrollContainer;

    public final TextView valueText;

    public final TextView noteText;

    public final TextView detailText;

    public final TextView summaryText;

    public final TextView extraText;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView captionText;

    public final TextView hintText;

    /**
     * Stores each argument as given, with no null or type checks. The null checks are made only in
     * bind, so code that calls this constructor directly must supply valid views itself.
     */
    public DetailPanelBinding2(
            LinearLayout rootLayout,
            Button firstButton,
            Button secondButton,
            Button thirdButton,
            Button fourthButton,
            ToolbarBinding includedHeader,
            LinearLayout headerLayout,
            LinearLayout sectionOneLayout,
            LinearLayout sectionTwoLayout,
            LinearLayout sectionThreeLayout,
            LinearLayout sectionFourLayout,
            LinearLayout sectionFiveLayout,
            LinearLayout sectionSixLayout,
            TextView labelText,
            ScrollView scrollContainer,
            TextView valueText,
            TextView noteText,
            TextView detailText,
            TextView summaryText,
            TextView extraText,
            TextView footerText,
            TextView subtitleText,
            TextView captionText,
            TextView hintText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.includedHeader = includedHeader;
        this.headerLayout = headerLayout;
        this.sectionOneLayout = sectionOneLayout;
        this.sectionTwoLayout = sectionTwoLayout;
        this.sectionThreeLayout = sectionThreeLayout;
        this.sectionFourLayout = sectionFourLayout;
        this.sectionFiveLayout = sectionFiveLayout;
        this.sectionSixLayout = sectionSixLayout;
        this.labelText = labelText;
        this.scrollContainer = scrollContainer;
        this.valueText = valueText;
        this.noteText = noteText;
        this.detailText = detailText;
        this.summaryText = summaryText;
        this.extraText = extraText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.hintText = hintText;
    }

    /**
     * Returns the root view that a caller attaches to a window or container. Its type is
     * LinearLayout because bind casts the root to that class.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent. The root therefore gets no layout parameters from a container and
     * is not attached, so the caller must add getRoot() somewhere itself.
     */
    public static DetailPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false for attaching, even when parent is given. The root still
     * gets layout parameters generated from parent but is not yet added to it, and attaching is
     * then done explicitly. When attachToParent is true, parent must be non-null, or addView
     * throws NullPointerException.
     */
    public static DetailPanelBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.hintText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the root has been added. A missing child therefore throws while the
        // root is already inside parent.
        return bind(root);
    }

    /**
     * Resolves each required child from rootView and stops at the first one that is absent. Each
     * step writes its resource id into id before the lookup, so when a null result breaks out, id
     * names exactly the view that was missing. A view that is found but is of the wrong class
     * throws ClassCastException at its cast instead.
     */
    public static DetailPanelBinding2 bind(View rootView) {
        int id;
        // The labelled block has one normal exit, the return at its end. Every break skips that
        // return and falls through to the exception below it.
        missingId:
        {
            id = AppResourceIds.closeImage;
            Button firstButton = (Button) ViewLookup.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResourceIds.footerLayout;
            Button secondButton = (Button) ViewLookup.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResourceIds.logoImage;
            Button thirdButton = (Button) ViewLookup.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResourceIds.extraButton;
            Button fourthButton = (Button) ViewLookup.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            // The header is fetched as a plain View because it goes to ToolbarBinding.bind and is
            // not cast. Only its presence is checked here; any failure while binding its own
            // children comes from ToolbarBinding.
            id = AppResourceIds.includedHeader;
            View includedHeaderView = ViewLookup.findChildViewById(rootView, id);
            if (includedHeaderView == null) {
                break missingId;
            }
            ToolbarBinding includedHeader = ToolbarBinding.bind(includedHeaderView);

            id = AppResourceIds.panelHeaderLayout;
            LinearLayout headerLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionOneLayout;
            LinearLayout sectionOneLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionOneLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionTwoLayout;
            LinearLayout sectionTwoLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionTwoLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionThreeLayout;
            LinearLayout sectionThreeLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionThreeLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionFourLayout;
            LinearLayout sectionFourLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionFourLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionFiveLayout;
            LinearLayout sectionFiveLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionFiveLayout == null) {
                break missingId;
            }

            id = AppResourceIds.sectionSixLayout;
            LinearLayout sectionSixLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (sectionSixLayout == null) {
                break missingId;
            }

            id = AppResourceIds.labelText;
            TextView labelText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = AppResourceIds.scrollContainer;
            ScrollView scrollContainer = (ScrollView) ViewLookup.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = AppResourceIds.valueText;
            TextView valueText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = AppResourceIds.noteText;
            TextView noteText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = AppResourceIds.detailText;
            TextView detailText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = AppResourceIds.summaryText;
            TextView summaryText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = AppResourceIds.extraText;
            TextView extraText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = AppResourceIds.footerText;
            TextView footerText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = AppResourceIds.panelSubtitleText;
            TextView subtitleText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResourceIds.panelCaptionText;
            TextView captionText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // This is the last lookup, so reaching it means all twenty-two earlier children were
            // found. A miss here leaves id equal to AppResourceIds.hintText.
            id = AppResourceIds.hintText;
            TextView hintText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The root is cast only here, after every child has been found. A root that is not a
            // LinearLayout is therefore reported only when all children exist.
            return new DetailPanelBinding2(
                    (LinearLayout) rootView,
                    firstButton,
                    secondButton,
                    thirdButton,
                    fourthButton,
                    includedHeader,
                    headerLayout,
                    sectionOneLayout,
                    sectionTwoLayout,
                    sectionThreeLayout,
                    sectionFourLayout,
                    sectionFiveLayout,
                    sectionSixLayout,
                    labelText,
                    scrollContainer,
                    valueText,
                    noteText,
                    detailText,
                    summaryText,
                    extraText,
                    footerText,
                    subtitleText,
                    captionText,
                    hintText);
        }
        // Reached when a required child view is missing; id holds the last looked-up id.
        String resourceName = rootView.getResources().getResourceName(id);
        // getResourceName returns the full package:type/entry name of the id; it throws
        // Resources.NotFoundException instead if the id has no name. For example, a missing
        // labelText view yields "Missing required view with ID: " followed by that full name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
