package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The me tab as a user reaches it: the main screen after the start flow (logged in), then its tab (test helper). */
final class MeTab {

    private MeTab() {
    }

    /** Starts MainActivity as the splash starts it, waits for its bottom bar and taps 我的 (waitUntil: ServerTest's). */
    static ActivityController<MainActivity> open(Consumer<BooleanSupplier> waitUntil) {
        // what the start flow leaves besides ServerTest's prefs: the guide was seen
        SpfUtils.put(App.getInstance(), "isFirstIn", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil.accept(() -> main.get().findViewById(R.id.linear_mine).hasOnClickListeners());
        main.get().findViewById(R.id.linear_mine).performClick();
        waitUntil.accept(() -> tab(main.get()) != null && text(main.get(), R.id.tv_nickname).length() > 0);
        return main;
    }

    /** The me tab's view (MainActivity adds MineFragment under the tag "20"). */
    static View tab(MainActivity main) {
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("20");
        return mine == null ? null : mine.getView();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) tab(main).findViewById(id)).getText().toString();
    }

    /** Starts, as Android would, the screen that `from` has just started; checks it is `screen`. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
