package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Layouts {
    public static final int game_unit_item = R.layout.game_unit_item;
    public static final int flow_panel = R.layout.flow_panel;
}
