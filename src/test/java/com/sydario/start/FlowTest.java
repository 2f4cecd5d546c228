package com.sydario.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydario.ServerTest;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Follows the app from screen to screen as Android would: what a screen starts is checked and,
 * where the flow goes on, started in its turn. System screens the app asks for (battery, settings)
 * are passed over unless a test looks for them.
 */
abstract class FlowTest extends ServerTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's start, or a link's start when uri is given. */
    static StartActivity launch(String uri) {
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
        return Robolectric.buildActivity(StartActivity.class, intent.setClass(app(), StartActivity.class)).setup().get();
    }

    /** Waits until the app starts a screen of its own and checks that it is this one. */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertEquals(screen.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** The next screen started as Android would start it. */
    static <T extends Activity> T follow(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Waits for a dialog other than the last one seen. */
    static Dialog newDialog(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the main looper's clock on (countdowns and timers). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the wall clock pass 800 ms: BaseActivity drops a second tap on the same view before. */
    static void pause() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
