package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class ViewIds {
    public static final int iconImage = R.id.iconImage;
    public static final int labelText = R.id.labelText;
    public static final int nameText = R.id.nameText;
    public static final int lockLayout = R.id.lockLayout;
    public static final int translationText = R.id.translationText;
}
