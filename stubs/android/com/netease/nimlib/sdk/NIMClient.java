// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient), which no served package provides.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

/**
 * IM client stand-in with no server behind it: it keeps the login status (AuthService) and the
 * recent contacts with their unread counts (MsgService) in memory.
 */
public class NIMClient {

    private static volatile StatusCode sStatus = StatusCode.UNLOGIN;
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
    }

    private NIMClient() {
    }

    /** The service of that class; IllegalStateException for a service this stand-in lacks. */
    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            throw new IllegalStateException("No NIM service " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return sStatus;
    }

    /** Stand-in entry point: the status that AuthService's login leaves. */
    public static void setStatus(StatusCode status) {
        sStatus = status;
    }
}
