/*
 * Captures the microphone on a thread of its own, one take at a time. startRecording opens an
 * AudioRecord, makes a new take token and starts a reader thread. stopRecording only changes the
 * state. The thread sees that change, closes the file, stops and releases its AudioRecord, and
 * then calls the listener. createRecord stores the setup that startRecord later passes on, so it
 * has to be called first.
 */
package com.nordetor.dmgzyy.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw PCM (16 kHz, mono, 16-bit, the format AppUtils.pcmToWav writes
 * into its header) to pathNoExt + "_out.pcm". stopRecording ends the take; the listener is then
 * called from the recording thread once the file is closed.
 */
public class WavRecorder {
    public enum RecorderState { STATUS_READY, STATUS_START, STATUS_STOP }

    public interface RecordCompleteListener {
        void onCompletefile();
    }

    /** Gets each block of samples as it is read. */
    public interface AudioCallback {
        void onAudioData(byte[] data, int size);
    }

    /**
     * Sample rate in Hz. With mono 16-bit samples this is 32000 bytes per second.
     */
    private static final int RATE = 16000;
    /**
     * Volatile because the caller's thread writes it and the reader thread polls it.
     */
    private volatile RecorderState state = RecorderState.STATUS_READY;
    /**
     * Nothing in this class clears it, so after release no later take calls its listener.
     */
    private volatile boolean released;
    /**
     * Token of the newest take. A reader thread keeps looping only while this still holds its own
     * token, so starting a new take ends the old thread's loop without a stop.
     */
    private volatile Object currentTake;
    private AudioRecord audioRecord;
    private AudioCallback audioCallback;

    public static WavRecorder create() {
        return new WavRecorder();
    }

    public static WavRecorder newInstance() {
        return create();
    }

    public RecorderState getState() {
        return state;
    }

    public void setAudioCallback(AudioCallback callback) {
        audioCallback = callback;
    }

    public void setCallback(AudioCallback callback) {
        setAudioCallback(callback);
    }

    public void setAudioDataListener(AudioCallback callback) {
        setAudioCallback(callback);
    }

    public void startRecording(Context context, String pathNoExt, final RecordCompleteListener listener) {
        // 3200 bytes is 100 ms at 16 kHz mono 16-bit. The larger of this and the platform minimum
        // is used as both the AudioRecord buffer and the read size.
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        final String pcmPath = pathNoExt + "_out.pcm";
        // A local copy lets the thread keep working on its own AudioRecord even if a later take
        // replaces the field or release clears it.
        final AudioRecord record = audioRecord;
        record.startRecording();
        final Object take = new Object();
        // The token and the state are both set before the thread starts, so its first loop check
        // passes.
        currentTake = take;
        state = RecorderState.STATUS_START;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try (FileOutputStream out = new FileOutputStream(pcmPath)) {
                    while (state == RecorderState.STATUS_START && currentTake == take) {
                        // This is a blocking read. A zero or negative result writes nothing, and
                        // the loop tries again.
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                            if (audioCallback != null) {
                                // The callback runs on the reader thread and receives the shared
                                // buffer, which the next read overwrites, so data it keeps must be
                                // copied.
                                audioCallback.onAudioData(buffer, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This runs after the file is closed, whether the loop ended or an IOException was
                // caught, so the file is complete before the listener fires.
                record.stop();
                record.release();
                // This is the listener captured at start. A later createRecord or
                // setCompleteListener call does not change it.
                if (listener != null && !released) {
                    listener.onCompletefile();
                }
            }
        }).start();
    }

    // The same recorder under the names the sentence screens call: createRecord/createAudio keep
    // the take's context, path and listener, startRecord starts it, stopRecord ends it.
    public interface OnCompleteListener extends RecordCompleteListener {
    }

    private Context context;
    private String pathNoExt;
    private RecordCompleteListener listener;

    public static WavRecorder getInstance() {
        return create();
    }

    public void createRecord(Context context, String pathNoExt, RecordCompleteListener listener) {
        this.context = context;
        this.pathNoExt = pathNoExt;
        this.listener = listener;
    }

    public void createAudio(Context context, String pathNoExt, RecordCompleteListener listener) {
        createRecord(context, pathNoExt, listener);
    }

    public void startRecord(AudioCallback callback) {
        setAudioCallback(callback);
        // Uses the values stored by createRecord. Without that call the path is null, and the file
        // becomes "null_out.pcm".
        startRecording(context, pathNoExt, listener);
    }

    public void stopRecord() {
        stopRecording();
    }

    public RecorderState getStatus() {
        return state;
    }

    public void stopRecording() {
        // Only a running take moves to STOP, and calling this while READY or STOP does nothing.
        // The state stays STOP until the next startRecording.
        if (state == RecorderState.STATUS_START) {
            state = RecorderState.STATUS_STOP;
        }
    }

    public void stop() {
        stopRecording();
    }

    /** Ends a running take and drops it: its listener is not called. */
    public void release() {
        released = true;
        stopRecording();
        // Drops only this object's reference. The reader thread still stops and releases the
        // AudioRecord it captured.
        audioRecord = null;
    }
}
