/*
 * Gives package-private names to view and layout ids from R, grouped in two nested classes, so
 * nothing outside gallerio can read them.
 */
package gallerio;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the bindings read them (ResIds.IdRes, ResIds.LayoutIds). */
final class ResIds {
    static final class IdRes {
        static final int header = R.id.header;
        static final int list = R.id.list;
        static final int emptyText = R.id.emptyText;
        static final int title = R.id.title;
        static final int progress = R.id.progress;
        static final int grid = R.id.grid;
        static final int primaryButton = R.id.primaryButton;
        static final int flowLeft = R.id.flowLeft;
        static final int flowRight = R.id.flowRight;
        static final int secondaryButton = R.id.secondaryButton;
        static final int confirmButton = R.id.confirmButton;
        static final int subtitle = R.id.subtitle;
    }

    /**
     * Inside ResIds this nested LayoutIds shadows the top-level gallerio.LayoutIds, so code
     * elsewhere in the package must write ResIds.LayoutIds to reach these. flowPanel points at
     * flow_panel2.
     */
    static final class LayoutIds {
        static final int listPanel = R.layout.list_panel;
        static final int gridList = R.layout.grid_list;
        static final int flowPanel = R.layout.flow_panel2;
    }
}
