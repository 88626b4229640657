/*
 * Drives the first-run language chooser and the screens after it under Robolectric: the privacy
 * agreement dialog shown on setup, the reminder shown on refusal, the wheel picker, and the
 * hand-off to the intro and main page. Each test takes dialogs from ShadowDialog.getLatestDialog,
 * so every check reads the dialog shown most recently. Started activities are read from the shadow
 * of the activity that started them. The stub server's settings object records the language the
 * app sends.
 */
package com.sylarel.international.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.ChoseLanguageActivity;
import com.sylarel.international.activity.MainActivity;
import com.sylarel.international.activity.MainIntroActivity;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.views.AgreementCnAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 language chooser with its privacy dialogs, S4 intro, S5 main page. */
public class ChoseLanguageActivityTest extends AppTestBase {

    @Test
    public void agreeingThenGettingStartedInSpanishOpensTheIntro() {
        ChoseLanguageActivity activity = Robolectric.buildActivity(ChoseLanguageActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Agreeing must dismiss the dialog before the language row is tapped; the next assertion
        // checks that it closed.
        agreement.findViewById(R.id.privacy_agree).performClick();
        assertFalse(agreement.isShowing());

        activity.findViewById(R.id.chose_language_name).performClick();
        com.contrarywind.view.WheelView wheel = activity.findViewById(R.id.options1);
        // The Spanish label checked below shows that index 2 of the wheel holds Spanish; the
        // finish button applies the wheel's current item.
        wheel.setCurrentItem(2);
        activity.findViewById(R.id.picker_language_custom_options_finish).performClick();
        assertEquals("Espa\u00f1ol", ((TextView) activity.findViewById(R.id.chose_language_name)).getText().toString());

        activity.findViewById(R.id.chose_language_started).performClick();
        // Getting started goes through the stub server, so the test polls until an activity start
        // is queued before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainIntroActivity.class.getName(), intro.getComponent().getClassName());
        // The change is both sent, as the server's settings show, and kept locally, as the app
        // language shows.
        assertEquals("es", server().obj("settings").get("lang").getAsString());
        assertEquals("es", LanguagesManager.getAppLanguage(activity).getLanguage());
    }

    @Test
    public void refusingShowsTheReminderWhoseRefusalClosesTheApp() {
        ChoseLanguageActivity activity = Robolectric.buildActivity(ChoseLanguageActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.privacy_refuse).performClick();
        // Refusing opens a second dialog, so the latest dialog is now the reminder; assertNotSame
        // proves a new one was shown.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotSame(agreement, reminder);
        assertTrue(reminder.isShowing());
        reminder.findViewById(R.id.remind_info_not_agree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingInThePrivacyDialogsRecordsTheAcceptance() {
        ChoseLanguageActivity activity = Robolectric.buildActivity(ChoseLanguageActivity.class).setup().get();
        // The acceptance flag lives in the getui_push shared preferences file, which the test
        // reads directly.
        SharedPreferences push = activity.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        assertTrue(push.getBoolean("privacy_policy_strategy", false));

        // Cleared and committed, so the second check passes only if the Chinese agreement dialog
        // writes the flag itself.
        push.edit().clear().commit();
        new AgreementCnAlertDialog(activity).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_cn_agree).performClick();
        assertTrue(push.getBoolean("privacy_policy_strategy", false));
    }

    @Test
    public void introStartShoppingOpensTheMainPageWithTheHomeTab() {
        MainIntroActivity intro = Robolectric.buildActivity(MainIntroActivity.class).setup().get();
        // Building the intro has already set FLAG_FIRST_3.0 to false; the default of true makes a
        // missing value fail.
        assertFalse(PreferencesUtils.getBoolean(intro, "FLAG_FIRST_3.0", true));
        intro.findViewById(R.id.intro_start_shopping).performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The main page is built from the intent Routers resolves for the route with tab=0, and
        // its main_container must then hold the home page fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                Routers.resolve("sylarel://rootController?tab=0", RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof com.sylarel.international.fragment.HomepageFragment);
    }
}
