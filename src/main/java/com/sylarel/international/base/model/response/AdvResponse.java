package com.sylarel.international.base.model.response;

import java.util.List;

/**
 * Adverts of one advert position (splash page, share banner...).
 */
public class AdvResponse {
    private List<AdvItemEntity> items;

    public List<AdvItemEntity> getItems() {
        return items;
    }

    /**
     * One advert: picture, link and id (used for tracking).
     */
    public static class AdvItemEntity {
        private String id;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
