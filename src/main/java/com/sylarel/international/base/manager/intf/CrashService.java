package com.sylarel.international.base.manager.intf;

/**
 * Crash logs: kept locally, uploaded later.
 */
public interface CrashService {
    void saveCrashLog(String throwable);

    void uploadCrashLog();
}
