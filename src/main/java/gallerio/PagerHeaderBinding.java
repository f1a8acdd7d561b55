/*
 * Gives typed, final access to ten views of the pager_header layout, among them a ViewPager,
 * several buttons and text views, an image and nested layouts. The inflate methods create the tree
 * from LayoutRes.pager_header and always finish through bind, so any instance made that way has
 * all ten references resolved. bind looks the views up one after another and throws at the first
 * one that comes back null, so a partly filled binding is never returned. The root itself must be
 * a LinearLayout, or the final cast in bind fails.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * View Binding for pager_header.xml
 */
public final class PagerHeaderBinding {

    /** The root view of the layout */
    public final LinearLayout rootView;

    public final RelativeLayout headerLayout;

    public final Button firstButton;

    public final Button secondButton;

    public final ImageView coverImage;

    public final LinearLayout contentLayout;

    public final Button actionButton;

    public final ViewPager viewPager;

    public final TextView titleText;

    public final TextView subtitleText;

    public final RelativeLayout footerLayout;

    /**
     * Assigns each final field once; since none can be reassigned, a binding stays tied to the
     * view tree it was built from. Direct callers may pass nulls, which only bind rules out.
     */
    public PagerHeaderBinding(
        LinearLayout rootView,
        RelativeLayout headerLayout,
        Button firstButton,
        Button secondButton,
        ImageView coverImage,
        LinearLayout contentLayout,
        Button actionButton,
        ViewPager viewPager,
        TextView titleText,
        TextView subtitleText,
        RelativeLayout footerLayout
    ) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }

    /**
     * Get the root view.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflate view binding from a LayoutInflater.
     */
    public static PagerHeaderBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without layout parameters from any
        // container and is returned unattached; placing it in a hierarchy is left to the caller.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding from a LayoutInflater with parent.
     */
    public static PagerHeaderBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attachToRoot false and adding the root manually below keeps the returned
        // view the layout's own root, which bind requires; with a null parent and attachToParent
        // true, the addView call throws.
        View root = inflater.inflate(
            LayoutRes.pager_header,
            parent,
            false
        );
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view binding from an existing root view.
     */
    public static PagerHeaderBinding bind(View rootView) {
        // viewId is reused for every lookup so that each error message names the ID that just
        // failed. For example, if pager_cover_image is absent, the header layout and both buttons
        // have already been found, and the exception text carries the resource name of
        // pager_cover_image rather than a raw integer.
        int viewId;

        // pager_header_layout
        viewId = AppResourceIds.pager_header_layout;
        // Each cast assumes the view under this ID is of that class or a subclass; a view of
        // another type raises ClassCastException before the null check is reached.
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_first_button
        viewId = AppResourceIds.pager_first_button;
        Button firstButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_second_button
        viewId = AppResourceIds.pager_second_button;
        Button secondButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_cover_image
        viewId = AppResourceIds.pager_cover_image;
        ImageView coverImage = (ImageView) ViewFinder.findRequiredView(rootView, viewId);
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_content_layout
        viewId = AppResourceIds.pager_content_layout;
        LinearLayout contentLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_action_button
        viewId = AppResourceIds.pager_action_button;
        Button actionButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // view_pager
        viewId = AppResourceIds.view_pager;
        // The cast targets the androidx ViewPager, so a layout that declares an unrelated view
        // type under this ID fails here rather than at the null check.
        ViewPager viewPager = (ViewPager) ViewFinder.findRequiredView(rootView, viewId);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_title_text
        viewId = AppResourceIds.pager_title_text;
        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_subtitle_text
        viewId = AppResourceIds.pager_subtitle_text;
        TextView subtitleText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // pager_footer_layout
        viewId = AppResourceIds.pager_footer_layout;
        RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // The root is cast only after every child lookup succeeds, so a root that is not a
        // LinearLayout fails last, with a ClassCastException instead of the missing-view message.
        return new PagerHeaderBinding(
            (LinearLayout) rootView,
            headerLayout,
            firstButton,
            secondButton,
            coverImage,
            contentLayout,
            actionButton,
            viewPager,
            titleText,
            subtitleText,
            footerLayout
        );
    }
}
