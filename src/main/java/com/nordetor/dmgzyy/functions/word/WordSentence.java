package com.nordetor.dmgzyy.functions.word;

/** One example sentence of a word: English, Chinese and its audio URL. */
public class WordSentence {
    private String en, zh, url;

    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getZh() { return zh; }
    public void setZh(String zh) { this.zh = zh; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
