package res;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ViewIds {
    public static final int footer = R.id.footer;
    public static final int icon = R.id.icon;
    public static final int label = R.id.label;
    public static final int list = R.id.list;
    public static final int primary_button = R.id.primary_button;
    public static final int second_list = R.id.second_list;
    public static final int secondary_button = R.id.secondary_button;
    public static final int subtitle = R.id.subtitle;
    public static final int toolbar_include = R.id.toolbar_include;
}
