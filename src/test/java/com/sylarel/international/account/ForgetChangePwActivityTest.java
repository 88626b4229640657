/*
 * Runs the two-step password flows: a verify screen takes an email or phone and the code the
 * server issued for it, then the reset screen it opens takes the new password. The shared reset
 * helper sends a mismatched confirmation first to see the inconsistency toast, then the matching
 * pair. The first two tests prove the new password by logging in with it. The third is logged in,
 * finds the email field locked to the account, and reads the new password from the server record.
 */
package com.sylarel.international.account;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.*;

import org.junit.Test;

import static com.sylarel.international.account.LoginActivityTest.*;
import static org.junit.Assert.*;

/** A7: forgot password by email and by phone, change password while logged in. */
public class ForgetChangePwActivityTest extends AppTestBase {

    /** Sets the new password on the reset screen the verify step opened. */
    static void reset(String password) {
        ResetActivity reset = open(ResetActivity.class, next());
        type(reset, R.id.et_reset_password, password);
        // The confirmation differs by a trailing x, so the first OK must be refused with the
        // mismatch toast before the matching entry is tried.
        type(reset, R.id.et_reset_repassword, password + "x");
        click(reset, R.id.btn_reset_ok);
        waitForToast(reset.getString(R.string.the_passwords_entered_twice_are_inconsistent));
        type(reset, R.id.et_reset_repassword, password);
        click(reset, R.id.btn_reset_ok);
        // Returns only once the reset screen is finishing, so callers can log in with the new
        // password straight away.
        waitFor(reset::isFinishing);
    }

    @Test
    public void forgotByEmailThenTheNewPasswordLogsIn() {
        seedUser("3001", "forgot@example.com", "5550777");
        click(openLogin(), R.id.email_login_forget_password);
        ForgetChangePwActivity verify = open(ForgetChangePwActivity.class, next());
        type(verify, R.id.forget_change_password_email, "forgot@example.com");
        click(verify, R.id.forget_change_password_get_sms_code);
        String code = code("email:forgot@example.com");
        // An x in front makes the code wrong: the screen must show the toast and stay open, and
        // only the real code moves on.
        type(verify, R.id.forget_change_password_smsverify, "x" + code);
        click(verify, R.id.forget_change_password_next);
        waitForToast("Wrong verification code");
        assertFalse(verify.isFinishing());
        type(verify, R.id.forget_change_password_smsverify, code);
        click(verify, R.id.forget_change_password_next);
        waitFor(verify::isFinishing);
        reset("newpass1");
        loginAs("forgot@example.com", "newpass1");
    }

    @Test
    public void forgotByPhoneThenTheNewPasswordLogsIn() {
        // An empty email makes this a phone-only account.
        seedUser("3002", "", "5550888");
        LoginActivity login = openLogin();
        click(login, R.id.phone_login_forget_password);
        ForgetChangePwActivity verify = open(ForgetChangePwActivity.class, next());
        type(verify, R.id.forget_change_password_phone, "5550888");
        click(verify, R.id.forget_change_password_get_sms_code);
        // Phone codes are keyed by the +1 dialing code, the sign-in screen's default and the
        // seeded phoneCode, followed by the number.
        type(verify, R.id.forget_change_password_smsverify, code("phone:+1 5550888"));
        click(verify, R.id.forget_change_password_next);
        waitFor(verify::isFinishing);
        reset("newpass2");
        loginAs("5550888", "newpass2");
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        seedUser("3003", "change@example.com", "5550999");
        loginAs("change@example.com", "secret123");
        click(openSafe(), R.id.account_safe_changed_password);
        ForgetChangePwActivity verify = open(ForgetChangePwActivity.class, next());
        // While logged in the email field is disabled, so the code goes to the account's own email
        // without typing one.
        assertFalse(verify.findViewById(R.id.forget_change_password_email).isEnabled());
        click(verify, R.id.forget_change_password_get_sms_code);
        type(verify, R.id.forget_change_password_smsverify, code("email:change@example.com"));
        click(verify, R.id.forget_change_password_next);
        waitFor(verify::isFinishing);
        reset("newpass3");
        // Checked on the server record, since this test does not log in again.
        assertEquals("newpass3", user("3003").get("password").getAsString());
    }
}
