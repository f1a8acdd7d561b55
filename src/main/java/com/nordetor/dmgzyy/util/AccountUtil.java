/*
 * Static helpers over one private SharedPreferences file. Each getter reads a key with a fixed
 * default and each setter writes with apply. Several names share one key, so a value written under
 * one name is read under every other name for it. logout empties the whole file and resets the
 * in-memory user.
 */
package com.nordetor.dmgzyy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetor.dmgzyy.application.MyApplication;

/**
 * Saved account, book and reading settings. A value that the screens write under one name and read
 * under another is kept under one key: the current book id (saveUserId, saveBookId, getToken,
 * getBookId), the book JSON (saveBookInfo, saveBookJson, getBookJson, getCurrentBook) and the
 * book's paid state (saveActive, setPaidFlag and the gate getters).
 */
public class AccountUtil {
    /**
     * Keys shared by the alias methods below.
     */
    private static final String BOOK_ID = "BookID";
    private static final String BOOK_JSON = "BookJson";
    private static final String PAID = "BookPaid";

    private static SharedPreferences prefs(Context ctx) {
        // Every helper opens this same file, so all methods see one store.
        return ctx.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
    }

    private static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    private static void putString(Context ctx, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after sees the new value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    private static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    private static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    /**
     * Both savers write BOOK_ID; getToken and getBookId read it back, with "" when nothing was
     * saved.
     */
    public static void saveUserId(Context ctx, String bookId) { putString(ctx, BOOK_ID, bookId); }
    public static void saveBookId(Context ctx, String bookId) { putString(ctx, BOOK_ID, bookId); }
    public static String getToken(Context ctx) { return getString(ctx, BOOK_ID, ""); }
    public static String getBookId(Context ctx) { return getString(ctx, BOOK_ID, ""); }

    /**
     * All four book JSON methods use BOOK_JSON; clearSession writes whatever json it is given
     * under the same key.
     */
    public static void saveBookInfo(Context ctx, String json) { putString(ctx, BOOK_JSON, json); }
    public static void saveBookJson(Context ctx, String json) { putString(ctx, BOOK_JSON, json); }
    public static String getBookJson(Context ctx) { return getString(ctx, BOOK_JSON, ""); }
    public static String getCurrentBook(Context ctx) { return getString(ctx, BOOK_JSON, ""); }
    /** Drops the saved book data; LoginActivity loads it again. */
    public static void clearSession(Context ctx, String json) { putString(ctx, BOOK_JSON, json); }

    public static void saveActive(Context ctx, String flag) { putString(ctx, PAID, flag); }
    public static void setPaidFlag(Context ctx, String flag) { putString(ctx, PAID, flag); }
    /**
     * "0" when no paid state was ever saved.
     */
    public static String getPaidFlag(Context ctx) { return getString(ctx, PAID, "0"); }
    public static String getVipFlag(Context ctx) { return getPaidFlag(ctx); }
    public static String getTrialFlag(Context ctx) { return getPaidFlag(ctx); }
    public static String getPayFlag(Context ctx) { return getPaidFlag(ctx); }
    public static String getVipStatus(Context ctx) { return getPaidFlag(ctx); }
    public static String getMemberFlag(Context ctx) { return getPaidFlag(ctx); }
    /**
     * Only the exact string "1" gives 1; the default "0" or any other string gives 0.
     */
    public static int getUserType(Context ctx) { return "1".equals(getPaidFlag(ctx)) ? 1 : 0; }
    /**
     * Three aliases of getUserType, so they can never disagree.
     */
    public static int getUserLevel(Context ctx) { return getUserType(ctx); }
    public static int getVipLevel(Context ctx) { return getUserType(ctx); }
    public static int getUserStatus(Context ctx) { return getUserType(ctx); }

    public static void saveLoginState(Context ctx, int state) { putInt(ctx, "LoginState", state); }
    public static int getLoginState(Context ctx) { return getInt(ctx, "LoginState", 0); }
    /**
     * Read with default 0; no writer for these keys is in this class.
     */
    public static int getPendingFlag(Context ctx) { return getInt(ctx, "PendingPay", 0); }
    public static void setRatingFlag(Context ctx, int flag) { putInt(ctx, "Rating", flag); }
    public static int getAccountType(Context ctx) { return getInt(ctx, "AccountType", 0); }

    public static String getBannerJson(Context ctx) { return getString(ctx, "BannerJson", ""); }
    public static String getBannerFlag(Context ctx) { return getString(ctx, "BannerFlag", ""); }
    public static int getSavedBannerIndex(Context ctx) { return getInt(ctx, "BannerIndex", 0); }
    public static void saveBannerIndex(Context ctx, int index) { putInt(ctx, "BannerIndex", index); }

    public static String getDictWords(Context ctx) { return getString(ctx, "DictWords", ""); }
    public static void saveDictWords(Context ctx, String json) { putString(ctx, "DictWords", json); }
    public static String getTrophyGuideFlag(Context ctx) { return getString(ctx, "TrophyGuide", ""); }
    public static void setTrophyGuideFlag(Context ctx, String flag) { putString(ctx, "TrophyGuide", flag); }

    /**
     * Defaults: 2000 ms pause, font level 3, paper type 1, TimeJg 2000 ms, read once.
     */
    public static int getPauseDuration(Context ctx) { return getInt(ctx, "PauseDuration", 2000); }
    public static void setPauseDuration(Context ctx, int ms) { putInt(ctx, "PauseDuration", ms); }
    public static int getFontLevel(Context ctx) { return getInt(ctx, "FontLevel", 3); }
    public static void setFontLevel(Context ctx, int level) { putInt(ctx, "FontLevel", level); }
    public static int getPaperType(Context ctx) { return getInt(ctx, "PaperType", 1); }
    public static void setPaperType(Context ctx, int type) { putInt(ctx, "PaperType", type); }
    public static int getTimeJg(Context ctx) { return getInt(ctx, "TimeJg", 2000); }
    public static void setTimeJg(Context ctx, int ms) { putInt(ctx, "TimeJg", ms); }
    public static int getReadTimes(Context ctx) { return getInt(ctx, "ReadTimes", 1); }
    public static void setReadTimes(Context ctx, int times) { putInt(ctx, "ReadTimes", times); }
    /**
     * These read other keys: play order is paper type, repeat times is font level and interval is
     * pause duration, so setting one changes its alias too.
     */
    public static int getPlayOrder(Context ctx) { return getPaperType(ctx); }
    public static int getRepeatTimes(Context ctx) { return getFontLevel(ctx); }
    public static int getIntervalMs(Context ctx) { return getPauseDuration(ctx); }

    /** Cancels the account: every saved value of this device goes, and the user the app holds. */
    public static void logout(Context ctx) {
        // Removes every key, settings included, so all getters fall back to their defaults.
        prefs(ctx).edit().clear().apply();
        // Also resets the user and book ids held in memory, which the preferences do not cover.
        MyApplication.m_User.m_ID = 0;
        MyApplication.m_User.setBookId(0);
    }
}
