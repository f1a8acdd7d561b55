/*
 * Copies R ids into nested constant holders named the way the dictation unit screen reads them:
 * one placeholder drawable, the unit item layout and four view ids.
 */
package com.nordetor.dmgzyy.functions.listen;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the dictation unit screen reads them. */
public final class ResourceIds {
    public static final class DrawableIds {
        public static final int placeholder = R.drawable.placeholder;
    }

    public static final class LayoutRes {
        public static final int wordUnitItem = R.layout.listen_unit_item;
    }

    public static final class AppResourceIds {
        public static final int imageView = R.id.imageView;
        public static final int wordText = R.id.wordText;
        public static final int lockOverlay = R.id.lockOverlay;
        public static final int clickLayout = R.id.clickLayout;
    }
}
