/*
 * Tests the me tab of the main screen against the stub server's user 10001. It covers the profile
 * header, the icons and panels that open other screens, the advert banner, and the route from a
 * level task to the materials tab. It also covers the reload after sign-in, and how
 * pull-to-refresh ends on a refusal, a server error, no network, or a screen that is already gone.
 * Each test opens the tab through MeTab, taps views, and has MeTab.next build the screen just
 * started, so that its class and its title can be checked.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.dynamic.MyCommentActivity;
import com.sydario.me.moduleitem.CustomerServiceActivity;
import com.sydario.me.moduleitem.ExpActivity;
import com.sydario.me.moduleitem.FocusWXActivity;
import com.sydario.me.moduleitem.InviteFriendsActivity;
import com.sydario.me.moduleitem.MyReferencesActivity;
import com.sydario.me.moduleitem.MyShareActivity;
import com.sydario.me.moduleitem.PersonalSettingActivity;
import com.sydario.me.moduleitem.SignInActivity;
import com.sydario.me.moduleitem.SubordinateActivity;
import com.sydario.msg.MsgListActivity;
import com.sydario.other.FSActivity;
import com.sydario.other.GZActivity;
import com.sydario.other.ZJActivity;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class MineTabTest extends ServerTest {

    /**
     * The title bar's text of each screen that has one (the sign-in screen has none), once the screen
     * has set it (MyReferencesActivity sets it only when the server has answered).
     */
    private static void addTitle(List<String> titles, Activity screen) {
        // The sign-in screen has no title bar, so the lookup gives null there and nothing is
        // added; this is why seven icons yield six titles below.
        TextView title = screen.findViewById(R.id.tv_title);
        if (title != null) {
            waitUntil(() -> title.length() > 0);
            titles.add(title.getText().toString());
        }
    }

    @Test
    public void showsTheUserAndOpensEachScreen() {
        // MeTab.open returns only once the tab exists and its nickname is non-empty, so the header
        // is already filled here.
        MainActivity main = MeTab.open(ServerTest::waitUntil).get();
        View tab = MeTab.tab(main);
        assertEquals("小悦", MeTab.text(main, R.id.tv_nickname));
        assertEquals("2", MeTab.text(main, R.id.tv_level));
        // The level icon is checked by the drawable resource it was made from: level 2 gives
        // ic_hyqt here, and level 3 gives ic_hyby in the sign-in test.
        assertEquals(R.mipmap.ic_hyqt, shadowOf(((ImageView) tab.findViewById(R.id.iv_level_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("经验值：120/300", MeTab.text(main, R.id.ej));
        ProgressBar bar = tab.findViewById(R.id.gty);
        // The bar holds the raw experience numbers, 120 of 300, the same pair printed in the text
        // above it.
        assertEquals(120, bar.getProgress());
        assertEquals(300, bar.getMax());
        // following, fans, shares, footprints
        assertEquals(Arrays.asList("0", "1", "1", "7"), Arrays.asList(MeTab.text(main, R.id.sof), MeTab.text(main, R.id.slr),
                MeTab.text(main, R.id.ste), MeTab.text(main, R.id.pso)));

        List<String> titles = new ArrayList<>();
        // icons and screens are parallel arrays: tapping icons[i] must start screens[i], which
        // MeTab.next asserts before it builds that screen.
        int[] icons = {R.id.lingz, R.id.linfs, R.id.linfx, R.id.linzj, R.id.tz, R.id.immsg, R.id.imsset};
        Class<?>[] screens = {GZActivity.class, FSActivity.class, MyShareActivity.class, ZJActivity.class, SignInActivity.class,
                MsgListActivity.class, PersonalSettingActivity.class};
        for (int i = 0; i < icons.length; i++) {
            tab.findViewById(icons[i]).performClick();
            // asSubclass turns the Class<?> into a Class of Activity so it fits MeTab.next's
            // bound, and it throws if an entry is not an activity.
            addTitle(titles, MeTab.next(main, screens[i].asSubclass(Activity.class)).get());
        }
        assertEquals(Arrays.asList("关注", "粉丝", "我的分享", "足迹", "私信", "设置"), titles);

        // the panels, under the advert banner (the list's header)
        RecyclerView panels = tab.findViewById(R.id.rv_mine);
        // Eleven panels in display order. The three WebActivity entries differ only in the url
        // they pass, so they are told apart by that url below.
        screens = new Class<?>[]{InviteFriendsActivity.class, SubordinateActivity.class, MyReferencesActivity.class,
                MyShareActivity.class, MyCommentActivity.class, FocusWXActivity.class, CustomerServiceActivity.class,
                WebActivity.class, WebActivity.class, WebActivity.class, PersonalSettingActivity.class};
        // Row 0 of the list is the banner header, so the count is the panels plus one, 12, and
        // panel i sits at row i + 1.
        assertEquals(1 + screens.length, Rows.count(panels));
        List<String> names = new ArrayList<>();
        titles.clear();
        for (int i = 0; i < screens.length; i++) {
            names.add(Rows.text(panels, i + 1, R.id.tv_name));
            // The tap goes to the row's rel_click child, not to the row view itself.
            Rows.row(panels, i + 1).findViewById(R.id.rel_click).performClick();
            Activity screen = MeTab.next(main, screens[i].asSubclass(Activity.class)).get();
            if (screen instanceof WebActivity) {
                // Web pages have no fixed title to compare, so the page path is recorded instead:
                // server.base followed by /page/user_agreement becomes /page/user_agreement.
                titles.add(screen.getIntent().getStringExtra("url").replace(server.base, ""));
            } else {
                addTitle(titles, screen);
            }
        }
        assertEquals(Arrays.asList("邀请好友", "我的团队", "我的上级", "我的分享", "我的评论", "关注公众号", "联系客服",
                "平台介绍", "用户协议", "隐私政策", "设置"), names);
        // Two panels open screens titled differently from their labels. 我的上级 opens a screen titled
        // 绑定上级 because user 10001 has no referrer bound yet, and 我的评论 opens one titled 评论回复.
        assertEquals(Arrays.asList("邀请好友", "我的团队", "绑定上级", "我的分享", "评论回复", "关注公众号", "联系客服",
                "/page/platform_introduce", "/page/user_agreement", "/page/privacy_policy", "设置"), titles);
    }

    /** The banner's page on screen: the one whose left edge is where the pager has scrolled to. */
    private static View shown(BGABanner banner) {
        // A ViewPager lays its pages side by side and scrolls across them, so the page in view is
        // the child whose left edge equals the scroll offset; after setCurrentItem(1) that is the
        // second page.
        ViewGroup pager = banner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test rather than returning null when no child lines up with the scroll offset.
        throw new AssertionError("no page shown");
    }

    @Test
    public void adsOpenShopPagesInTheShopAndOthersAsWebPages() {
        MainActivity main = MeTab.open(ServerTest::waitUntil).get();
        View tab = MeTab.tab(main);
        Rows.row(tab.findViewById(R.id.rv_mine), 0);   // lays out the list's header: the banner
        BGABanner banner = tab.findViewById(R.id.banner);
        assertEquals(2, banner.getItemCount());

        shown(banner).performClick();
        // The first ad opens in WebActivity, whose url extra is the full address on the stub
        // server.
        assertEquals(server.base + "/page/member_day", MeTab.next(main, WebActivity.class).get().getIntent().getStringExtra("url"));
        // the second ad links into the shop (under docking_shop_url)
        banner.setCurrentItem(1);
        shown(banner).performClick();
        // The second ad goes to ShopActivity2 instead, still carrying its full url.
        assertEquals(server.base + "/page/shop/new_arrivals", MeTab.next(main, ShopActivity2.class).get().getIntent().getStringExtra("url"));
    }

    @Test
    public void aTaskChosenOnTheLevelScreenOpensTheMaterialsTabWhoseRowsLikeAndShare() {
        MainActivity main = MeTab.open(ServerTest::waitUntil).get();
        // Tapping the experience bar starts the level screen for a result, so the intent is read
        // from the for-result record rather than from getNextStartedActivity.
        MeTab.tab(main).findViewById(R.id.gty).performClick();
        Intent toLevels = shadowOf(main).getNextStartedActivityForResult().intent;
        ExpActivity levels = Robolectric.buildActivity(ExpActivity.class, toLevels).setup().get();
        RecyclerView daily = levels.findViewById(R.id.rv_daily);
        // The daily tasks arrive from the server; all three rows must be present before row 1 can
        // be tapped.
        waitUntil(() -> Rows.count(daily) == 3);
        Rows.row(daily, 1).performClick();
        // The level screen was built on its own, so its result code and intent are delivered to
        // main by hand, together with the intent main started it with.
        shadowOf(main).receiveResult(toLevels, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
        // The result makes main show the fragment tagged 19, the materials tab, and hide the me
        // tab tagged 20.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("19") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("19").getView();
        TabLayout categories = tab.findViewById(R.id.sd_tab);
        // The category tabs load from the server; four are expected, with 精选 first.
        waitUntil(() -> categories.getTabCount() == 4);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("20").isHidden());
        assertEquals("精选", categories.getTabAt(0).getText().toString());

        // 种草's first material (201): liked, then shared to WeChat Moments
        categories.getTabAt(1).select();
        // The page fragment is reached through the pager's adapter, at the index of the tab just
        // selected.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) tab.findViewById(R.id.sd_pager)).getAdapter()).getItem(1);
        // The list counts only once the framelayout's first child is a RecyclerView, so the wait
        // checks that type before the cast below.
        waitUntil(() -> page.getView() != null && ((FrameLayout) page.getView().findViewById(R.id.framelayout)).getChildAt(0) instanceof RecyclerView);
        RecyclerView list = (RecyclerView) ((FrameLayout) page.getView().findViewById(R.id.framelayout)).getChildAt(0);
        waitUntil(() -> Rows.count(list) == 3);
        Rows.row(list, 0).findViewById(R.id.lz).performClick();
        // The like count shown in cz reaches 2 once the server has recorded the like, which the
        // stub's data also confirms.
        waitUntil(() -> Rows.text(list, 0, R.id.cz).equals("2"));
        JsonObject material = StubServer.find(server.area("dynamic").getAsJsonArray("materials"), "id", "201");
        assertTrue(material.getAsJsonArray("likes").contains(new JsonPrimitive("10001")));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionName = "8.0.40";
        // Registers a WeChat package in the shadow package manager so that the share path sees the
        // app as installed.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        Rows.row(list, 0).findViewById(R.id.ls).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_key_i_see).performClick();
        // The share reaches the sharing library with three images, read back from its last share
        // parameters.
        assertEquals(3, Platform.getLastShareParams().getImageArray().length);
        // The server raises share_num only after the share has gone out, so the new count is
        // awaited.
        waitUntil(() -> material.get("share_num").getAsInt() == 1);
    }

    @Test
    public void comingBackFromSignInShowsTheNewLevel() {
        // exp is set before the tab opens, two short of the level-2 maximum of 300, so the sign-in
        // reward carries the user past it.
        server.user("10001").addProperty("exp", "298");
        ActivityController<MainActivity> main = MeTab.open(ServerTest::waitUntil);
        assertEquals("经验值：298/300", MeTab.text(main.get(), R.id.ej));
        MeTab.tab(main.get()).findViewById(R.id.tz).performClick();
        SignInActivity signIn = MeTab.next(main.get(), SignInActivity.class).get();
        // Main is paused and stopped as Android would do while sign-in covers it, so restarting it
        // later runs the tab's return path.
        main.pause().stop();
        TextView button = signIn.findViewById(R.id.btntip);
        // The button reads 立即签到 once the server has answered that today is not yet signed.
        waitUntil(() -> button.getText().toString().equals("立即签到"));
        button.performClick();
        waitUntil(() -> button.getText().toString().equals("今日已签到"));
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());

        // Restarting and resuming makes the tab load the user again; the new values arrive
        // asynchronously, hence the wait on the level.
        main.restart().resume();
        waitUntil(() -> MeTab.text(main.get(), R.id.tv_level).equals("3"));
        View tab = MeTab.tab(main.get());
        assertEquals(R.mipmap.ic_hyby, shadowOf(((ImageView) tab.findViewById(R.id.iv_level_icon)).getDrawable()).getCreatedFromResId());
        // 298 plus the sign-in reward gives 303, past 300, so the level becomes 3 and the bar's
        // maximum moves up to 800.
        assertEquals("经验值：303/800", MeTab.text(main.get(), R.id.ej));
        ProgressBar bar = tab.findViewById(R.id.gty);
        assertEquals(303, bar.getProgress());
        assertEquals(800, bar.getMax());
    }

    @Test
    public void aRefreshThatIsRefusedFailsOrIsOfflineStopsTheSpinner() throws Exception {
        MainActivity main = MeTab.open(ServerTest::waitUntil).get();
        SwipeRefreshLayout refresh = MeTab.tab(main).findViewById(R.id.swipeRefreshLayout);
        // the tab's loads on opening have all come back
        server.awaitQuiet(100);
        shadowOf(Looper.getMainLooper()).idle();

        // the server does not know the user
        JsonElement me = server.users().remove(0);
        com.sydario.msg.Rows.pullDown(refresh);
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The spinner must stop on a refusal, as it does on success.
        assertFalse(refresh.isRefreshing());

        // the server errs on the user
        server.users().add(me);
        // With the sex field gone the server fails the request, and the user sees a toast that
        // starts with HTTP 500.
        server.user("10001").remove("sex");
        com.sydario.msg.Rows.pullDown(refresh);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));
        assertFalse(refresh.isRefreshing());

        // offline: nothing is asked
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        com.sydario.msg.Rows.pullDown(refresh);
        // No wait is needed: with no active network the refresh stops at once.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void leavingBeforeARefreshIsAnsweredDoesNotCrashTheApp() throws Exception {
        ActivityController<MainActivity> main = MeTab.open(ServerTest::waitUntil);
        server.awaitQuiet(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the user_center calls so far, so the refresh's own call can be told apart from
        // the opening ones.
        int asked = Collections.frequency(server.calls, "user_center");

        // the user pulls to refresh, then leaves the app before the answer comes
        com.sydario.msg.Rows.pullDown(MeTab.tab(main.get()).findViewById(R.id.swipeRefreshLayout));
        // Finishing the activity and taking it through pause, stop and destroy mimics a user who
        // leaves while the request is still in flight.
        main.get().finish();
        main.pause().stop().destroy();
        // crashesWhile gathers whatever is thrown during the block, so an answer that throws on
        // the destroyed screen shows up in the list.
        List<Throwable> crashes = crashesWhile(() -> {
            waitUntil(() -> Collections.frequency(server.calls, "user_center") > asked);
            // the answer reaches the main thread a moment after the server sent it
            long delivered = System.currentTimeMillis() + 200;
            // A fixed 200 ms after the server sees the call gives the answer time to be posted
            // back before the crash list is checked.
            waitUntil(() -> System.currentTimeMillis() > delivered);
        });
        assertEquals(Collections.emptyList(), crashes);
    }
}
