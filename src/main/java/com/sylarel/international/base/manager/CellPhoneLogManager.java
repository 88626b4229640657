package com.sylarel.international.base.manager;

import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class CellPhoneLogManager {
    public static final String TYPE_MERCHANT_OPPO_DETAIL = "1001";
    public static final String TYPE_MERCHANT_OPPO_ACCEPT = "1002";
    public static final String TYPE_MERCHANT_ORDER_DETAIL = "1003";
    public static final String TYPE_MERCHANT_REFUND_DETAIL = "1004";

    public static final String TYPE_PURCHASER_ORDER_DETAIL = "2001";
    public static final String TYPE_PURCHASER_REFUND_DETAIL = "2002";
    public static final String TYPE_PURCHASER_FOCUS = "2003";
    public static final String TYPE_PURCHASER_SHOP_DETAIL = "2101";
    public static final String TYPE_PURCHASER_PRODUCT_DETAIL = "2102";

    public static CellPhoneLogManager getInstance() {
        return CellPhoneLogHolder.INSTANCE;
    }

    private static class CellPhoneLogHolder {
        private static final CellPhoneLogManager INSTANCE = new CellPhoneLogManager();
    }

    public void makeReceivePhone(String mobile, String type, String remark, String shopId) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("type", type);
        body.put("remark", remark);
        body.put("shopId", shopId);
        Map<String, Object> maps = ParamsManager.composeParams("mtop.shop.store.receivePhone", body);
        HttpClientManager.getInstance().getApiService().receivePhone(maps)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void makeCallPhone(String mobile, String type, String remark) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("type", type);
        body.put("remark", remark);
        Map<String, Object> maps = ParamsManager.composeParams("mtop.shop.store.callPhone", body);
        HttpClientManager.getInstance().getApiService().callPhone(maps)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
