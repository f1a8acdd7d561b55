/*
 * Binds the scroll_list_image layout: a LinearLayout root holding an included header, a submit
 * button, a list, an image, a scroll view and a title. inflate builds the tree and delegates to
 * bind, which resolves the six children in a fixed order. Along the way it turns the included
 * header into a ToolbarBinding, and it throws on the first child not found.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import resources.Ids;
import resources.Layouts;
import viewutil.ViewFinder;

public final class ScrollListImageBinding {
    public final LinearLayout rootView;

    public final ToolbarBinding header;

    public final Button submitButton;

    public final ListViewForScrollView listView;

    public final ImageView imageView;

    public final ScrollView scrollView;

    public final TextView titleView;

    public ScrollListImageBinding(LinearLayout rootView, ToolbarBinding header,
            Button submitButton, ListViewForScrollView listView,
            ImageView imageView, ScrollView scrollView,
            TextView titleView) {
        this.rootView = rootView;
        this.header = header;
        this.submitButton = submitButton;
        this.listView = listView;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScrollListImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollListImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout parameters during inflation. When attachToParent is true,
        // parent must be non-null, since the view is added to it directly.
        View root = inflater.inflate(Layouts.scroll_list_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollListImageBinding bind(View rootView) {
        // Tracks the id being looked up, so the exception after the block can name the view that
        // was missing.
        int id;
        missingId: {
            id = Ids.headerInclude;
            View header = ViewFinder.findView(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Wrapped immediately, so the header field carries a ToolbarBinding; any exception
            // from this call propagates before the remaining five lookups run.
            ToolbarBinding binding_header = ToolbarBinding.bind(header);
            id = Ids.submitButton;
            Button submitButton = (Button) ViewFinder.findView(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = Ids.listView;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = Ids.imageView;
            ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = Ids.scrollView;
            ScrollView scrollView = (ScrollView) ViewFinder.findView(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = Ids.titleView;
            TextView titleView = (TextView) ViewFinder.findView(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // All six lookups returned non-null to get here, and the root cast requires a
            // LinearLayout.
            return new ScrollListImageBinding((LinearLayout) rootView, binding_header,
                    submitButton, listView, imageView, scrollView, titleView);
        }
        // The lookup order decides what is reported: if imageView and titleView were both missing,
        // the break at imageView means only its name appears.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
