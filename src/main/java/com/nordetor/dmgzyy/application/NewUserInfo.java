package com.nordetor.dmgzyy.application;

/**
 * The user of this device. m_ID is the server's user id (device login); the current book id is
 * kept under the names the screens read it by.
 */
public class NewUserInfo {
    public int m_ID;
    public int m_CurBookid;
    public boolean m_checkstatus;
    public String m_verResource = "";
    public String m_verData = "";

    public int userId;
    public int id;
    public int userid;
    public int bookId;
    public boolean vip;
    public boolean isMember;
    public boolean isLoggedIn;
    public boolean hasPhoneticBlock;
    public String deviceCode = "";
    public String orderNo = "";
    public String shareCode = "";
    public String apkName = "";
    public String updateContent = "";
    public int updateType;

    /** Sets the current book id under each of its names. */
    public void setBookId(int book) {
        m_CurBookid = userId = id = userid = bookId = book;
    }
}
