/*
 * Receives the recorder's completion signal and converts the raw PCM recording, found at the base
 * path plus "_out.pcm", into a WAV beside it. It then hands the WAV path to SttResultUiTask on the
 * UI thread.
 */
package com.nordetor.dmgzyy.functions.kewen;

import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AudioRecorder;

public class RecordedFileCallback implements AudioRecorder.OnRecordCompleteListener{
    public final RecordPermissionCallback permissionCallback;
    public final String filePath;
    public final Unit.Chapter.Lesson lesson;

    public RecordedFileCallback(RecordPermissionCallback cb, String path, Unit.Chapter.Lesson lesson) {
        permissionCallback = cb;
        filePath = path;
        this.lesson = lesson;
    }

    @Override
    public void onCompletefile() {
        if (!AppUtils.isActivityAlive(permissionCallback.clickListener.activity)) return;

        final String rawPcmPath = filePath + "_out.pcm";
        final String wavPath = filePath + ".wav";
        AppUtils.pcmToWav(rawPcmPath, wavPath, true);
        // The task is posted with runOnUiThread, so it runs on the main thread whichever thread
        // called this method.
        permissionCallback.clickListener.activity.runOnUiThread(new SttResultUiTask(this, wavPath));
    }
}
