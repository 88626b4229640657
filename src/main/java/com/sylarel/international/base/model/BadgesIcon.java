package com.sylarel.international.base.model;

import java.io.Serializable;

/**
 * A small badge image (ad, vip, source, star...) shown before a name; width and height are in dp.
 */
public class BadgesIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private int width;
    private int height;

    public BadgesIcon() {
    }

    public BadgesIcon(String iconUrl, int width, int height) {
        this.iconUrl = iconUrl;
        this.width = width;
        this.height = height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
