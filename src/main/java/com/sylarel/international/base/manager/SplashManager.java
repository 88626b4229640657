/*
 * Exposes splash-page data through one shared object that forwards every call to a
 * SplashServiceImpl created in its private constructor.
 */
package com.sylarel.international.base.manager;

import com.sylarel.international.base.manager.impl.SplashServiceImpl;
import com.sylarel.international.base.manager.intf.SplashService;
import com.sylarel.international.base.model.response.AdvResponse;

public class SplashManager {
    private SplashService mSplashService;
    private static SplashManager INSTANCE;

    private SplashManager() {
        mSplashService = new SplashServiceImpl();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SplashManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SplashManager();
        }
        return INSTANCE;
    }

    public void refreshSplash() {
        mSplashService.refreshSplash();
    }

    public AdvResponse.AdvItemEntity readSplash() {
        return mSplashService.getSplashPage();
    }

}
