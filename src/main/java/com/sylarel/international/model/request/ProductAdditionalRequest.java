/*
 * Request carrying a search keyword, a keyword type and a category id, each serialized by Gson
 * under the name in its annotation. All three are set together by the constructor.
 */
package com.sylarel.international.model.request;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.request.IRequest;

public class ProductAdditionalRequest implements IRequest{
    @SerializedName("searchKeyword")
    private String searchKeyword;

    @SerializedName("keywordType")
    private int keywordType;

    @SerializedName("catId")
    private int catId;

    /**
     * No argument checks: a null keyword is stored as is, and the int fields accept any value.
     */
    public ProductAdditionalRequest(String searchKeyword, int keywordType, int catId) {
        this.searchKeyword = searchKeyword;
        this.keywordType = keywordType;
        this.catId = catId;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getKeywordType() {
        return keywordType;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }
}
