/*
 * Walks the app's screens breadth-first. Each queued intent is built into a fully set-up activity,
 * and the main looper runs for a fixed time so that server results land. Each screen is reported,
 * and each activity it started with an explicit component joins the queue. start runs this walk
 * twice on one application, changing a preference flag between the passes.
 */
package com.sylarel.international;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.international.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import cn.sylarel.android.utils.PreferencesUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program (README): the server stand-in, then the launcher activity as Android creates
 * it, then each activity the app starts, printing every screen's class and visible texts and saving
 * a PNG of it under target/screens. Run twice: the first start, and a later start.
 * Not a test of its own: run it with -Dtest=Launcher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {
    /**
     * The limit applies to each walk, not to the whole run; screens that keep starting each other
     * stop here.
     */
    private static final int MAX_SCREENS = 12;
    /**
     * Keeps counting across both walks, so picture names never repeat, e.g. 03-LoadingActivity.png
     * for the third picture.
     */
    private int mShot;

    @Test
    public void start() throws Exception {
        // Granted before any activity starts, so the app's permission checks see these permissions
        // as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        System.out.println("== first start");
        follow(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        System.out.println("== later start");
        // Setting this flag to false between the passes is what turns the second walk into the
        // later start.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FLAG_FIRST_3.0", false);
        follow(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
    }

    private void follow(Intent launch) throws Exception {
        Deque<Intent> queue = new ArrayDeque<>();
        queue.add(launch);
        int shown = 0;
        // shown is compared before it is incremented, so at most MAX_SCREENS intents are opened
        // per walk; any left in the queue are dropped.
        while (!queue.isEmpty() && shown++ < MAX_SCREENS) {
            Intent intent = queue.poll();
            // getComponent is not null here, because only intents with a component are queued.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A fixed 1.5 s replaces a condition, since a screen in general gives nothing to wait
            // for; the looper is idled every 50 ms until then.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                idleMainLooper();
                Thread.sleep(50);
            }
            show(activity);
            Intent next;
            // Drains every start the screen made, in order. Intents without a component are
            // printed and not opened.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    queue.add(next);
                } else {
                    System.out.println("   starts outside the app: " + next);
                }
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("-- screen " + activity.getClass().getName());
        System.out.println("   texts: " + texts);
        // A root that was never measured has zero size; it gets no picture, only its texts.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++mShot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest trimmed, in depth-first order of the view tree.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
