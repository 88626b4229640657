/*
 * Drives the search entry screen through Robolectric against the stub server. Each test opens the
 * screen with the intent its own start helper builds, types or taps words, and reads which results
 * screen was started and with what word. The logged-in test opens the screen three times in a
 * chain: a word searched in the first becomes history in the second and is cleared in the third.
 * History exists only after a results screen has run its product search, so the order of steps in
 * that test matters. The logged-out test checks only the login prompt.
 */
package com.sylarel.international.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.LoginActivity;
import com.sylarel.international.activity.PurchaserSearchActivity;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.stubserver.SearchApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q1: the search entry screen. */
public class PurchaserSearchActivityTest extends AppTestBase {

    /** Opens the entry screen with the intent its own start helper builds. */
    private static PurchaserSearchActivity open() {
        // start takes an activity and only records the intent, so a plain host activity is needed.
        // Taking that intent back to build the real screen gives it the same extras the app sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaserSearchActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaserSearchActivity.class, intent).setup().get();
    }

    /** The word the results screen was asked for, or fails when no results screen was started. */
    private static String startedSearch(Activity activity) {
        // This takes the intent off the queue, so a second call sees only the next start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaserSearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("KEY_SEARCH_WORD");
    }

    /**
     * Finds the child of the tag list whose text equals title exactly. Each child is read as a
     * TextView, and an AssertionError names the missing title.
     */
    private static View tag(PurchaserSearchActivity activity, int listId, String title) {
        ViewGroup tags = activity.findViewById(listId);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (title.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                return tags.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + title);
    }

    @Test
    public void searchHistoryAndWantedWordsForLoggedInUser() {
        loginAsBuyer();
        PurchaserSearchActivity activity = open();
        View like = activity.findViewById(R.id.ll_like);
        // The suggestion block appears only after the server answers, so the test waits for it
        // rather than asserting at once.
        waitFor(() -> like.getVisibility() == View.VISIBLE);
        assertEquals("You may want to find", ((TextView) activity.findViewById(R.id.tv_purchaser_liketitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nologin).getVisibility());

        // An empty or blank box does not search.
        EditText box = activity.findViewById(R.id.tv_bar);
        // The first click is with the box still empty and the second with spaces only. The single
        // null check after them covers both.
        activity.findViewById(R.id.tv_purchaser_doserch).performClick();
        box.setText("   ");
        activity.findViewById(R.id.tv_purchaser_doserch).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        box.setText("plush");
        activity.findViewById(R.id.tv_purchaser_doserch).performClick();
        // peek leaves the intent queued so startedSearch can still consume it, while results keeps
        // it to build the results screen below.
        Intent results = shadowOf(activity).peekNextStartedActivity();
        assertEquals("plush", startedSearch(activity));
        // The entry screen closes itself once it starts a search.
        assertTrue(activity.isFinishing());

        // The results screen's product search keeps the word in the user's history.
        Robolectric.buildActivity(PurchaserSearchResultActivity.class, results).setup();
        // History is written by the results screen's product search, not by the entry screen's
        // click, so the test waits on the server state before reopening.
        waitFor(() -> String.valueOf(server().state().get(SearchApi.STATE_HISTORY)).contains("plush"));
        PurchaserSearchActivity again = open();
        waitFor(() -> again.findViewById(R.id.ll_history).getVisibility() == View.VISIBLE
                && again.findViewById(R.id.ll_like).getVisibility() == View.VISIBLE);
        // A history tag starts a search with its own text. Each startedSearch consumes one start,
        // so the next tap is read on its own.
        tag(again, R.id.tagview_history, "plush").performClick();
        assertEquals("plush", startedSearch(again));
        tag(again, R.id.tagview_like, "phone case").performClick();
        assertEquals("phone case", startedSearch(again));

        // Clearing asks first, then empties the history.
        PurchaserSearchActivity third = open();
        waitFor(() -> third.findViewById(R.id.ll_history).getVisibility() == View.VISIBLE);
        // The delete icon only shows a dialog; nothing is removed until the positive button is
        // clicked.
        third.findViewById(R.id.iv_historydelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> third.findViewById(R.id.ll_history).getVisibility() == View.GONE);
        // The server's history no longer holds the word once the screen has hidden the block.
        assertFalse(String.valueOf(server().state().get(SearchApi.STATE_HISTORY)).contains("plush"));
    }

    @Test
    public void loggedOutUserSeesLoginPromptOnly() {
        PurchaserSearchActivity activity = open();
        // Nothing is awaited from the server here; settling the main looper is enough for the
        // logged-out layout.
        idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nologin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_like).getVisibility());
        activity.findViewById(R.id.ll_nologin).performClick();
        // The login start is looked for on the application's shadow rather than the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
