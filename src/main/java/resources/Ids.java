package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Ids {
    public static final int unit_tag = R.id.unit_tag;
    public static final int unit_name = R.id.unit_name;
    public static final int unit_lock = R.id.unit_lock;
    public static final int firstFlow = R.id.firstFlow;
    public static final int firstLabel = R.id.firstLabel;
    public static final int flowFirstButton = R.id.flowFirstButton;
    public static final int flowSecondButton = R.id.flowSecondButton;
    public static final int flowThirdButton = R.id.flowThirdButton;
    public static final int secondFlow = R.id.secondFlow;
    public static final int secondLabel = R.id.secondLabel;
}
