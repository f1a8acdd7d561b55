/*
 * Shows toasts through the application context, so callers need no activity. Every alias in the
 * class calls show or showLong.
 */
package com.nordetor.dmgzyy.view;

import android.widget.Toast;

import com.nordetor.dmgzyy.application.MyApplication;

/** Short messages to the user. */
public class ToastUtil {
    public static void show(String text) {
        // A toast must be made on a thread that has a Looper, normally the main thread.
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Each of these aliases shows a short toast through show.
     */
    public static void showToast(String text) { show(text); }
    public static void showError(String text) { show(text); }
    public static void showMessage(String text) { show(text); }
    public static void showTip(String text) { show(text); }
    public static void showText(String text) { show(text); }
    public static void showWarning(String text) { show(text); }
}
