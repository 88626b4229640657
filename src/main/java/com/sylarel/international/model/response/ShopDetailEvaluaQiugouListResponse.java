/*
 * Holds one buyer review of a shop as read-only values: the reviewer's avatar and nickname, the
 * time, a star count with a star picture, and the text.
 */
package com.sylarel.international.model.response;

/**
 * One buyer review of a shop.
 */
public class ShopDetailEvaluaQiugouListResponse {
    /** avatar URL */
    private String icon;
    private String nickname;
    /**
     * Creation time is a string and is not parsed here.
     */
    private String createTime;
    private int starNum;
    private String starIcon;
    private String content;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getStarIcon() {
        return starIcon;
    }

    public String getContent() {
        return content;
    }
}
