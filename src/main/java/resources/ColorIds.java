package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ColorIds {
    public static final int blankText = R.color.color_default;
    public static final int rightText = R.color.color_correct;
    public static final int wrongText = R.color.color_wrong;
}
