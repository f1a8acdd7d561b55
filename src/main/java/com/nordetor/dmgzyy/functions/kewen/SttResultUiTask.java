/*
 * Runs on the UI thread after conversion. If the WAV exists, it plays the recording back. It then
 * either sends the recording for speech scoring against the sentence subtitle or shows that the
 * sentence is not scored. Finally it resets the recording state.
 */
package com.nordetor.dmgzyy.functions.kewen;

import android.view.View;

import java.io.File;

public class SttResultUiTask implements Runnable{
    public final String wavPath;
    public final RecordedFileCallback fileCallback;

    public SttResultUiTask(RecordedFileCallback cb, String wavPath) {
        this.fileCallback = cb;
        this.wavPath = wavPath;
    }

    @Override
    public void run() {
        File file = new File(wavPath);
        if (file.exists()) {
            KewenList4Activity.playRecordingFrom(fileCallback.permissionCallback.clickListener.activity, wavPath);
            // Only lessons whose isLocked() returns true are sent for scoring.
            if (fileCallback.lesson.isLocked()) {
                fileCallback.permissionCallback.clickListener.activity.stt(file, fileCallback.lesson.getSubtitle());
            } else {
                KewenList4Activity.getStatusLabel(fileCallback.permissionCallback.clickListener.activity).setVisibility(View.VISIBLE);
                KewenList4Activity.getStatusLabel(fileCallback.permissionCallback.clickListener.activity).setText("本句不评分。");
            }
        }

        // The reset runs whether or not the WAV file was produced.
        KewenList4Activity.doResetRecording(fileCallback.permissionCallback.clickListener.activity);
    }
}
