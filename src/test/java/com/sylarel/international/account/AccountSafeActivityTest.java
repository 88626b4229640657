/*
 * Drives the account security screen and the bind and change screens it opens. Each test checks
 * both the user stored on the server and the masked values the screens show. Each test seeds its
 * own user and logs in through LoginActivityTest's helpers, then opens each screen from the intent
 * the previous one started. Verification codes are read back from what the server issued, keyed by
 * channel and address.
 */
package com.sylarel.international.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.*;
import com.sylarel.international.base.manager.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.sylarel.international.account.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A5, A6: account security, linking a phone or an email, changing the email or the phone. */
public class AccountSafeActivityTest extends AppTestBase {

    @Test
    public void showsAccountAndLinksAPhone() {
        // The phone is empty, so the phone row leads to binding rather than changing.
        seedUser("2001", "nophone@example.com", "");
        loginAs("nophone@example.com", "secret123");
        AccountSafeActivity safe = openSafe();
        // The email is masked to its first two characters and ***, with the domain kept.
        assertEquals("no***@example.com", text(safe, R.id.account_safe_email_number));
        assertEquals(safe.getString(R.string.uninked), text(safe, R.id.account_safe_phone_number));

        click(safe, R.id.account_safe_phone);
        Intent request = next();
        BindAccountActivity bind = open(BindAccountActivity.class, request);
        type(bind, R.id.bind_account_phone, "5550222");
        click(bind, R.id.bind_account_get_sms_code);
        // The code is issued for the number with the +1 country prefix, though only the digits
        // were typed.
        type(bind, R.id.bind_account_smsverify, code("phone:+1 5550222"));
        click(bind, R.id.bind_account_finish);
        waitFor(bind::isFinishing);
        // The server stores the bare digits, while the screen later shows them with the prefix.
        assertEquals("5550222", user("2001").get("phone").getAsString());
        // Even a cancelled result is expected to make the security screen reload the account and
        // show the new masked phone: the first two and last two digits, as in +1 55***22.
        shadowOf(safe).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(safe, R.id.account_safe_phone_number).equals("+1 55***22"));
    }

    @Test
    public void rowsDoNothingWithoutAProfile() {
        // There is no seed user and no login here, so there is no profile and none of the three
        // rows starts a screen.
        AccountSafeActivity safe = openSafe();
        click(safe, R.id.account_safe_phone);
        click(safe, R.id.account_safe_email);
        click(safe, R.id.account_safe_changed_password);
        assertNull(next());
    }

    @Test
    public void linksAnEmail() {
        seedUser("2002", "", "5550333");
        loginAs("5550333", "secret123");
        AccountSafeActivity safe = openSafe();
        click(safe, R.id.account_safe_email);
        BindAccountActivity bind = open(BindAccountActivity.class, next());
        type(bind, R.id.bind_account_email, "linked@example.com");
        click(bind, R.id.bind_account_get_sms_code);
        type(bind, R.id.bind_account_smsverify, code("email:linked@example.com"));
        click(bind, R.id.bind_account_finish);
        waitFor(bind::isFinishing);
        assertEquals("linked@example.com", user("2002").get("email").getAsString());
    }

    @Test
    public void changesTheEmailInTwoSteps() {
        seedUser("2003", "old@example.com", "5550444");
        loginAs("old@example.com", "secret123");
        click(openSafe(), R.id.account_safe_email);
        ChangeEmailActivity check = open(ChangeEmailActivity.class, next());
        assertEquals("ol***@example.com", text(check, R.id.change_email_email));
        // The first step sends a code to the current address without any typed input.
        click(check, R.id.change_email_get_sms_code);
        type(check, R.id.change_email_sms_verify, code("email:old@example.com"));
        click(check, R.id.change_email_next);
        waitFor(check::isFinishing);

        ChangeEmailFinalActivity change = open(ChangeEmailFinalActivity.class, next());
        type(change, R.id.change_email_final_email, "fresh@example.com");
        click(change, R.id.change_email_final_get_sms_code);
        type(change, R.id.change_email_final_sms_verify, code("email:fresh@example.com"));
        click(change, R.id.change_email_final_btn);
        waitFor(change::isFinishing);
        assertEquals("fresh@example.com", user("2003").get("email").getAsString());
        // The server holds the new address at once, while the app's cached buyer info updates
        // asynchronously, which is why the test waits.
        waitFor(() -> "fresh@example.com".equals(AccountManager.getInstance().getBuyerInfo().getEmail()));
        // A newly opened security screen reads the updated account.
        assertEquals("fr***@example.com", text(openSafe(), R.id.account_safe_email_number));
    }

    @Test
    public void changesThePhoneInTwoSteps() {
        seedUser("2004", "ph@example.com", "5550555");
        loginAs("ph@example.com", "secret123");
        click(openSafe(), R.id.account_safe_phone);
        ChangePhoneActivity check = open(ChangePhoneActivity.class, next());
        click(check, R.id.change_phone_get_sms_code);
        type(check, R.id.change_phone_sms_verify, code("phone:+1 5550555"));
        click(check, R.id.change_phone_next);
        waitFor(check::isFinishing);

        ChangePhoneFinalActivity change = open(ChangePhoneFinalActivity.class, next());
        type(change, R.id.change_phone_final_phone, "5550666");
        click(change, R.id.change_phone_final_get_sms_code);
        type(change, R.id.change_phone_final_sms_verify, code("phone:+1 5550666"));
        click(change, R.id.change_phone_final_btn);
        // Submitting a new phone first asks for confirmation in a dialog; only its continue button
        // completes the change.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.change_phone_dialog_continue).performClick();
        waitFor(change::isFinishing);
        assertEquals("5550666", user("2004").get("phone").getAsString());
        waitFor(() -> "5550666".equals(AccountManager.getInstance().getBuyerInfo().getPhone()));
        assertEquals("+1 55***66", text(openSafe(), R.id.account_safe_phone_number));
    }
}
