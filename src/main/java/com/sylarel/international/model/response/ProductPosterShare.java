package com.sylarel.international.model.response;

/**
 * One share target of a poster: icon and label.
 */
public class ProductPosterShare {
    /** drawable resource id */
    private int res;
    private String name;

    public ProductPosterShare(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public String getName() {
        return name;
    }
}
