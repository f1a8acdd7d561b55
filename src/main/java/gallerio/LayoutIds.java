package gallerio;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class LayoutIds {
    public static final int detail_panel = R.layout.detail_panel;
    public static final int player_panel = R.layout.player_panel;
}
