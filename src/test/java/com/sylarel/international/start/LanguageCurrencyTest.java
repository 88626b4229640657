package com.sylarel.international.start;

import android.content.Intent;
import android.widget.RadioButton;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.CurrencyActivity;
import com.sylarel.international.activity.LanguageActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LanguagesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M2: language and currency settings send the change, keep it and reopen the main page. */
public class LanguageCurrencyTest extends AppTestBase {

    private static void assertMainPage(android.app.Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void pickingChineseChangesTheAppLanguage() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.language_radio_button_english)).isChecked());
        ((RadioButton) activity.findViewById(R.id.language_radio_button_chinese)).setChecked(true);
        assertMainPage(activity);
        assertEquals("zh_CN", server().obj("settings").get("lang").getAsString());
        assertTrue(LanguagesManager.equalsCountry(LanguagesManager.getAppLanguage(activity), Locale.CHINA));
    }

    @Test
    public void pickingRmbStoresTheCurrencyAndARefusedChangeKeepsTheOld() {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.currency_radio_button_rmb)).setChecked(true);
        assertMainPage(activity);
        assertEquals("CNY", AccountManager.getInstance().getCurrency());
        assertEquals("CNY", server().obj("settings").get("currency").getAsString());

        server().list("currencies").remove(0);
        String kept = AccountManager.getInstance().getCurrency();
        CurrencyActivity again = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        ((RadioButton) again.findViewById(R.id.currency_radio_button_dollar)).setChecked(true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(kept, AccountManager.getInstance().getCurrency());
    }
}
