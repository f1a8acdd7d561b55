/*
 * Gives typed access to every required child of an inflated drawer layout, built from
 * LayoutRes.footerLayout. Either inflate overload creates the tree and passes its root to bind.
 * bind finds twenty-two children in a fixed order, casts each to its field's type, wraps the
 * included header in a ToolbarBinding and passes everything to the constructor. getRoot returns
 * the root, cast to LinearLayout. The first absent child ends binding with an exception naming its
 * resource id, so no instance is returned with a child lookup that came back null.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * Every field is public and final and is assigned once by the constructor. An instance never
 * rebinds or replaces a view after it has been built.
 */
public final class DrawerBinding {

    /**
     * The view that was passed to bind. It becomes the LinearLayout root only through a cast at
     * the end of bind.
     */
    public final LinearLayout rootLayout;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    public final Button fifthButton;

    public final LinearLayout headerLayout;

    /**
     * A nested binding, not a view, produced by ToolbarBinding.bind from the view found under
     * AppResourceIds.includedHeader.
     */
    public final ToolbarBinding includedHeader;

    public final ExpandableListView expandableList;

    public final ImageView iconImage;

    public final ImageView thumbImage;

    public final ImageView photoImage;

    public final ImageView badgeImage;

    public final ImageView arrowImage;

    /**
     * Distinct from firstButton. This ImageView comes from AppResourceIds.closeImageAlt, while
     * firstButton comes from AppResourceIds.closeImage; menuImage, contentLayout, footerLayout and
     * logoImage pair with their *Alt ids in the same way.
     */
    public final ImageView closeImage;

    public final ImageView menuImage;

    public final LinearLayout contentLayout;

    public final LinearLayout footerLayout;

    public final ImageView logoImage;

    public final TextView titleText;

    public final LinearLayout actionLayout;

    public final TextView subtitleText;

    public final TextView captionText;

    /**
     * Assigns every argument without validating it. Only bind checks that each view exists, so
     * direct callers bear that responsibility.
     */
    public DrawerBinding(
            LinearLayout rootLayout,
            Button firstButton,
            Button secondButton,
            Button thirdButton,
            Button fourthButton,
            Button fifthButton,
            LinearLayout headerLayout,
            ToolbarBinding includedHeader,
            ExpandableListView expandableList,
            ImageView iconImage,
            ImageView thumbImage,
            ImageView photoImage,
            ImageView badgeImage,
            ImageView arrowImage,
            ImageView closeImage,
            ImageView menuImage,
            LinearLayout contentLayout,
            LinearLayout footerLayout,
            ImageView logoImage,
            TextView titleText,
            LinearLayout actionLayout,
            TextView subtitleText,
            TextView captionText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.headerLayout = headerLayout;
        this.includedHeader = includedHeader;
        this.expandableList = expandableList;
        this.iconImage = iconImage;
        this.thumbImage = thumbImage;
        this.photoImage = photoImage;
        this.badgeImage = badgeImage;
        this.arrowImage = arrowImage;
        this.closeImage = closeImage;
        this.menuImage = menuImage;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.actionLayout = actionLayout;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    /**
     * Returns the inflated root for placing in a container or setting as content.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent, so nothing is attached and the root gets no container-derived
     * layout parameters.
     */
    public static DrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, yet it still receives parent so it can give the root
     * layout parameters suited to that container. The root is then added manually only when
     * attachToParent is true. In that case a null parent throws NullPointerException at addView.
     */
    public static DrawerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.footerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attachment, so a missing child throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Each lookup first stores its resource id in id. A null result breaks out of the labelled
     * block with id still naming the absent view, for the exception below. The order of these
     * steps decides which missing view is reported when several are absent. A found view of an
     * unexpected class fails at its cast with ClassCastException.
     */
    public static DrawerBinding bind(View rootView) {
        int id;
        // The only normal exit from this block is the return after the last lookup. Every break
        // leads to the exception after the block.
        missingId:
        {
            // The five Button fields are read from ids named closeImage, menuImage, contentLayout,
            // footerLayout and logoImage. When reordering or editing, keep each field paired with
            // the id it is read from here.
            id = AppResourceIds.closeImage;
            Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResourceIds.menuImage;
            Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResourceIds.contentLayout;
            Button thirdButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResourceIds.footerLayout;
            Button fourthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = AppResourceIds.logoImage;
            Button fifthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = AppResourceIds.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The header is kept as a plain View and checked only for presence before it is handed
            // to ToolbarBinding.bind. Errors about the header's own children come from that call.
            id = AppResourceIds.includedHeader;
            View includedHeaderView = ViewFinder.findChildViewById(rootView, id);
            if (includedHeaderView == null) {
                break missingId;
            }
            ToolbarBinding includedHeader = ToolbarBinding.bind(includedHeaderView);

            id = AppResourceIds.expandableList;
            ExpandableListView expandableList = (ExpandableListView) ViewFinder.findChildViewById(rootView, id);
            if (expandableList == null) {
                break missingId;
            }

            id = AppResourceIds.iconImage;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResourceIds.thumbImage;
            ImageView thumbImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = AppResourceIds.photoImage;
            ImageView photoImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }

            id = AppResourceIds.badgeImage;
            ImageView badgeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = AppResourceIds.arrowImage;
            ImageView arrowImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = AppResourceIds.closeImageAlt;
            ImageView closeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = AppResourceIds.menuImageAlt;
            ImageView menuImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = AppResourceIds.contentLayoutAlt;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = AppResourceIds.footerLayoutAlt;
            LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = AppResourceIds.logoImageAlt;
            ImageView logoImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = AppResourceIds.titleText;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResourceIds.actionLayout;
            LinearLayout actionLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = AppResourceIds.subtitleText;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // This is the final lookup; a miss here leaves id set to AppResourceIds.captionText.
            id = AppResourceIds.captionText;
            TextView captionText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all lookups succeed, so a root of the
            // wrong class is reported only when no child is missing.
            return new DrawerBinding(
                    (LinearLayout) rootView,
                    firstButton,
                    secondButton,
                    thirdButton,
                    fourthButton,
                    fifthButton,
                    headerLayout,
                    includedHeader,
                    expandableList,
                    iconImage,
                    thumbImage,
                    photoImage,
                    badgeImage,
                    arrowImage,
                    closeImage,
                    menuImage,
                    contentLayout,
                    footerLayout,
                    logoImage,
                    titleText,
                    actionLayout,
                    subtitleText,
                    captionText);
        }
        // Reached when a required child view is missing; id holds the last looked-up id.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the full package:type/entry name from
        // getResourceName. A missing titleText view therefore reports that view's full name. If
        // the id has no resource name, getResourceName throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
