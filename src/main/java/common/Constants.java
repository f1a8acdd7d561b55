package common;

/** App-wide constants. */
public class Constants {
    /** The app's WeChat id; the registered id is not part of this tree. */
    public static final String WX_APP_ID = "";
}
