/*
 * Robolectric tests of the private chat with user 10002. open() launches it with the partner's id
 * and name, then waits for the first page of five messages. One test pulls down for the older
 * page, which is the last one, and sends a message, checking the list, the input and the server's
 * stored messages. The other checks that a blank message is neither shown nor stored.
 */
package com.sydario.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydario.R;
import com.sydario.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MsgDetailActivityTest extends ServerTest {

    private MsgDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class)
                .putExtra("toUserId", "10002").putExtra("name", "阿购");
        MsgDetailActivity activity = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        // Five is the size of the first page loaded on opening.
        waitUntil(() -> activity.msgList.size() == 5);
        return activity;
    }

    @Test
    public void showsTheChatLoadsOlderMessagesAndSends() throws Exception {
        MsgDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.sdvvg);

        // The title is built from the name extra.
        assertEquals("阿购的私信", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        // the newest message first (drawn at the bottom); received ones on the left
        assertEquals("什么时候能发货呀", ((TextView) Rows.row(list, 0).findViewById(R.id.tv_r_content)).getText().toString());
        // Row 3 is a message the user sent, so its text sits in the sent-side view rather than the
        // received one.
        assertEquals("有的，店里刚补货", ((TextView) Rows.row(list, 3).findViewById(R.id.tv_s_content)).getText().toString());

        // pulling down loads the older page; it is the last one, so pulling is switched off
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperereshlayout);
        Rows.pullDown(refresh);
        // The older page adds 2 to the 5 already loaded. It is appended at the end, so index 6
        // holds the oldest message.
        waitUntil(() -> activity.msgList.size() == 7);
        assertEquals("你好，看到你分享的素材了", activity.msgList.get(6).getContent());
        // Switching pull-down off after the last page stops further requests for older messages.
        assertFalse(refresh.isEnabled());

        EditText input = activity.findViewById(R.id.edt_im);
        input.setText("明天就发货");
        activity.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> activity.msgList.size() == 8);
        // the next frame shows it at the bottom of the full list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0 fully visible means the newest message is in view after sending.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        assertEquals("明天就发货", ((TextView) Rows.row(list, 0).findViewById(R.id.tv_s_content)).getText().toString());
        assertEquals("", input.getText().toString());
        JsonArray all = server.area("msg").getAsJsonArray("private_messages");
        // The server appends the new message, so it is the last element of the stored array.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("10001", sent.get("from").getAsString());
        assertEquals("10002", sent.get("to").getAsString());
        assertEquals("明天就发货", sent.get("content").getAsString());
        // opening the chat read the received messages
        assertEquals("1", all.get(6).getAsJsonObject().get("read").getAsString());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        MsgDetailActivity activity = open();
        View send = activity.findViewById(R.id.btn_send);
        EditText input = activity.findViewById(R.id.edt_im);

        // nothing typed: there is no send button
        assertEquals(View.GONE, send.getVisibility());

        // only spaces: the server refuses it and the chat stays as it was
        input.setText("   ");
        // Text of only spaces still counts as input for showing the button.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        assertEquals(5, activity.msgList.size());
        // The chat still holds 5 messages and the server still holds 7, so the refused text went
        // nowhere.
        assertEquals(7, server.area("msg").getAsJsonArray("private_messages").size());
    }
}
