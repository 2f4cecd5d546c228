/*
 * Robolectric tests of the private-message conversation list for user 10001. The first test checks
 * the single conversation row, that a tap opens that chat, and that confirmed deletion empties the
 * list and marks each stored message deleted for 10001. The second drives real touch events to
 * check that a long press only asks. The third checks that a refused refresh stops the spinner.
 */
package com.sydario.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydario.R;
import com.sydario.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MsgListActivityTest extends ServerTest {

    @Test
    public void listsConversationsWithUnreadCountsAndDeletesOne() {
        MsgListActivity activity = Robolectric.setupActivity(MsgListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rfsdssc);
        // All stored messages are with user 10002, so they form one conversation.
        waitUntil(() -> activity.list.size() == 1);

        View row = Rows.row(list, 0);
        assertEquals("私信", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        assertEquals("阿购", ((TextView) row.findViewById(R.id.vname)).getText().toString());
        assertEquals("什么时候能发货呀", ((TextView) row.findViewById(R.id.vcontent)).getText().toString());
        assertEquals("2024-05-21 20:31", ((TextView) row.findViewById(R.id.vtime)).getText().toString());
        TextView unread = row.findViewById(R.id.vnum);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The badge shows 2 unread received messages.
        assertEquals("2", unread.getText().toString());

        // a tap opens the chat with that user
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("toUserId"));
        assertEquals("阿购", chat.getStringExtra("name"));

        // a long press asks, and 删除 removes the conversation
        row.performLongClick();
        // Deletion needs the confirm button of the dialog the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
        waitUntil(() -> activity.list.isEmpty());

        // With no conversation left, the empty view replaces the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_null_sx).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        for (JsonElement m : server.area("msg").getAsJsonArray("private_messages")) {
            // Deletion is per user: each message gains 10001 in its deleted_by list rather than
            // being removed from the store.
            assertTrue(m.getAsJsonObject().getAsJsonArray("deleted_by").toString().contains("10001"));
        }
    }

    @Test
    public void aLongPressOnlyAsksToDelete() {
        MsgListActivity activity = Robolectric.setupActivity(MsgListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rfsdssc);
        waitUntil(() -> activity.list.size() == 1);
        View row = Rows.row(list, 0);

        // the finger rests on the row past the long-press timeout, then lifts
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout, plus 100 ms of margin, lets the pending long-press
        // check run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No started intent means the lift after the long press did not also count as a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedRefreshStopsTheSpinner() throws Exception {
        MsgListActivity activity = Robolectric.setupActivity(MsgListActivity.class);
        waitUntil(() -> activity.list.size() == 1);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.spy);
        // Index 0 of the server's users is removed, so the next request is refused with 用户不存在.
        server.users().remove(0);

        Rows.pullDown(refresh);
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed response must end the refresh, or the spinner would keep turning.
        assertFalse(refresh.isRefreshing());
    }
}
