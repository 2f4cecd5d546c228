/*
 * Robolectric tests of the live-room list, opened on a given tab through LiveTest's openList. They
 * cover paging through the server's rooms, the popularity ranking with medals, pull-to-refresh
 * after a room's status changes, and signing the viewer in to the room service. listCalls counts
 * the list requests the server received, so a test can tell its own load-more apart from the load
 * of the neighbouring tab. The text, titles, row, await, settle, room and host helpers come from
 * LiveTest.
 */
package com.sydario.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydario.R;
import com.tencent.activity.TCVideoListDetails;
import com.tencent.roomutil.commondef.LoginInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

public class LiveListTest extends LiveTest {

    /**
     * Relies on the list sitting directly inside the SmartRefreshLayout; the cast fails if the
     * layout nests it deeper.
     */
    private SmartRefreshLayout refresh(RecyclerView list) {
        return (SmartRefreshLayout) list.getParent();
    }

    /**
     * Each list request the server records counts once, whatever page or tab it asked for.
     */
    private long listCalls() {
        return server.calls.stream().filter("/live/app/live/list"::equals).count();
    }

    @Test
    public void showsTheLiveRoomsPageByPageWithTheirStatus() {
        RecyclerView list = openList(0);

        assertEquals("正在直播", text(live.tablayout.getTabAt(0).getCustomView(), R.id.tab_text));
        assertEquals("人气TOP", text(live.tablayout.getTabAt(2).getCustomView(), R.id.tab_text));
        // Four rooms make up the first page; the fifth comes only with load-more.
        assertEquals(Arrays.asList("春季新品试穿", "茶叶现场冲泡品鉴", "护肤小课堂", "周末福利秒杀预告"), titles(list));
        View onAir = row(list, "春季新品试穿");
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.rel_live).getVisibility());
        assertEquals("356人观看", text(onAir, R.id.tv_person_number_live_list_item));
        assertEquals("1280", text(onAir, R.id.tv_zan_num));
        assertEquals("小美", text(onAir, R.id.tv_name_live_list_item));
        assertEquals("101", text(onAir, R.id.tvId));
        assertEquals(View.GONE, onAir.findViewById(R.id.linPay).getVisibility());
        assertEquals(View.GONE, onAir.findViewById(R.id.imgTop).getVisibility());
        assertEquals(View.VISIBLE, row(list, "护肤小课堂").findViewById(R.id.linPay).getVisibility());
        View coming = row(list, "周末福利秒杀预告");
        assertEquals(View.VISIBLE, coming.findViewById(R.id.tv_prepare).getVisibility());
        assertEquals(View.GONE, coming.findViewById(R.id.rel_live).getVisibility());

        // the next page, which is the last (once the page beside this one has asked for its own)
        await(() -> listCalls() == 2);
        // Taken once both tabs' first loads are in, so exactly one more request is expected from
        // the load-more below.
        long calls = listCalls();
        refresh(list).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals("家居好物开箱", titles(list).get(4));
        // A second load-more is refused, and the count below shows it made no request.
        assertFalse(refresh(list).autoLoadMore());
        assertEquals(calls + 1, listCalls());
    }

    @Test
    public void thePopularityListRanksTheRoomsWithMedalsForTheFirstThree() {
        // 123500 / 10000 = 12.35, shown as 12.4W, so like counts are shown in units of 10000 with
        // one decimal; 15.0W likewise means 150000 or close to it.
        StubServer.find(server.area("live").getAsJsonArray("rooms"), "room_id", "103").addProperty("like_num", "123500");
        RecyclerView list = openList(2);

        assertEquals(Arrays.asList("秋茶上新回放", "护肤小课堂", "敏感肌急救指南回放", "春季新品试穿"), titles(list));
        View first = row(list, "秋茶上新回放");
        // The first three rows show the imgTop medal and hide framTopElse; from the fourth on, the
        // rank number is shown instead.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgTop).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.framTopElse).getVisibility());
        // This room is a replay, so its history block is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rel_history).getVisibility());
        assertEquals("5120人观看", text(first, R.id.tv_person_number_history));
        assertEquals("15.0W", text(first, R.id.tv_zan_num));
        assertEquals("12.4W", text(row(list, "护肤小课堂"), R.id.tv_zan_num));
        View fourth = row(list, "春季新品试穿");
        assertEquals(View.GONE, fourth.findViewById(R.id.imgTop).getVisibility());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.framTopElse).getVisibility());
        assertEquals("4", text(fourth, R.id.tvTop));
    }

    @Test
    public void refreshingShowsTheFirstPageAnew() {
        RecyclerView list = openList(0);
        refresh(list).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 5);

        // the tea room ends: it is a replay now
        JsonObject tea = StubServer.find(server.area("live").getAsJsonArray("rooms"), "room_id", "102");
        // Status 4 turns the room into a replay, so the refreshed list on tab 0 no longer holds
        // it.
        tea.addProperty("status", "4");
        refresh(list).autoRefresh();
        // Waits for any change from five rows, then settle lets the rest of the reply land before
        // the check.
        await(() -> list.getAdapter().getItemCount() != 5);
        settle();

        // With the tea room gone, the room that used to be on the second page now falls within the
        // first page's four rows.
        assertEquals(Arrays.asList("春季新品试穿", "护肤小课堂", "周末福利秒杀预告", "家居好物开箱"), titles(list));
        // the last page again: no more to load
        assertFalse(refresh(list).autoLoadMore());
    }

    @Test
    public void theListSignsTheViewerInToTheRoomService() {
        openList(0);
        // The sign-in happens in the background after the list opens, so the login info is polled.
        await(() -> room().getLoginInfo() != null);

        LoginInfo info = room().getLoginInfo();
        // The ID, signature and avatar come from the server's live account for this viewer.
        assertEquals("live_172", info.userID);
        assertEquals("sig-live_172-a7f3c2", info.userSig);
        assertEquals(server.base + "/img/live_avatar_172.png", info.userAvatar);
    }

    @Test
    public void aRefusedLoginLeavesTheViewerOutOfTheRoomsChat() {
        // A changed password makes the server refuse the login at /api/v1/login.
        server.area("live").getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("password", "changed");
        RecyclerView list = openList(0);
        await(() -> server.calls.contains("/api/v1/login"));
        // Lets the refused reply be handled, so a null login info means the sign-in failed rather
        // than that it had not yet finished.
        settle();
        assertNull(room().getLoginInfo());

        // so the room is not entered: no enter message goes out
        row(list, "春季新品试穿").performClick();
        // Clicking the row starts TCVideoListDetails for a result from host; the test builds that
        // screen from the saved intent.
        Robolectric.buildActivity(TCVideoListDetails.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        settle();
        // Without a login, entering the room sends no message.
        assertEquals(Collections.emptyList(), room().getSentMessages());
    }
}
