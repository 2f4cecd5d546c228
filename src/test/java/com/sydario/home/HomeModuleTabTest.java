/*
 * Exercises the module home that the seeded index setting selects. Its modules render, a notice
 * link opens in the shop's web screen, and the back-to-top button follows scrolling.
 * Pull-to-refresh either reloads the modules or, when the server's home type has changed, swaps to
 * the feed home and back. modules looks the list up again on each call because each load places a
 * new RecyclerView in the frame.
 */
package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.sydario.R;
import com.sydario.shop.ShopActivity2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 2: the module home (VLayoutHomeFragment), the home the seeded shop uses. */
public class HomeModuleTabTest extends MainTabTest {

    /** Opens the main screen on the module home and waits for its list. */
    private RecyclerView openModules() {
        // No homeType call here: the seeded setting already picks the module home.
        assertTrue(openMain() instanceof VLayoutHomeFragment);
        return modules();
    }

    /** The module list (each load builds a new one), laid out. */
    private RecyclerView modules() {
        FrameLayout frame = home().getView().findViewById(R.id.framelayout);
        // Waits for exactly one child list with items, since each load swaps the list.
        settle(() -> frame.getChildCount() == 1 && ((RecyclerView) frame.getChildAt(0)).getAdapter().getItemCount() > 0);
        layout();
        return (RecyclerView) frame.getChildAt(0);
    }

    @Test
    public void modulesShowAndATapOpensTheLinkInTheShopScreen() {
        RecyclerView list = openModules();
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全场满199减30，活动截止本周日", "新品", "热卖", "美妆", "家居", "会员", "限时特惠")));
        // the notice's "more"
        withText(list, "更多").performClick();
        Intent opened = next();
        assertEquals(ShopActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.base + "/page/notice_199", opened.getStringExtra("url"));
        ShopActivity2 shop = start(ShopActivity2.class, opened);
        // The web view appears only after the screen builds it, so both the view and its loaded
        // url are polled.
        settle(() -> page(shop) != null && shadowOf(page(shop)).getLastLoadedUrl() != null);
        assertEquals(server.base + "/page/notice_199", shadowOf(page(shop)).getLastLoadedUrl());
    }

    @Test
    public void backToTopShowsOnceScrolledDownAndScrollsBack() {
        RecyclerView list = openModules();
        View up = home().getView().findViewById(R.id.upb);
        assertEquals(View.GONE, up.getVisibility());
        // Scrolls far enough from the top that the button appears.
        list.scrollBy(0, 6000);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        layout();
        // After the tap and a layout pass, the first visible row is position 0 again.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, up.getVisibility());
    }

    @Test
    public void aRefreshReloadsTheModulesOrSwapsTheHomeWhenTheTypeChanged() {
        openModules();
        // Changes the notice module's first title on the server, so the refresh shows a difference
        // to wait for.
        for (JsonElement module : server.area("home").getAsJsonArray("modules")) {
            if ("notice".equals(module.getAsJsonObject().get("type").getAsString())) {
                module.getAsJsonObject().getAsJsonArray("dataset").get(0).getAsJsonObject().addProperty("title", "会员日全场9.5折");
            }
        }
        pull(home().getView().findViewById(R.id.refreshLayout), true);
        settle(() -> texts(modules()).contains("会员日全场9.5折"));
        assertTrue(home() instanceof VLayoutHomeFragment);

        homeType("default");
        // The module home's refresh view is refreshLayout and the feed home's is mRefreshLayout,
        // so each pull uses the id of the home now shown.
        pull(home().getView().findViewById(R.id.refreshLayout), true);
        settle(() -> home() instanceof HomeFragment3 && home().isResumed());
        RecyclerView feed = home().getView().findViewById(R.id.rv);
        settle(() -> feed.getAdapter().getItemCount() == 6);

        homeType("model");
        pull(home().getView().findViewById(R.id.mRefreshLayout), true);
        settle(() -> home() instanceof VLayoutHomeFragment && home().isResumed());
        // Three module loads in all: the first open, the reload above and this swap back.
        settle(() -> calls("get_model") == 3);
        modules();
    }
}
