package app.text;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

import app.cloze.ClozeData;
import app.cloze.ClozeItem;

/**
 * All members are static and mutable, so every caller shares one copy. A write from anywhere is
 * seen by all later readers.
 */
public abstract class HtmlUtils {

    /** The app's WeChat id (common.Constants holds it). */
    public static String WX_APP_ID = common.Constants.WX_APP_ID;

    public static String tagA = "";
    public static String tagB = "";
    /**
     * Raw ArrayList: elements come back as Object and need a cast at each read.
     */
    public static ArrayList listA;
    public static ArrayList listB;
    public static ClozeData clozeData;
    public static ClozeItem clozeItem;

    /**
     * Starts true. Nothing here resets it.
     */
    public static boolean flag = true;

    public static String textC = "";
    public static String textD = "";
    /**
     * Unlike textC, textD and textF, the fields textE, textG and textH start as null, not "".
     * Readers must handle null until something assigns them.
     */
    public static String textE;
    public static String textF = "";
    public static String textG;
    public static String textH;

    /** Word list passed between the word screens as JSON (a list of functions.word.Word). */
    public static String wordsJson = "";
    /** Unit whose words are open; "0" while none is. */
    public static String unitId = "0";
    public static String wordJson = "";
    /** Text of the word exercises; the spelling screen offers them only when it is non-empty. */
    public static String resultText = "";
    public static String wordBookFlag = "";
    public static String sourceType = "";
    /** True until the word page has shown its swipe hint once. */
    public static boolean swipeHintShown = true;
    /** The spoken-English dialogue opened last (older screens: DataSave.kouyuObj). */
    public static com.nordetor.dmgzyy.kouyu.KouyuObj kouyuObj;

    /**
     * Never returns null. A null input is parsed as an empty string.
     */
    public static Spanned fromHtml(String str){
        if(str == null){
            str = "";
        }
        // On API 24 and up, the overload with flags is used. Flag 0 is the legacy mode, so both
        // branches give the same markup handling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(str,0);
        }
        // The one-argument form is the only one below API 24, where the flags overload does not
        // exist.
        return Html.fromHtml(str);
    }
}
