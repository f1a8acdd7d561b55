package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class DrawableIds {
    public static final int FAILURE_IMAGE = R.drawable.placeholder_icon;
    public static final int placeholderIcon = R.drawable.placeholder_icon;
    public static final int appLogo = R.drawable.app_logo;
    public static final int activateIcon = R.drawable.activate_icon;
    public static final int agreementIcon = R.drawable.agreement_icon;
    public static final int clearIcon = R.drawable.clear_icon;
    public static final int contactIcon = R.drawable.contact_icon;
    public static final int ordersIcon = R.drawable.orders_icon;
    public static final int privacyIcon = R.drawable.privacy_icon;
    public static final int recommendIcon = R.drawable.recommend_icon;
    public static final int reloginIcon = R.drawable.relogin_icon;
    public static final int settingsIcon = R.drawable.settings_icon;
    public static final int updateIcon = R.drawable.update_icon;
}
