/*
 * Exercises the language and currency settings screens against the stub server. Ticking a radio
 * button sends the choice, keeps it in LanguagesManager or AccountManager, and starts
 * MainActivity, which assertMainPage waits for. Later checks rebuild the main page, settings page,
 * search results and product detail to read the labels and prices the choice yields. The currency
 * tests take an entry out of the server's currencies list or pass a code it does not offer. The
 * stored currency must then stay as it was, and the presenter's view must hear of the failure.
 */
package com.sylarel.international.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.CurrencyActivity;
import com.sylarel.international.activity.LanguageActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.ProductDetailActivity;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.activity.PurchaserMySettingActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.presenter.CurrencyContract;
import com.sylarel.international.presenter.CurrencyPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M2: language and currency settings send the change, keep it, reopen the main page and show in the app. */
public class LanguageCurrencyTest extends AppTestBase {

    /**
     * The start of the main page follows a server reply, hence the wait; getNextStartedActivity
     * then takes the start off the queue.
     */
    private static void assertMainPage(android.app.Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void pickingChineseChangesTheAppLanguage() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // English is checked at start, so checking Chinese is a real change and sets off the
        // button's change handling.
        assertTrue(((RadioButton) activity.findViewById(R.id.language_radio_button_english)).isChecked());
        ((RadioButton) activity.findViewById(R.id.language_radio_button_chinese)).setChecked(true);
        assertMainPage(activity);
        // The server receives language and country together, while the local check compares only
        // the country with Locale.CHINA.
        assertEquals("zh_CN", server().obj("settings").get("lang").getAsString());
        assertTrue(LanguagesManager.equalsCountry(LanguagesManager.getAppLanguage(activity), Locale.CHINA));
    }

    @Test
    public void theChosenLanguageShowsOnTheNextScreens() {
        int[] buttons = {R.id.language_radio_button_spanish, R.id.language_radio_button_chinese,
                R.id.language_radio_button_arabic, R.id.language_radio_button_english};
        // The arrays line up with buttons by index: entry i holds the texts expected after
        // choosing buttons[i]. The version texts use the full-width colon the screens show.
        String[] versions = {"Versión ：3.0.0", "版本 ：3.0.0", "الإصدار ：3.0.0", "Version ：3.0.0"};
        String[] more = {"Más", "更多", "المزيد", "More"};
        String[] logOut = {"Cerrar sesión", "退出登录", "تسجيل الخروج", "Log out"};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass builds fresh activities, so their texts load in the language just chosen.
            LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            ((RadioButton) activity.findViewById(buttons[i])).setChecked(true);
            assertMainPage(activity);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home bar's more label exists only after the home content loads, hence the wait.
            waitFor(() -> main.findViewById(R.id.homepage_bar_more) != null);
            assertEquals(more[i], ((TextView) main.findViewById(R.id.homepage_bar_more)).getText().toString());
            PurchaserMySettingActivity settings = Robolectric.buildActivity(PurchaserMySettingActivity.class).setup().get();
            assertEquals(versions[i], text(settings, R.id.setting_my_version));
            assertEquals(logOut[i], text(settings, R.id.setting_logout));
        }
    }

    @Test
    public void pickingRmbStoresTheCurrencyAndARefusedChangeKeepsTheOld() {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.currency_radio_button_rmb)).setChecked(true);
        assertMainPage(activity);
        assertEquals("CNY", AccountManager.getInstance().getCurrency());
        assertEquals("CNY", server().obj("settings").get("currency").getAsString());

        // The first entry of the server's currencies list is taken out, and the test relies on it
        // being the dollar, so the dollar pick below is refused. It is kept in dollar to be added
        // back.
        JsonElement dollar = server().list("currencies").remove(0);
        String kept = AccountManager.getInstance().getCurrency();
        CurrencyActivity again = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        ((RadioButton) again.findViewById(R.id.currency_radio_button_dollar)).setChecked(true);
        // A refused change shows a toast and starts nothing, and the stored currency keeps the
        // value read before the pick.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(kept, AccountManager.getInstance().getCurrency());
        // Added back at the end of the list, so the server offers the dollar again.
        server().list("currencies").add(dollar);
    }

    @Test
    public void aRefusedCurrencyChangeIsReportedToTheView() {
        AtomicBoolean failed = new AtomicBoolean();
        // The presenter runs without an activity: the view only records whether changeCurrencyFail
        // was called, and its other callbacks do nothing.
        CurrencyPresenter presenter = new CurrencyPresenter(app());
        presenter.attachView(new CurrencyContract.View() {
            public void showChangeCurrency() {
            }

            public void changeCurrencyFail() {
                failed.set(true);
            }

            public void showProgressDialog() {
            }

            public void showProgressDialog(String message) {
            }

            public void dismissProgressDialog() {
            }
        });
        // a currency the server does not offer: refused
        presenter.getChangeCurrency("EUR");
        // The reply comes asynchronously, so the flag is polled instead of checked at once.
        waitFor(failed::get);
    }

    /** Picks the currency in the currency setting, which then reopens the main page. */
    private static void pickCurrency(int button) {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        ((RadioButton) activity.findViewById(button)).setChecked(true);
        assertMainPage(activity);
    }

    /** The prices shown for the first home product, for "knife" in the search results and on product 6001. */
    private static String[] shownPrices() {
        // Rebuilt after each currency pick, so the home list loads its prices in the currency now
        // stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Routers.resolve("sylarel://rootController", app())).setup().get();
        RecyclerView home = main.findViewById(R.id.rl_recycler);
        // Position 1 holds the first product row, so the list must have more than two items before
        // it is scrolled to.
        waitFor(() -> home.getAdapter().getItemCount() > 2);
        home.scrollToPosition(1);
        // Idling the main looper lets the scroll and layout run, so
        // findViewHolderForAdapterPosition(1) finds a holder.
        idleMainLooper();
        View row = home.findViewHolderForAdapterPosition(1).itemView;
        String homePrice = ((TextView) row.findViewById(R.id.product_money_small_unit)).getText()
                + ((TextView) row.findViewById(R.id.product_money_small_price)).getText().toString();

        // PurchaserSearchResultActivity.start needs an activity to start from; the intent it
        // queues on this blank host then builds the search screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaserSearchResultActivity.start(host, "knife", 0, 0);
        Activity search = Robolectric.buildActivity(PurchaserSearchResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> search.findViewById(R.id.purchaser_search_result_product_price_column_one) != null);
        String searchPrice = text(search, R.id.purchaser_search_result_product_price_unit_column_one)
                + text(search, R.id.purchaser_search_result_product_price_column_one);

        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, Routers.resolve("sylarel://productDetail?id=6001", app())).setup().get();
        waitFor(() -> text(detail, R.id.tv_product_detail_price).length() > 0);
        // Returns the home, search and detail prices in that order; the home price joins unit and
        // amount with no space, so its first character is the currency sign.
        return new String[]{homePrice, searchPrice, text(detail, R.id.tv_product_detail_price)};
    }

    @Test
    public void theChosenCurrencyShowsInPrices() {
        pickCurrency(R.id.currency_radio_button_rmb);
        String[] yuan = shownPrices();
        pickCurrency(R.id.currency_radio_button_dollar);
        String[] dollars = shownPrices();
        assertEquals("¥90.00 / set", yuan[1]);
        assertEquals("¥ 90.00", yuan[2]);
        assertEquals("$12.50 / set", dollars[1]);
        assertEquals("$ 12.50", dollars[2]);
        assertEquals('¥', yuan[0].charAt(0));
        assertEquals('$', dollars[0].charAt(0));
        // The home price is checked by rate rather than fixed text. For example, a dollar price of
        // 12.50 times 7.2 gives 90.000, and setScale(2) makes it 90.00. The scaling is needed
        // because BigDecimal.equals also compares scale, so 90.000 would not equal 90.00.
        assertEquals(new BigDecimal(dollars[0].substring(1)).multiply(new BigDecimal("7.2")).setScale(2),
                new BigDecimal(yuan[0].substring(1)));
    }
}
