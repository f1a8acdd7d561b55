/*
 * Exposes twenty-three view ids from R.id as int constants for package resources, each field
 * keeping the R.id name it reads.
 */
package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class Ids {
    /**
     * The unit_ ids keep snake_case while the rest are camelCase, because each field repeats its
     * R.id name as it stands.
     */
    public static final int unit_tag = R.id.unit_tag;
    public static final int unit_name = R.id.unit_name;
    public static final int unit_lock = R.id.unit_lock;
    public static final int headerInclude = R.id.headerInclude;
    public static final int gridView = R.id.gridView;
    public static final int form = R.id.form;
    public static final int scrollView = R.id.scrollView;
    /**
     * The main… and flow… groups share a name pattern only; nothing in this class ties them to a
     * particular layout.
     */
    public static final int mainFirstButton = R.id.mainFirstButton;
    public static final int mainSecondButton = R.id.mainSecondButton;
    public static final int mainThirdButton = R.id.mainThirdButton;
    public static final int mainContainer = R.id.mainContainer;
    public static final int listView = R.id.listView;
    public static final int mainFooter = R.id.mainFooter;
    public static final int mainActionButton = R.id.mainActionButton;
    public static final int mainBottomBar = R.id.mainBottomBar;
    public static final int submitButton = R.id.submitButton;
    public static final int firstFlow = R.id.firstFlow;
    public static final int firstLabel = R.id.firstLabel;
    public static final int flowFirstButton = R.id.flowFirstButton;
    public static final int flowSecondButton = R.id.flowSecondButton;
    public static final int flowThirdButton = R.id.flowThirdButton;
    public static final int secondFlow = R.id.secondFlow;
    public static final int secondLabel = R.id.secondLabel;
}
