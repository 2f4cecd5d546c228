/*
 * Robolectric tests of the message tab and the activity-message list it opens. The first test
 * opens MainActivity, shows fragment 21, and reads its two rows of message kinds and its material
 * grid. It then opens the activity messages and checks that resuming the main screen clears only
 * that kind's red dot. The other tests build ActiveActivity directly to check how links open, and
 * how a refresh the server refuses ends.
 */
package com.sydario.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.im.MainScreen;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message tab (MainActivity.showFragment(21): MsgFragment) and the activity messages it opens. */
public class MessageCenterTest extends MainScreen {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheKindsWithRedDotsAndTheNewestMaterials() {
        ActivityController<MainActivity> controller = startMain(new Intent(App.getInstance(), MainActivity.class));
        MainActivity main = controller.get();
        main.showFragment(21);
        // Idling the main looper commits the fragment transaction, so findFragmentByTag can find
        // "21" and its view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("21").getView();
        RecyclerView kinds = tab.findViewById(R.id.lqe);
        RecyclerView materials = tab.findViewById(R.id.ski);
        // The two kinds arrive from the server asynchronously; reading rows before then would find
        // no adapter items.
        waitUntil(() -> kinds.getAdapter().getItemCount() == 2);
        assertEquals("消息", text(tab, com.dralevan.libres.R.id.tv_title));
        View system = Rows.row(kinds, 0);
        assertEquals("系统消息", text(system, R.id.tub));
        assertEquals("悦购商城 1.0.6 版本更新", text(system, R.id.tib));
        // Both kinds start with unread messages, so both red dots show.
        assertEquals(View.VISIBLE, system.findViewById(R.id.redr).getVisibility());
        View active = Rows.row(kinds, 1);
        assertEquals("活动消息", text(active, R.id.tub));
        assertEquals("618 年中大促，全场满 199 减 30", text(active, R.id.tib));
        assertEquals(View.VISIBLE, active.findViewById(R.id.redr).getVisibility());
        // the newest materials, two columns; a material opens its detail
        assertEquals(6, materials.getAdapter().getItemCount());
        assertEquals("三分钟学会手冲咖啡", text(Rows.row(materials, 0), R.id.ct));
        Rows.row(materials, 1).performClick();
        // The second material's tap starts its detail screen with id "201" as the extra.
        assertEquals("201", started(main, DynamicDetailActivity.class).getStringExtra("material_id"));

        // the activity messages: read, their red dot is gone when the tab shows again
        active.performClick();
        ActiveActivity activities = next(main, ActiveActivity.class);
        assertEquals("活动消息", text(activities.getWindow().getDecorView(), com.dralevan.libres.R.id.tv_title));
        RecyclerView list = activities.findViewById(R.id.ugj);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("新人专享礼包，注册即领", text(Rows.row(list, 1), R.id.pyt));
        Rows.row(list, 1).performClick();
        // A non-shop link opens in WebActivity with the full URL, built from the server's base
        // address.
        assertEquals(server.base + "/page/active_newcomer", started(activities, WebActivity.class).getStringExtra("url"));
        activities.finish();
        // Pausing and resuming the main activity makes the tab ask the server again. The wait
        // needs the second messageCenter call and the cleared dot of the activity kind together.
        controller.pause().resume();
        waitUntil(() -> server.calls.stream().filter("messageCenter"::equals).count() == 2
                && Rows.row(kinds, 1).findViewById(R.id.redr).getVisibility() == View.GONE);
        // Only the activity messages were read, so the system kind keeps its dot.
        assertEquals(View.VISIBLE, Rows.row(kinds, 0).findViewById(R.id.redr).getVisibility());
    }

    @Test
    public void anActivityOfTheShopOpensInTheShopAndOneWithoutPictureShowsNone() {
        JsonObject sale = server.area("msg").getAsJsonArray("activities").get(0).getAsJsonObject();
        // Pointing the first activity at a shop path makes its tap open ShopActivity2 instead of
        // WebActivity.
        sale.addProperty("link", server.base + "/page/shop/sale_618");
        MainActivity main = openMain();
        ActiveActivity activities = Robolectric.buildActivity(ActiveActivity.class,
                new Intent(main, ActiveActivity.class).putExtra("title", "活动消息")).setup().get();
        RecyclerView list = activities.findViewById(R.id.ugj);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 shows its cbr view and row 2 hides it.
        assertEquals(View.VISIBLE, Rows.row(list, 0).findViewById(R.id.cbr).getVisibility());
        assertEquals(View.GONE, Rows.row(list, 2).findViewById(R.id.cbr).getVisibility());
        Rows.row(list, 0).performClick();
        assertEquals(server.base + "/page/shop/sale_618", started(activities, ShopActivity2.class).getStringExtra("url"));
    }

    @Test
    public void aRefusedRefreshOfTheActivitiesEndsSoTheNextPullRefreshesAgain() {
        // Built with only a title extra, without going through the main screen.
        ActiveActivity activities = Robolectric.buildActivity(ActiveActivity.class,
                new Intent(App.getInstance(), ActiveActivity.class).putExtra("title", "活动消息")).setup().get();
        RecyclerView list = activities.findViewById(R.id.ugj);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        SmartRefreshLayout refresh = activities.findViewById(R.id.ret);
        // the server no longer knows user 10001 for a moment
        JsonElement me = server.users().remove(0);

        // autoRefresh returns true because no refresh is running yet. The request then fails
        // because user 10001 is no longer stored.
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.users().add(me);

        // This second start only succeeds if the refused refresh was ended.
        assertTrue(refresh.autoRefresh());
        // Three getActiveList calls: the one on opening, the refused one, and this one.
        waitUntil(() -> server.calls.stream().filter("getActiveList"::equals).count() == 3);
    }
}
