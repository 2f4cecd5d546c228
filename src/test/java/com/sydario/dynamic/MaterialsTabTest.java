/*
 * Checks the materials tab as MainActivity shows it: its category tabs, each category's paged list
 * with or without a banner, a banner link, and a row that opens its detail and then follows the
 * like and comment made there. openTab shows fragment 19 and waits for the pager's adapter. page
 * selects a tab and waits until that category's fragment has put its list into its frame. The main
 * and pager fields carry state from openTab to page, so openTab must run first in each test.
 */
package com.sydario.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.dynamic.adapter.DynamicAdapter;
import com.sydario.other.FromMain;
import com.sydario.shop.WebActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;

import server.StubServer;

/** The materials tab (MainActivity.showFragment(19)): a page per category, a row's detail (MineTabTest reaches it from a level task). */
public class MaterialsTabTest extends FromMain {

    /**
     * Set by openTab, and null until it has run.
     */
    private MainActivity main;
    private ViewPager pager;

    /** The materials tab as MainActivity shows it, its categories loaded. */
    private void openTab() {
        main = openMain();
        main.showFragment(19);
        // The fragment is looked up by tag "19" only after a wait, since it is not in the manager
        // right after showFragment.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("19") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("19").getView();
        pager = tab.findViewById(R.id.sd_pager);
        // The pager gets its adapter once the categories have loaded.
        waitUntil(() -> pager.getAdapter() != null);
    }

    /** The list of the category page at this tab, once its first page has come. */
    private RecyclerView page(int position) {
        ((TabLayout) main.findViewById(R.id.sd_tab)).getTabAt(position).select();
        // Takes the fragment from the pager's adapter at the same position as the tab just
        // selected.
        DynamicFragment fragment = (DynamicFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // The frame's first child is a RecyclerView only after the category's first page has come,
        // so the test waits for that.
        waitUntil(() -> fragment.getView() != null && ((FrameLayout) fragment.getView().findViewById(R.id.framelayout)).getChildAt(0) instanceof RecyclerView);
        return (RecyclerView) ((FrameLayout) fragment.getView().findViewById(R.id.framelayout)).getChildAt(0);
    }

    private static RefreshLayout refresh(RecyclerView list) {
        // The refresh layout is the list's grandparent in this view nesting.
        return (RefreshLayout) list.getParent().getParent();
    }

    @Test
    public void eachCategoryShowsItsMaterialsPageByPageWithItsBanner() {
        openTab();
        TabLayout tabs = main.findViewById(R.id.sd_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        assertEquals("图集", tabs.getTabAt(3).getText().toString());

        // 精选: the banner (ad_button "1") over the first four of its six materials
        RecyclerView list = page(0);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        assertEquals(1, adapter.getHeaderLayoutCount());
        // One banner header plus the first four of six materials gives 5 items.
        assertEquals(5, adapter.getItemCount());
        assertEquals("夏日清爽连衣裙[爱心]", text(row(list, 1), R.id.ct));
        assertEquals("5分享 · 7评论", text(row(list, 1), R.id.tvsc));
        refresh(list).autoLoadMore();
        // The second page adds the last two materials, so 1 + 6 = 7.
        waitUntil(() -> adapter.getItemCount() == 7);
        assertEquals("纯棉四件套", text(row(list, 6), R.id.ct));
        // Once all six materials are in, autoLoadMore returns false and starts no further load.
        assertFalse(refresh(list).autoLoadMore());

        // a banner picture opens its link (not the shop's own: the web screen)
        BGABanner banner = row(list, 0).findViewById(R.id.ire);
        banner.getItemView(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("url").endsWith("/page/ad_dynamic_1"));

        // 种草: no banner, its three materials
        RecyclerView other = page(1);
        // Category 1 has no header, so its three materials fill positions 0 to 2.
        assertEquals(0, ((DynamicAdapter) other.getAdapter()).getHeaderLayoutCount());
        assertEquals(3, other.getAdapter().getItemCount());
        assertEquals("一周通勤穿搭分享", text(row(other, 0), R.id.ct));
    }

    @Test
    public void aRowOpensItsDetailWhoseLikeAndCommentTheRowFollows() {
        openTab();
        RecyclerView list = page(0);
        // Row 1 is material 101, the first material after the banner.
        row(list, 1).performClick();
        DynamicDetailActivity detail = next(main, DynamicDetailActivity.class);
        assertEquals("101", detail.getIntent().getStringExtra("material_id"));
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_comment_title).equals("评论（7）"));
        // looked at: first in the footprints (the detail and its comments come by two requests)
        waitUntil(() -> server.calls.contains("get_material_detail"));
        // The server keeps user 10001's footprints under material_history, with the latest
        // material first.
        assertEquals("101", server.area("msg").getAsJsonObject("material_history").getAsJsonArray("10001").get(0).getAsString());

        ((EditText) detail.findViewById(R.id.send_edt)).setText("请问有S码吗");
        detail.findViewById(R.id.btn_send).performClick();
        // The row in the tab shows the new comment, going from 7 to 8 comments, while the detail
        // is still open.
        waitUntil(() -> text(row(list, 1), R.id.tvsc).equals("5分享 · 8评论"));
        assertEquals("请问有S码吗", comment("511").get("content").getAsString());
        // The like made in the detail then takes the row from 1 to 2.
        assertEquals("1人觉得很赞", text(row(list, 1), R.id.tvz));
        detail.findViewById(R.id.lz).performClick();
        waitUntil(() -> text(row(list, 1), R.id.tvz).equals("2人觉得很赞"));

        // a video material opens the video detail
        RecyclerView videos = page(2);
        row(videos, 0).performClick();
        assertEquals("301", next(main, VideoDetailActivity.class).getIntent().getStringExtra("material_id"));
    }

    /**
     * This class extends FromMain and not DynamicTest, so it needs its own lookup of a stored
     * comment.
     */
    private static JsonObject comment(String id) {
        return StubServer.find(server.area("dynamic").getAsJsonArray("comments"), "id", id);
    }
}
