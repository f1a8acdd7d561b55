/*
 * Gives six layout resource ids from R.layout as int constants under their R names, for code in
 * package resources.
 */
package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Layouts {
    public static final int game_unit_item = R.layout.game_unit_item;
    public static final int grid_panel = R.layout.grid_panel;
    public static final int scroll_form = R.layout.scroll_form;
    public static final int main_panel = R.layout.main_panel;
    public static final int scroll_list = R.layout.scroll_list;
    public static final int flow_panel = R.layout.flow_panel;
}
