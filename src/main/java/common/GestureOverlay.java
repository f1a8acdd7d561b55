/*
 * The constructor adds one hidden label, centered on the activity's content frame. Each
 * showPercent call sets the label's text, shows it and schedules it to hide again after a second.
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A label in the middle of a screen that shows a swipe's level as a percentage for a second. */
public class GestureOverlay {
    private final TextView label;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            label.setVisibility(View.GONE);
        }
    };

    public GestureOverlay(Activity activity) {
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        // Black with partial alpha, so the screen behind shows through.
        label.setBackgroundColor(0x99000000);
        label.setTextSize(24);
        // Padding is in raw pixels, not dp.
        label.setPadding(40, 20, 40, 20);
        label.setVisibility(View.GONE);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Added last to the content FrameLayout, so it draws above the screen's own views.
        content.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showPercent(int percent) {
        label.setText(percent + "%");
        label.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting again keeps the label visible until one second
        // after the last call.
        label.removeCallbacks(hide);
        label.postDelayed(hide, 1000);
    }
}
