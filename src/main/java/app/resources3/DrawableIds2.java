/*
 * Holds twelve int constants that alias four resources: favorite_on, favorite_off and
 * word_button_bg under several names each, and the ic_wrong mipmap under two. Constants that share
 * a resource are interchangeable.
 */
package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class DrawableIds2 {
    public static final int favoriteOn = R.drawable.favorite_on;
    public static final int favoriteOff = R.drawable.favorite_off;
    public static final int wordButtonBg = R.drawable.word_button_bg;
    public static final int ICON_FAVORITED = R.drawable.favorite_on;
    public static final int ICON_UNFAVORITED = R.drawable.favorite_off;
    /**
     * wrong and wrongIcon point to a mipmap, not a drawable like the other constants.
     */
    public static final int wrong = R.mipmap.ic_wrong;
    public static final int buttonBackground = R.drawable.word_button_bg;
    public static final int bg_letter_key = R.drawable.word_button_bg;
    public static final int ic_star_filled = R.drawable.favorite_on;
    public static final int ic_star_outline = R.drawable.favorite_off;
    public static final int wrongIcon = R.mipmap.ic_wrong;
    public static final int drawableOption = R.drawable.word_button_bg;
}
