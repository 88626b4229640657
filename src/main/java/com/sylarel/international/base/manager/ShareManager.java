package com.sylarel.international.base.manager;

import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.model.response.HttpResult;
import com.sylarel.international.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ShareManager {
    public static final int SHARE_PRODUCT_DETAIL = 100;
    public static final int SHARE_SHOP_DETAIL = 101;
    public static final int SHARE_MY_PAGE_DETAIL = 102;
    public static final int SHARE_DOWNLOAD = 103;

    private static ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public Observable<ShareInfoResult> getShareInfo(int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        Map<String, Object> maps = ParamsManager.composeParams("mtop.share.conf", body);
        return HttpClientManager.getInstance().getApiService().getShareInfo(maps)
                .flatMap(new HttpResultFunc<ShareInfoResult>());
    }

    public Observable<ShareInfoResult> getShareInfoVersionSecond(int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        Map<String, Object> maps = ParamsManager.composeParams("mtop.share.conf", body, "2.0");
        return HttpClientManager.getInstance().getApiService().getShareInfo(maps)
                .flatMap(new HttpResultFunc<ShareInfoResult>());
    }

    public Observable<HttpResult<ShareInfoResult>> getShareInfoObServable(Map<String, Object> maps) {
        return HttpClientManager.getInstance().getApiService().getShareInfo(maps);
    }
}
