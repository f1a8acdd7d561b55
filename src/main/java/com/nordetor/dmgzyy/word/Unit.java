/*
 * Holds one unit of a book: string ids and names, photo fields, colour and check fields, and word
 * and game counts, each private field behind a getter and setter. HomeWordActivity fills it from
 * the positional unit array and serializes the list with fastjson. Counts are kept as strings, so
 * callers convert them before doing arithmetic.
 */
package com.nordetor.dmgzyy.word;

public class Unit {
    private String id;
    private String book_id;
    private String name;
    private String name_zh;
    private String photo;
    /**
     * Public, with no getter or setter; HomeWordActivity writes and reads it directly.
     */
    public String photourl;
    private String audio;
    /**
     * word_color, bg_color and check_time are typed Object, so they hold whatever value is set,
     * with no conversion.
     */
    private Object word_color;
    private Object bg_color;
    /**
     * Set to the unit's 1-based place in the server reply.
     */
    private String sort_order;
    private String wx_media_id;
    private String check_flag;
    private Object check_time;
    /**
     * Word counts are decimal strings such as "30"; the grid shows completed over total as "5/30".
     */
    private String word_total;
    private String word_completed_total;
    private String game_completed_total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Object getWord_color() {
        return word_color;
    }

    public void setWord_color(Object word_color) {
        this.word_color = word_color;
    }

    public Object getBg_color() {
        return bg_color;
    }

    public void setBg_color(Object bg_color) {
        this.bg_color = bg_color;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getWx_media_id() {
        return wx_media_id;
    }

    public void setWx_media_id(String wx_media_id) {
        this.wx_media_id = wx_media_id;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public Object getCheck_time() {
        return check_time;
    }

    public void setCheck_time(Object check_time) {
        this.check_time = check_time;
    }

    public String getWord_total() {
        return word_total;
    }

    public void setWord_total(String word_total) {
        this.word_total = word_total;
    }

    public String getWord_completed_total() {
        return word_completed_total;
    }

    public void setWord_completed_total(String word_completed_total) {
        this.word_completed_total = word_completed_total;
    }

    public String getGame_completed_total() {
        return game_completed_total;
    }

    public void setGame_completed_total(String game_completed_total) {
        this.game_completed_total = game_completed_total;
    }

}
