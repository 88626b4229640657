package com.sylarel.international.activity;

import android.app.Activity;

import com.sylarel.international.model.request.BuyerProfileRequest;

/**
 * Enters the invitation code of the buyer profile (the one-field edit screen on that field).
 */
public class YwtInvitationCodeActivity extends YwtBuyerProfileModifyActivity {

    public static void start(Activity activity, BuyerProfileRequest request) {
        activity.startActivity(newIntent(activity, YwtInvitationCodeActivity.class, FIELD_INVITATION_CODE,
                "Invitation code", request));
    }
}
