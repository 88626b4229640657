package com.sylarel.international.model.response;

import com.sylarel.international.model.bean.Product;

import java.util.List;

/**
 * Main products of a shop.
 */
public class MainProductResponse {
    private List<MainProduct> products;

    public List<MainProduct> getProducts() {
        return products;
    }

    /**
     * A main product (fields as in Product).
     */
    public static class MainProduct extends Product {
    }
}
