/*
 * Drives the default home's material feed on the main screen against the test server. It covers
 * the header's banner, welcome line and shortcuts, paging by pull-up until an empty page,
 * reloading by pull-down, and recovery after a refused page or a failed index setting. It also
 * covers opening posts, likes and one-key share. Each test first calls openFeed, which sets the
 * home type, opens the main screen and stores the list that row reads. Assertions check both the
 * views and the server's data, through material and calls, so a change made to server data earlier
 * in a test shows in its later checks.
 */
package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.sharesdk.framework.Platform;

import com.dralevan.libres.ninegrid.NineGridView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sydario.R;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.me.moduleitem.CustomerServiceActivity;
import com.sydario.me.moduleitem.FocusWXActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the default home (HomeFragment3, the material feed) on the main screen's home tab. */
public class HomeFeedTabTest extends MainTabTest {

    /**
     * Set by openFeed; row and the feed-size waits read it, so it is null until openFeed has run.
     */
    private RecyclerView feed;

    /** Opens the main screen on the default home and waits for the feed's first page. */
    private View openFeed() {
        // Set before the main screen opens, so the index setting the app asks for on start already
        // names the feed home.
        homeType("default");
        View home = openMain().getView();
        feed = home.findViewById(R.id.rv);
        // Six adapter items are the header plus the first page's five materials.
        settle(() -> feed.getAdapter().getItemCount() == 6);
        // A layout pass binds the rows, so the row and text lookups below can find their views.
        layout();
        return home;
    }

    /** The row of the feed at this data position (row 0 of the list is the header). */
    private View row(int position) {
        // The header shifts every adapter position by one, so data position 0 is adapter position
        // 1; scrolling there first makes the list bind that row.
        feed.scrollToPosition(position + 1);
        layout();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // scroll and layout above.
        return feed.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /**
     * The regex drops everything up to the last dot of the class name, so a ShopActivity2 intent
     * with url base/page/shop becomes "ShopActivity2 base/page/shop".
     */
    private String opened(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("url");
    }

    /**
     * Reads the material with this id from the server's data, so likes and share counts are
     * checked where the server keeps them.
     */
    private static JsonObject material(String id) {
        return server.find(server.area("dynamic").getAsJsonArray("materials"), "id", id);
    }

    private static String page(String name) {
        return server.base + "/page/" + name;
    }

    @Test
    public void headerShowsBannerWelcomeNoticeAndTheFourShortcuts() {
        View home = openFeed();
        BGABanner banner = home.findViewById(R.id.banner_view);
        assertEquals(2, banner.getItemCount());
        assertEquals("悦购", text(home, R.id.tv_appName));
        // a welcome text over 15 characters is cut
        assertEquals("欢迎来到悦购商城，每天都有新好...", text(home, R.id.tv_welcome));
        assertEquals("本周日前全场满199减30，会员再享9.5折", text(home, R.id.marquee));

        // Clicking the banner page now shown opens its link in the shop screen.
        banner.getItemView(banner.getCurrentItem()).performClick();
        assertEquals("ShopActivity2 " + page("spring_sale"), opened(next()));
        tap(home.findViewById(R.id.lr_shop));
        // the shop opens for a result
        assertEquals("ShopActivity2 " + page("shop"), opened(next()));
        // The shop is started for a result with request code 20; this reads the next for-result
        // start, which is separate from next().
        assertEquals(20, shadowOf(main).getNextStartedActivityForResult().requestCode);
        tap(home.findViewById(R.id.lr_introduce));
        assertEquals("WebActivity " + page("introduce"), opened(next()));
        tap(home.findViewById(R.id.lr_service));
        // The service and follow screens are started from the captured intents and must load their
        // own data, which shows that each tap reached a working screen.
        CustomerServiceActivity service = start(CustomerServiceActivity.class, next());
        settle(() -> "悦购商城".equals(text(service.getWindow().getDecorView(), R.id.tv_companyname)));
        tap(home.findViewById(R.id.lr_foucswx));
        FocusWXActivity follow = start(FocusWXActivity.class, next());
        settle(() -> text(follow.getWindow().getDecorView(), R.id.tv_name).length() > 0);
    }

    @Test
    public void theFeedLoadsPageByPageUntilAnEmptyPageAndRefreshStartsOver() {
        View home = openFeed();
        View refresh = home.findViewById(R.id.mRefreshLayout);
        assertEquals("夏日清爽连衣裙[爱心]", text(row(0), R.id.tv_title));
        assertEquals(3, ((NineGridView) row(0).findViewById(R.id.angv)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_dynamic_title).getVisibility());
        // pages of 5, 5 and 3 materials, then an empty one (row 0 of the list is the header)
        int[] sizes = {11, 14, 14};
        for (int i = 0; i < sizes.length; i++) {
            int size = sizes[i];
            int pages = i + 2;
            // Data position count - 2 is adapter position count - 1, the last row, so the pull-up
            // happens at the list's end.
            row(feed.getAdapter().getItemCount() - 2);
            pull(refresh, false);
            // Waiting on the request count as well means the last pass proves the empty page was
            // fetched, even though the row count stays at 14.
            settle(() -> feed.getAdapter().getItemCount() == size && calls("index") == pages);
        }
        // Data position 5 is the first material of page 2, and 12 is the last of page 3.
        assertEquals("纯棉四件套", text(row(5), R.id.tv_title));
        assertEquals("餐具套装开箱", text(row(12), R.id.tv_title));
        // the empty fourth page ended paging: pulling up asks for nothing more
        pull(refresh, false);
        // Gives any stray request time to reach the server before the count is checked.
        quiet();
        assertEquals(4, calls("index"));

        // pulling down at the top reloads the first page and pages again
        feed.scrollToPosition(0);
        layout();
        pull(refresh, true);
        // Back to six items, so the reload replaced the list rather than appending to it.
        settle(() -> feed.getAdapter().getItemCount() == 6);
        row(4);
        pull(refresh, false);
        // Six index calls: four pages, the reload's first page and its second page, so paging
        // started over after the earlier end.
        settle(() -> feed.getAdapter().getItemCount() == 11 && calls("index") == 6);
    }

    @Test
    public void aRefusedPageEndsItsLoadAndTheNextPullUpLoadsIt() {
        View home = openFeed();
        View refresh = home.findViewById(R.id.mRefreshLayout);
        // the server refuses the next page for a moment: it does not know the user
        JsonElement me = server.users().remove(0);
        row(4);
        pull(refresh, false);
        settle(() -> "加载失败".equals(text(home, R.id.tv_smart_load_more)));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // Still six items, so a refused page appends nothing.
        assertEquals(6, feed.getAdapter().getItemCount());

        // once the server answers again, pulling up asks for the page again and appends it
        server.users().add(me);
        pull(refresh, false);
        // Three index calls: the first page, the refused request and the retry, so the failed page
        // is asked for again instead of skipped.
        settle(() -> feed.getAdapter().getItemCount() == 11 && calls("index") == 3);
        assertEquals("纯棉四件套", text(row(5), R.id.tv_title));
    }

    @Test
    public void aFailedIndexSettingEndsThePullToRefreshAndTheNextPullReloads() {
        View home = openFeed();
        View refresh = home.findViewById(R.id.mRefreshLayout);
        // Counted here because opening the main screen has already asked for the index setting.
        int asked = calls("getIndexSetting");
        // the server errs on the index setting for a moment
        JsonObject area = server.area("home");
        JsonElement setting = area.remove("index_setting");
        // An empty string where the code elsewhere expects an object makes this request fail.
        area.addProperty("index_setting", "");
        pull(refresh, true);
        settle(() -> ShadowToast.shownToastCount() == 1);

        area.add("index_setting", setting);
        pull(refresh, true);
        // One more setting call and only a second index call: the failed refresh asked for no feed
        // page, while the good one reloaded page one.
        settle(() -> calls("getIndexSetting") == asked + 1 && calls("index") == 2);
        assertEquals(6, feed.getAdapter().getItemCount());
    }

    @Test
    public void aTapOnAPostOpensItsDetailAVideoItsVideoDetail() {
        View home = openFeed();
        // The first row is a picture post, and its detail screen shows the same title.
        row(0).performClick();
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, next());
        settle(() -> "夏日清爽连衣裙[爱心]".equals(text(detail.getWindow().getDecorView(), R.id.ct)));

        row(4);
        pull(home.findViewById(R.id.mRefreshLayout), false);
        settle(() -> feed.getAdapter().getItemCount() == 11);
        // Data position 9 lies on page 2 and goes to the video detail screen, with material id 301
        // and its goods link as extras, instead of the post detail.
        row(9).performClick();
        Intent video = next();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("material_id"));
        assertEquals(page("goods_301"), video.getStringExtra("custom_link"));
    }

    @Test
    public void likeCountsOnTheServerAndTheHeartFollows() {
        openFeed();
        // The like count goes from 1 to 2, and the server's likes array for material 101 gains
        // user 10001.
        row(0).findViewById(R.id.dz).performClick();
        settle(() -> "2".equals(text(row(0), R.id.tv_likes)));
        assertEquals(R.mipmap.ic_dz_blue, shadowOf(((ImageView) row(0).findViewById(R.id.img_dz)).getDrawable()).getCreatedFromResId());
        assertTrue(material("101").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));

        // a second tap takes the like back
        pause();
        row(0).findViewById(R.id.dz).performClick();
        settle(() -> "1".equals(text(row(0), R.id.tv_likes)));
        assertEquals(R.mipmap.ic_dz, shadowOf(((ImageView) row(0).findViewById(R.id.img_dz)).getDrawable()).getCreatedFromResId());
        assertFalse(material("101").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));
    }

    /** WeChat as installed on the phone. */
    private static void installWeChat(String version) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void oneKeyShareSendsThePicturesToMomentsAndCountsTheShare() {
        installWeChat("8.0.40");
        openFeed();
        row(1).findViewById(R.id.img_share).performClick();
        // the first time, a dialog explains one-key share; "我知道了" goes on and it is not shown again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_key_i_see).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(Arrays.asList(server.base + "/img/material_102_1.png", server.base + "/img/material_102_2.png"),
                Arrays.asList(shared.getImageArray()));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // the text goes by the clipboard: this WeChat drops a text sent with pictures
        assertEquals("头层牛皮，可放14寸笔记本，通勤出游都合适。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shared.getText());
        // The share is counted on the server after the pictures go out.
        settle(() -> material("102").get("share_num").getAsInt() == 3);

        pause();
        row(0).findViewById(R.id.img_share).performClick();
        // The earlier dialog is gone and no new one shows, so the explanation appears only once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Material 101 has three pictures, as its grid showed in the paging test.
        assertEquals(3, Platform.getLastShareParams().getImageArray().length);
        // Material 101's share count of 5 rises to 6.
        settle(() -> material("101").get("share_num").getAsInt() == 6);
    }

    @Test
    public void withoutWeChatAShareOnlyCopiesTheText() {
        openFeed();
        row(0).findViewById(R.id.img_share).performClick();
        // Without the package, the app only toasts and copies the text: no dialog and no share
        // count.
        assertEquals("您的手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("雪纺面料，轻薄透气，三色可选，今日下单包邮。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        quiet();
        // The wait above is long enough for a share-count request to arrive, had one been sent.
        assertFalse(server.calls.contains("material_share_increment"));
    }
}
