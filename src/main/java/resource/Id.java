package resource;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Id {
    public static final int unitTitleId = R.id.unitTitleId;
    public static final int unitSubtitleId = R.id.unitSubtitleId;
    public static final int lockLayoutId = R.id.lockLayoutId;
}
