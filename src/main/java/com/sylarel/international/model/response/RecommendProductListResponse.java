/*
 * Carries one page of recommended items for the home tab, where each Products entry is either an
 * advert or a product with its price text, link and source badge. The presenter builds an empty
 * instance of this class to stand in for a missing reply on refresh.
 */
package com.sylarel.international.model.response;

import com.sylarel.international.base.model.BadgesIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of "just for you" products; adverts are mixed in with type 1.
 */
public class RecommendProductListResponse {
    /**
     * Starts as an empty list, so a newly constructed response holds zero products instead of
     * null, which the presenter relies on when it builds one as a placeholder.
     */
    private List<Products> products = new ArrayList<>();

    public List<Products> getProducts() {
        return products;
    }

    /**
     * A recommended product or advert.
     */
    public static class Products {
        private String id;
        /** 1 advert, otherwise product */
        private int type;
        private String name;
        private String picUrl;
        private String link;
        private String priceUnit;
        /**
         * Price and its unit are plain text and are not parsed here.
         */
        private String price;
        /** 1 spot, 2 customized */
        private int sourceType;
        /**
         * Badge for the item's origin, given next to the numeric sourceType.
         */
        private BadgesIcon sourceIcon;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLink() {
            return link;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getPrice() {
            return price;
        }

        public int getSourceType() {
            return sourceType;
        }

        public BadgesIcon getSourceIcon() {
            return sourceIcon;
        }
    }
}
