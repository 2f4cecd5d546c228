package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.ServerTest;
import com.sydario.application.App;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Base of the tests that go from the program's start: the user has been through consent, guide
 * and login, and MainActivity is started as the splash starts it; each further screen is started
 * as Android starts what the screen before asked for.
 */
public abstract class FromMain extends ServerTest {

    /** MainActivity as the splash opens it, once its home tab is shown. */
    protected static MainActivity openMain() {
        SpfUtils.put(App.getInstance(), "isFirstIn", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("17") != null);
        return main;
    }

    /** Starts, as Android would, the screen that `from` has just started. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row at this adapter position, laid out by its window (scrolled to if needed). */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** BaseActivity drops a second tap on the same view within 800 ms. */
    protected static void sleepPastDoubleTap() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
