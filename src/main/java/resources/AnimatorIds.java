package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class AnimatorIds {
    public static final int fadeIn = R.animator.fade_in;
}
