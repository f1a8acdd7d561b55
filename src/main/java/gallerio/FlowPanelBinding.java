/*
 * Holds typed references to the views of the flow_panel layout: a FrameLayout root, three buttons,
 * two FlowLayouts and two labels. inflate creates the layout and hands it to bind, which looks up
 * each child by id in a fixed order and builds the binding only when every lookup succeeds. Every
 * field is final and set once by the constructor, so a binding describes one inflated tree for its
 * whole life.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import resources.Ids;
import resources.Layouts;
import viewutil.ViewFinder;

public final class FlowPanelBinding {
    public final FrameLayout rootView;

    public final Button firstButton;

    public final FlowLayout firstFlow;

    public final FlowLayout secondFlow;

    public final Button secondButton;

    public final TextView firstLabel;

    public final Button thirdButton;

    public final TextView secondLabel;

    public FlowPanelBinding(FrameLayout rootView, Button firstButton,
            FlowLayout firstFlow, FlowLayout secondFlow,
            Button secondButton, TextView firstLabel,
            Button thirdButton, TextView secondLabel) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.firstFlow = firstFlow;
        this.secondFlow = secondFlow;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.thirdButton = thirdButton;
        this.secondLabel = secondLabel;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated against parent without attaching it, so parent can shape the layout
     * parameters while attachment stays under this method's control. When attachToParent is true,
     * parent must be non-null because addView is called on it directly.
     */
    public static FlowPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.flow_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlowPanelBinding bind(View rootView) {
        // Declared outside the labeled block and updated before every lookup, so when a lookup
        // breaks out it still holds the id of the view that was missing.
        int id;
        missingId: {
            id = Ids.flowFirstButton;
            Button firstButton = (Button) ViewFinder.findView(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = Ids.firstFlow;
            FlowLayout firstFlow = (FlowLayout) ViewFinder.findView(rootView, id);
            if (firstFlow == null) {
                break missingId;
            }
            id = Ids.secondFlow;
            FlowLayout secondFlow = (FlowLayout) ViewFinder.findView(rootView, id);
            if (secondFlow == null) {
                break missingId;
            }
            id = Ids.flowSecondButton;
            Button secondButton = (Button) ViewFinder.findView(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = Ids.firstLabel;
            TextView firstLabel = (TextView) ViewFinder.findView(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }
            id = Ids.flowThirdButton;
            Button thirdButton = (Button) ViewFinder.findView(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = Ids.secondLabel;
            TextView secondLabel = (TextView) ViewFinder.findView(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned non-null; rootView must itself be a
            // FrameLayout, or this cast throws ClassCastException.
            return new FlowPanelBinding((FrameLayout) rootView, firstButton, firstFlow, secondFlow,
                    secondButton, firstLabel, thirdButton, secondLabel);
        }
        // Lookups stop at the first null, so only one id is reported: if firstFlow and secondLabel
        // were both absent, the message names firstFlow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
