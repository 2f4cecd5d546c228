package com.sydario;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.application.App;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import server.StubServer;

/**
 * Base of the tests that go through the network: one stand-in server for the run (the app's
 * RetrofitClient is a singleton, so api.host is read once), reset to its data file before each
 * test; the user has consented to the privacy policy and is logged in as 10001.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            retrofitOnTheMainThread();
            server = StubServer.start();
            System.setProperty("api.host", server.base);
        }
        server.reset();
        App app = App.getInstance();
        // a device gives the app a native library folder; Robolectric leaves it null (Fresco's SoLoader needs it)
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        SpfUtils.put(app, "isFirstInstall", false);
        SpfUtils.put(app, "wx_user_id", "10001");
        // user 10001 has no referrer yet and has turned off the reminder to set one
        SpfUtils.put(app, "isFirstBindId", false);
        app.initSDK();
        // the push service outlives the app: a logout in an earlier test stopped it
        JPushInterface.resumePush(app);
    }

    /** Ends the test once the server has answered what it was asked: a late answer would reach the next test. */
    @After
    public void awaitLastAnswers() throws InterruptedException {
        server.awaitQuiet(100);
    }

    /**
     * Retrofit delivers its callbacks on the main thread only where java.vm.name is Dalvik, as on
     * a device; this host is Android too, so Retrofit is told so while it picks its platform
     * (OkHttp reads the same name, and keeps the JVM's platform).
     */
    static void retrofitOnTheMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /** Runs the main looper until the condition holds (answers arrive on the main thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * What the main thread throws out while the steps run (on a device such a crash ends the app;
     * here the crash reporter's handler would end the whole test run).
     */
    protected static List<Throwable> crashesWhile(Runnable steps) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler app = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            main.setUncaughtExceptionHandler(app);
        }
        return crashes;
    }
}
