/*
 * Binds the listPanel layout. inflate creates a LinearLayout tree from ResIds.LayoutIds.listPanel,
 * and bind pulls out a nested header binding, a ListViewForScrollView and two text views. Lookups
 * run in the order header, list, emptyText, title; the first one missing is named in the thrown
 * NullPointerException.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

public final class ListPanelBinding {
    public final ListViewForScrollView list;
    public final LinearLayout rootView;

    public ListPanelBinding(LinearLayout linearLayout, TitleBarBinding headerBinding, ListViewForScrollView listViewForScrollView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.header = headerBinding;
        this.list = listViewForScrollView;
        this.emptyText = textView;
        this.countText = textView2;
    }

    public static ListPanelBinding bind(View view) {
        int i = ResIds.IdRes.header;
        View findView = ViewUtils.ViewFinder.findView(view, i);
        if (findView != null) {
            // The header child is wrapped with TitleBarBinding, the same binding type the other
            // layouts use for their title bars.
            TitleBarBinding bind = TitleBarBinding.bind(findView);
            i = ResIds.IdRes.list;
            ListViewForScrollView listViewForScrollView = (ListViewForScrollView) ViewUtils.ViewFinder.findView(view, i);
            if (listViewForScrollView != null) {
                i = ResIds.IdRes.emptyText;
                TextView textView = (TextView) ViewUtils.ViewFinder.findView(view, i);
                if (textView != null) {
                    i = ResIds.IdRes.title;
                    TextView textView2 = (TextView) ViewUtils.ViewFinder.findView(view, i);
                    if (textView2 != null) {
                        return new ListPanelBinding((LinearLayout) view, bind, listViewForScrollView, textView, textView2);
                    }
                }
            }
        }
        // i still holds the id from the last lookup attempted, which is the one that returned
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Shortcut for inflate with a null parent and z false.
     */
    public static ListPanelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.listPanel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }


    /**
     * Filled from the view whose id is title.
     */
    public final TextView countText;


    public final TextView emptyText;

    public final TitleBarBinding header;
}
