package com.sylarel.international.base.model.response;

/**
 * A purchasing category: v is its id, n its name.
 */
public class Category {
    private int v;
    private String n;

    public int getV() {
        return v;
    }

    public String getN() {
        return n;
    }
}
