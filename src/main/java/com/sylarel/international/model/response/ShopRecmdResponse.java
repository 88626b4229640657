/*
 * Holds the home page's shop specials. Each SpecialList has an index, a title, a link for more,
 * and its own list of Shop entries with id, link and picture. Everything is read through getters
 * only.
 */
package com.sylarel.international.model.response;

import java.util.List;

/**
 * Shop specials of the home page.
 */
public class ShopRecmdResponse {
    private List<SpecialList> special;

    public List<SpecialList> getSpecial() {
        return special;
    }

    /**
     * A special: title, index, "more" link and its shops.
     */
    public static class SpecialList {
        /**
         * Index as received; nothing here sorts the specials by it.
         */
        private int index;
        private String title;
        private String link;
        private List<Shop> shops;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public List<Shop> getShops() {
            return shops;
        }

        /**
         * A shop of a special.
         */
        public static class Shop {
            /**
             * This nested Shop is its own type, separate from other Shop classes, and holds only
             * an id, a link and a picture.
             */
            private String id;
            private String url;
            private String picUrl;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
