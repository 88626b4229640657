/*
 * Contract for refreshing the stored splash advert and reading it back.
 */
package com.sylarel.international.base.manager.intf;

import com.sylarel.international.base.model.response.AdvResponse;

/**
 * The splash advert.
 */
public interface SplashService {
    void refreshSplash();

    AdvResponse.AdvItemEntity getSplashPage();
}
