package com.sylarel.international.base.model;

/**
 * One tag of a TagListView: title, state and look (text colour, background drawable).
 */
public class Tag {
    private int id;
    private String title;
    private boolean checked;
    /** text colour as a colour int */
    private int color;
    /** background drawable resource */
    private int bg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }
}
