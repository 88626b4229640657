/*
 * Describes a shop's company page with its name, logo, address, identity badges and honours, plus
 * two nested parts: how the shop trades (ShopManager) and its contact person (ShopContact). The
 * outer class, ShopManager and Honor declare Serializable and expose getters only. ShopContact
 * instead implements IRequest and has a setter for every field, so one object can be read, edited
 * and sent back.
 */
package com.sylarel.international.model.response;

import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.model.request.IRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Company information of a shop.
 */
public class ShopDetailInfoResponse implements Serializable {
    /**
     * Fixed serial version, so serialized copies stay readable while the fields stay compatible;
     * change it only on an incompatible change.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String iconUrl;
    private String address;
    /**
     * Identity badges in received order; null when absent.
     */
    private List<BadgesIcon> identifierIcons;
    private ShopManager shopManager;
    private ShopContact shopContact;
    /**
     * Honours, each an icon URL with a name; null when absent.
     */
    private List<Honor> honorIcons;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAddress() {
        return address;
    }

    public List<BadgesIcon> getIdentifierIcons() {
        return identifierIcons;
    }

    public ShopManager getShopManager() {
        return shopManager;
    }

    public ShopContact getShopContact() {
        return shopContact;
    }

    public List<Honor> getHonorIcons() {
        return honorIcons;
    }

    /**
     * How the shop trades.
     */
    public static class ShopManager implements Serializable {
        /**
         * Each Serializable nested class needs its own serial version, separate from the outer
         * one.
         */
        private static final long serialVersionUID = 1L;

        private String mainSell;
        /** 1 domestic, 2 foreign, 3 both */
        private long sellChannel;
        private String mainBrand;
        /** picture URLs in one string */
        private String factoryPics;

        public String getMainSell() {
            return mainSell;
        }

        public long getSellChannel() {
            return sellChannel;
        }

        public String getMainBrand() {
            return mainBrand;
        }

        public String getFactoryPics() {
            return factoryPics;
        }
    }

    /**
     * The shop's contact person; also sent back to change it.
     */
    public static class ShopContact implements IRequest {
        /**
         * The getter and setter pairs do no checks, so empty or malformed phone numbers, emails
         * and chat ids pass through unchanged.
         */
        private String sellerName;
        private String sellerPhone;
        private String tel;
        private String fax;
        private String email;
        private String qq;
        private String wechat;

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public String getSellerPhone() {
            return sellerPhone;
        }

        public void setSellerPhone(String sellerPhone) {
            this.sellerPhone = sellerPhone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }

    /**
     * An honour of the shop.
     */
    public static class Honor implements Serializable {
        /**
         * Own serial version, for the same reason as the outer class.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Picture and label of one honour; the outer list keeps honours in received order.
         */
        private String iconUrl;
        private String name;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }
    }
}
