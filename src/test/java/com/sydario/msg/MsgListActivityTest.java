package com.sydario.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydario.R;
import com.sydario.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MsgListActivityTest extends ServerTest {

    @Test
    public void listsConversationsWithUnreadCountsAndDeletesOne() {
        MsgListActivity activity = Robolectric.setupActivity(MsgListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rfsdssc);
        waitUntil(() -> activity.list.size() == 1);

        View row = Rows.row(list, 0);
        assertEquals("私信", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        assertEquals("阿购", ((TextView) row.findViewById(R.id.vname)).getText().toString());
        assertEquals("什么时候能发货呀", ((TextView) row.findViewById(R.id.vcontent)).getText().toString());
        assertEquals("2024-05-21 20:31", ((TextView) row.findViewById(R.id.vtime)).getText().toString());
        TextView unread = row.findViewById(R.id.vnum);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());

        // a tap opens the chat with that user
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("toUserId"));
        assertEquals("阿购", chat.getStringExtra("name"));

        // a long press asks, and 删除 removes the conversation
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
        waitUntil(() -> activity.list.isEmpty());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_null_sx).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        for (JsonElement m : server.area("msg").getAsJsonArray("private_messages")) {
            assertTrue(m.getAsJsonObject().getAsJsonArray("deleted_by").toString().contains("10001"));
        }
    }
}
