/*
 * Holds typed references to the views of the dialogFlow layout, so callers can use them without
 * repeated lookups. inflate builds the layout from ResIds.LayoutIds.dialogFlow, optionally
 * attaches it to a parent, and hands the new view to bind. bind looks up each required child by id
 * and either returns a fully populated instance or throws. All fields are final and set once in
 * the constructor.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

public final class DialogFlowBinding {
    public final Button confirmButton;
    public final Button primaryButton;

    public final Button cancelButton;
    public final FrameLayout root;
    /**
     * Binding of the nested title bar, built by TitleBarBinding.bind from the view found under the
     * titleBar id.
     */
    public final TitleBarBinding titleBar;
    /**
     * Filled from the view with id flowLeft; flowItems below comes from flowRight.
     */
    public final FlowLayout flowTags;
    public final FlowLayout flowItems;
    public final TextView title;
    public final RelativeLayout footer;
    public final TextView subtitle;

    /**
     * Arguments are stored as given with no null checks; bind is the path that checks every one of
     * them for null before calling this.
     */
    public DialogFlowBinding(FrameLayout frameLayout, Button button, TitleBarBinding titleBarBinding, FlowLayout flowLayout, FlowLayout flowLayout2, TextView textView, Button button2, Button button3, RelativeLayout relativeLayout, TextView textView2) {
        this.root = frameLayout;
        this.primaryButton = button;
        this.titleBar = titleBarBinding;
        this.flowTags = flowLayout;
        this.flowItems = flowLayout2;
        this.title = textView;
        this.confirmButton = button2;
        this.cancelButton = button3;
        this.footer = relativeLayout;
        this.subtitle = textView2;
    }

    /**
     * Looks up the nine children in a fixed order and stops at the first one for which findView
     * returns null. The variable i is updated before each lookup, so it still holds the failing id
     * when control falls through to the throw. For example, if primaryButton and titleBar are
     * found but flowLeft is not, i equals ResIds.IdRes.flowLeft and the message names that
     * resource. A found view of the wrong widget type, or a root that is not a FrameLayout, fails
     * with ClassCastException instead.
     */
    public static DialogFlowBinding bind(View view) {
        int i = ResIds.IdRes.primaryButton;
        Button button = (Button) ViewUtils.ViewFinder.findView(view, i);
        if (button != null) {
            i = ResIds.IdRes.titleBar;
            View findView = ViewUtils.ViewFinder.findView(view, i);
            if (findView != null) {
                // The nested binding is created as soon as its container is found, before the
                // remaining children are checked.
                TitleBarBinding bind = TitleBarBinding.bind(findView);
                i = ResIds.IdRes.flowLeft;
                FlowLayout flowLayout = (FlowLayout) ViewUtils.ViewFinder.findView(view, i);
                if (flowLayout != null) {
                    i = ResIds.IdRes.flowRight;
                    FlowLayout flowLayout2 = (FlowLayout) ViewUtils.ViewFinder.findView(view, i);
                    if (flowLayout2 != null) {
                        i = ResIds.IdRes.title;
                        TextView textView = (TextView) ViewUtils.ViewFinder.findView(view, i);
                        if (textView != null) {
                            i = ResIds.IdRes.confirmButton;
                            Button button2 = (Button) ViewUtils.ViewFinder.findView(view, i);
                            if (button2 != null) {
                                i = ResIds.IdRes.cancelButton;
                                Button button3 = (Button) ViewUtils.ViewFinder.findView(view, i);
                                if (button3 != null) {
                                    i = ResIds.IdRes.footer;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.ViewFinder.findView(view, i);
                                    if (relativeLayout != null) {
                                        i = ResIds.IdRes.subtitle;
                                        TextView textView2 = (TextView) ViewUtils.ViewFinder.findView(view, i);
                                        if (textView2 != null) {
                                            return new DialogFlowBinding((FrameLayout) view, button, bind, flowLayout, flowLayout2, textView, button2, button3, relativeLayout, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id in i
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without attaching, so the parent, if given, only supplies layout parameters, then
     * adds the view itself when z is true. Passing z true with a null viewGroup throws
     * NullPointerException at addView.
     */
    public static DialogFlowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.dialogFlow, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the FrameLayout the binding was created from, which is the view inflate adds to the
     * parent.
     */
    public FrameLayout getRoot() {
        return this.root;
    }
}
