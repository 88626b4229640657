/*
 * Carries the additional block of a search result as Gson fills it from JSON. It holds an int
 * flag, a shop count kept as text, and a list of Shop entries, each made of strings and BadgesIcon
 * badges. Nothing here derives one value from another, so shopCnt is not tied to the size of
 * shops. Unlike the product detail response, neither class implements Serializable.
 */
package com.sylarel.international.model.response;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.BadgesIcon;

import java.util.List;

public class SearchProductAdditional {

    /**
     * A missing or null "flag" leaves 0, so a real 0 cannot be told apart from an absent key.
     */
    @SerializedName("flag")
    private int flag;
    @SerializedName("shopCnt")
    private String shopCnt;
    /**
     * shops is null, not empty, when the key is absent, and its getter returns this same list
     * rather than a copy.
     */
    @SerializedName("shops")
    private List<Shop> shops;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getShopCnt() {
        return shopCnt;
    }

    public void setShopCnt(String shopCnt) {
        this.shopCnt = shopCnt;
    }

    /**
     * Shop is static so Gson can build each array element without an enclosing
     * SearchProductAdditional.
     */
    public static class Shop {

        @SerializedName("id")
        private String id;
        @SerializedName("headPicUrl")
        private String headPicUrl;
        @SerializedName("name")
        private String name;
        @SerializedName("link")
        private String link;
        @SerializedName("address")
        private String address;
        @SerializedName("mainSell")
        private String mainSell;
        @SerializedName("adIcon")
        private BadgesIcon adIcon;
        @SerializedName("vipIcon")
        private BadgesIcon vipIcon;
        /**
         * The JSON key is "icons" while the field and its accessors say badgesIconList. Renaming
         * the field keeps the key, but changing the annotation string changes which key is read.
         */
        @SerializedName("icons")
        private List<BadgesIcon> badgesIconList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<BadgesIcon> getBadgesIconList() {
            return badgesIconList;
        }

        public void setBadgesIconList(List<BadgesIcon> badgesIconList) {
            this.badgesIconList = badgesIconList;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMainSell() {
            return mainSell;
        }

        public void setMainSell(String mainSell) {
            this.mainSell = mainSell;
        }

        public BadgesIcon getVipIcon() {
            return vipIcon;
        }

        public void setVipIcon(BadgesIcon vipIcon) {
            this.vipIcon = vipIcon;
        }

        public BadgesIcon getAdIcon() {
            return adIcon;
        }

        public void setAdIcon(BadgesIcon adIcon) {
            this.adIcon = adIcon;
        }
    }
}
