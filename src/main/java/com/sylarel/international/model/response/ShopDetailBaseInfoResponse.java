/*
 * Holds the basic information of a shop page as Gson fills it from JSON. Each field takes the
 * value under its @SerializedName key, and the nested ShopReal receives the "shopLAPic" object
 * with four picture strings. There is no logic beyond one getter and one setter per field, so
 * absent keys leave object fields null and fans and authMarket at 0. The class does not implement
 * Serializable.
 */
package com.sylarel.international.model.response;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.BadgesIcon;

import java.util.List;

public class ShopDetailBaseInfoResponse {
    @SerializedName("name")
    private String name;
    /**
     * hasFollow is a String, not a boolean, so a JSON true or false arrives as the text "true" or
     * "false" and callers must compare strings.
     */
    @SerializedName("hasFollow")
    private String hasFollow;
    /**
     * fans is long, so values beyond int range still parse, and a quoted number is parsed as well.
     */
    @SerializedName("fans")
    private long fans;
    @SerializedName("notice")
    private String notice;
    @SerializedName("searchUrl")
    private String searchUrl;
    @SerializedName("cateUrl")
    private String cateUrl;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("mobileBg")
    private String mobileBg;
    /**
     * shopLAPic is read from a single nested JSON object, not an array. When the key is missing
     * the field is null, so callers must check it before reading its pictures.
     */
    @SerializedName("shopLAPic")
    private ShopReal shopLAPic;
    @SerializedName("identifierIcons")
    private List<BadgesIcon> identifierIcons;
    @SerializedName("tradeLevel")
    private String tradeLevel;
    @SerializedName("vipIcon")
    private BadgesIcon vipIcon;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("backUrl")
    private String backUrl;
    @SerializedName("shopInfoUrl")
    private String shopInfoUrl;
    /**
     * authMarket is int. A number outside int range or non-numeric text makes the whole parse fail
     * with a JsonSyntaxException rather than leaving 0.
     */
    @SerializedName("authMarket")
    private int authMarket;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public ShopReal getShopLAPic() {
        return shopLAPic;
    }

    public void setShopLAPic(ShopReal shopLAPic) {
        this.shopLAPic = shopLAPic;
    }

    public List<BadgesIcon> getIdentifierIcons() {
        return identifierIcons;
    }

    public void setIdentifierIcons(List<BadgesIcon> identifierIcons) {
        this.identifierIcons = identifierIcons;
    }

    public String getTradeLevel() {
        return tradeLevel;
    }

    public void setTradeLevel(String tradeLevel) {
        this.tradeLevel = tradeLevel;
    }

    public BadgesIcon getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(BadgesIcon vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileBg() {
        return mobileBg;
    }

    public void setMobileBg(String mobileBg) {
        this.mobileBg = mobileBg;
    }

    public String getCateUrl() {
        return cateUrl;
    }

    public void setCateUrl(String cateUrl) {
        this.cateUrl = cateUrl;
    }

    public String getShopInfoUrl() {
        return shopInfoUrl;
    }

    public void setShopInfoUrl(String shopInfoUrl) {
        this.shopInfoUrl = shopInfoUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public int getAuthMarket() {
        return authMarket;
    }

    public void setAuthMarket(int authMarket) {
        this.authMarket = authMarket;
    }

    /**
     * ShopReal is static so Gson can create it without an outer instance. Each of its four keys
     * maps to one String field of the same name, so piclaOthers is kept as one string and not
     * split into a list here.
     */
    public static class ShopReal {
        @SerializedName("piclaLeft")
        private String piclaLeft;
        @SerializedName("piclaCenter")
        private String piclaCenter;
        @SerializedName("piclaRight")
        private String piclaRight;
        @SerializedName("piclaOthers")
        private String piclaOthers;

        public String getPiclaLeft() {
            return piclaLeft;
        }

        public void setPiclaLeft(String piclaLeft) {
            this.piclaLeft = piclaLeft;
        }

        public String getPiclaCenter() {
            return piclaCenter;
        }

        public void setPiclaCenter(String piclaCenter) {
            this.piclaCenter = piclaCenter;
        }

        public String getPiclaRight() {
            return piclaRight;
        }

        public void setPiclaRight(String piclaRight) {
            this.piclaRight = piclaRight;
        }

        public String getPiclaOthers() {
            return piclaOthers;
        }

        public void setPiclaOthers(String piclaOthers) {
            this.piclaOthers = piclaOthers;
        }
    }
}
