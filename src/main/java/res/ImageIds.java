package res;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ImageIds {
    public static final int ic_expanded = R.drawable.ic_expanded;
    public static final int ic_collapsed = R.drawable.ic_collapsed;
}
