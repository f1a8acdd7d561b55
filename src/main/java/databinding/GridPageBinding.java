/*
 * Holds typed references to the views of the grid page layout, so callers can reach its panels,
 * rows, cells and images without repeated lookups. Both inflate overloads load
 * ResourceIds.LayoutRes.gridLayout, optionally add it to a parent, and pass the result to bind.
 * bind resolves every child by its id from ResourceIds.AppResourceIds and wraps the toolbar child
 * in its own ToolbarBinding. An instance built through bind therefore has a non-null value in
 * every field. If any child is absent, no instance is built and the exception names the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gallerio.ToolbarBinding;
import viewutils.ViewFinder;

/**
 * All fields are final and set once in the constructor, so a binding reflects the view tree as it
 * was when bind ran; views later removed from or replaced in the layout are not picked up here.
 */
public final class GridPageBinding {
    /**
     * The layout's top view; bind casts whatever root it receives to LinearLayout, so the layout's
     * root element must be one.
     */
    public final LinearLayout rootView;

    /**
     * A nested binding built from the toolbar child rather than a plain view, giving access to the
     * toolbar's own children through that binding.
     */
    public final ToolbarBinding toolbar;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final LinearLayout topRow;

    public final LinearLayout middleRow;

    public final LinearLayout bottomRow;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    public final ImageView imageFive;

    public final ImageView imageSix;

    public final ImageView imageSeven;

    public final ImageView imageEight;

    public final ImageView imageNine;

    public final ImageView imageTen;

    public final LinearLayout cellOne;

    public final LinearLayout cellTwo;

    public final LinearLayout cellThree;

    public final LinearLayout cellFour;

    public final LinearLayout cellFive;

    public final ImageView imageEleven;

    public final ImageView imageTwelve;

    public final LinearLayout cellSix;

    public final LinearLayout cellSeven;

    /**
     * Stores each argument as given, with no checks. bind is the path that guarantees every
     * reference was found; a direct caller must supply non-null views itself.
     */
    public GridPageBinding(LinearLayout rootView, ToolbarBinding toolbar,
            LinearLayout leftPanel, LinearLayout rightPanel, LinearLayout topRow,
            LinearLayout middleRow, LinearLayout bottomRow, ImageView imageOne,
            ImageView imageTwo, ImageView imageThree, ImageView imageFour,
            ImageView imageFive, ImageView imageSix, ImageView imageSeven,
            ImageView imageEight, ImageView imageNine, ImageView imageTen,
            LinearLayout cellOne, LinearLayout cellTwo, LinearLayout cellThree,
            LinearLayout cellFour, LinearLayout cellFive, ImageView imageEleven,
            ImageView imageTwelve, LinearLayout cellSix, LinearLayout cellSeven) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.bottomRow = bottomRow;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.imageTen = imageTen;
        this.cellOne = cellOne;
        this.cellTwo = cellTwo;
        this.cellThree = cellThree;
        this.cellFour = cellFour;
        this.cellFive = cellFive;
        this.imageEleven = imageEleven;
        this.imageTwelve = imageTwelve;
        this.cellSix = cellSix;
        this.cellSeven = cellSeven;
    }

    /**
     * Returns the top view. When inflate was called with attachToParent true, this view is already
     * a child of that parent, and Android throws IllegalStateException if it is added to another
     * parent again.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout parameters from XML are not
     * turned into LayoutParams; the caller must attach the returned root itself.
     */
    public static GridPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent goes to the inflater only so it can build layout parameters for the root.
     * attachToRoot is passed as false there and the addView below does the attaching, so the view
     * that inflate returns is the layout's own root rather than parent. When attachToParent is
     * true, parent must be non-null or addView throws NullPointerException.
     */
    public static GridPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutRes.gridLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up one at a time in a fixed order and stops at the first null. With several
     * views missing, only the first in this order is reported. A view found under the id but of
     * another type fails its cast with ClassCastException instead of producing the missing-view
     * message.
     */
    public static GridPageBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so when a break leaves this block it still holds the
        // id just tried, which the throw below turns into a resource name.
        missingId: {
            id = ResourceIds.AppResourceIds.toolbarId;
            View toolbarView = ViewFinder.findView(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // The toolbar child is found as a plain View and its inner views are bound by
            // ToolbarBinding.bind, not by this method.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            id = ResourceIds.AppResourceIds.leftPanelId;
            LinearLayout leftPanel = (LinearLayout) ViewFinder.findView(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.rightPanelId;
            LinearLayout rightPanel = (LinearLayout) ViewFinder.findView(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.topRowId;
            LinearLayout topRow = (LinearLayout) ViewFinder.findView(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.middleRowId;
            LinearLayout middleRow = (LinearLayout) ViewFinder.findView(rootView, id);
            if (middleRow == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.bottomRowId;
            LinearLayout bottomRow = (LinearLayout) ViewFinder.findView(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            // Each numbered image and cell is required. For example, a layout lacking only
            // cellFour gets past every image lookup and the first three cells, then breaks with id
            // set to cellFourId.
            id = ResourceIds.AppResourceIds.imageOneId;
            ImageView imageOne = (ImageView) ViewFinder.findView(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageTwoId;
            ImageView imageTwo = (ImageView) ViewFinder.findView(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageThreeId;
            ImageView imageThree = (ImageView) ViewFinder.findView(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageFourId;
            ImageView imageFour = (ImageView) ViewFinder.findView(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageFiveId;
            ImageView imageFive = (ImageView) ViewFinder.findView(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageSixId;
            ImageView imageSix = (ImageView) ViewFinder.findView(rootView, id);
            if (imageSix == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageSevenId;
            ImageView imageSeven = (ImageView) ViewFinder.findView(rootView, id);
            if (imageSeven == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageEightId;
            ImageView imageEight = (ImageView) ViewFinder.findView(rootView, id);
            if (imageEight == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageNineId;
            ImageView imageNine = (ImageView) ViewFinder.findView(rootView, id);
            if (imageNine == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageTenId;
            ImageView imageTen = (ImageView) ViewFinder.findView(rootView, id);
            if (imageTen == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellOneId;
            LinearLayout cellOne = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellOne == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellTwoId;
            LinearLayout cellTwo = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellTwo == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellThreeId;
            LinearLayout cellThree = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellThree == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellFourId;
            LinearLayout cellFour = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellFour == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellFiveId;
            LinearLayout cellFive = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellFive == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageElevenId;
            ImageView imageEleven = (ImageView) ViewFinder.findView(rootView, id);
            if (imageEleven == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.imageTwelveId;
            ImageView imageTwelve = (ImageView) ViewFinder.findView(rootView, id);
            if (imageTwelve == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellSixId;
            LinearLayout cellSix = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellSix == null) {
                break missingId;
            }

            id = ResourceIds.AppResourceIds.cellSevenId;
            LinearLayout cellSeven = (LinearLayout) ViewFinder.findView(rootView, id);
            if (cellSeven == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root that is not a LinearLayout
            // fails with ClassCastException only once every child has been found.
            return new GridPageBinding((LinearLayout) rootView, toolbar, leftPanel, rightPanel, topRow, middleRow, bottomRow,
                    imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine,
                    imageTen, cellOne, cellTwo, cellThree, cellFour, cellFive, imageEleven, imageTwelve, cellSix, cellSeven);
        }

        // Reached only when a required child view is missing; id holds the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
