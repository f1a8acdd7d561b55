package com.nordetor.dmgzyy.biji;

/** One note of a unit (bijiitems row): its title and its text. */
public class BijiNote {
    private String title, datalist;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDatalist() { return datalist; }
    public void setDatalist(String datalist) { this.datalist = datalist; }
}
