package com.sylarel.international.base.manager;

import com.sylarel.international.base.manager.impl.CrashServiceImpl;
import com.sylarel.international.base.manager.intf.CrashService;
import com.sylarel.international.base.utils.MMKVKeys;

public class CrashManager implements MMKVKeys {
    private static CrashManager sInstance = new CrashManager();

    private CrashService mCrashService;

    private CrashManager() {
        mCrashService = new CrashServiceImpl();
    }

    public static CrashManager getInstance() {
        return sInstance;
    }

    public void saveCrashLog(String throwable) {
        mCrashService.saveCrashLog(throwable);
    }

    public void uploadCrashLog() {
        mCrashService.uploadCrashLog();
    }

}
