package com.sylarel.international.base.widgets.banner;

/**
 * One page of a detail banner: a picture, or a video (url) with its cover (subUrl).
 */
public class DetailBannerBean {
    private String url;
    private String subUrl;
    /** 0 picture, 1 video */
    private int type;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
