/*
 * Holds the search whose filter conditions are asked for: a keyword and three integer choices. The
 * fields can only be written. An int left unset goes out as 0.
 */
package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Asks for the filter conditions (categories, locations, sources) of a search.
 */
public class FilterConditionsRequest implements IRequest {
    private String searchKeyword;
    private int keywordType;
    private int type;
    /**
     * Text is not accepted here, so a category is always given by its number.
     */
    private int catId;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }
}
