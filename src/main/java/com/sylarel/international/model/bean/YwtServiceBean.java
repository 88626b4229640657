package com.sylarel.international.model.bean;

/**
 * One entry of the buyer's service list: name and icon resource.
 */
public class YwtServiceBean {
    private String name;
    /** drawable resource id */
    private int res;

    public YwtServiceBean(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }
}
