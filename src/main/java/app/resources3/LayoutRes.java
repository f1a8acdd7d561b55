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
    public static final int hintText = R.layout.detail_panel2;
    public static final int htmlPage = R.layout.html_page;
    public static final int contactUs = R.layout.contact_us;
    public static final int userOrder = R.layout.user_order;
    public static final int payQrcode = R.layout.pay_qrcode;
    public static final int video_detail = R.layout.video_detail;
    public static final int fragment_word_dict_read = R.layout.fragment_word_dict_read;
    public static final int itemSentence = R.layout.item_sentence;
    public static final int wordSpell = R.layout.word_spell;
    public static final int custom_pager = R.layout.custom_pager;
    public static final int scrollPage = R.layout.scroll_page;
    public static final int gridPage = R.layout.grid_page;
    public static final int wordExercise = R.layout.word_exercise;
    public static final int wordRdSettings = R.layout.word_rd_settings;
    public static final int gridPager = R.layout.grid_pager;
    public static final int list_item = R.layout.list_item;
    public static final int scroll_flow = R.layout.scroll_flow;
    public static final int wordItemLayout = R.layout.word_result_item;
    public static final int wordListItem = R.layout.word_list_item;
    public static final int titleBar = R.layout.title_bar;
    public static final int pagerPanel = R.layout.pager_panel;
    public static final int HISTORY_ITEM = R.layout.test_result_item;
    public static final int NUMBER_ITEM = R.layout.number_item;
    public static final int itemLayout = R.layout.item_layout;
    public static final int listPanel2 = R.layout.list_panel2;
    public static final int tagPage = R.layout.tag_page;
    public static final int item_option = R.layout.item_layout;
    public static final int list_image_text = R.layout.list_image_text;
    public static final int flow_grid_buttons = R.layout.flow_grid_buttons;
}
