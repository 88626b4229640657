package com.sylarel.international.model.event;

/**
 * Asks the shop detail screen to switch to its product page.
 */
public class ShopDetailGotoProductFragmentEvent {
}
