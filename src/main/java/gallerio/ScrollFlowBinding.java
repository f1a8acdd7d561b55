/*
 * Holds typed, final references to sixteen views of the scroll_flow layout plus one included
 * header that is wrapped in its own TitleBarBinding. Both inflate overloads create the tree from
 * LayoutRes.scroll_flow and hand the root to bind. bind resolves each view by ID in a fixed order,
 * passes the header's view on to TitleBarBinding.bind, and throws at the first lookup that returns
 * null. Only when every lookup has succeeded is the root cast to LinearLayout and the binding
 * built, so every instance obtained through bind has all its fields set.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * View Binding for scroll_flow.xml
 */
public final class ScrollFlowBinding {

    /** The root view of the layout */
    public final LinearLayout rootView;

    /**
     * Three buttons are looked up first, in the same order bind checks them, so a missing
     * first_button is reported before any later ID.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    /** Binding of the included header layout */
    public final TitleBarBinding headerBinding;

    public final RelativeLayout toolbarLayout;

    public final FlowLayout firstFlowLayout;

    public final FlowLayout secondFlowLayout;

    /**
     * Declared with the custom list type, so the view under list_view must be that class or a
     * subclass; the cast in bind fails for a plain ListView.
     */
    public final ListViewForScrollView listView;

    public final ImageView imageView;

    public final ScrollView scrollView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView descriptionText;

    public final TextView countText;

    public final Button actionButton;

    public final TextView footerText;

    /**
     * Parameters are positional and several share a type (three Buttons, five TextViews in a row),
     * so swapping two arguments compiles but binds the wrong views; bind passes them in the
     * declared order.
     */
    public ScrollFlowBinding(
        LinearLayout rootView,
        Button firstButton,
        Button secondButton,
        Button thirdButton,
        TitleBarBinding headerBinding,
        RelativeLayout toolbarLayout,
        FlowLayout firstFlowLayout,
        FlowLayout secondFlowLayout,
        ListViewForScrollView listView,
        ImageView imageView,
        ScrollView scrollView,
        TextView titleText,
        TextView subtitleText,
        TextView priceText,
        TextView descriptionText,
        TextView countText,
        Button actionButton,
        TextView footerText
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.headerBinding = headerBinding;
        this.toolbarLayout = toolbarLayout;
        this.firstFlowLayout = firstFlowLayout;
        this.secondFlowLayout = secondFlowLayout;
        this.listView = listView;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.countText = countText;
        this.actionButton = actionButton;
        this.footerText = footerText;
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
    public static ScrollFlowBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached; any layout parameters the root
        // needs must be supplied when the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding from a LayoutInflater with parent.
     */
    public static ScrollFlowBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false here, so the inflater returns the layout's own root; the
        // optional addView below attaches it afterwards, and throws if attachToParent is true
        // while parent is null.
        View root = inflater.inflate(
            LayoutRes.scroll_flow,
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
    public static ScrollFlowBinding bind(View rootView) {
        // viewId holds the ID of the lookup in progress, so each exception message below resolves
        // the name of the ID that failed, not of an earlier one.
        int viewId;

        // first_button
        viewId = AppResourceIds.first_button;
        // A view of the wrong type under this ID fails at this cast with ClassCastException,
        // before the null check runs; only an absent view reaches the NullPointerException with
        // the resource name.
        Button firstButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // second_button
        viewId = AppResourceIds.second_button;
        Button secondButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // third_button
        viewId = AppResourceIds.third_button;
        Button thirdButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (thirdButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // included header
        viewId = AppResourceIds.header;
        // The include is found by its own ID and then bound as a separate root, so the header's
        // children are resolved only inside it by TitleBarBinding.
        View headerView = ViewFinder.findRequiredView(rootView, viewId);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }
        // Any exception thrown inside TitleBarBinding.bind for a missing header child propagates
        // out of this method unchanged, and the lookups that follow never run.
        TitleBarBinding headerBinding = TitleBarBinding.bind(headerView);

        // toolbar_layout
        viewId = AppResourceIds.toolbar_layout;
        // Searched from the outer root, like every lookup after the header, not from inside the
        // header's binding.
        RelativeLayout toolbarLayout = (RelativeLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (toolbarLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // first_flow_layout
        viewId = AppResourceIds.first_flow_layout;
        // Both flow layouts are looked up by separate IDs; they share a type, so a layout that
        // swaps the two IDs still binds without error but exchanges the fields.
        FlowLayout firstFlowLayout = (FlowLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (firstFlowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // second_flow_layout
        viewId = AppResourceIds.second_flow_layout;
        FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findRequiredView(rootView, viewId);
        if (secondFlowLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // list_view
        viewId = AppResourceIds.list_view;
        // The cast requires the custom list class; if the layout declares another list type under
        // list_view, binding stops here even though the view exists.
        ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findRequiredView(rootView, viewId);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // image_view
        viewId = AppResourceIds.image_view;
        ImageView imageView = (ImageView) ViewFinder.findRequiredView(rootView, viewId);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // scroll_view
        viewId = AppResourceIds.scroll_view;
        // A ScrollView subclass under this ID passes the cast; an unrelated scrolling container
        // does not.
        ScrollView scrollView = (ScrollView) ViewFinder.findRequiredView(rootView, viewId);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // title_text
        viewId = AppResourceIds.title_text;
        // The five text lookups that follow run in the same order as the constructor's TextView
        // parameters, which keeps the call below aligned with the fields.
        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // subtitle_text
        viewId = AppResourceIds.subtitle_text;
        TextView subtitleText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // price_text
        viewId = AppResourceIds.price_text;
        TextView priceText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // description_text
        viewId = AppResourceIds.description_text;
        TextView descriptionText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (descriptionText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // count_text
        viewId = AppResourceIds.count_text;
        TextView countText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // action_button
        viewId = AppResourceIds.action_button;
        Button actionButton = (Button) ViewFinder.findRequiredView(rootView, viewId);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // footer_text
        viewId = AppResourceIds.footer_text;
        // This is the last child lookup, so reaching the constructor call means all sixteen views
        // and the header binding were found.
        TextView footerText = (TextView) ViewFinder.findRequiredView(rootView, viewId);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        // The root is cast last, so a root that is not a LinearLayout fails with
        // ClassCastException only after every child lookup has succeeded.
        return new ScrollFlowBinding(
            (LinearLayout) rootView,
            firstButton,
            secondButton,
            thirdButton,
            headerBinding,
            toolbarLayout,
            firstFlowLayout,
            secondFlowLayout,
            listView,
            imageView,
            scrollView,
            titleText,
            subtitleText,
            priceText,
            descriptionText,
            countText,
            actionButton,
            footerText
        );
    }
}
