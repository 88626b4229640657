/*
 * Tests the speech translation screen. open() stores whether the guide was seen, can grant the
 * microphone, starts the screen with the intent SpeechActivity.start builds, and idles the looper.
 * Recognised text comes from a system property SpeechRecognizer reads, or hear() passes it
 * straight to the screen's recogniser listener. Each recognised phrase becomes a row of text and
 * translation and is saved through SpeechRepo. Rows are read after the list is laid out, and the
 * @After step clears the property so one test's phrase cannot reach the next.
 */
package com.sylarel.international.speech;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.activity.SpeechActivity;
import com.sylarel.international.base.utils.SpeechRepo;
import com.sylarel.international.model.response.Speech;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeechActivityTest extends AppTestBase {

    /**
     * System properties last for the whole JVM, so without this a phrase set by one test would
     * still be heard in the next.
     */
    @After
    public void forgetPhrase() {
        System.clearProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT);
    }

    /** Starts the screen with the intent of SpeechActivity.start; the guide already seen unless asked. */
    private static SpeechActivity open(boolean guideSeen, boolean microphone) {
        Application app = RuntimeEnvironment.getApplication();
        // A true "key_speech_guide" marks the guide as seen, so no overlay covers the screen.
        PreferencesUtils.putBoolean(app, "key_speech_guide", guideSeen);
        if (microphone) {
            // Without this grant, a long press first has to ask for RECORD_AUDIO.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // SpeechActivity.start needs a calling activity; the intent it starts is what builds the
        // screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SpeechActivity activity = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
        // Runs work posted during start-up, such as filling the list from saved history, before
        // the test reads it.
        idleMainLooper();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view_speech);
    }

    /** The text of the row at adapter position (0 is the header). */
    private static String rowText(Activity activity, int position) {
        RecyclerView rv = list(activity);
        // measure(0, 0) passes UNSPECIFIED specs, and a 1080x5000 layout leaves room for every
        // row, so the view holder for the position exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        TextView text = row.findViewById(R.id.tv_speech_left_text);
        // A row has either a left or a right text view, and whichever one is present is read.
        return (text != null ? text : (TextView) row.findViewById(R.id.tv_speech_right_text)).getText().toString();
    }

    /** Long-presses the row and taps "Copy" or "Delete" in its pop-up. */
    private static void rowAction(Activity activity, int position, int actionId) {
        // Called for its layout only, so the row's view holder exists before the long press.
        rowText(activity, position);
        list(activity).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // A long press shows a PopupWindow, and the application's shadow keeps the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(actionId).performClick();
        idleMainLooper();
    }

    @Test
    public void guideShowsUntilTouchedOnceAndBlocksSpeaking() {
        // A phrase is ready, so an empty list afterwards shows that the guide blocked speaking and
        // not that nothing was heard.
        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "hello");
        SpeechActivity activity = open(false, true);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The content frame holds the screen's layout plus the guide overlay on top.
        assertEquals(2, content.getChildCount());
        // while the guide covers the screen a long press records nothing
        activity.findViewById(R.id.btn_speech_speak_en).performLongClick();
        idleMainLooper();
        // A count of 1 is the header alone, so nothing was recorded.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // One ACTION_DOWN on the overlay removes it and stores the guide as seen.
        content.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, content.getChildCount());
        assertTrue(PreferencesUtils.getBoolean(activity, "key_speech_guide", false));

        // A new screen built without an intent reads the stored flag and adds no overlay.
        SpeechActivity again = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        assertEquals(1, ((FrameLayout) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void historyLoadsThenRowsCopyAndDelete() {
        Context app = RuntimeEnvironment.getApplication();
        SpeechRepo repo = new SpeechRepo(app);
        // The first argument is the source text, shown as "source\ntranslation", and the third is
        // the type.
        repo.insert(new Speech("hello", "你好", 1));
        repo.insert(new Speech("谢谢", "Thank you", 0));
        SpeechActivity activity = open(true, true);
        // The header plus the two saved rows gives 3.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("hello\n你好", rowText(activity, 1));
        assertEquals("谢谢\nThank you", rowText(activity, 2));

        rowAction(activity, 2, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("谢谢\nThank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 1 removes it from the list and from the database, and the remaining row
        // moves up to position 1.
        rowAction(activity, 1, R.id.tv_delete);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("谢谢\nThank you", rowText(activity, 1));
        List<Speech> stored = repo.getSpeechList();
        assertEquals(1, stored.size());
        assertEquals("谢谢", stored.get(0).getSrcLang());
    }

    @Test
    public void longPressRecognisesTranslatesAndSaves() {
        SpeechActivity activity = open(true, true);
        // The property is set after start-up and is read when the long press starts recognition.
        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "thank you");
        activity.findViewById(R.id.btn_speech_speak_en).performLongClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("thank you\n谢谢", rowText(activity, 1));

        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "你好");
        activity.findViewById(R.id.btn_speech_speak_cn).performLongClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals("你好\nHello", rowText(activity, 2));

        // both rows are in the database with their button's type, and a new screen shows them
        List<Speech> stored = new SpeechRepo(activity).getSpeechList();
        assertEquals(2, stored.size());
        // Rows are stored in the order spoken: the English button saved type 0 and the Chinese
        // button saved type 1.
        assertEquals(0, stored.get(0).getType());
        assertEquals(1, stored.get(1).getType());
        // A screen built without an intent still loads the saved rows from the database.
        SpeechActivity again = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        assertEquals("thank you\n谢谢", rowText(again, 1));
    }

    /** Hands the screen's recogniser listener a dictation result with one word, as the recogniser does. */
    private static void hear(SpeechActivity activity, int sn, String word, boolean last) {
        // The listener is a private field, so it is read by reflection.
        RecognizerListener listener = ReflectionHelpers.getField(activity, "mRecognizerListener");
        // "sn" carries the part number and "ls" the last flag, and the same flag is passed as
        // onResult's second argument; "ws" holds the one word.
        listener.onResult(new RecognizerResult("{\"sn\":" + sn + ",\"ls\":" + last
                + ",\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"" + word + "\"}]}]}"), last);
    }

    @Test
    public void finalResultWordsAreTranslatedWithTheRest() {
        SpeechActivity activity = open(true, true);
        // Two parts, "你" and then "好" as the last: the last part's word joins the earlier ones,
        // giving the phrase "你好".
        hear(activity, 1, "你", false);
        hear(activity, 2, "好", true);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("你好\nHello", rowText(activity, 1));
    }

    @Test
    public void utteranceInSeveralPartsIsSavedOnce() throws Exception {
        SpeechActivity activity = open(true, true);
        hear(activity, 1, "你", false);
        hear(activity, 2, "好", false);
        // The final part carries an empty word, so the phrase is already complete when it arrives.
        hear(activity, 3, "", true);
        waitFor(() -> list(activity).getAdapter().getItemCount() >= 2);
        // a second translation reply would come about as quickly as the first
        Thread.sleep(500);
        idleMainLooper();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("你好\nHello", rowText(activity, 1));
        assertEquals(1, new SpeechRepo(activity).getSpeechList().size());
    }

    @Test
    public void unknownPhraseShowsFailureTextAndNoMicrophoneShowsTip() {
        SpeechActivity activity = open(true, true);
        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "qwzx");
        activity.findViewById(R.id.btn_speech_speak_en).performLongClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        // No translation is found, so the row shows the failure text; each button's row uses its
        // own wording.
        assertEquals("qwzx\nTranslation of failure", rowText(activity, 1));

        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "斉斉");
        activity.findViewById(R.id.btn_speech_speak_cn).performLongClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals("斉斉\n翻译失败", rowText(activity, 2));

        // With the permission denied, the long press asks again, and the refusal is delivered to
        // the permission fragment below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty(SpeechRecognizer.PROPERTY_HEARD_TEXT, "hello");
        activity.findViewById(R.id.btn_speech_speak_en).performLongClick();
        // the user refuses the microphone when asked
        activity.getFragmentManager().findFragmentByTag("RxPermissionsStandIn").onRequestPermissionsResult(0x2a,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        idleMainLooper();
        // A refused microphone shows a toast and records nothing, so there are still 3 list items
        // and 2 saved rows.
        assertEquals(activity.getString(R.string.please_turn_on_microphone_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals(2, new SpeechRepo(activity).getSpeechList().size());
    }
}
