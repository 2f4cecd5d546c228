package com.sydario.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.jpush.ReceiveMsgService;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests that start from the main screen: the user consented, saw the guide and is
 * logged in (as the app keeps it), and MainActivity starts as the splash starts it.
 */
public abstract class MainScreen extends ServerTest {

    @Before
    public void loggedIn() {
        SpfUtils.put(App.getInstance(), "isFirstIn", false);
        // the push service runs for a logged-in user (the stand-in's state outlives a test)
        JPushInterface.resumePush(App.getInstance());
        // Glide keeps the context of the test that first used it; each test has its own app
        Glide.tearDown();
    }

    /** Ends Glide's loads with the test (a late one would post a notification into the next test). */
    @After
    public void stopLoads() {
        Glide.tearDown();
    }

    /** MainActivity as the splash starts it, once its tabs and home show. */
    protected static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        View bottom = main.get().findViewById(R.id.linear_bottom);
        waitUntil(() -> bottom.getVisibility() == View.VISIBLE
                && main.get().getSupportFragmentManager().findFragmentByTag("17") != null
                && !"".equals(SpfUtils.get(main.get(), "jump_to_applets", "")));
        return main;
    }

    protected static MainActivity openMain() {
        return startMain(new Intent(App.getInstance(), MainActivity.class)).get();
    }

    /** The intent of the next screen of that type that {@code from} starts (others it started are passed over). */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts, as Android would, the screen of that type that {@code from} starts. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** A push as JPush delivers it: the receiver hands it to ReceiveMsgService, which Android then runs. */
    protected static void push(String title, String message, String extras) {
        App app = App.getInstance();
        JPushInterface.deliverMessage(app, title, message, extras);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null) {
            throw new AssertionError("the push started no service");
        }
        Robolectric.buildIntentService(ReceiveMsgService.class, service).create().handleIntent();
    }

    protected static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
