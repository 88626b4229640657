/*
 * Loads the industrial-belt factory page for one shop through four independent requests. They
 * share only the API service and build a fresh shopId map per call. A null or empty answer makes
 * no view call, except for the product atlas, which asks for its empty view. Only the detail
 * request ends the screen's refresh. The chat lookup sends server failures to a dialog rather than
 * to the inherited error handling.
 */
package com.sylarel.international.presenter.belt;

import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.http.ApiException;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.ChatUser;
import com.sylarel.international.model.response.belt.FactoryDetailInfo;
import com.sylarel.international.model.response.belt.ProductAtlasResponse;
import com.sylarel.international.model.response.belt.ProductCategoryResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory detail: the factory's data, its product categories, its products (all, or of one
 * category) and the seller's IM account for the enquiry chat.
 */
public class BeltFactoryDetailPresenter extends BasePresenter<BeltFactoryDetailContract.View> implements BeltFactoryDetailContract.Presenter {
    public static final String API_FACTORY_DETAIL = "mtop.shop.factory.getFactoryDetail";
    public static final String API_PRODUCT_CATEGORY = "mtop.shop.factory.getProductCategory";
    public static final String API_PRODUCT_ATLAS = "mtop.shop.factory.getProductAtlas";
    public static final String API_CHAT_USER = "mtop.shop.store.getChatIMInfo";
    private ApiService mApiService;

    public BeltFactoryDetailPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * A new map is built on each call, so getProductAtlas can add cateId to its own copy without
     * it reaching the other requests.
     */
    private static Map<String, Object> shopParams(String shopId) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        return params;
    }

    @Override
    public void getFactoryDetailInfo(String shopId) {
        addSubscribe(mApiService.getFactoryDetailInfo(ParamsManager.composeParams(API_FACTORY_DETAIL, shopParams(shopId)))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<FactoryDetailInfo>())
                .subscribe(new BaseSubscriber<FactoryDetailInfo>() {
                    @Override
                    public void onNext(FactoryDetailInfo info) {
                        // A null payload makes no view call, but refreshComplete still follows
                        // from onCompleted.
                        if (info != null) {
                            mView.showFactoryDetail(info);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // In RxJava onCompleted and onError are exclusive terminal events, so
                        // refreshComplete runs once per request, on whichever path ends it.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.refreshComplete();
                    }
                }));
    }

    @Override
    public void getProductCategory(String shopId) {
        addSubscribe(mApiService.getProductCategory(ParamsManager.composeParams(API_PRODUCT_CATEGORY, shopParams(shopId)))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ProductCategoryResponse>())
                .subscribe(new BaseSubscriber<ProductCategoryResponse>() {
                    @Override
                    public void onNext(ProductCategoryResponse response) {
                        // A null response or list makes no view call, and failures get only the
                        // inherited handling, so the view gets no call in either case.
                        if (response != null && response.getList() != null) {
                            mView.showProductCategory(response.getList());
                        }
                    }
                }));
    }

    /**
     * cateId -1 asks for all the factory's products.
     */
    @Override
    public void getProductAtlas(String shopId, long cateId) {
        Map<String, Object> params = shopParams(shopId);
        params.put("cateId", cateId);
        addSubscribe(mApiService.getProductAtlas(ParamsManager.composeParams(API_PRODUCT_ATLAS, params))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ProductAtlasResponse>())
                .subscribe(new BaseSubscriber<ProductAtlasResponse>() {
                    @Override
                    public void onNext(ProductAtlasResponse response) {
                        // A list of three products goes to showProductAtlas; a null response, a
                        // null list or an empty list all show the empty view instead.
                        if (response != null && response.getList() != null && !response.getList().isEmpty()) {
                            mView.showProductAtlas(response.getList());
                        } else {
                            mView.showAtlasEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors also end in the empty view after the inherited handling, so the
                        // atlas always gets one of its two callbacks.
                        mView.showAtlasEmptyView();
                    }
                }));
    }

    /**
     * The first IM account of the shop opens the chat; a shop that has not opened chat answers
     * with a failure whose message the dialog shows.
     */
    @Override
    public void getChatUserInfo(String shopId) {
        addSubscribe(mApiService.getChatIMInfo(ParamsManager.composeParams(API_CHAT_USER, shopParams(shopId)))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<ChatUser>>())
                .subscribe(new BaseSubscriber<List<ChatUser>>() {
                    @Override
                    public void onNext(List<ChatUser> chatUsers) {
                        if (chatUsers != null && !chatUsers.isEmpty()) {
                            // Only the first IM account is used: its accid and name become the
                            // chat's user id and name. A null or empty list opens nothing and
                            // shows no dialog.
                            mView.gotoChat(chatUsers.get(0).getAccid(), chatUsers.get(0).getName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any ApiException that carries a server result goes to the dialog and
                        // skips the inherited handling; other errors, or an ApiException without a
                        // result, get only the inherited handling.
                        if (e instanceof ApiException && ((ApiException) e).getResult() != null) {
                            mView.showNotOpenedChatDialog(((ApiException) e).getResult().getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                }));
    }
}
