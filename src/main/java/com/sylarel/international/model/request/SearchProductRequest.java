/*
 * Holds every product search parameter. minOrder, priceMin and priceMax start at -1, meaning
 * unset, and the other ints start at 0. For example, priceMin 10 with priceMax left at -1 sets
 * only a lower price. Only the filter fields have getters, so the current filter can be read back
 * and changed.
 */
package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Product search parameters; -1 marks minOrder/priceMin/priceMax as unset.
 */
public class SearchProductRequest implements IRequest {
    private String searchKeyword;
    private int keywordType;
    /**
     * The int category of the search itself, apart from catIdFilter, which is text.
     */
    private int catId;
    /**
     * The category filter is text, unlike catId, and stays null until it is set.
     */
    private String catIdFilter;
    private String submarketIdFilter;
    /** 0 all, 1 spot, 2 customized */
    private int productSourceType;
    private int authStatus;
    private int sortType;
    /**
     * -1 means no minimum order was given. Setting it back to -1 clears the filter.
     */
    private int minOrder = -1;
    /**
     * Doubles, so prices may have cents. -1 in either one means that bound is unset.
     */
    private double priceMin = -1;
    private double priceMax = -1;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatIdFilter() {
        return catIdFilter;
    }

    public void setCatIdFilter(String catIdFilter) {
        this.catIdFilter = catIdFilter;
    }

    public void setSubmarketIdFilter(String submarketIdFilter) {
        this.submarketIdFilter = submarketIdFilter;
    }

    /**
     * Read back as 0, 1 or 2 by the rule in the field's comment.
     */
    public int getProductSourceType() {
        return productSourceType;
    }

    public void setProductSourceType(int productSourceType) {
        this.productSourceType = productSourceType;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(double priceMin) {
        this.priceMin = priceMin;
    }

    public double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(double priceMax) {
        this.priceMax = priceMax;
    }
}
