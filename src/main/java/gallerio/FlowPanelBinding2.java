/*
 * Wraps the flowPanel layout in an object with one final field per required child view. inflate
 * creates the layout from ResIds.LayoutIds.flowPanel and passes the root to bind. bind finds seven
 * children by id and constructs the binding only if all of them are present; otherwise it throws,
 * naming the first absent id.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

public final class FlowPanelBinding2 {

    public final Button primaryButton;
    public final FrameLayout rootView;

    public final FlowLayout flowLeft;
    public final FlowLayout flowRight;
    public final Button secondaryButton;
    public final TextView title;
    public final Button confirmButton;
    /**
     * Populated from the view with id subtitle, not from a separate message id.
     */
    public final TextView message;

    public FlowPanelBinding2(FrameLayout frameLayout, Button button, FlowLayout flowLayout, FlowLayout flowLayout2, Button button2, TextView textView, Button button3, TextView textView2) {
        this.rootView = frameLayout;
        this.primaryButton = button;
        this.flowLeft = flowLayout;
        this.flowRight = flowLayout2;
        this.secondaryButton = button2;
        this.title = textView;
        this.confirmButton = button3;
        this.message = textView2;
    }

    /**
     * Each lookup first stores its id in i, so after a null result the throw below reports exactly
     * that id. For example, a missing secondaryButton, after primaryButton, flowLeft and flowRight
     * succeed, leaves i at ResIds.IdRes.secondaryButton. The casts throw ClassCastException if a
     * found view or the root is of another type.
     */
    public static FlowPanelBinding2 bind(View view) {
        int i = ResIds.IdRes.primaryButton;
        Button button = (Button) ViewUtils.ViewFinder.findView(view, i);
        if (button != null) {
            i = ResIds.IdRes.flowLeft;
            FlowLayout flowLayout = (FlowLayout) ViewUtils.ViewFinder.findView(view, i);
            if (flowLayout != null) {
                i = ResIds.IdRes.flowRight;
                FlowLayout flowLayout2 = (FlowLayout) ViewUtils.ViewFinder.findView(view, i);
                if (flowLayout2 != null) {
                    i = ResIds.IdRes.secondaryButton;
                    Button button2 = (Button) ViewUtils.ViewFinder.findView(view, i);
                    if (button2 != null) {
                        i = ResIds.IdRes.title;
                        TextView textView = (TextView) ViewUtils.ViewFinder.findView(view, i);
                        if (textView != null) {
                            i = ResIds.IdRes.confirmButton;
                            Button button3 = (Button) ViewUtils.ViewFinder.findView(view, i);
                            if (button3 != null) {
                                i = ResIds.IdRes.subtitle;

                                TextView textView2 = (TextView) ViewUtils.ViewFinder.findView(view, i);
                                if (textView2 != null) {
                                    return new FlowPanelBinding2((FrameLayout) view, button, flowLayout, flowLayout2, button2, textView, button3, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached after a null lookup, since every success path returns inside the nested
        // checks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The parent is passed to inflate with attachToRoot false so it can shape the layout
     * parameters, and the view is added manually only when z is true. Passing z true with a null
     * parent fails at addView.
     */
    public static FlowPanelBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(ResIds.LayoutIds.flowPanel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
