package common;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** The brightness of a screen's window, 0 to 255 like the system setting. */
public class LessonData {
    /** The window's own brightness, or the system's while the window follows it. */
    public static int getBrightness(Activity activity) {
        float level = activity.getWindow().getAttributes().screenBrightness;
        if (level >= 0) {
            return Math.round(level * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** Sets the window's brightness, kept within 1..255 so the screen never goes dark. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(attributes);
    }
}
