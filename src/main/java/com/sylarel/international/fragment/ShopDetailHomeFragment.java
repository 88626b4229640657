/*
 * Shows a shop's home tab: a two-column grid of the shop's main products, topped by a header that
 * holds the products' own loading and empty state, a products title, and a three-column grid of
 * shop photos, plus a tip line above. newInstance puts the shop id and keyword into the arguments,
 * and getExtras reads them back. doAction asks the presenter for the shop's base info and the
 * first page of products. The presenter answers through the View callbacks (showShopRealPic,
 * showShopTip, showMainProductTitle, showMainProductEmpty and the rest). Those callbacks use
 * fields set in assignViews, so assignViews must have run before any of them.
 */
package com.sylarel.international.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.ShopDetailMainProductAdapter;
import com.sylarel.international.base.BaseListFragment;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.Utils;
import com.sylarel.international.base.widgets.HeaderSpaceItemGridDecoration;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.NormalDialog;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;
import com.sylarel.international.model.event.ShopDetailGotoProductFragmentEvent;
import com.sylarel.international.model.response.MainProductResponse;
import com.sylarel.international.model.response.ShopDetailBaseInfoResponse;
import com.sylarel.international.presenter.ShopDetailFragmentHomeContract;
import com.sylarel.international.presenter.ShopDetailFragmentHomePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 店铺详情Home视图
 */
public class ShopDetailHomeFragment extends BaseListFragment<MainProductResponse.MainProduct, ShopDetailFragmentHomePresenter> implements ShopDetailFragmentHomeContract.View {
    /**
     * Argument keys: newInstance writes them and getExtras reads them.
     */
    private static final String EXTRA_SHOP_ID = "shopId";//店铺ID
    private static final String EXTRA_SEARCH_KEY_WORD = "keyword";//商品搜索关键字

    private TextView mTvTip;
    private TextView mTvMainProductTitle;
    private TextView mTvShopRealTitle;

    private LoadingLayout mMainProductLoadingLayout;

    private RecyclerView mRvShopReal;//店铺实景RecyclerView
    private QuickRecyclerAdapter<String> mAdapterShopReal;

    private String mShopId;//店铺ID
    private String mSearchKeyWord;//商品搜索关键字

    /**
     * Set by showShopRealPic and read when a photo is tapped to build the preview list. While it
     * is null, a tap does nothing.
     */
    private ShopDetailBaseInfoResponse.ShopReal mShopReal;

    /**
     * A null keyword is stored as given; getExtras later turns it into "" because Bundle.getString
     * with a default also replaces a null value.
     */
    public static ShopDetailHomeFragment newInstance(String shopId, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHOP_ID, shopId);
        bundle.putString(EXTRA_SEARCH_KEY_WORD, keyword);

        ShopDetailHomeFragment shopDetailHomeFragment = new ShopDetailHomeFragment();
        shopDetailHomeFragment.setArguments(bundle);
        return shopDetailHomeFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_home;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // There are no subscriber methods here; the fragment only posts an event, from the empty
        // view's button.
        return false;
    }

    @Override
    protected QuickRecyclerAdapter<MainProductResponse.MainProduct> createAdapter() {
        return new ShopDetailMainProductAdapter(mContext);
    }

    @Override
    protected ShopDetailFragmentHomePresenter initPresenter() {
        return new ShopDetailFragmentHomePresenter();
    }

    @Override
    protected void assignViews(View view) {
        // The list is looked up by its view tag, not by an id.
        mPullToRefreshRecyclerView = view.findViewWithTag("recycler");
        mLoadingLayout = view.findViewById(R.id.layout_loading);
        mTvTip = view.findViewById(R.id.tv_shop_detail_home_tip);

        // Turned off here. The refresh and has-more callbacks below still set its state.
        mPullToRefreshRecyclerView.setEnabled(false);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        // The outer loading layout goes straight to content; the products' loading and empty
        // states live in the header's own LoadingLayout instead.
        mLoadingLayout.showContent();

        mAdapter = createAdapter();
        // The header goes into this two-column grid. The decoration adds 5dp spacing between
        // cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.addItemDecoration(new HeaderSpaceItemGridDecoration((int) ScreenUtils.dpToPx(5f)));

        // Inflating with the list as parent but not attaching it gives the header proper layout
        // params; the adapter then places it as its head view.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_shop_detail_home, mRecyclerView, false);
        ((ShopDetailMainProductAdapter) mAdapter).showHeadView(true, headerView);

        mMainProductLoadingLayout = headerView.findViewById(R.id.layout_shop_detail_home_loading);
        mMainProductLoadingLayout.setEmpty(R.layout.loading_shop_detail_home_empty);
        // The empty view's button is wired each time the empty layout is inflated. A tap posts
        // ShopDetailGotoProductFragmentEvent on the default bus.
        mMainProductLoadingLayout.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View view) {
                RxView.clicks(view.findViewById(R.id.tv_shop_detail_home_empty_goto)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        EventBus.getDefault().post(new ShopDetailGotoProductFragmentEvent());
                    }
                });
            }
        });

        mTvMainProductTitle = headerView.findViewById(R.id.tv_shop_detail_home_main_product);
        mTvShopRealTitle = headerView.findViewById(R.id.tv_shop_detail_home_real_pic_title);

        mRvShopReal = headerView.findViewById(R.id.rv_shop_detail_home_real);
        mRvShopReal.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        // This adapter holds only the non-empty left, center and right photos of the shop, in that
        // order, as set by showShopRealPic.
        mAdapterShopReal = new QuickRecyclerAdapter<String>(mContext, new int[]{R.layout.item_shop_detail_home_shop_real}) {
            @Override
            protected void convert(BaseViewHolder holder, String data, final int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_shop_detail_home_real);
                String imageContentUrl = data;
                // The helper gives the thumbnail width for three columns, and 60 is taken off; for
                // example, a width of 360 requests a 300-wide thumbnail.
                int imageWidth = ImageHelper.getThumbResizeWidth(mContext, 3);
                imageWidth = imageWidth - 60;
                String imageUrl = ImageHelper.makeThumbImageUrl(imageContentUrl, imageWidth);
                ImageHelper.loadImage(mContext, imageUrl, imageView, R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(6f));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview list is rebuilt at tap time: non-empty left, center and
                        // right first, then the extra photos. Because the grid holds the same
                        // first three in the same order, position lines up with the list. For
                        // example, if left is empty, the grid is [center, right]; tapping right
                        // (position 1) opens the preview at index 1, which is right.
                        if (mShopReal != null) {
                            List<String> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(mShopReal.getPiclaLeft())) {
                                list.add(mShopReal.getPiclaLeft());
                            }
                            if (!TextUtils.isEmpty(mShopReal.getPiclaCenter())) {
                                list.add(mShopReal.getPiclaCenter());
                            }
                            if (!TextUtils.isEmpty(mShopReal.getPiclaRight())) {
                                list.add(mShopReal.getPiclaRight());
                            }
                            if (!TextUtils.isEmpty(mShopReal.getPiclaOthers())) {
                                // The extra photos are split by Utils.stringToList. A null or
                                // empty result adds nothing, so the preview then holds only the
                                // grid's photos.
                                List<String> tempList = Utils.stringToList(mShopReal.getPiclaOthers());
                                if (tempList != null && tempList.size() > 0) {
                                    for (String picture : tempList) {
                                        list.add(picture);
                                    }
                                }
                            }
                            Routers.openImagePreview(mContext, list, position);
                        }
                    }
                });
            }
        };
        mRvShopReal.setAdapter(mAdapterShopReal);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Both fall back to "" when the key is missing or holds null.
        mShopId = bundle.getString(EXTRA_SHOP_ID, "");
        mSearchKeyWord = bundle.getString(EXTRA_SEARCH_KEY_WORD, "");
    }

    @Override
    protected void doAction() {
        // Two independent requests: base info, which also takes the keyword, and the first page of
        // main products with refresh set to true.
        mPresenter.getShopBaseInfo(mShopId, mSearchKeyWord);
        requestBizData(true);
    }

    @Override
    public void setShopDetailHomeHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void onShopDetailHomeRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
    }

    /**
     * The base list's load requests go to the same main-product call, with clear passed as the
     * refresh flag.
     */
    @Override
    protected void requestData(boolean clear) {
        requestBizData(clear);
    }

    @Override
    public void showMainProductTitle(boolean show) {
        // VISIBLE when shown and GONE otherwise, so a hidden title takes no space in the header.
        if (show) {
            mTvMainProductTitle.setVisibility(View.VISIBLE);
        } else {
            mTvMainProductTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShopRealPic(ShopDetailBaseInfoResponse.ShopReal shopReal) {
        // shopReal must not be null, since its getters are called at once. The title shows only if
        // at least one of the three main photos is present. The extra photos never appear in the
        // grid, only in the preview a tap opens.
        mShopReal = shopReal;
        String left = shopReal.getPiclaLeft();
        String center = shopReal.getPiclaCenter();
        String right = shopReal.getPiclaRight();
        if (TextUtils.isEmpty(left) && TextUtils.isEmpty(center) && TextUtils.isEmpty(right)) {
            mTvShopRealTitle.setVisibility(View.GONE);
        } else {
            mTvShopRealTitle.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(left)) {
                list.add(left);
            }
            if (!TextUtils.isEmpty(center)) {
                list.add(center);
            }
            if (!TextUtils.isEmpty(right)) {
                list.add(right);
            }
            // replaceAll swaps in the new list rather than appending, so repeated calls don't
            // duplicate photos.
            mAdapterShopReal.replaceAll(list);
        }
    }

    @Override
    public void showShopTip(final String content) {
        // With null or empty content nothing is changed. Otherwise the tip shows the text, and
        // tapping it opens the same text in a dialog.
        if (!TextUtils.isEmpty(content)) {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(content);
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(content);
                }
            });
        }
    }

    @Override
    public void showMainProductContent() {
        // Switches the header's product area from its loading or empty view back to the product
        // content.
        mMainProductLoadingLayout.showContent();
    }

    @Override
    public void showRecyclerViewFoot() {
        ((ShopDetailMainProductAdapter) mAdapter).showFootView(true);
    }

    @Override
    public void showMainProductEmpty() {
        mMainProductLoadingLayout.showEmpty();
    }

    //请求店铺主推商品数据
    private void requestBizData(boolean refresh) {
        mPresenter.getMainProduct(refresh, mShopId);
    }

    //显示店铺提示弹框
    private void showTipDialog(String content) {
        new NormalDialog(mContext, content).show();
    }
}
