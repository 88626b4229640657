package com.sylarel.international.model.response;

import com.sylarel.international.model.bean.Shop;

import java.util.List;

/**
 * A page of store search results.
 */
public class SearchStoreResponse {
    private List<Shops> shops;

    public List<Shops> getShops() {
        return shops;
    }

    /**
     * A shop of the search results (fields as in Shop).
     */
    public static class Shops extends Shop {
    }
}
