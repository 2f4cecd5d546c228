/*
 * Tests the list of the user's own shares. It adds a share logged for today to the stub server.
 * The list must label that share 今天 with no year or month, show an older share with its year,
 * month and day, and open the detail screen of the tapped share's material.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.me.moduleitem.MyShareActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyShareActivityTest extends ServerTest {

    @Test
    public void showsMySharesByDateAndOpensOne() {
        JsonObject today = new JsonObject();
        today.addProperty("user_id", "10001");
        today.addProperty("material_id", "101");
        today.addProperty("date", LocalDate.now().toString());
        // The entry carries the device's current date, so its row reads 今天 on whatever day the
        // test runs.
        server.area("dynamic").getAsJsonArray("share_log").add(today);
        MyShareActivity activity = Robolectric.setupActivity(MyShareActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for at least two rows: today's entry plus the earlier share already on the server.
        waitUntil(() -> Rows.count(list) >= 2);

        // today's share: no year above it, and "今天" for the date
        assertEquals(View.GONE, Rows.row(list, 0).findViewById(R.id.tv_year).getVisibility());
        assertEquals("今天", Rows.text(list, 0, R.id.day));
        assertEquals(View.GONE, Rows.row(list, 0).findViewById(R.id.month).getVisibility());
        // the earlier one, in another year
        assertEquals("2024年", Rows.text(list, 1, R.id.tv_year));
        assertEquals("05月", Rows.text(list, 1, R.id.month));
        assertEquals("18", Rows.text(list, 1, R.id.day));
        assertEquals("手冲咖啡入门套装", Rows.text(list, 1, R.id.tt));

        Rows.row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row is the earlier share, whose material is 104, not the 101 just added.
        assertEquals("104", next.getStringExtra("material_id"));
    }
}
