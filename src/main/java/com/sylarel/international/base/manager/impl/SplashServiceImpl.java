/*
 * Keeps the splash advert in the MMKV store for the next start. refreshSplash fetches position
 * AREA_SPLASH on the io schedulers and stores only the first item, while getSplashPage reads back
 * whatever the last successful refresh stored.
 */
package com.sylarel.international.base.manager.impl;

import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.manager.AdvManager;
import com.sylarel.international.base.manager.intf.SplashService;
import com.sylarel.international.base.model.response.AdvResponse;
import com.sylarel.international.base.utils.MMKVKeys;
import com.sylarel.international.base.utils.MMKVManager;

/**
 * The splash advert is the first advert of position 7001; refreshSplash stores it for the next
 * start, getSplashPage reads what is stored.
 */
public class SplashServiceImpl implements SplashService {
    public static final int AREA_SPLASH = 7001;

    @Override
    public void refreshSplash() {
        AdvManager.getInstance().queryAdvList(AREA_SPLASH)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // A null answer, a null list or an empty list clears the stored advert, so
                        // an advert the server no longer returns is not shown on the next start.
                        if (advResponse != null && advResponse.getItems() != null && !advResponse.getItems().isEmpty()) {
                            MMKVManager.putObject(MMKVKeys.KEY_SPLASH_ADV, advResponse.getItems().get(0));
                        } else {
                            MMKVManager.remove(MMKVKeys.KEY_SPLASH_ADV);
                        }
                    }

                    // A failed request keeps the previously stored advert.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public AdvResponse.AdvItemEntity getSplashPage() {
        return MMKVManager.getObject(MMKVKeys.KEY_SPLASH_ADV, AdvResponse.AdvItemEntity.class);
    }
}
