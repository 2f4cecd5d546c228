/*
 * Tests FSActivity's fans list, which holds one fan. That row shows 关注 until tapped. The tap
 * stores the follow on the server and switches the row to 已关注, and tapping that removes the follow
 * again. The second test stores the same follow on the server beforehand, so the tap is refused,
 * and checks that the row and its is_mutual stay as they were. follows() reads the server's stored
 * follows to confirm each change.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.msg.Rows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FSActivityTest extends ServerTest {

    /**
     * The match is on serialized JSON text. It only finds pairs stored with string values and with
     * user_id before friends_id, as aRefusedFollowLeavesTheRow builds its own.
     */
    private boolean follows(String user, String friend) {
        return server.area("msg").getAsJsonArray("follows").toString()
                .contains("{\"user_id\":\"" + user + "\",\"friends_id\":\"" + friend + "\"}");
    }

    @Test
    public void listsFansAndFollowsOneBack() {
        FSActivity activity = Robolectric.setupActivity(FSActivity.class);
        RecyclerView list = activity.findViewById(R.id.plj);
        waitUntil(() -> activity.fsBeanList.size() == 1);

        View row = Rows.row(list, 0);
        assertEquals("粉丝", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        assertEquals("+阿购", ((TextView) row.findViewById(R.id.igh)).getText().toString());
        // Both counts come from the server's data for the fan: no fans, six posts.
        assertEquals("粉丝：0丨动态：6", ((TextView) row.findViewById(R.id.ttnum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lingz).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linygz).getVisibility());

        row.findViewById(R.id.lingz).performClick();
        // The wait is on is_mutual becoming "1", the sign that the follow reply was applied. The
        // row is fetched afresh after it because the adapter rebinds.
        waitUntil(() -> "1".equals(activity.fsBeanList.get(0).getIs_mutual()));
        row = Rows.row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.lingz).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linygz).getVisibility());
        // The follow is checked on the server, not only in the view.
        assertTrue(follows("10001", "10002"));

        // 已关注 unfollows again
        row.findViewById(R.id.linygz).performClick();
        waitUntil(() -> "0".equals(activity.fsBeanList.get(0).getIs_mutual()));
        assertEquals(View.VISIBLE, Rows.row(list, 0).findViewById(R.id.lingz).getVisibility());
        assertFalse(follows("10001", "10002"));
    }

    @Test
    public void aRefusedFollowLeavesTheRow() {
        FSActivity activity = Robolectric.setupActivity(FSActivity.class);
        RecyclerView list = activity.findViewById(R.id.plj);
        waitUntil(() -> activity.fsBeanList.size() == 1);
        // followed meanwhile elsewhere: the server refuses a second follow
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "10001");
        follow.addProperty("friends_id", "10002");
        // With the pair already stored, the follow the tap sends is a duplicate and the server
        // refuses it.
        server.area("msg").getAsJsonArray("follows").add(follow);

        Rows.row(list, 0).findViewById(R.id.lingz).performClick();
        // The refusal shows only as a toast, so any toast marks the reply as handled.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("已经关注过TA了", ShadowToast.getTextOfLatestToast());
        // A refused follow must not flip is_mutual, and the 关注 button stays offered.
        assertEquals("0", activity.fsBeanList.get(0).getIs_mutual());
        assertEquals(View.VISIBLE, Rows.row(list, 0).findViewById(R.id.lingz).getVisibility());
    }
}
