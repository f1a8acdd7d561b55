package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordetor.dmgzyy.view.CustomViewPager;
import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * View Binding for custom_pager.xml
 */
public final class CustomPagerBinding {

    /** The root view of the layout */
    public final LinearLayout rootView;

    public final CustomViewPager customPager;

    /**
     * Stores references without checks; bind ensures both are non-null.
     */
    public CustomPagerBinding(
        LinearLayout rootView,
        CustomViewPager customPager
    ) {
        this.rootView = rootView;
        this.customPager = customPager;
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
    public static CustomPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding from a LayoutInflater with parent.
     */
    public static CustomPagerBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated unattached so bind gets the layout root; if attachToParent is true, parent must
        // be non-null.
        View root = inflater.inflate(
            LayoutRes.custom_pager,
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
    public static CustomPagerBinding bind(View rootView) {
        int viewId;

        // view_pager
        viewId = AppResourceIds.view_pager;
        // The view_pager ID is shared with pager_header.xml; in this layout the view must be a
        // CustomViewPager or the cast throws ClassCastException.
        CustomViewPager customPager = (CustomViewPager) ViewFinder.findRequiredView(rootView, viewId);
        if (customPager == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
        }

        return new CustomPagerBinding(
            (LinearLayout) rootView,
            customPager
        );
    }
}
