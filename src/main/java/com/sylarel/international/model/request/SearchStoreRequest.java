/*
 * Holds store search parameters. Every field can only be written. An int left unset goes out as 0,
 * and a string left unset goes out as null.
 */
package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Store search parameters.
 */
public class SearchStoreRequest implements IRequest {
    private String searchKeyword;
    private int keywordType;
    private int catId;
    /**
     * Text like the product search filter, so the same value can be used for both searches.
     */
    private String submarketIdFilter;
    /**
     * A plain int with no named values in this class, so 0 is also its value when it is not set.
     */
    private int sellChannel;
    private int sortType;
    private int authStatus;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setSubmarketIdFilter(String submarketIdFilter) {
        this.submarketIdFilter = submarketIdFilter;
    }

    public void setSellChannel(int sellChannel) {
        this.sellChannel = sellChannel;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
}
