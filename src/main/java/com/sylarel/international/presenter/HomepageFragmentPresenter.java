/*
 * Each method composes its parameters under an API name with ParamsManager, runs the ApiService
 * call on the shared IO schedulers, unwraps it with HttpResultFunc, registers the subscription
 * through addSubscribe and reports to mView. The recommended list keeps state across calls:
 * mPageNo is the last page shown, and mLoadingMore blocks a second load-more while one runs.
 * Failures differ per call: config and the first recommended page call getFailed, both specials
 * get null, a failed load-more just ends, and flushSubscribe reports nothing.
 */
package com.sylarel.international.presenter;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.request.HomeConfigRequest;
import com.sylarel.international.model.response.HomePageConfigV4;
import com.sylarel.international.model.response.ProdRecmdResponse;
import com.sylarel.international.model.response.RecommendProductListResponse;
import com.sylarel.international.model.response.ShopRecmdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the home tab: configuration, shop specials, hot products, recommended products page by
 * page, and clears a service button's subscription mark.
 */
public class HomepageFragmentPresenter extends BasePresenter<HomepageFragmentContract.View> implements HomepageFragmentContract.Presenter {
    /**
     * Ten items per recommended page, sent as pageSize on every request.
     */
    private static final int PAGE_SIZE = 10;

    private ApiService mApiService;
    /** Last recommended page shown; 0 before the first page. */
    private int mPageNo = 0;
    /** True while a further page is being loaded, so the two load-more triggers do not both ask. */
    private boolean mLoadingMore = false;

    /**
     * Gets the ApiService once per presenter from HttpClientManager's shared instance; every call
     * below uses it.
     */
    public HomepageFragmentPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getHomeConfig(HomeConfigRequest request, final boolean refresh) {
        // The caller's request becomes the parameters; refresh is not sent, only handed back to
        // configSuccess.
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.admin.i18n.getHomeConfigV4", request);
        addSubscribe(mApiService.getHomeConfig(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<HomePageConfigV4>())
                .subscribe(new BaseSubscriber<HomePageConfigV4>() {
                    @Override
                    public void onNext(HomePageConfigV4 config) {
                        mView.configSuccess(config, refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Throwable.getMessage can be null, so getFailed may receive null.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void getRecmd() {
        // The call is composed with an empty map of its own parameters.
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.admin.i18n.getShopSpecial", new HashMap<String, Object>());
        addSubscribe(mApiService.getShopRecmd(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopRecmdResponse>())
                .subscribe(new BaseSubscriber<ShopRecmdResponse>() {
                    @Override
                    public void onNext(ShopRecmdResponse response) {
                        mView.getSuccessRecmd(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure still calls getSuccessRecmd, with null, so the view must
                        // handle null there; no error callback comes.
                        mView.getSuccessRecmd(null);
                    }
                }));
    }

    @Override
    public void getProdRecmd() {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.admin.i18n.getProductSpecial", new HashMap<String, Object>());
        addSubscribe(mApiService.getProdRecmd(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ProdRecmdResponse>())
                .subscribe(new BaseSubscriber<ProdRecmdResponse>() {
                    @Override
                    public void onNext(ProdRecmdResponse response) {
                        mView.getSuccessProdRecmd(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getSuccessProdRecmd(null);
                    }
                }));
    }

    /**
     * refresh asks for page 1 and replaces the list; otherwise the next page is appended. The
     * fragment's two times (this load's and the previous config load's) go to the server as they are.
     */
    @Override
    public void getRecommendProductList(final boolean refresh, String timestamp, String preTimestamp) {
        // Only load-more is guarded; a refresh always proceeds, even while a load-more is running.
        if (!refresh) {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
        }
        // For example, with pages 1 and 2 shown, mPageNo is 2, so load-more asks for page 3; a
        // refresh asks for page 1 whatever mPageNo holds.
        final int pageNo = refresh ? 1 : mPageNo + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", PAGE_SIZE);
        map.put("timestamp", timestamp);
        map.put("preTimestamp", preTimestamp);
        Map<String, Object> params = ParamsManager.composeParams("mtop.search.app.product.recommend", map);
        addSubscribe(mApiService.getRecommendProductList(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<RecommendProductListResponse>())
                .subscribe(new BaseSubscriber<RecommendProductListResponse>() {
                    @Override
                    public void onNext(RecommendProductListResponse response) {
                        if (refresh) {
                            // A refresh resets the counter to 1 even when its reply is empty, so
                            // the next load-more asks for page 2.
                            mPageNo = 1;
                            // A null reply becomes an empty response whose product list starts
                            // empty, so replaceDatas always receives a non-null object.
                            mView.replaceDatas(response != null ? response : new RecommendProductListResponse());
                        } else if (response != null && response.getProducts() != null && response.getProducts().size() > 0) {
                            // mPageNo advances only when a page brings products. For example, with
                            // mPageNo at 3 and page 4 coming back empty, the next load-more asks
                            // for page 4 again.
                            mPageNo = pageNo;
                            mView.addDatas(response);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Clears the guard only for load-more, since a refresh never set it.
                        if (!refresh) {
                            mLoadingMore = false;
                        }
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // onError ends the stream without onCompleted, so the guard must also be
                        // cleared here; otherwise mLoadingMore stays true and blocks every later
                        // load-more.
                        if (refresh) {
                            // The first page failed: the page shows the error view with its retry.
                            mView.getFailed(e.getMessage());
                        } else {
                            // A failed further page keeps the products already shown.
                            mLoadingMore = false;
                            mView.onRefreshComplete();
                        }
                    }
                }));
    }

    /**
     * Tells the server the user has seen a marked (sideMarkType 3) service button; the reply is not
     * used.
     */
    @Override
    public void flushSubscribe(String name) {
        Map<String, Object> map = new HashMap<>();
        // The name is the only parameter sent.
        map.put("name", name);
        Map<String, Object> params = ParamsManager.composeParams("mtop.uc.flushSubscribe", map);
        addSubscribe(mApiService.flushSubscribe(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    // The reply is dropped; errors go to BaseSubscriber's own onError only.
                    @Override
                    public void onNext(Object o) {
                    }
                }));
    }
}
