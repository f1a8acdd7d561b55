package com.nordetor.dmgzyy.util;

import android.content.Context;

/**
 * The names the lesson and phonetic screens give the one recorder (WavRecorder): a take is set up
 * with createRecord and started with startRecord, or started at once with startRecording.
 */
public class AudioRecorder extends WavRecorder {
    public interface OnRecordCompleteListener extends RecordCompleteListener { }

    private Context context;
    private String pathNoExt;
    private RecordCompleteListener listener;

    public static AudioRecorder getInstance() { return new AudioRecorder(); }

    public static AudioRecorder create() { return new AudioRecorder(); }

    public RecorderState getStatus() { return getState(); }

    public void createRecord(Context context, String pathNoExt, RecordCompleteListener listener) {
        this.context = context;
        this.pathNoExt = pathNoExt;
        this.listener = listener;
    }

    public void startRecord(AudioCallback callback) {
        setAudioCallback(callback);
        startRecording(context, pathNoExt, listener);
    }

    /** Sets the listener the next startRecord hands on; a take already started keeps its own. */
    public void setCompleteListener(RecordCompleteListener listener) { this.listener = listener; }

    public void stopRecord() { stopRecording(); }

    public void stop() { stopRecording(); }
}
