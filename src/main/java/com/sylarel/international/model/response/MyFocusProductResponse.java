package com.sylarel.international.model.response;

import com.sylarel.international.model.bean.Product;

import java.util.List;

/**
 * A page of the products the buyer follows.
 */
public class MyFocusProductResponse {
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
