/*
 * Drives the material detail screen against the stub server along its two exits: the 相关推荐 heading
 * into the recommendations list, and the title bar's more menu into six other screens.
 * openRecommendations builds on openDetail, so both tests start from the same link-opened detail
 * of material 101 and wait for its content before touching anything. The first test pages the list
 * from 4 rows to 12 through two loads, takes back a like and checks the server's stored likes,
 * then opens a row. The second presses each menu entry in turn and reads which screen was asked
 * for.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.msg.MsgListActivity;
import com.sydario.view.MorePopupWindow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** From a material's detail: its recommended materials (TJActivity) and the "more" menu of its title bar. */
public class TJActivityTest extends FromMain {

    /** Material 101's detail, opened over the main screen by a link (as StartActivity keeps it), loaded. */
    private static DynamicDetailActivity openDetail() {
        // Written before openMain, so the link is already stored when the main screen starts; the
        // detail is then expected as the next screen started over it.
        SpfUtils.put(App.getInstance(), "schemeUri", "sydario://detail?101?2");
        DynamicDetailActivity detail = next(openMain(), DynamicDetailActivity.class);
        // A non-empty comment heading is taken as the sign that the detail's data has arrived from
        // the stub server.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_comment_title).length() > 0);
        return detail;
    }

    /** The detail's 相关推荐 heading opens the recommendations for its material. */
    private static TJActivity openRecommendations() {
        DynamicDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_recommend).performClick();
        TJActivity activity = next(detail, TJActivity.class);
        RecyclerView list = activity.findViewById(R.id.plj);
        // An empty adapter means the first page has not arrived yet; callers rely on at least one
        // row being present.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void theOtherMaterialsPageOnAndARowLikesAndOpens() {
        TJActivity activity = openRecommendations();
        assertEquals("推荐", text(activity.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = activity.findViewById(R.id.plj);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("真皮通勤双肩包", text(row(list, 0), R.id.ct));
        RefreshLayout refresh = activity.findViewById(R.id.smart);
        // Each load adds four rows, so the count goes 4, 8, 12; after the third page autoLoadMore
        // returns false because no page is left.
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("餐具套装开箱", text(row(list, 11), R.id.ct));
        assertFalse(refresh.autoLoadMore());

        // 104 is liked by this user: the tap takes the like back
        assertEquals("2", text(row(list, 2), R.id.cz));
        // Row 2 holds material 104, whose count drops from 2 to 1 once the unlike has gone
        // through.
        row(list, 2).findViewById(R.id.lz).performClick();
        waitUntil(() -> text(row(list, 2), R.id.cz).equals("1"));
        JsonPrimitive me = new JsonPrimitive("10001");
        // The server's record for 104 must no longer list user 10001, so the change reached the
        // server and not only the row.
        assertFalse(StubServer.find(server.area("dynamic").getAsJsonArray("materials"), "id", "104").getAsJsonArray("likes").contains(me));

        row(list, 0).performClick();
        // The first row, 真皮通勤双肩包, carries id 102 into the detail it opens.
        assertEquals("102", next(activity, DynamicDetailActivity.class).getIntent().getStringExtra("material_id"));
    }

    @Test
    public void eachEntryOfTheMoreMenuOpensItsScreen() {
        DynamicDetailActivity activity = openDetail();
        View icon = activity.findViewById(R.id.img_more);
        icon.performClick();
        // The popup is the latest one the application shadow saw; the cast fails the test if the
        // icon showed some other kind.
        MorePopupWindow more = (MorePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        // entries and screens are parallel lists: the entry at index i must open the screen at
        // index i.
        List<Integer> entries = Arrays.asList(R.id.gnfk, R.id.linhome, R.id.linsearch, R.id.lingz, R.id.linmsg, R.id.ryf);
        List<Class<?>> screens = Arrays.asList(FeedbackActivity.class, MainActivity.class, SearchActivity.class,
                GZActivity.class, MsgListActivity.class, ZJActivity.class);
        for (int i = 0; i < entries.size(); i++) {
            // Shown again on each pass, because most entries close the menu.
            more.show(icon);
            more.getContentView().findViewById(entries.get(i)).performClick();
            assertEquals(screens.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // every entry but 足迹 closes the menu
            assertEquals(entries.get(i) == R.id.ryf, more.isShowing());
        }
    }
}
