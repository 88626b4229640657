package com.sylarel.international.base.manager;

import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.model.response.PaySignResponse;
import com.sylarel.international.base.model.response.PayWayResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PayManager {

    private static volatile PayManager INSTANCE;

    public static PayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayManager();
                }
            }
        }
        return INSTANCE;
    }

    public Observable<PayWayResponse> getPayWayList() {
        Map<String, Object> params = ParamsManager.composeParams("mtop.account.payWays", new HashMap<String, Object>());
        return HttpClientManager.getInstance().getApiService()
                .getPayWayList(params)
                .flatMap(new HttpResultFunc<PayWayResponse>());
    }

    public Observable<PaySignResponse> getPaySigns(String orderId, String payType) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("payType", payType);
        Map<String, Object> params = ParamsManager.composeParams("mtop.payment.orderSign", body);
        return HttpClientManager.getInstance().getApiService()
                .getPaySigns(params)
                .flatMap(new HttpResultFunc<PaySignResponse>());
    }
}
