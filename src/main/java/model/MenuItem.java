package model;

/** A row of the "my" page: what it shows and what it opens (a class name or a URL). */
public class MenuItem {
    private String title = "";
    private String subtitle = "";
    private String tag = "";
    private int iconRes;
    private String className = "";
    private String url = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getTag() { return tag; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getUrl() { return url; }
}
