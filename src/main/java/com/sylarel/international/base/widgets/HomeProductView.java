/*
 * Shows recommended products in a vertical list. The constructor configures the list and attaches
 * a single ProductAdapter that stays for the life of the view. setHomePageConfig replaces that
 * adapter's items with the products from a ProdRecmdResponse.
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
import com.sylarel.international.adapter.ProductAdapter;
import com.sylarel.international.model.response.ProdRecmdResponse;

public class HomeProductView extends FrameLayout {
    private RecyclerView mRvProduct;
    private ProductAdapter mProductAdapter;

    public HomeProductView(@NonNull Context context) {
        this(context, null);
    }

    public HomeProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_product, this);
        mRvProduct = (RecyclerView) findViewById(R.id.rv_product);
        mRvProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells RecyclerView that item changes do not alter the list's own dimensions.
        // With nested scrolling off, an enclosing scroller handles the gestures.
        mRvProduct.setHasFixedSize(true);
        mRvProduct.setNestedScrollingEnabled(false);
        mRvProduct.setFocusable(false);
        mRvProduct.setFocusableInTouchMode(false);
        mRvProduct.addItemDecoration(new SpaceItemVerticalDecoration(10));
        mRvProduct.requestFocus();
        if (mProductAdapter == null) {
            mProductAdapter = new ProductAdapter(getContext());
        }

        mRvProduct.setAdapter(mProductAdapter);
    }

    public void setHomePageConfig(ProdRecmdResponse prodcommand) {
        // The response is used without a null check, so null throws a NullPointerException. The
        // adapter instance stays the same, and only its item list changes.
        mProductAdapter.replaceAll(prodcommand.getProdcmds());
    }
}
