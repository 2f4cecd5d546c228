/*
 * Tests the experience screen. Once both task lists have three rows, the level, the experience and
 * each task's state follow the server's user. A tap on a daily task finishes the screen with
 * RESULT_OK.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.ExpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpActivityTest extends ServerTest {

    @Test
    public void listsTheTasksAndATapGoesToDoIt() {
        ExpActivity activity = Robolectric.setupActivity(ExpActivity.class);
        RecyclerView base = activity.findViewById(R.id.rv_base);
        RecyclerView daily = activity.findViewById(R.id.rv_daily);
        // Rows reads a list's rows by index. Base row 2 is the referrer task, which isn't done, so
        // it shows its go button and its +30 reward.
        waitUntil(() -> Rows.count(base) == 3 && Rows.count(daily) == 3);

        assertEquals("青铜会员", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("经验值：120/300", ((TextView) activity.findViewById(R.id.tv_exp)).getText().toString());
        // the user has a bio and a mobile but no referrer
        assertEquals("已完成", Rows.text(base, 1, R.id.kk));
        assertEquals("绑定推荐人", Rows.text(base, 2, R.id.os));
        assertEquals("去绑定", Rows.text(base, 2, R.id.kk));
        assertEquals("+30", Rows.text(base, 2, R.id.rqd));
        assertEquals("去签到", Rows.text(daily, 0, R.id.kk));

        // The tap finishes this screen with RESULT_OK rather than opening anything here.
        Rows.row(daily, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
