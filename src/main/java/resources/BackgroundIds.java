package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class BackgroundIds {
    public static final int optionBackground = R.drawable.word_button_bg;
}
