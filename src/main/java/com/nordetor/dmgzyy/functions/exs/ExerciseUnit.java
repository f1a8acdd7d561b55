package com.nordetor.dmgzyy.functions.exs;

/** An exercise unit of the current book (reply 135). getId() is the unit id. */
public class ExerciseUnit {
    public String photo, photourl;
    private String unit_id = "", name = "";

    public void setUnit_id(String v) { unit_id = v; }
    public String getUnit_id() { return unit_id; }
    public String getId() { return unit_id; }
    public void setUnit_index(int v) { }
    public void setName(String v) { name = v; }
    public String getName() { return name; }
    public void setBook_id(int v) { }
    public void setXx_book_id(int v) { }
    public void setXx_unit_id(String v) { }
}
