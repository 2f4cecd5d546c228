/*
 * Walks the footprints list from the me tab through paging and both answers of the clear dialog,
 * checking the screen and the stub server's material history for user 10001. hasFootprints reads
 * that history straight from the server, so the test can tell a cancelled clear from a completed
 * one.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sydario.MainActivity;
import com.sydario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Footprints: ZJActivity from the me tab. */
public class ZJActivityTest extends FromMain {

    private static boolean hasFootprints() {
        // True while the msg area's material_history still has an entry keyed by user 10001.
        return server.area("msg").getAsJsonObject("material_history").has("10001");
    }

    @Test
    public void footprintsFromTheMeTabPageOnAndClearAfterConfirming() {
        MainActivity main = openMain();
        main.findViewById(R.id.linear_mine).performClick();
        // The footprints entry is looked up only once the me tab has put it in the view tree;
        // before that findViewById returns null.
        waitUntil(() -> main.findViewById(R.id.linzj) != null);
        main.findViewById(R.id.linzj).performClick();
        ZJActivity footprints = next(main, ZJActivity.class);
        RecyclerView list = footprints.findViewById(R.id.plj);
        // Five rows on the first page; the second page adds two, making seven.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("三分钟学会手冲咖啡", text(row(list, 0), R.id.ct));
        assertEquals("真皮通勤双肩包", text(row(list, 1), R.id.ct));

        // the second page, the last
        RefreshLayout refresh = footprints.findViewById(R.id.smart);
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("宿舍好物清单", text(row(list, 6), R.id.ct));
        assertFalse(refresh.autoLoadMore());

        // 清空 asks first: 取消 keeps them
        View clear = footprints.findViewById(R.id.tv_right);
        assertEquals("清空", ((android.widget.TextView) clear).getText().toString());
        clear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        // Cancel leaves all seven rows in place.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(hasFootprints());

        clear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Confirming empties the list, then the server's history; the empty view shows and 清空
        // hides, as nothing is left to clear.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(hasFootprints());
        assertEquals(View.VISIBLE, footprints.findViewById(R.id.linear_null_data).getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
