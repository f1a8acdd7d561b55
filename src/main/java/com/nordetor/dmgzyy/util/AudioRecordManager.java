package com.nordetor.dmgzyy.util;

/** WavRecorder under the name SentenceDetailActivity uses. */
public class AudioRecordManager extends WavRecorder {
    public static AudioRecordManager getInstance() {
        return new AudioRecordManager();
    }
}
