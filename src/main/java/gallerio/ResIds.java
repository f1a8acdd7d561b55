package gallerio;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the bindings read them. */
final class ResIds {
    static final class IdRes {
        static final int progress = R.id.progress;
        static final int grid = R.id.grid;
    }

    static final class LayoutIds {
        static final int gridList = R.layout.grid_list;
    }
}
