package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Ids {
    public static final int unit_tag = R.id.unit_tag;
    public static final int unit_name = R.id.unit_name;
    public static final int unit_lock = R.id.unit_lock;
    public static final int headerInclude = R.id.headerInclude;
    public static final int submitButton = R.id.submitButton;
    public static final int listView = R.id.listView;
    public static final int scrollView = R.id.scrollView;
}
