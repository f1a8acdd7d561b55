/*
 * Holds the picture-matching page's resource ids under the names that page reads, in nested
 * classes grouped by kind, so each id is looked up from R in one place.
 */
package cloze;

import com.nordetor.dmgzyy.R;

/** Resource ids of the picture-matching page, by the names it reads them. */
public final class ResourceIds {
    public static final class AppResourceIds {
        public static final int answerId = R.id.blankAnswer;
        public static final int hintId = R.id.blankHint;
        public static final int imageId = R.id.blankImage;
    }

    public static final class ColorResourceIds {
        public static final int correctColor = R.color.color_correct;
        public static final int wrongColor = R.color.color_wrong;
    }

    public static final class DrawableIds {
        public static final int placeholderImage = R.drawable.placeholder;
    }

    /**
     * A separate holder for one drawable; callers reach it as DrawableIds2.itemBackground, so
     * moving the field breaks them.
     */
    public static final class DrawableIds2 {
        public static final int itemBackground = R.drawable.word_button_bg;
    }

    public static final class LayoutRes {
        public static final int blankItemLayout = R.layout.blank_item;
    }
}
