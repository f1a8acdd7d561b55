/*
 * Drives the per-second countdown shown while a sentence is recorded. Each tick formats the
 * activity's pending counter as MM:SS and then decrements it. Once the counter reads -1, it stops
 * the speech scorer and the recorder if recording is still running. It reaches the activity
 * through the permission callback that created it, and it shares the counter with
 * RecordPermissionCallback, which seeds the counter before starting the timer.
 */
package com.nordetor.dmgzyy.functions.kewen;

import android.view.View;

import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AudioRecorder;

public class CountdownTickCallback implements AudioTimeLabelUpdater.TickListener{
    public final RecordPermissionCallback permissionCallback;

    public CountdownTickCallback(RecordPermissionCallback cb) {
        permissionCallback = cb;
    }

    @Override
    public void execute() {
        // Ticks can still arrive after the activity is gone, so return before touching any of its
        // views.
        if (!AppUtils.isActivityAlive(permissionCallback.clickListener.activity)) return;

        final int remainingSeconds = KewenList4Activity.getPendingIndex(permissionCallback.clickListener.activity);
        // The value is read before the decrement below, so a counter of 75 shows as 01:15 and then
        // becomes 74.
        final int leftSeconds = remainingSeconds % 60;
        final int leftMinutes = remainingSeconds / 60;
        final String mText = (leftMinutes < 10 ? "0" : "") + leftMinutes;
        final String sText = (leftSeconds < 10 ? "0" : "") + leftSeconds;
        KewenList4Activity.getTimeView(permissionCallback.clickListener.activity).setText(mText + ":" + sText);
        KewenList4Activity.setPendingIndex(permissionCallback.clickListener.activity, KewenList4Activity.getPendingIndex(permissionCallback.clickListener.activity) - 1);

        //倒计时结束，停止录音
        if (remainingSeconds == -1) {
            // With a seed of N, the tick values run from N down to 0, and this branch runs on the
            // tick after that. A failure while stopping is only printed, so the tick still returns
            // normally.
            if (KewenList4Activity.getRecorder(permissionCallback.clickListener.activity) != null) {
                try {
                    if (KewenList4Activity.getRecorder(permissionCallback.clickListener.activity).getStatus() == AudioRecorder.RecorderState.STATUS_START) {
                        KewenList4Activity.getStatusLabel(permissionCallback.clickListener.activity).setText("Stop");
                        KewenList4Activity.getStatusLabel(permissionCallback.clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getTimeView(permissionCallback.clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getSpeechScorer(permissionCallback.clickListener.activity).stop();
                        KewenList4Activity.getRecorder(permissionCallback.clickListener.activity).stopRecord();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
