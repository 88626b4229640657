// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.NimUIKit), which no served package provides.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat entry point. There is no chat screen: opening a session records the account (see
 * {@link #getStartedSessions()}) and shows a toast naming it.
 */
public final class NimUIKit {

    private static final List<String> STARTED_SESSIONS = Collections.synchronizedList(new ArrayList<String>());

    private NimUIKit() {
    }

    /** Opens the one-to-one chat with the IM account. */
    public static void startP2PSession(Context context, String account) {
        STARTED_SESSIONS.add(account);
        Toast.makeText(context, "Chat: " + account, Toast.LENGTH_SHORT).show();
    }

    /** Accounts whose chat was opened, oldest first. */
    public static List<String> getStartedSessions() {
        synchronized (STARTED_SESSIONS) {
            return new ArrayList<>(STARTED_SESSIONS);
        }
    }
}
