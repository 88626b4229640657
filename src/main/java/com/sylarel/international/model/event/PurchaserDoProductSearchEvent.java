/*
 * Holds the search keyword, search type and category id for a product search, starting as "", 0
 * and 0. The setters store values as given, with no checks, so a null keyword or any int is kept.
 */
package com.sylarel.international.model.event;

public class PurchaserDoProductSearchEvent {
    private String mCurrentSearchWord = "";//搜索关键字
    private int mCurrentSearchType = 0;//搜索类型
    private int mCurrentCateId = 0;//搜索类目ID

    public PurchaserDoProductSearchEvent() {

    }

    public String getmCurrentSearchWord() {
        return mCurrentSearchWord;
    }

    public void setmCurrentSearchWord(String mCurrentSearchWord) {
        this.mCurrentSearchWord = mCurrentSearchWord;
    }

    public int getmCurrentSearchType() {
        return mCurrentSearchType;
    }

    public void setmCurrentSearchType(int mCurrentSearchType) {
        this.mCurrentSearchType = mCurrentSearchType;
    }

    public int getmCurrentCateId() {
        return mCurrentCateId;
    }

    public void setmCurrentCateId(int mCurrentCateId) {
        this.mCurrentCateId = mCurrentCateId;
    }
}
