package gallerio;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the bindings read them (ResIds.IdRes, ResIds.LayoutIds). */
public final class ResIds {
    public static final class IdRes {
        public static final int primaryButton = R.id.primaryButton;
        public static final int flowLeft = R.id.flowLeft;
        public static final int flowRight = R.id.flowRight;
        public static final int secondaryButton = R.id.secondaryButton;
        public static final int title = R.id.title;
        public static final int confirmButton = R.id.confirmButton;
        public static final int subtitle = R.id.subtitle;
    }

    public static final class LayoutIds {
        public static final int flowPanel = R.layout.flow_panel2;
    }
}
