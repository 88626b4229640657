/*
 * Wraps a factory's product categories as one list, which can include the all-products entry.
 */
package com.sylarel.international.model.response.belt;

import java.util.List;

/**
 * A factory's product categories.
 */
public class ProductCategoryResponse {
    private List<ProductCategory> list;

    public List<ProductCategory> getList() {
        return list;
    }
}
