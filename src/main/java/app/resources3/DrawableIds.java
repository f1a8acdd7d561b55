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
    public static final int starOn = R.drawable.star_on;
    public static final int imagePlaceholder = R.drawable.placeholder_icon;
    public static final int audioPlaying1 = R.drawable.audio_playing;
    public static final int audioIdle1 = R.drawable.audio_idle;
    public static final int audioPlaying2 = R.drawable.audio_playing;
    public static final int audioIdle2 = R.drawable.audio_idle;
    public static final int soundIdle = R.drawable.sound_idle;
    public static final int soundPlaying = R.drawable.sound_playing;
    public static final int answerSlotBg = R.drawable.answer_slot_bg;
    public static final int ICON_STAR_FILLED = R.drawable.star_on;
    public static final int ICON_RECORD_IDLE = R.drawable.record_idle;
    public static final int ICON_ACTIVE = R.drawable.record_active;
    public static final int ICON_PLAY_IDLE = R.drawable.play_idle;
    public static final int ICON_AUDIO_PLAYING_1 = R.drawable.audio_playing;
    public static final int ICON_AUDIO_IDLE_1 = R.drawable.audio_idle;
    public static final int ICON_AUDIO_PLAYING_2 = R.drawable.audio_playing;
    public static final int ICON_AUDIO_IDLE_2 = R.drawable.audio_idle;
    public static final int placeholder = R.drawable.placeholder;
    public static final int right = R.drawable.ic_right;
    public static final int SELECTED = R.drawable.selected;
    public static final int UNSELECTED = R.drawable.unselected;
    public static final int audioIdleIcon = R.drawable.audio_idle;
    public static final int audioPlayingIcon = R.drawable.audio_playing;
    public static final int checkNormal = R.drawable.check_normal;
    public static final int checkSelected = R.drawable.check_selected;
    public static final int inputBackground = R.drawable.answer_slot_bg;
    public static final int trophyEmpty = R.drawable.trophy_empty;
    public static final int trophyFull = R.drawable.trophy_full;
    public static final int trophySecond = R.drawable.trophy_second;
    public static final int ic_record = R.drawable.record_idle;
    public static final int recording_icon = R.drawable.record_active;
    public static final int ic_play = R.drawable.play_idle;
    public static final int play_icon = R.drawable.play_idle;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int audio_stop = R.drawable.audio_idle;
    public static final int audio_playing = R.drawable.audio_playing;
}
