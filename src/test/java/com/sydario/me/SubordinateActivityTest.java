/*
 * Robolectric tests of the team screen. It lists each user whose referrer_id on the server is the
 * signed-in user 10001, and shows a no-data view when there are none.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.SubordinateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubordinateActivityTest extends ServerTest {

    @Test
    public void listsTheUsersWhoBoundMeAsReferrer() {
        // Setting 10002's referrer to 10001 puts that user in the team. The referrer_time entry
        // supplies the time shown in the row.
        server.user("10002").addProperty("referrer_id", "10001");
        server.area("me").getAsJsonObject("referrer_time").addProperty("10002", "2026-10-08 14:20");
        SubordinateActivity activity = Robolectric.setupActivity(SubordinateActivity.class);
        RecyclerView team = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> Rows.count(team) >= 1);

        assertEquals("阿购", Rows.text(team, 0, R.id.tname));
        assertEquals("手机号：13900139000", Rows.text(team, 0, R.id.tvmob));
        assertEquals("ID：10002", Rows.text(team, 0, R.id.tid));
        assertEquals("时间：2026-10-08 14:20", Rows.text(team, 0, R.id.ttime));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_null_data).getVisibility());
    }

    @Test
    public void anEmptyTeamShowsTheNoDataView() {
        SubordinateActivity activity = Robolectric.setupActivity(SubordinateActivity.class);
        // With no user bound to 10001, the only expected outcome is the no-data view turning
        // visible once loading finishes.
        waitUntil(() -> activity.findViewById(R.id.linear_null_data).getVisibility() == View.VISIBLE);
    }
}
