/*
 * Holds one product as it is listed, with prices, units and quantities all kept as text. Only id,
 * name, picUrl, priceUnit and price have setters. The other fields are only read in this class.
 */
package com.sylarel.international.model.bean;

import com.sylarel.international.base.model.BadgesIcon;

/**
 * A product as listed in search results, shop pages and recommendations.
 */
public class Product {
    private String id;
    private String name;
    private String picUrl;
    private String priceUnit;
    /**
     * Text, not a number, so the value is passed on exactly as the server sent it.
     */
    private String price;
    /**
     * Text, read together with prodUnit.
     */
    private String minOrderQuantity;
    private String prodUnit;
    /** "1" when the product has a video */
    private String videoTag;
    private BadgesIcon adIcon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getPrice() {
        return price;
    }

    public String getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public String getProdUnit() {
        return prodUnit;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public BadgesIcon getAdIcon() {
        return adIcon;
    }

    /**
     * Only these five setters exist, so the other fields can't be changed through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
