/*
 * Wraps the advert endpoints of the back end in one shared instance. queryAdvList builds an
 * {areaId} map, has ParamsManager compose it with the API name and passes the answer through
 * HttpResultFunc, leaving the thread choice to the caller; the splash service, for one, adds the
 * io schedulers itself. The two tracking methods share track, which sends {areaId, id, type} and
 * subscribes at once on the io schedulers, so a caller gets nothing back. saveShare and
 * saveNoShare keep or drop one AdvResponse under the share advert key of the MMKV store.
 */
package com.sylarel.international.base.manager;

import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.AdvResponse;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Advert lists of an advert position ("mtop.app.adv.getAdvList" {areaId}) and click/view tracking
 * ("mtop.app.addTrackInfo" {areaId, id, type: "click" | "view"}).
 */
public class AdvManager {
    public static final String API_ADV_LIST = "mtop.app.adv.getAdvList";
    public static final String API_TRACK = "mtop.app.addTrackInfo";

    private static AdvManager sInstance;

    /**
     * Lazy singleton, synchronized so that two threads calling it first cannot build two
     * instances.
     */
    public static synchronized AdvManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdvManager();
        }
        return sInstance;
    }

    /**
     * Returns a cold Observable: nothing is sent until someone subscribes, and no schedulers are
     * set here.
     */
    public Observable<AdvResponse> queryAdvList(int areaId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        return HttpClientManager.getInstance().getApiService()
                .getAdvResult(ParamsManager.composeParams(API_ADV_LIST, params))
                .flatMap(new HttpResultFunc<AdvResponse>());
    }

    /**
     * Keeps the share adverts.
     */
    public void saveShare(AdvResponse advResponse) {
        MMKVManager.putObject(MMKVKeys.KEY_SHARE_ADV, advResponse);
    }

    public void saveNoShare() {
        MMKVManager.remove(MMKVKeys.KEY_SHARE_ADV);
    }

    public void uploadTrackInfo(String areaId, String id) {
        track(areaId, id, "click");
    }

    public void uploadTrackView(String areaId, String id) {
        track(areaId, id, "view");
    }

    /**
     * Fire-and-forget: both results are dropped, so a failed report is neither retried nor seen by
     * the caller.
     */
    private void track(String areaId, String id, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("id", id);
        params.put("type", type);
        HttpClientManager.getInstance().getApiService()
                .addTrackInfo(ParamsManager.composeParams(API_TRACK, params))
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 埋点失败不提示
                    }
                });
    }
}
