/*
 * Holds one page of product search results. Each Products entry bundles display text for a product
 * and its shop with four badges (advert, source, VIP, popularity), and only getters expose them.
 */
package com.sylarel.international.model.response;

import com.sylarel.international.base.model.BadgesIcon;

import java.util.List;

/**
 * A page of product search results.
 */
public class SearchProductResponse {
    /**
     * Null unless assigned; the getter returns the same list instance, not a copy.
     */
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    /**
     * A product of the search results.
     */
    public static class Products {
        private String name;
        private String picUrl;
        private String priceUnit;
        private String price;
        /**
         * The popularity index is text, not a number.
         */
        private String hotIndex;
        private String link;
        /**
         * The shop name and link let one result lead to its shop as well as to the product.
         */
        private String shopName;
        private String shopLink;
        /**
         * Each of the four badges can be null on its own, so a caller should check each one before
         * using it.
         */
        private BadgesIcon adIcon;
        private BadgesIcon sourceIcon;
        private BadgesIcon vipIcon;
        private BadgesIcon hotIndexIcon;

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getPrice() {
            return price;
        }

        public String getHotIndex() {
            return hotIndex;
        }

        public String getLink() {
            return link;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLink() {
            return shopLink;
        }

        public BadgesIcon getAdIcon() {
            return adIcon;
        }

        public BadgesIcon getSourceIcon() {
            return sourceIcon;
        }

        public BadgesIcon getVipIcon() {
            return vipIcon;
        }

        public BadgesIcon getHotIndexIcon() {
            return hotIndexIcon;
        }
    }
}
