package com.sylarel.international.foreign_trade.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the order status tabs (one SalesListFragment page per status).
 */
public class OrderViewPager extends ViewPager {

    public OrderViewPager(Context context) {
        super(context);
    }

    public OrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
