package com.sylarel.international.model.response.belt;

/**
 * A product category of a factory.
 */
public class ProductCategory {
    /** category id; -1 stands for all products */
    private long cateId;
    private String cateName;

    public long getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }
}
