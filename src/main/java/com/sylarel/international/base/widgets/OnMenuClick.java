package com.sylarel.international.base.widgets;

/**
 * A pick in a PurchaserMenuHelper menu: the item's position and the menu's type.
 */
public interface OnMenuClick {
    void onPopupMenuClick(int position, int type);
}
