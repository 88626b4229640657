package com.sylarel.international.model.response;

import java.util.List;

/**
 * A menu a web page asks the app to show; onSuccess is the JS function called with the item id.
 */
public class MenuModel {
    private List<Item> items;
    private String onSuccess;

    public List<Item> getItems() {
        return items;
    }

    public String getOnSuccess() {
        return onSuccess;
    }

    /**
     * One menu item.
     */
    public static class Item {
        private String id;

        public String getId() {
            return id;
        }
    }
}
