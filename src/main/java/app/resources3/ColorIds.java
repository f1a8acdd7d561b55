package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ColorIds {
    public static final int colorCorrect = R.color.color_correct;
    public static final int colorDefault = R.color.color_default;
    public static final int colorWrong = R.color.color_wrong;
}
