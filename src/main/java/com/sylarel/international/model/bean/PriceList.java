package com.sylarel.international.model.bean;

/**
 * One price step of a product: p the price ("-1" = negotiable), u the unit.
 */
public class PriceList {
    private String p;
    private String u;

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }
}
