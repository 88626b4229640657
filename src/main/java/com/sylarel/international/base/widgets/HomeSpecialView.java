/*
 * Shows special recommendation entries in a vertical list spaced by SpaceItemVerticalDecoration.
 * The constructor configures the list and attaches a single SpecialAdapter. setHomePageConfig
 * replaces that adapter's items with the special entries of a ShopRecmdResponse.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sylarel.international.R;
import com.sylarel.international.adapter.SpecialAdapter;
import com.sylarel.international.model.response.ShopRecmdResponse;

public class HomeSpecialView extends FrameLayout {
    private RecyclerView mRvSpecial;
    private SpecialAdapter mSpecialAdapter;

    public HomeSpecialView(@NonNull Context context) {
        this(context, null);
    }

    public HomeSpecialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSpecialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_special, this);
        mRvSpecial = (RecyclerView) findViewById(R.id.rv_special);
        mRvSpecial.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells RecyclerView that item changes do not alter the list's own dimensions.
        // With nested scrolling and focus off, an enclosing scroller handles the gestures.
        mRvSpecial.setHasFixedSize(true);
        mRvSpecial.setNestedScrollingEnabled(false);
        mRvSpecial.setFocusable(false);
        mRvSpecial.setFocusableInTouchMode(false);
        mRvSpecial.requestFocus();
        mRvSpecial.addItemDecoration(new SpaceItemVerticalDecoration(10));
        if (mSpecialAdapter == null) {
            mSpecialAdapter = new SpecialAdapter(getContext());
        }

        mRvSpecial.setAdapter(mSpecialAdapter);
    }

    public void setHomePageConfig(ShopRecmdResponse prodcommand) {
        // The response is dereferenced without a check, so null throws a NullPointerException.
        // Each call swaps in the full list rather than merging with the old one.
        mSpecialAdapter.replaceAll(prodcommand.getSpecial());
    }
}
