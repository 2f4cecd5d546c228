package com.sydario.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aoliliya.x5webview.X5Webview;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Base of the home tab tests: the main screen opened as the splash opens it for a logged-in user
 * (the prefs the app keeps after consent, guide and login), its home tab (fragment tag 17) shown
 * once the index setting has picked it. The phone is a common 1080 x 1920 one.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
abstract class MainTabTest extends ServerTest {

    MainActivity main;

    /** Which home the shop uses: "default" (the material feed) or any other (the module page). */
    static void homeType(String type) {
        server.area("home").getAsJsonObject("index_setting").getAsJsonObject("model").addProperty("type", type);
    }

    /** Starts MainActivity and waits for its home tab; the activities it started on its own are passed over. */
    Fragment openMain() {
        App app = App.getInstance();
        SpfUtils.put(app, "isFirstIn", false);
        // the login page keeps the shop's name
        SpfUtils.put(app, "app_name", "悦购");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> home() != null && home().isResumed());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the battery-optimisation settings page
        }
        return home();
    }

    /** Runs what the screens still have queued (a layout pass) while the app is there. */
    @After
    public void idleAfter() {
        pause();
    }

    Fragment home() {
        return main.getSupportFragmentManager().findFragmentByTag("17");
    }

    /** Lays the screen out at a phone's size, so that lists bind their rows. */
    void layout() {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** A moment passes (the screens ignore a second tap on a view within 800 ms). */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap a moment after the last one. */
    static void tap(View view) {
        pause();
        view.performClick();
    }

    /** A finger drags down (pull to refresh) or up (load more) over the view. */
    static void pull(View view, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = 500;
        float from = down ? 300 : 1500;
        float step = down ? 150 : -150;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, from + 8 * step, 0));
    }

    /** Like waitUntil, and lets the clock run on too (the screens post delayed work). */
    static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** How many times the server was asked for this action. */
    static int calls(String action) {
        return (int) server.calls.stream().filter(action::equals).count();
    }

    /** Lets a request that would go out reach the server (for checking that none went). */
    static void quiet() {
        for (int i = 0; i < 5; i++) {
            pause();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the main screen started. */
    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the intent as Android would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page a web screen shows: the system web view inside its X5 view (tbssdk falls back to it). */
    static android.webkit.WebView page(Activity activity) {
        FrameLayout frame = activity.findViewById(R.id.framelayout);
        return frame.getChildCount() == 0 ? null : (android.webkit.WebView) ((X5Webview) frame.getChildAt(0)).getView();
    }

    /** The texts shown under the view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view under the root that shows this text. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
