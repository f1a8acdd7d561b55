package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class StringRes {
    public static final int appName = R.string.appName;
}
