package resource;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Layout {
    public static final int biji_unit_item = R.layout.biji_unit_item;
}
