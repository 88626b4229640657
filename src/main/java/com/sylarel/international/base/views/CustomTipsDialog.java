package com.sylarel.international.base.views;

import android.content.Context;

import com.sylarel.international.base.widgets.OrderStatusTipsDialog;

/**
 * A tips dialog built from the given layout (the same as OrderStatusTipsDialog, under the name the
 * order list uses).
 */
public class CustomTipsDialog extends OrderStatusTipsDialog {

    public CustomTipsDialog(Context context, int layoutResId) {
        super(context, layoutResId);
    }
}
