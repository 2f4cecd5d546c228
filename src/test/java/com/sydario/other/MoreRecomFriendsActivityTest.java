/*
 * Tests MoreRecomFriendsActivity. Its list loads one recommended user. Tapping 关注 stores the
 * follow on the server and makes the activity ask for recommendations again, after which that user
 * is no longer among them.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.msg.Rows;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreRecomFriendsActivityTest extends ServerTest {

    @Test
    public void listsRecommendedUsersAndFollowsOne() {
        MoreRecomFriendsActivity activity = Robolectric.setupActivity(MoreRecomFriendsActivity.class);
        RecyclerView list = activity.findViewById(R.id.losj);
        waitUntil(() -> activity.list.size() == 1);

        View row = Rows.row(list, 0);
        assertEquals("可能感兴趣", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        assertEquals("+阿购", ((TextView) row.findViewById(R.id.igh)).getText().toString());
        assertEquals("TA关注了你", ((TextView) row.findViewById(R.id.ttnum)).getText().toString());

        // 关注: the list is asked for again and no longer has that user
        row.findViewById(R.id.lingz).performClick();
        // The emptied list shows the reload came back without the followed user.
        waitUntil(() -> activity.list.isEmpty());
        // Two getRecommendFriends calls: the first load and the reload after the follow.
        assertEquals(2, server.calls.stream().filter("getRecommendFriends"::equals).count());
        assertTrue(server.area("msg").getAsJsonArray("follows").toString()
                .contains("{\"user_id\":\"10001\",\"friends_id\":\"10002\"}"));
    }
}
