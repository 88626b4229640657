package com.sylarel.international.base.widgets.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the banner pages out side by side, one page per screen width.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
