package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid layout manager of the home list (the adapter gives its head and foot the full
 * width).
 */
public class PurchaserLinearLayoutManager extends GridLayoutManager {

    public PurchaserLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
