/*
 * Checks the update prompt on the start page. When the backend reports a newer version, a dialog
 * appears: its positive button downloads an APK and starts the installer, and its negative button
 * goes on to the home menu.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordetor.dmgzyy.login.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {
    @After
    public void noUpdate() {
        // Resets the newest version to 0 after each test so that later tests see no update dialog.
        backend.setNewestVersion(0);
    }

    private static AlertDialog updateDialog() {
        // 200000 is reported as the newest version, so the start page raises the update dialog.
        backend.setNewestVersion(200000);
        StartChainTest.startWithBookNoMenu("七年级上册");
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void localUpdateDownloadsTheApkAndOpensTheInstaller() {
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved as app-update.apk under the app's external Download directory and must
        // not be empty.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "app-update.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void cancelGoesOnToTheHomeMenu() {
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After cancelling, the start page still moves on once its delay has passed.
        advance(1000);
        next(MainActivity.class);
    }
}
