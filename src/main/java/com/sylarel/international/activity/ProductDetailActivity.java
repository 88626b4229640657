/*
 * Product detail screen. doAction shows the loading state and asks the presenter for the product
 * with the id from the extras. The presenter answers through showProductDetail, which fills
 * pictures, name, first price, minimum order, specification and shop name, or through
 * showProductDetailError, which shows the error state. The stored response drives the shop and
 * picture clicks, and the retry button calls doAction again.
 */
package com.sylarel.international.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.model.response.ProductDetailInfoResponse;
import com.sylarel.international.presenter.ProductDetailContract;
import com.sylarel.international.presenter.ProductDetailPresenter;
import com.sylarel.international.views.SimpleLargeImageRecyclerView;
import com.sylarel.international.views.SimpleOnClickListener;

/**
 * 产品详情 (sylarel://productDetail?id=): pictures, name, price, minimum order, specification
 * and the shop; a picture opens the preview, the shop opens the shop detail.
 */
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements ProductDetailContract.View {
    /**
     * Also the query parameter name in the scheme URL, since Routers passes URL parameters as
     * extras.
     */
    public static final String EXTRA_ID = "id";

    private LoadingLayout mLoadingLayout;
    private SimpleLargeImageRecyclerView mPics;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvMinOrder;
    private TextView mTvSpecification;
    private TextView mTvShopName;

    private String mProductId;
    /**
     * Null until the first successful load; the click handlers check it so taps before then do
     * nothing.
     */
    private ProductDetailInfoResponse mDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected ProductDetailPresenter initPresenter() {
        return new ProductDetailPresenter();
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.layout_loading);
        mPics = findViewById(R.id.srv_product_detail_pics);
        mTvName = findViewById(R.id.tv_product_detail_name);
        mTvPrice = findViewById(R.id.tv_product_detail_price);
        mTvMinOrder = findViewById(R.id.tv_product_detail_min_order);
        mTvSpecification = findViewById(R.id.tv_product_detail_specification);
        mTvShopName = findViewById(R.id.tv_product_detail_shop_name);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_product_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop only when a response has arrived and it carries a non-empty shop
                // id.
                if (mDetail != null && !TextUtils.isEmpty(mDetail.getShopId())) {
                    Routers.open("sylarel://shopDetail?id=" + mDetail.getShopId(), mContext);
                }
            }
        });
        mPics.setSimpleOnClickListener(new SimpleOnClickListener() {
            @Override
            public void onClick(int position) {
                // Hands the whole picture list and the tapped index to the preview, which opens on
                // that picture.
                if (mDetail != null) {
                    Routers.openImagePreview(mContext, mDetail.getPics(), position);
                }
            }
        });
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load exactly, including the loading state.
                doAction();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing id becomes an empty string, which is still sent to the presenter.
        mProductId = extras.getString(EXTRA_ID, "");
    }

    @Override
    protected void doAction() {
        mLoadingLayout.showLoading();
        mPresenter.getProductDetail(mProductId);
    }

    @Override
    public void showProductDetail(ProductDetailInfoResponse detail) {
        // Stored before the views are filled so the click handlers see the same response the
        // screen shows.
        mDetail = detail;
        mLoadingLayout.showContent();
        mPics.addData(detail.getPics());
        mTvName.setText(detail.getName());
        // Only the first entry of the price list is shown. With a null or empty list the price
        // text is left as the layout set it.
        if (detail.getPriceList() != null && detail.getPriceList().size() > 0) {
            ProductDetailInfoResponse.PriceList price = detail.getPriceList().get(0);
            // getP() is compared as text with "-1" to pick the negotiable-price string. Otherwise
            // getU() and getP() are joined by one space, e.g. "A" and "12" give "A 12".
            if ("-1".equals(price.getP())) {
                mTvPrice.setText(R.string.negotiable_price);
            } else {
                mTvPrice.setText(String.format("%s %s", price.getU(), price.getP()));
            }
        }
        // The label is literal English, not a string resource, e.g. "Min.order: 100".
        mTvMinOrder.setText(String.format("Min.order: %s", detail.getMinQuantity()));
        mTvSpecification.setText(detail.getSpecification());
        mTvShopName.setText(detail.getShopName());
    }

    @Override
    public void showProductDetailError() {
        // Only the loading layout changes; mDetail keeps any earlier response.
        mLoadingLayout.showError();
    }
}
