/*
 * Drives the Ywt account screens, each started with a plain intent and, where needed, an
 * accountType extra of email or phone. The fill helper types the account into the account frame
 * when one is given, asks the code frame for a code and types in the code the server issued. The
 * forgotten and changed password flows end on the reset screen shared with the other password
 * tests. The phone change is checked on the server record.
 */
package com.sylarel.international.account;

import android.content.Intent;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.account.*;
import com.sylarel.international.base.widgets.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarel.international.account.ForgetChangePwActivityTest.reset;
import static com.sylarel.international.account.LoginActivityTest.*;
import static org.junit.Assert.*;

/** A8: the Ywt account screens started by Android with their extras. */
public class YwtAccountScreensTest extends AppTestBase {

    /** Types the account (if any), asks for a code and types the code the server issued. */
    private static void fill(android.app.Activity a, String account, String codeTarget) {
        // Null leaves the account field untouched, for screens that send the code to the logged-in
        // account.
        if (account != null) {
            a.<AccountInputFrame>findViewById(R.id.aif_account).getPhoneLoginAccountPhone().setText(account);
        }
        VerificationCodeFrame frame = a.findViewById(R.id.vcf_verification);
        frame.getPhoneLoginGetSmsCode().performClick();
        // code waits until the server has issued the code, so the click's request must go out
        // first.
        frame.getEtSmsCode().setText(code(codeTarget));
    }

    @Test
    public void forgotPasswordByPhone() {
        seedUser("4001", "", "5551111");
        YwtForgotPasswordActivity a = open(YwtForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YwtForgotPasswordActivity.class));
        fill(a, "5551111", "phone:+1 5551111");
        VerificationCodeFrame frame = a.findViewById(R.id.vcf_verification);
        // Reads back the code just typed so a wrong variant can be built from it.
        String code = frame.getTxt();
        frame.getEtSmsCode().setText("x" + code);
        click(a, R.id.tv_continue);
        // On this screen the wrong-code message shows in a text view rather than a toast, and the
        // screen stays open.
        waitFor(() -> "Wrong verification code".equals(text(a, R.id.tv_invitation_code)));
        assertFalse(a.isFinishing());
        frame.getEtSmsCode().setText(code);
        click(a, R.id.tv_continue);
        waitFor(a::isFinishing);
        reset("newpass4");
        loginAs("5551111", "newpass4");
    }

    @Test
    public void changePasswordAndPhone() {
        seedUser("4002", "ywt@example.com", "5552222");
        loginAs("ywt@example.com", "secret123");
        YwtChangePwActivity pw = open(YwtChangePwActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YwtChangePwActivity.class).putExtra("accountType", "email"));
        fill(pw, null, "email:ywt@example.com");
        click(pw, R.id.tv_continue);
        waitFor(pw::isFinishing);
        reset("newpass5");
        assertEquals("newpass5", user("4002").get("password").getAsString());

        YwtChangeEmailOrPhoneFinalActivity phone = open(YwtChangeEmailOrPhoneFinalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YwtChangeEmailOrPhoneFinalActivity.class)
                        .putExtra("accountType", "phone"));
        fill(phone, "5553333", "phone:+1 5553333");
        click(phone, R.id.tv_continue);
        // Success is seen on the server only: the wait ends once user 4002's phone is the new
        // number.
        waitFor(() -> "5553333".equals(user("4002").get("phone").getAsString()));
    }
}
