package com.sylarel.international.model.response;

import java.util.List;

/**
 * Home page configuration: hot words, backgrounds, adverts, services, news and which sections to show.
 */
public class HomePageConfigV4 {
    private List<HotWords> hotSearchWords;
    /** [0] page background, [1] search bar background */
    private List<TopBgBean> bgView;
    /** top banner */
    private List<lunboAdv> advInfo;
    private List<ServiceItemBean> ycbBuyerService;
    private boolean showYcbBuyerServiceMore;
    private YcbBuyNews ycbBuyNews;
    private List<lunboAdv> diamondAdv;
    private List<lunboAdv> lunboAdv;
    private List<lunboAdv> scdhAdv;
    /** "0" hides the shop section */
    private String shopSpecial;
    /** "0" hides the product section */
    private String productSpecial;

    public List<HotWords> getHotSearchWords() {
        return hotSearchWords;
    }

    public List<TopBgBean> getBgView() {
        return bgView;
    }

    public List<lunboAdv> getAdvInfo() {
        return advInfo;
    }

    public List<ServiceItemBean> getYcbBuyerService() {
        return ycbBuyerService;
    }

    public boolean isShowYcbBuyerServiceMore() {
        return showYcbBuyerServiceMore;
    }

    public YcbBuyNews getYcbBuyNews() {
        return ycbBuyNews;
    }

    public List<lunboAdv> getDiamondAdv() {
        return diamondAdv;
    }

    public List<lunboAdv> getLunboAdv() {
        return lunboAdv;
    }

    public List<lunboAdv> getScdhAdv() {
        return scdhAdv;
    }

    public String getShopSpecial() {
        return shopSpecial;
    }

    public String getProductSpecial() {
        return productSpecial;
    }

    /**
     * A hot search word.
     */
    public static class HotWords {
        private int id;
        private String word;

        public int getId() {
            return id;
        }

        public String getWord() {
            return word;
        }
    }

    /**
     * A background picture.
     */
    public static class TopBgBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    /**
     * An advert: picture, link, advert area and id (both used for tracking).
     */
    public static class lunboAdv {
        private String id;
        private String areaId;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A service button: a channel's icon, texts and link, and a side mark (0 none, 1 red dot, 2 unread
     * count, 3 picture).
     */
    public static class ServiceItemBean extends PurchaserChanalResponse.ChanalInfo {
        private int sideMarkType;
        private String sideMarkValue;

        public int getSideMarkType() {
            return sideMarkType;
        }

        public String getSideMarkValue() {
            return sideMarkValue;
        }
    }

    /**
     * Purchasing news.
     */
    public static class YcbBuyNews {
        private List<News> news;

        public List<News> getNews() {
            return news;
        }

        /**
         * One news line.
         */
        public static class News {
            private String title;
            private String label;
            private String newsUrl;

            public String getTitle() {
                return title;
            }

            public String getLabel() {
                return label;
            }

            public String getNewsUrl() {
                return newsUrl;
            }
        }
    }
}
