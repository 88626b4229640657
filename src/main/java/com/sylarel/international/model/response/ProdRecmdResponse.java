/*
 * Holds the recommended products of the home page. Each Prodcmd carries a product's text, price
 * and picture, plus a link. The fields are only read here.
 */
package com.sylarel.international.model.response;

import java.util.List;

/**
 * Recommended products of the home page.
 */
public class ProdRecmdResponse {
    private List<Prodcmd> prodcmds;

    public List<Prodcmd> getProdcmds() {
        return prodcmds;
    }

    /**
     * A recommended product.
     */
    public static class Prodcmd {
        /**
         * Unlike Product, this has a link and no setters, so a recommendation can't be changed
         * once it is read.
         */
        private String id;
        private String name;
        private String picUrl;
        private String priceUnit;
        /**
         * Text, to be read with priceUnit.
         */
        private String price;
        /**
         * A link field that Product does not have.
         */
        private String link;

        public String getId() {
            return id;
        }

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

        public String getLink() {
            return link;
        }
    }
}
