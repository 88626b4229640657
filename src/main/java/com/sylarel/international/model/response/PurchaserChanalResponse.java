/*
 * Holds the buyer home page's service channels as read-only data: the outer class only wraps the
 * list, and each ChanalInfo carries one channel's texts, icon, link and login requirement.
 */
package com.sylarel.international.model.response;

import java.util.List;

/**
 * All service channels of the buyer home page.
 */
public class PurchaserChanalResponse {
    /**
     * Null unless assigned; the getter returns this same list, not a copy.
     */
    private List<ChanalInfo> list;

    public List<ChanalInfo> getList() {
        return list;
    }

    /**
     * A service channel: icon, texts and link.
     */
    public static class ChanalInfo {
        private String name;
        private String desc;
        private String icon;
        private String url;
        private boolean needLogin;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }
    }
}
