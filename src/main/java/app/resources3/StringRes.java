package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class StringRes {
    public static final int appName = R.string.appName;
    public static final int confirmButton = R.string.confirmButton;
    public static final int payResultSuccess = R.string.payResultSuccess;
    public static final int payResultFailure = R.string.payResultFailure;
}
