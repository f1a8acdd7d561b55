/*
 * Re-exports view ids from the app's generated R.id class as int constants, so code in package res
 * can name views without importing R. Each field holds the id of the same name in R.id, so an id
 * removed or renamed in the layouts fails compilation here.
 */
package res;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ViewIds {
    /**
     * Field names repeat the R.id names exactly, so the constants carry no grouping or order rule
     * and a new id can be added on any line.
     */
    public static final int footer = R.id.footer;
    public static final int icon = R.id.icon;
    public static final int label = R.id.label;
    public static final int list = R.id.list;
    public static final int primary_button = R.id.primary_button;
    public static final int second_list = R.id.second_list;
    public static final int secondary_button = R.id.secondary_button;
    public static final int subtitle = R.id.subtitle;
    public static final int toolbar_include = R.id.toolbar_include;
    public static final int content_layout = R.id.content_layout;
    public static final int action_button = R.id.action_button;
    public static final int title_bar = R.id.title_bar;
    public static final int cover = R.id.cover;
    public static final int header_layout = R.id.header_layout;
    public static final int controls = R.id.controls;
    public static final int next = R.id.next;
    public static final int prev = R.id.prev;
    public static final int seek_row = R.id.seek_row;
    public static final int elapsed = R.id.elapsed;
    public static final int pause = R.id.pause;
    public static final int volume_row = R.id.volume_row;
    public static final int mute = R.id.mute;
    /**
     * title and status share their names with R.id only; no other constant in this class refers to
     * the same views.
     */
    public static final int title = R.id.title;
    public static final int scroll = R.id.scroll;
    public static final int progress = R.id.progress;
    public static final int duration = R.id.duration;
    public static final int artist = R.id.artist;
    public static final int status = R.id.status;
    public static final int speed = R.id.speed;
    public static final int info = R.id.info;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int video = R.id.video;
}
