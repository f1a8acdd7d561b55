package app.resources3;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class LayoutRes {
    public static final int UPDATE_DIALOG = R.layout.update_dialog;
    public static final int bannerPageLayout = R.layout.banner_page_layout;
    public static final int menuItemLayout = R.layout.menu_item_layout;
    public static final int header = R.layout.header;
    public static final int activityMain = R.layout.activity_main;
    public static final int navBar = R.layout.nav_bar;
    public static final int bookActivity = R.layout.book_activity;
    public static final int bookItem = R.layout.book_item;
    public static final int qrItemLayout = R.layout.qr_item_layout;
    public static final int toolbar = R.layout.toolbar;
    public static final int settingsActivity = R.layout.settings_activity;
}
