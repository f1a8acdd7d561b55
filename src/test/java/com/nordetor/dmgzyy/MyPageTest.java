/*
 * Drives the "我的" page of the home menu in Robolectric and checks where each of its rows and
 * buttons leads. It covers relogin, settings and cache clearing, the agreement and privacy pages,
 * the contact QR code, the download link and share, exit, account cancellation and the hidden
 * app-market entry. Each test starts from openMy, which runs the whole launch chain with a book
 * and keeps the home menu in main, so the test can check that leaving the page also finishes the
 * menu under it. openRow picks a menu row by its visible title, and confirm answers the dialog
 * that a button raised.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;

import com.nordetor.dmgzyy.aboutus.ContactUsActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.login.LoginActivity;
import com.nordetor.dmgzyy.login.ReloginActivity;
import com.nordetor.dmgzyy.set.ClearActivity;
import com.nordetor.dmgzyy.set.SettingsActivity;
import com.nordetor.dmgzyy.user.AppMarketActivity;
import com.nordetor.dmgzyy.user.HomeMyActivity;
import com.nordetor.dmgzyy.user.UserXieyiActivity;
import com.nordetor.dmgzyy.user.UserYinsiActivity;
import com.nordetor.dmgzyy.util.AccountUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPageTest extends AppTestBase {
    /**
     * Set by every openMy call; tests read it to see whether the home menu finished along with the
     * "我的" page.
     */
    static MainActivity main;

    /** Home menu of the book, then its "我的" page. */
    static HomeMyActivity openMy(String book) {
        main = StartChainTest.startWithBook(book);
        main.myLayout.performClick();
        return waitForNext(HomeMyActivity.class);
    }

    static <T extends Activity> T openRow(HomeMyActivity my, String title, Class<T> screen) {
        // The row is chosen by where its title sits among the list's texts, so the title must
        // match the shown text exactly.
        clickRow(my.menuList, texts(my.menuList).indexOf(title));
        return waitForNext(screen);
    }

    /** Presses "确定" on the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The zero-length advance follows the click so that the caller's assertions come after
        // whatever the click queued.
        advance(0);
    }

    @Test
    public void reloginStartsTheAppAgainThroughLogin() {
        HomeMyActivity my = openMy("七年级上册");
        openRow(my, "重新登录", ReloginActivity.class);
        // Relogin finishes both the "我的" page and the home menu before the login screen comes up.
        assertTrue(my.isFinishing() && main.isFinishing());
        LoginActivity login = waitForNext(LoginActivity.class);
        waitUntil("book info", () -> login.nameText.getText().length() > 0);
        // The start page moves on to the home menu only after its delay, hence the 2000 ms advance
        // before looking for MainActivity.
        advance(2000);
        assertEquals("英语", next(MainActivity.class).bookNameText.getText().toString());
    }

    @Test
    public void settingsOpenCacheClearing() throws Exception {
        // A file is placed in the cache directory first, so its absence afterwards shows that the
        // clearing really deleted files.
        File cached = new File(MyApplication.cacheDir, "1_cover1.png");
        assertTrue(cached.createNewFile());
        SettingsActivity settings = openRow(openMy("七年级上册"), "用户设置", SettingsActivity.class);
        assertEquals(3, texts(settings.settingsList).size());
        clickRow(settings.settingsList, texts(settings.settingsList).indexOf("清除缓存"));
        // ClearActivity clears at once and finishes itself, leaving only the toast behind.
        ClearActivity clear = waitForNext(ClearActivity.class);
        assertFalse(cached.exists());
        assertTrue(clear.isFinishing());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPrivacyShowTheServersPages() {
        HomeMyActivity my = openMy("七年级上册");
        UserXieyiActivity xieyi = openRow(my, "用户服务协议", UserXieyiActivity.class);
        waitUntil("agreement", () -> xieyi.htmlText.getText().toString().contains("示例协议"));
        UserYinsiActivity yinsi = openRow(my, "用户隐私政策", UserYinsiActivity.class);
        waitUntil("privacy", () -> yinsi.htmlText.getText().toString().contains("隐私政策"));
        // The privacy page's own title is checked as well as its loaded HTML.
        assertTrue(texts(yinsi.getWindow().getDecorView()).contains("用户隐私政策"));
    }

    @Test
    public void contactShowsTheServiceQrCode() {
        ContactUsActivity contact = openRow(openMy("七年级上册"), "联系我们", ContactUsActivity.class);
        waitUntil("QR code image", () -> contact.qcodeImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void updateOpensTheDownloadLinkAndShareGoesToWeChat() {
        // A browser that handles https VIEW intents is registered with the package manager, so the
        // download link has an activity to resolve to.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        HomeMyActivity my = openMy("七年级上册");
        clickRow(my.menuList, texts(my.menuList).indexOf("下载更新"));
        // getNextStartedActivity removes the intent it returns, so the assertNull below sees only
        // what the share row starts.
        String link = shadowOf(my).getNextStartedActivity().getDataString();
        assertTrue(link, link.contains("/v3/Ufiles/downloadmax?") && link.contains("funcid=99"));
        clickRow(my.menuList, texts(my.menuList).indexOf("推荐给朋友"));
        // WeChat isn't installed here: the SDK takes the request and nothing opens.
        assertTrue(my.myuser.shareCode.startsWith("Share"));
        assertNull(shadowOf(my).getNextStartedActivity());
    }

    @Test
    public void exitClosesEveryScreen() {
        HomeMyActivity my = openMy("七年级上册");
        my.logoutButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm();
        assertTrue(my.isFinishing() && main.isFinishing());
        // Exit keeps the saved book id ("1" here), unlike cancelling the account.
        assertEquals("1", AccountUtil.getBookId(my));
    }

    @Test
    public void cancelAccountDropsSavedDataThenExits() {
        HomeMyActivity my = openMy("七年级上册");
        my.cancelAccountButton.performClick();
        confirm();
        assertEquals("", AccountUtil.getBookId(my));
        assertEquals("", AccountUtil.getBookJson(my));
        // Cancelling clears the saved book at once but closes the screens only after a delay,
        // which the 1000 ms advance lets pass.
        assertFalse(my.isFinishing());
        advance(1000);
        assertTrue(my.isFinishing() && main.isFinishing());
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The picker's replies must land in this test: a late one goes to the next test's screens.
        BookActivity picker = waitForNext(BookActivity.class);
        waitUntil("book list", () -> !picker.books.isEmpty());
    }

    @Test
    public void sevenTapsOnTheVersionOpenTheAppMarket() {
        HomeMyActivity my = openMy("七年级上册");
        for (int i = 0; i < 6; i++) {
            my.versionView.performClick();
        }
        // peekNextStartedActivity leaves the queue as it is; after six taps nothing has been
        // started.
        assertNull(shadowOf(my).peekNextStartedActivity());
        my.versionView.performClick();
        AppMarketActivity market = next(AppMarketActivity.class);
        assertTrue(market.isFinishing());
        assertEquals("market://details?id=com.nordetor.dmgzyy", shadowOf(market).getNextStartedActivity().getDataString());
    }
}
