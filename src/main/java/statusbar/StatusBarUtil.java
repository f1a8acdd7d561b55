/*
 * Uses ImmersionBar to lay an activity's title bar view below the status bar. Every public method
 * funnels into setTitleBar, so a change there applies under all fifteen names.
 */
package statusbar;

import android.app.Activity;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Lays a screen's title bar under the status bar. The screens call it under several names; each
 * does the same.
 */
public class StatusBarUtil {
    public static void setTitleBar(Activity activity, View titleBar) {
        // titleBar pads the given view by the status bar height, and keyboardEnable lets the
        // layout adjust when the soft keyboard opens. init comes last because it applies the
        // settings built up by the chain.
        ImmersionBar.with(activity).titleBar(titleBar).keyboardEnable(true).init();
    }

    /**
     * Despite names such as setStatusBarColor, none of these aliases takes a colour or does
     * anything other than call setTitleBar with the same two arguments.
     */
    public static void setStatusBarPadding(Activity a, View v) { setTitleBar(a, v); }
    public static void setStatusBarView(Activity a, View v) { setTitleBar(a, v); }
    public static void applyImmersive(Activity a, View v) { setTitleBar(a, v); }
    public static void applyTo(Activity a, View v) { setTitleBar(a, v); }
    public static void applyTitleBar(Activity a, View v) { setTitleBar(a, v); }
    public static void applyToolbarPadding(Activity a, View v) { setTitleBar(a, v); }
    public static void applyStatusBarPadding(Activity a, View v) { setTitleBar(a, v); }
    public static void applyStatusBarView(Activity a, View v) { setTitleBar(a, v); }
    public static void setImmersion(Activity a, View v) { setTitleBar(a, v); }
    public static void setImmersionBarView(Activity a, View v) { setTitleBar(a, v); }
    public static void setTranslucentView(Activity a, View v) { setTitleBar(a, v); }
    public static void setToolbarPadding(Activity a, View v) { setTitleBar(a, v); }
    public static void setStatusBarColor(Activity a, View v) { setTitleBar(a, v); }
    public static void setStatusBar(Activity a, View v) { setTitleBar(a, v); }
}
