package com.sylarel.international.base.model;

/**
 * An uploaded picture or video: p is its URL, w/h its size in pixels.
 */
public class Picture {
    private String p;
    private int w;
    private int h;
    private boolean video;

    public Picture() {
    }

    public Picture(String p, int w, int h) {
        this.p = p;
        this.w = w;
        this.h = h;
    }

    public String getP() {
        return p;
    }

    public boolean isVideo() {
        return video;
    }
}
