/*
 * Binds the scroll_form layout: a LinearLayout root with an included title-bar header, a form
 * LinearLayout and a ScrollView. inflate builds the tree and passes it to bind. bind resolves the
 * header first and wraps it in a TitleBarBinding before looking up the form and the scroll view.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import resources.Ids;
import resources.Layouts;
import viewutil.ViewFinder;

public final class ScrollFormBinding {
    public final LinearLayout rootView;

    public final TitleBarBinding header;

    public final LinearLayout form;

    public final ScrollView scrollView;

    public ScrollFormBinding(LinearLayout rootView, TitleBarBinding header,
            LinearLayout form, ScrollView scrollView) {
        this.rootView = rootView;
        this.header = header;
        this.form = form;
        this.scrollView = scrollView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout parameters during inflation; attachment happens through
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(Layouts.scroll_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollFormBinding bind(View rootView) {
        int id;
        missingId: {
            id = Ids.headerInclude;
            View header = ViewFinder.findView(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Binding the header here means any exception from TitleBarBinding.bind surfaces
            // before the form and scroll view are searched.
            TitleBarBinding binding_header = TitleBarBinding.bind(header);
            id = Ids.form;
            LinearLayout form = (LinearLayout) ViewFinder.findView(rootView, id);
            if (form == null) {
                break missingId;
            }
            id = Ids.scrollView;
            ScrollView scrollView = (ScrollView) ViewFinder.findView(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            return new ScrollFormBinding((LinearLayout) rootView, binding_header, form,
                    scrollView);
        }
        // id holds whichever lookup broke out first, so the resource name in the message
        // identifies that one view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
