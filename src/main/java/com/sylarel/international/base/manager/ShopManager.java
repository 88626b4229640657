package com.sylarel.international.base.manager;

/**
 * Shop of the current account. The app has only the purchasing (buyer) role, so a buyer never
 * owns a shop.
 */
public class ShopManager {
    private static ShopManager sInstance;

    public static synchronized ShopManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShopManager();
        }
        return sInstance;
    }

    public boolean checkShopExists() {
        return false;
    }
}
