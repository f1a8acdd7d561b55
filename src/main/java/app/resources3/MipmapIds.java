package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class MipmapIds {
    public static final int icon_wrong = R.mipmap.ic_wrong;
}
