/*
 * Holds typed references into the scroll_list layout: an included toolbar header, a submit button,
 * a ListViewForScrollView and a ScrollView beneath a LinearLayout root. inflate creates the tree
 * and calls bind, which checks each child in turn and stops at the first one that is absent. Only
 * a complete set of views produces a binding.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import resources.Ids;
import resources.Layouts;
import viewutils.ViewFinder;

public final class ScrollListBinding2 {
    public final LinearLayout rootView;

    public final ToolbarBinding header;

    public final Button submitButton;

    public final ListViewForScrollView listView;

    public final ScrollView scrollView;

    public ScrollListBinding2(LinearLayout rootView, ToolbarBinding header,
            Button submitButton, ListViewForScrollView listView,
            ScrollView scrollView) {
        this.rootView = rootView;
        this.header = header;
        this.submitButton = submitButton;
        this.listView = listView;
        this.scrollView = scrollView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent, so the caller must add getRoot() to a hierarchy.
     */
    public static ScrollListBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollListBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.scroll_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollListBinding2 bind(View rootView) {
        // Updated before every lookup, so after a break it identifies the missing view for the
        // error message.
        int id;
        missingId: {
            id = Ids.headerInclude;
            View header = ViewFinder.findView(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is wrapped as soon as it is found; the binding keeps the ToolbarBinding,
            // not the included view itself.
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
            id = Ids.scrollView;
            ScrollView scrollView = (ScrollView) ViewFinder.findView(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            // Reached only when all four lookups succeeded; rootView must be a LinearLayout, or
            // the cast fails with ClassCastException.
            return new ScrollListBinding2((LinearLayout) rootView, binding_header, submitButton,
                    listView, scrollView);
        }
        // Only the first missing id is reported: with listView and scrollView both absent, the
        // message names listView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
