package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class BackgroundIds {
    public static final int option_shape_2 = R.drawable.word_button_bg;
}
