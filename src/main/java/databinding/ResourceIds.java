package databinding;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the bindings read them. */
final class ResourceIds {
    static final class LayoutRes {
        static final int mainLayout = R.layout.dict_result;
    }

    static final class AppResourceIds {
        static final int positiveButtonId = R.id.positiveButton;
        static final int negativeButtonId = R.id.negativeButton;
        static final int toolbarId = R.id.toolbar;
        static final int searchInputId = R.id.searchInput;
        static final int headerContainerId = R.id.headerContainer;
        static final int titleTextId = R.id.titleText;
        static final int panelId = R.id.panel;
        static final int firstListId = R.id.firstList;
        static final int secondListId = R.id.secondList;
        static final int emptyId = R.id.empty;
        static final int summaryId = R.id.summary;
        static final int iconId = R.id.icon;
        static final int bottomBarId = R.id.bottomBar;
        static final int hintId = R.id.hint;
        static final int footerId = R.id.footer;
        static final int subtitleId = R.id.subtitle;
        static final int timeId = R.id.time;
        static final int actionBarId = R.id.actionBar;
        static final int statusId = R.id.status;
        static final int formsTitleId = R.id.formsTitle;
        static final int exampleTitleId = R.id.exampleTitle;
    }
}
