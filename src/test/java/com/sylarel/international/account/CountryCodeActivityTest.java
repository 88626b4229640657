/*
 * Drives the dialing-code picker from two callers: the sign-in screen's code field and the
 * settings row for the account's country. Both tests open the picker from the intent the caller
 * just started. They wait through loadedList until its adapter holds twelve rows, narrow the list
 * with the filter field and click the first remaining row. The first test also checks the side
 * letter bar and hands the picker's result back to the sign-in screen. The second checks the
 * result code, the returned flag and the country saved for user 1001 on the server.
 */
package com.sylarel.international.account;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.*;
import com.sylarel.international.account.adapter.SortAdapter;
import com.sylarel.international.activity.PurchaserMySettingActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.widgets.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.sylarel.international.account.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A4: the dialing-code picker and changing the account's country from the settings. */
public class CountryCodeActivityTest extends AppTestBase {

    /**
     * The lookup itself needs no waiting; only the adapter's contents do.
     */
    private static ListView loadedList(CountryCodeActivity picker) {
        ListView list = picker.findViewById(R.id.country_code_list);
        // Waits until the adapter exists and reports exactly 12 rows, so the list is loaded before
        // any touch, filter or click; any other count keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        return list;
    }

    @Test
    public void pickerSearchesJumpsAndReturnsTheCode() {
        LoginActivity login = openLogin();
        click(login, R.id.phone_login_international);
        Intent request = next();
        CountryCodeActivity picker = open(CountryCodeActivity.class, request);
        ListView list = loadedList(picker);

        SideBar bar = picker.findViewById(R.id.country_code_sidebar);
        // Aims at the vertical middle of the U slot: the bar height is split into LETTERS.length
        // equal slots, and adding 0.5 to the index moves from the slot's top edge to its centre.
        // For example, a 600-pixel bar of 30 slots with U at index 20 gives y = 600 × 20.5 / 30 =
        // 410.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("U") + 0.5f) / SideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Pressing a letter shows it in the dialog view and selects the row where the adapter says
        // that letter's section begins.
        assertEquals("U", text(picker, R.id.dialog));
        assertEquals(((SortAdapter) list.getAdapter()).getPositionForSection('U'), list.getSelectedItemPosition());

        type(picker, R.id.country_code_filter, "CHI");
        // Typing CHI leaves exactly one row, so clicking position 0 picks China.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("+86", result.getStringExtra("code"));
        assertEquals("China", result.getStringExtra("name"));
        // Picking a code also stores it in AccountManager, not only in the result intent.
        assertEquals("+86", AccountManager.getInstance().getInternationalCode());
        // Hands the picker's result intent to the sign-in screen with result code 105, after which
        // its code field shows +86.
        shadowOf(login).receiveResult(request, 105, result);
        assertEquals("+86", text(login, R.id.phone_login_international));
    }

    @Test
    public void settingsChangeTheAccountCountry() {
        loginAsBuyer();
        PurchaserMySettingActivity settings = Robolectric.buildActivity(PurchaserMySettingActivity.class).setup().get();
        click(settings, R.id.setting_country_region);
        CountryCodeActivity picker = open(CountryCodeActivity.class, next());
        ListView list = loadedList(picker);
        // The lower-case filter still matches, and the first row left is picked.
        type(picker, R.id.country_code_filter, "germany");
        list.performItemClick(null, 0, 0);
        // Here finishing is awaited rather than asserted at once, because the picker from settings
        // does not finish straight after the click.
        waitFor(picker::isFinishing);
        // Settings receives result code 106, where the sign-in flow used 105.
        assertEquals(106, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("flag").contains("DE"));
        // The new country is saved on the server record of buyer 1001, not only returned in the
        // intent.
        assertEquals("DE", user("1001").get("countryIso").getAsString());
    }
}
