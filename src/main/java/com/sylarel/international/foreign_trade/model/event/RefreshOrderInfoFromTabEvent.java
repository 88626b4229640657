/*
 * Declares a class with no fields or methods, so any instance carries nothing but its type.
 */
package com.sylarel.international.foreign_trade.model.event;

public class RefreshOrderInfoFromTabEvent {
}
