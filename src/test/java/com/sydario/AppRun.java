package com.sydario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The start command (see README): runs the app under Robolectric from its launcher,
 * com.sydario.start.StartActivity, with the stand-in server. It does the host's part only: it
 * starts each activity the app starts (and brings back the one below when the top one finishes,
 * with the result of a screen started for one),
 * runs the main thread and moves the clock on (timers, countdowns), and for each screen reached
 * writes what it shows under target/run/ (NN-Screen.txt: visible texts, open dialogs, popups and toasts;
 * NN-Screen.png), as reached (before the user's first action on it) and as left. Where the app
 * waits for the user it stops, unless told what to do:
 * <ul>
 * <li>-Drun.taps=a,b,... user actions, in order, each once its view is shown on the current
 * screen and the screen has settled: {@code id} taps the view (or the clickable one around it),
 * {@code type:id=text} types into it, {@code swipe:id} pages a ViewPager on, {@code back} presses
 * the back key;</li>
 * <li>-Drun.user=10001 starts as a returning user who consented, saw the guide and is logged in;</li>
 * <li>-Drun.uri=sydario://detail?id?type opens the app by a link instead of the launcher.</li>
 * </ul>
 * Not named *Test: the normal test run skips it. Run: mvn -B test -Dtest=AppRun [-Drun...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private static final String LAUNCHER = "com.sydario.start.StartActivity";
    /** The run ends when nothing has changed for this long (real time), or after MAX_RUN. */
    private static final long QUIET_MS = 4000;
    private static final long SETTLE_MS = 800;
    private static final long MAX_RUN_MS = 180_000;

    private final File out = new File("target/run");
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<String> actions = new ArrayDeque<>();
    private PrintWriter log;
    private StubServer server;
    private int shots;
    /** What each screen showed when it was last written. */
    private final Map<Activity, String> shown = new HashMap<>();
    /** Toasts shown since the last picture was written. */
    private final StringBuilder toasts = new StringBuilder();
    private int toastCount;
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** Screens the user acted on (written once as reached, before the first action). */
    private final Set<Activity> acted = new HashSet<>();
    /** Screens started for a result, and the result each screen waits for until it comes back. */
    private final Map<ActivityController<? extends Activity>, Request> requests = new HashMap<>();
    private final Map<ActivityController<? extends Activity>, List<Runnable>> results = new HashMap<>();

    /** Who started a screen for a result, and with which intent. */
    private static final class Request {
        final ActivityController<? extends Activity> from;
        final Intent intent;

        Request(ActivityController<? extends Activity> from, Intent intent) {
            this.from = from;
            this.intent = intent;
        }
    }

    @Test
    public void run() throws Exception {
        deleteAll(out);
        out.mkdirs();
        log = new PrintWriter(new File(out, "run.log"), "UTF-8");
        ServerTest.retrofitOnTheMainThread();
        server = StubServer.start();
        System.setProperty("api.host", server.base);
        App app = App.getInstance();
        // a device gives the app a native library folder; Robolectric leaves it null (Fresco's SoLoader needs it)
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        String user = System.getProperty("run.user", "");
        if (!user.isEmpty()) {
            SpfUtils.put(app, "isFirstInstall", false);
            SpfUtils.put(app, "isFirstIn", false);
            SpfUtils.put(app, "wx_user_id", user);
            app.initSDK();
        }
        for (String a : System.getProperty("run.taps", "").split(",")) {
            if (!a.trim().isEmpty()) actions.add(a.trim());
        }
        String uri = System.getProperty("run.uri", "");
        Intent launch = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        launch.setClassName(app, LAUNCHER);
        log("start " + launch);
        try {
            open(launch);
            loop();
        } finally {
            log("server calls: " + server.calls);
            log.close();
            server.stop();
        }
    }

    private void loop() throws Exception {
        long start = System.currentTimeMillis();
        long lastEvent = start;
        long lastChange = start;
        int calls = 0;
        String seen = "";
        while (!stack.isEmpty() && System.currentTimeMillis() - start < MAX_RUN_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (ShadowToast.shownToastCount() != toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
                log("toast: " + ShadowToast.getTextOfLatestToast());
            }
            boolean changed = startRequested() | sweepFinished() | server.calls.size() != calls;
            calls = server.calls.size();
            // quiet time counts from after the screens were started
            long now = System.currentTimeMillis();
            // the user acts on a screen that has settled (no screen change or answer for a moment)
            if (changed) {
                lastEvent = now;
            } else if (now - lastEvent > SETTLE_MS && act()) {
                lastEvent = now;
                changed = true;
            }
            String text = stack.isEmpty() ? "" : texts(top());
            if (changed || !text.equals(seen)) {
                seen = text;
                lastChange = now;
            } else if (now - lastChange > QUIET_MS) {
                break;
            }
        }
        if (stack.isEmpty()) {
            log("the app closed");
        } else {
            shoot(top());
            log(actions.isEmpty() ? "waiting for the user on " + name(top())
                    : "waiting on " + name(top()) + "; not shown: " + actions.peek());
        }
    }

    /** The activities the app asked for, started as the system would. */
    private boolean startRequested() throws Exception {
        boolean any = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            any = true;
            Intent intent = started.intent;
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(App.getInstance().getPackageName())) {
                log("outside the app (not run): " + intent);
                continue;
            }
            ActivityController<? extends Activity> from = stack.peek();
            open(intent);
            if (started.requestCode >= 0 && stack.peek() != from) requests.put(stack.peek(), new Request(from, intent));
        }
        return any;
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = App.getInstance().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        boolean reuse = (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) existing = c;
        }
        if (!stack.isEmpty()) shoot(top());
        if (reuse && existing != null) {
            // the one already there gets the intent; those above it close
            while (stack.peek() != existing) {
                close(stack.pop());
            }
            log("new intent to " + cls.getSimpleName() + ": " + intent);
            if (stopped.remove(existing)) {
                deliverResults(existing.newIntent(intent).restart()).resume();
            } else {
                deliverResults(existing.pause().newIntent(intent)).resume();
            }
            return;
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.peek().pause().stop();
            stopped.add(stack.peek());
        }
        log("open " + cls.getSimpleName() + ": " + intent);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Activities that finished are destroyed; the one below the top comes back. */
    private boolean sweepFinished() {
        boolean any = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                boolean wasTop = c == stack.peek();
                shoot(c.get());
                log("close " + name(c.get()));
                stack.remove(c);
                close(c);
                if (wasTop && !stack.isEmpty() && !top().isFinishing() && stopped.remove(stack.peek())) {
                    deliverResults(stack.peek().restart()).resume();
                }
                any = true;
            }
        }
        return any;
    }

    /** A screen that closes hands its result to the one that started it for a result. */
    private void close(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) c.pause().stop();
        c.destroy();
        results.remove(c);
        Request request = requests.remove(c);
        if (request != null && stack.contains(request.from)) {
            int code = shadowOf(c.get()).getResultCode();
            Intent data = shadowOf(c.get()).getResultIntent();
            results.computeIfAbsent(request.from, k -> new ArrayList<>()).add(() -> {
                log("result " + code + " from " + name(c.get()) + " to " + name(request.from.get()));
                shadowOf(request.from.get()).receiveResult(request.intent, code, data);
            });
        }
    }

    /** As Android does, a screen that comes back gets its results before onResume. */
    private ActivityController<? extends Activity> deliverResults(ActivityController<? extends Activity> c) {
        List<Runnable> pending = results.remove(c);
        if (pending != null) pending.forEach(Runnable::run);
        return c;
    }

    /** Does the next user action when its view is shown. */
    private boolean act() {
        if (actions.isEmpty() || stack.isEmpty()) return false;
        String a = actions.peek();
        if (a.equals("back")) {
            // the device's back key goes to the topmost window: a dialog or popup, else the screen
            List<View> open = windows();
            View target = open.isEmpty() ? top().getWindow().getDecorView() : open.get(open.size() - 1);
            if (acted.add(top())) shoot(top());
            actions.poll();
            log("back on " + (open.isEmpty() ? "" : "a window of ") + name(top()));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        String kind = a.contains(":") ? a.substring(0, a.indexOf(':')) : "tap";
        String target = a.contains(":") ? a.substring(a.indexOf(':') + 1) : a;
        String idName = target.contains("=") ? target.substring(0, target.indexOf('=')) : target;
        View view = find(idName);
        if (view == null) return false;
        if (acted.add(top())) shoot(top());
        actions.poll();
        log(a + " on " + name(top()));
        switch (kind) {
            case "type":
                ((TextView) view).setText(target.substring(target.indexOf('=') + 1));
                break;
            case "swipe":
                ViewPager pager = (ViewPager) view;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            default:
                // a touch reaches the nearest clickable view around the tapped one (say a list's row)
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
        }
        return true;
    }

    /** A shown view with this id name: in the open dialogs and popup first, then on the top screen. */
    private View find(String idName) {
        int id = App.getInstance().getResources().getIdentifier(idName, "id", App.getInstance().getPackageName());
        if (id == 0) return null;
        List<View> roots = windows();
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Writes NN-Screen.txt and NN-Screen.png for a screen, unless it shows the same as last time. */
    private void shoot(Activity activity) {
        String text = texts(activity);
        if (text.equals(shown.get(activity)) && toasts.length() == 0) return;
        shown.put(activity, text);
        String file = String.format("%02d-%s", ++shots, name(activity));
        try {
            Files.write(new File(out, file + ".txt").toPath(),
                    (text + toasts).getBytes(StandardCharsets.UTF_8));
            try (OutputStream png = new FileOutputStream(new File(out, file + ".png"))) {
                picture(activity).compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        toasts.setLength(0);
        log("wrote " + file);
    }

    /** The visible texts of the screen, then of each open dialog or popup. */
    private String texts(Activity activity) {
        StringBuilder sb = new StringBuilder("screen: " + name(activity) + "\n");
        collect(activity.getWindow().getDecorView(), sb);
        if (activity == top()) {
            for (View w : windows()) {
                sb.append(isPopup(w) ? "popup:\n" : "dialog:\n");
                collect(w, sb);
            }
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                sb.append("  ").append(t.getText().toString().replace("\n", "\n  ")).append('\n');
            } else if (v instanceof EditText && t.getHint() != null) {
                sb.append("  [").append(t.getHint()).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** The screen drawn, with its open dialogs on top of a dimmed screen and its popup where it drops. */
    private Bitmap picture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (activity == top()) {
            for (View dv : windows()) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dv.getLayoutParams();
                if (!isPopup(dv)) canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate(isPopup(dv) ? lp.x : (w - dv.getWidth()) / 2f, isPopup(dv) ? lp.y : (h - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }

    /** The windows open over the top screen, lowest first: its dialogs (and those of no screen), then its popup. */
    private List<View> windows() {
        List<View> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ofTop(d.getContext())) open.add(d.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && ofTop(popup.getContentView().getContext())) {
            open.add(popup.getContentView().getRootView());
        }
        return open;
    }

    private boolean ofTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == top() || !(c instanceof Activity);
    }

    private static boolean isPopup(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }

    private Activity top() {
        return stack.peek().get();
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    private void log(String line) {
        log.println(line);
        log.flush();
        System.out.println("[run] " + line);
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) Arrays.stream(children).forEach(AppRun::deleteAll);
        f.delete();
    }
}
