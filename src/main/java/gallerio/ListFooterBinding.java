/*
 * Gives typed access to the listFooter layout: a FrameLayout root with a ListViewForScrollView, a
 * label and two buttons. bind resolves the four children in order and either returns a complete
 * binding or throws for the first id it cannot find. inflate supplies the freshly inflated root to
 * bind.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

public final class ListFooterBinding {
    public final FrameLayout rootView;

    public ListFooterBinding(FrameLayout frameLayout, ListViewForScrollView listViewForScrollView, TextView textView, Button button, Button button2) {
        this.rootView = frameLayout;
        this.list = listViewForScrollView;
        this.label = textView;
        this.leftButton = button;
        this.rightButton = button2;
    }

    /**
     * If the root view is not a FrameLayout, the final cast throws ClassCastException even after
     * all four children were found.
     */
    public static ListFooterBinding bind(View view) {
        int i = ResIds.IdRes.list;
        ListViewForScrollView listViewForScrollView = (ListViewForScrollView) ViewUtils.ViewFinder.findView(view, i);
        if (listViewForScrollView != null) {
            i = ResIds.IdRes.label;
            TextView textView = (TextView) ViewUtils.ViewFinder.findView(view, i);
            if (textView != null) {
                i = ResIds.IdRes.leftButton;
                Button button = (Button) ViewUtils.ViewFinder.findView(view, i);
                if (button != null) {
                    i = ResIds.IdRes.rightButton;
                    Button button2 = (Button) ViewUtils.ViewFinder.findView(view, i);
                    if (button2 != null) {
                        return new ListFooterBinding((FrameLayout) view, listViewForScrollView, textView, button, button2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * There is no parent-less overload here, so callers pass the parent explicitly; a null parent
     * works only with z false.
     */
    public static ListFooterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.listFooter, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }


    public final Button leftButton;


    public final ListViewForScrollView list;


    public final TextView label;


    public final Button rightButton;


}
