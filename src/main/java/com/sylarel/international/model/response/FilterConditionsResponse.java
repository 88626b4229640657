package com.sylarel.international.model.response;

import com.sylarel.international.model.bean.Category;

import java.util.List;

/**
 * Filter conditions of a search: categories, locations and product sources.
 */
public class FilterConditionsResponse {
    private List<Cates> cates;
    private List<Locations> locations;
    private List<ProductSources> productSources;

    public List<Cates> getCates() {
        return cates;
    }

    public List<Locations> getLocations() {
        return locations;
    }

    public List<ProductSources> getProductSources() {
        return productSources;
    }

    /**
     * A category to filter by (id and name as in Category).
     */
    public static class Cates extends Category {
    }

    /**
     * A location (market) to filter by.
     */
    public static class Locations {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A product source type to filter by.
     */
    public static class ProductSources {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
