package com.nordetor.dmgzyy.kouyu;

/**
 * One spoken-English dialogue of a unit (spokenlist reply 143): its titles and its video.
 */
public class KouyuObj {
    private String title_en, title_cn, mp4;
    /** URL of the video, with a query: "&filename=" + mp4 is appended to fetch it. */
    public String mp4url;
    /** Above 0 when the dialogue is paid content. */
    public int needbuy;

    public String getTitle_en() { return title_en; }
    public void setTitle_en(String title_en) { this.title_en = title_en; }
    public String getTitle_cn() { return title_cn; }
    public void setTitle_cn(String title_cn) { this.title_cn = title_cn; }
    public String getMp4() { return mp4; }
    public void setMp4(String mp4) { this.mp4 = mp4; }
}
