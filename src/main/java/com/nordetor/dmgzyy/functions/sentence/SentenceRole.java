/*
 * Plain holder for one spoken line: Chinese and English text, an audio path, a recording path and
 * two integers for rate and time, each read and written through its own getter and setter with no
 * checks.
 */
package com.nordetor.dmgzyy.functions.sentence;

public class SentenceRole {  private String zh;
    private String en;
    private String audio_path;
    private String record_path;
    /**
     * Both ints stay 0 until set, as for any unset Java int field.
     */
    private int rate;
    private int time;

    public String getAudio_path() {
        return audio_path;
    }

    public String getEn() {
        return en;
    }

    public int getRate() {
        return rate;
    }

    public String getRecord_path() {
        return record_path;
    }

    public int getTime() {
        return time;
    }

    public String getZh() {
        return zh;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRecord_path(String record_path) {
        this.record_path = record_path;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
