/*
 * Holds the current textbook read from the stored book JSON: its name, grade, cover, prices and
 * paid state, plus string flags for each kind of content. PayByQrcodeActivity sends sale_price to
 * the server when it requests a pay code.
 */
package com.nordetor.dmgzyy.datas.bookdatas;

/** The current textbook: what it holds (has_* "1"/"0"), its cover, price and paid state. */
public class Book {
    public String id = "";
    public String grade = "";
    public String name = "";
    public String photo = "";
    public String photourl = "";
    public String price = "";
    public String sale_price = "";
    public String ad_info = "";
    public String detail = "";
    public String publisher = "";
    public int booktype;
    public boolean active;
    /**
     * Each content flag defaults to "0", so a flag missing from the JSON reads as content the book
     * does not have.
     */
    public String has_word = "0", has_kouyu = "0", has_textbook = "0", has_tingli = "0", has_biji = "0",
            has_ganhuo = "0", has_kwjj = "0", has_jx = "0", has_erge = "0", has_shipin = "0", has_exer = "0",
            has_yinbiao = "0", has_pindu = "0", has_word2 = "0", has_huiben = "0", has_zimu = "0",
            has_tongyao = "0", has_yufa = "0";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    /**
     * A string, sent to the server exactly as stored when a pay code is requested.
     */
    public String getSale_price() { return sale_price; }
    public void setSale_price(String sale_price) { this.sale_price = sale_price; }
    public String getAd_info() { return ad_info; }
    public void setAd_info(String ad_info) { this.ad_info = ad_info; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    /**
     * Publisher has no setter; only the JSON parse or direct field access fills it.
     */
    public String getPublisher() { return publisher; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
