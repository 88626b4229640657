/*
 * Tests sign-up from two entries: the sign-in screen's register link, whose caller later gets the
 * result, and the register route opened directly. Each run requests a code, types it with the
 * other fields, ticks the agreement and submits. The screen then finishes with result code 103 and
 * the app holds the new buyer's info. The email run first hits an address already in use and a
 * wrong code, and neither closes the form.
 */
package com.sylarel.international.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.*;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.utils.Routers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarel.international.account.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A3: sign-up by email and by phone, then the app is logged in and back at the sign-in caller. */
public class RegisterActivityTest extends AppTestBase {

    @Test
    public void registerByEmailReturnsToSignIn() {
        LoginActivity login = openLogin();
        click(login, R.id.email_login_register_account);
        Intent request = next();
        RegisterActivity reg = open(RegisterActivity.class, request);
        type(reg, R.id.email_register_email, "buyer@example.com");
        click(reg, R.id.email_register_get_sms_code);
        waitForToast("This email is already registered");
        assertTrue(reg.findViewById(R.id.email_register_get_sms_code).isEnabled());

        type(reg, R.id.email_register_email, "new@example.com");
        click(reg, R.id.email_register_get_sms_code);
        String code = code("email:new@example.com");
        type(reg, R.id.email_register_nickname, "Newbie");
        type(reg, R.id.email_register_password, "pass1234");
        // An x in front makes the code wrong, so submitting is rejected with the form left open.
        type(reg, R.id.email_register_sms, "x" + code);
        reg.<CheckBox>findViewById(R.id.email_register_check_box).setChecked(true);
        click(reg, R.id.email_register_register);
        waitForToast("Wrong verification code");
        assertFalse(reg.isFinishing());

        type(reg, R.id.email_register_sms, code);
        click(reg, R.id.email_register_register);
        waitFor(reg::isFinishing);
        assertEquals(103, shadowOf(reg).getResultCode());
        assertEquals("new@example.com", AccountManager.getInstance().getBuyerInfo().getEmail());
        // Handing 103 back to the sign-in screen makes it finish as well with RESULT_OK.
        shadowOf(login).receiveResult(request, 103, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerByPhoneLogsIn() {
        RegisterActivity reg = open(RegisterActivity.class,
                Routers.resolve("sylarel://userRegister", RuntimeEnvironment.getApplication()));
        // Page 1 of the pager holds the phone form; idling lets the page switch settle before
        // typing.
        reg.<ViewPager>findViewById(R.id.register_vp).setCurrentItem(1);
        idleMainLooper();
        type(reg, R.id.phone_register_phone, "5550199");
        click(reg, R.id.phone_register_get_sms_code);
        type(reg, R.id.phone_register_sms, code("phone:+1 5550199"));
        type(reg, R.id.phone_register_nickname, "Caller");
        type(reg, R.id.phone_register_password, "pass1234");
        reg.<CheckBox>findViewById(R.id.phone_register_check_box).setChecked(true);
        click(reg, R.id.phone_register_register);
        waitFor(reg::isFinishing);
        assertEquals(103, shadowOf(reg).getResultCode());
        assertEquals("5550199", AccountManager.getInstance().getBuyerInfo().getPhone());
        // The server stores the phone account with the chosen password.
        assertEquals("pass1234", server().find("users", "phone", "5550199").get("password").getAsString());
    }
}
