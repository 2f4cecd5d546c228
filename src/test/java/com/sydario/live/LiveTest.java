package com.sydario.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.databinding.FragmentLiveBinding;
import com.sydario.live.adapter.IndexPagerAdapter;
import com.sydario.live.entity.LiveConstant;
import com.tencent.MLVBLiveRoom;
import com.tencent.activity.TCVideoListDetails;
import com.tencent.mgr.TCIMDetailsMgr;
import com.tencent.mgr.TCVideoDetailsMgr;
import com.tencent.mgr.UpdateUIMgr;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The live screens as a host would show them: the tabbed live lists (fragment_live with
 * IndexPagerAdapter of LiveListFragment.get(type)), and a room opened by tapping a list row. A
 * tall screen, so that every row of a page is laid out.
 */
@Config(qualifiers = "w411dp-h2000dp")
public abstract class LiveTest extends ServerTest {

    protected FragmentActivity host;
    protected FragmentLiveBinding live;
    /** The room screen that openRoom opened last. */
    protected ActivityController<TCVideoListDetails> roomScreen;

    /**
     * Frames only as the clock is moved on: a room sends hearts up every second, and frames that
     * moved the clock themselves would never let the looper be idle.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Each test is a new start of the app, so the room's managers (singletons) start anew. */
    @Before
    public void renewManagers() throws Exception {
        for (Class<?> manager : new Class<?>[]{TCIMDetailsMgr.class, UpdateUIMgr.class, TCVideoDetailsMgr.class}) {
            Field instance = Class.forName(manager.getName() + "$" + manager.getSimpleName() + "Holder")
                    .getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, manager.getDeclaredConstructor().newInstance());
        }
    }

    /** The live host on the given tab (0 正在直播, 1 历史直播, 2 人气TOP), its list loaded. */
    protected RecyclerView openList(int tab) {
        host = Robolectric.setupActivity(FragmentActivity.class);
        live = FragmentLiveBinding.inflate(host.getLayoutInflater());
        host.setContentView(live.getRoot());
        List<Fragment> pages = new ArrayList<>();
        for (LiveConstant.Param param : LiveConstant.indexParams) {
            pages.add(LiveListFragment.get(param.type));
        }
        IndexPagerAdapter adapter = new IndexPagerAdapter(host.getSupportFragmentManager(), pages, host, tab);
        live.viewpager.setAdapter(adapter);
        live.tablayout.setupWithViewPager(live.viewpager);
        for (int i = 0; i < adapter.getCount(); i++) {
            live.tablayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        live.tablayout.getTabAt(tab).select();
        settle();
        RecyclerView list = pages.get(tab).getView().findViewById(R.id.rv_live_list_fragment);
        await(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    /**
     * Like waitUntil, but moves the clock on as it waits: with frames paused, a layout that is
     * due holds back the main thread's messages (the server's answers too) until its frame.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the screen lay itself out (and the room's timers run a little). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows this title. */
    protected static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The titles of the list's rows, in order. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.title));
        }
        return titles;
    }

    protected static MLVBLiveRoom room() {
        return MLVBLiveRoom.sharedInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps the room of this title in the list of the tab, and opens the screen the tap starts. */
    protected TCVideoListDetails openRoom(int tab, String title) {
        RecyclerView list = openList(tab);
        await(() -> room().getLoginInfo() != null);
        row(list, title).performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        roomScreen = Robolectric.buildActivity(TCVideoListDetails.class, intent).setup();
        settle();
        return roomScreen.get();
    }

    /** The lines of the room's comment list as shown: "name：content", or a notice's text. */
    protected static List<String> comments(TCVideoListDetails details) {
        settle();
        ViewGroup list = details.findViewById(R.id.comment_view_chat);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View line = list.getChildAt(i);
            lines.add(line.findViewById(R.id.comment_hint).getVisibility() == View.VISIBLE
                    ? text(line, R.id.comment_hint)
                    : text(line, R.id.comment_userName) + text(line, R.id.comment_content));
        }
        return lines;
    }
}
