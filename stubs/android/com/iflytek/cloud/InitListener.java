// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.InitListener), which no served package provides.
package com.iflytek.cloud;

/**
 * Told when a recogniser is ready (code ErrorCode.SUCCESS).
 */
public interface InitListener {
    void onInit(int code);
}
