/*
 * Checks SysMsgActivity's notice list against the server data that tests read and edit through
 * `server`. The first test waits for two pages (six notices) to load, then expands and collapses a
 * row's content by tapping it. The second test edits the stored notices and refreshes. The third
 * makes one refresh fail by removing the current user. Each test builds the activity with a title
 * extra and waits until activity.list holds six items. It then counts server.calls to see which
 * requests were made.
 */
package com.sydario.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydario.ServerTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SysMsgActivityTest extends ServerTest {

    @Test
    public void listsNoticesPageByPageAndOpensARow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class).putExtra("title", "系统消息");
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.vgf);
        // the second page is asked for when the first one's last row shows
        waitUntil(() -> activity.list.size() == 6);

        assertEquals("系统消息", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        // Exactly two list requests, so reaching six rows did not set off a third page load.
        assertEquals(2, server.calls.stream().filter("getSystemNoticeList"::equals).count());
        View row = Rows.row(list, 0);
        TextView content = row.findViewById(R.id.tcontent);
        assertEquals("悦购商城 1.0.6 版本更新", ((TextView) row.findViewById(R.id.sij)).getText().toString());
        // Rows start collapsed: the content view stays gone until the row's fsmo view is tapped.
        assertEquals(View.GONE, content.getVisibility());

        row.findViewById(R.id.fsmo).performClick();
        // The row is fetched again after the click because Rows.row idles the looper and lays the
        // list out anew, so position 0 may now be bound to a different view.
        row = Rows.row(list, 0);
        content = row.findViewById(R.id.tcontent);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("新增私信与粉丝功能，修复了已知问题，欢迎更新体验。", content.getText().toString());

        // A second tap on the same toggle collapses the content again.
        row.findViewById(R.id.fsmo).performClick();
        assertEquals(View.GONE, Rows.row(list, 0).findViewById(R.id.tcontent).getVisibility());
    }

    @Test
    public void pullingDownLoadsTheListAfresh() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class).putExtra("title", "系统消息");
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, intent).setup().get();
        waitUntil(() -> activity.list.size() == 6);
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "系统维护通知");
        notice.addProperty("content", "今晚 23:00 至 24:00 系统维护。");
        notice.addProperty("created_at", "2024-05-26 18:00");
        // Replacing the first stored notice in place keeps the total at six, so only a fresh fetch
        // of page 1 can make the new title appear.
        JsonArray notices = server.area("msg").getAsJsonArray("system_notices");
        notices.set(0, notice);

        ((SmartRefreshLayout) activity.findViewById(R.id.ret)).autoRefresh();
        // The title proves page 1 was fetched again. Size six proves it replaced the old rows
        // rather than being appended to them.
        waitUntil(() -> "系统维护通知".equals(activity.list.get(0).getTitle()) && activity.list.size() == 6);

        // page 1 replaced the list (no row twice), and page 2 followed it again
        assertEquals(4, server.calls.size());
        // The sixth notice is untouched by the edit to the first, so it is still last.
        assertEquals("隐私政策更新", activity.list.get(5).getTitle());
    }

    @Test
    public void aRefusedRefreshEndsSoTheNextPullRefreshesAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class).putExtra("title", "系统消息");
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, intent).setup().get();
        waitUntil(() -> activity.list.size() == 6);
        SmartRefreshLayout refresh = activity.findViewById(R.id.ret);
        // the server no longer knows user 10001 for a moment
        JsonElement me = server.users().remove(0);

        // autoRefresh returns true only when it could start a refresh, which makes the second call
        // below the real check that the failed one was ended.
        assertTrue(refresh.autoRefresh());
        // The toast carries the server's refusal, so seeing it means the failed reply has been
        // handled.
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.users().add(me);

        assertTrue(refresh.autoRefresh());
        // page 1 and, after it, page 2 again
        waitUntil(() -> server.calls.size() == 5 && activity.list.size() == 6);
    }
}
