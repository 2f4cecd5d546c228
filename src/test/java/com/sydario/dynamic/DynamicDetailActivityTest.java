/*
 * Checks the material detail screen and its video variant against the server: what a picture
 * material shows, playing and pausing a video, likes that other open screens follow, comment
 * likes, emoji comments, a comment posted from the all-comments screen, one-key share, and an
 * unknown id. openDetail waits until the recommendations, the title and the comment heading have
 * all loaded, since they come from separate requests. Any screen the detail starts is built by the
 * test from the captured intent. sleepPastDoubleTap is shared with the all-comments tests.
 */
package com.sydario.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.R;
import com.tencent.liteav.play.SuperPlayerView;

import cn.sharesdk.framework.Platform;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DynamicDetailActivityTest extends DynamicTest {

    /**
     * Takes the screen class so that VideoDetailActivity opens the same way; custom_link is given
     * as an empty string.
     */
    private static DynamicDetailActivity openDetail(Class<? extends DynamicDetailActivity> screen, String id) {
        DynamicDetailActivity activity = open(screen, intent(screen, "material_id", id).putExtra("custom_link", ""));
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend);
        // Waits on three views because get_material_detail, get_comment_list and
        // getMaterialRecommend are separate calls whose answers may come in any order.
        waitUntil(() -> recommend.getAdapter().getItemCount() > 0
                && ((TextView) activity.findViewById(R.id.ct)).length() > 0
                && ((TextView) activity.findViewById(R.id.tv_comment_title)).length() > 0);
        return activity;
    }

    @Test
    public void aPictureMaterialShowsItselfItsCommentsAndRecommendations() {
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");

        assertEquals("夏日清爽连衣裙[爱心]", text(activity.getWindow().getDecorView(), R.id.ct));
        assertEquals("雪纺面料，轻薄透气，三色可选，今日下单包邮。", text(activity.getWindow().getDecorView(), R.id.tv_detail_content));
        assertEquals("悦购", text(activity.getWindow().getDecorView(), R.id.tan));
        // The data gives material 101 three children under three and two under dflex, and a count
        // of 1 in cz.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.three)).getChildCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.dflex)).getChildCount());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.cz));
        // seven comments: the first page of five, and a link to all of them
        assertEquals("评论（7）", text(activity.getWindow().getDecorView(), R.id.tv_comment_title));
        RecyclerView comments = activity.findViewById(R.id.plj);
        // There are seven comments but only five rows: the detail shows the first page and makes
        // the link to all of them visible.
        assertEquals(5, comments.getAdapter().getItemCount());
        assertEquals("第二件有优惠吗", text(row(comments, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_all_comment).getVisibility());
        // the buy link is not on the shop's own site: the web screen opens it
        activity.findViewById(R.id.lpd).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sydario.shop.WebActivity", buy.getComponent().getClassName());
        // Only the end of the url is checked, because its start is the server's base address for
        // this run.
        assertTrue(buy.getStringExtra("url").endsWith("/page/goods_101"));

        // the recommendations: other materials; a video opens the video detail
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend);
        assertEquals(4, recommend.getAdapter().getItemCount());
        assertEquals("真皮通勤双肩包", text(row(recommend, 0), R.id.ct));
        // server.calls records each endpoint the app called during the test.
        assertTrue(server.calls.containsAll(Arrays.asList("get_material_detail", "get_comment_list", "getMaterialRecommend")));
    }

    @Test
    public void aVideoMaterialPlaysPausesAndResumes() {
        DynamicDetailActivity activity = openDetail(VideoDetailActivity.class, "301");
        // The play button is looked up only after loading, so the test waits until it exists.
        waitUntil(() -> activity.findViewById(R.id.imgPlay) != null);
        // The three view is hidden for a video material.
        assertEquals(View.GONE, activity.findViewById(R.id.three).getVisibility());
        SuperPlayerView player = activity.findViewById(R.id.superVodPlayerView);
        View cover = activity.findViewById(R.id.imgFirst);
        View play = activity.findViewById(R.id.imgPlay);
        assertEquals(View.VISIBLE, cover.getVisibility());

        play.performClick();
        // Starting playback posts work to the main looper; idling it for 300 ms lets that work run
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After play the state is 1. Each tap on the player then moves it between 2 and 1, with
        // the play button visible only at 2.
        assertEquals(1, player.getPlayState());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());

        player.performClick();
        assertEquals(2, player.getPlayState());
        assertEquals(View.VISIBLE, play.getVisibility());

        player.performClick();
        assertEquals(1, player.getPlayState());
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aLikeCountsOnTheServerAndEveryOpenScreenFollows() {
        // 102's detail recommends 101; 101's detail is opened over it
        DynamicDetailActivity other = openDetail(DynamicDetailActivity.class, "102");
        // Both details stay alive, so 102's recommendation row for 101 has to follow a like made
        // in 101's own screen.
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");

        activity.findViewById(R.id.lz).performClick();
        // The like count goes from 1 to 2 once the server has answered.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.cz).equals("2"));
        assertTrue(material("101").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));
        View recommended = row(other.findViewById(R.id.rv_recommend), 0);
        // This is read right after the wait on the other screen, so both screens take their update
        // from the same answer.
        assertEquals("2", text(recommended, R.id.cz));

        // unliked from the other screen's recommendation
        recommended.findViewById(R.id.lz).performClick();
        // Unliking from the recommendation row brings this screen's count back to 1 and removes
        // 10001 on the server.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.cz).equals("1"));
        assertFalse(material("101").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));
    }

    @Test
    public void twoCommentsLikedBeforeTheFirstAnswerEachTakeTheirOwnAndTheMaterialStaysUnliked() {
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");
        RecyclerView comments = activity.findViewById(R.id.plj);

        View first = row(comments, 0);
        View second = row(comments, 1);
        // Both comment likes go out before either answer is handled.
        first.findViewById(R.id.lz).performClick();
        second.findViewById(R.id.lz).performClick();
        waitUntil(() -> text(row(comments, 0), R.id.tv_num).equals("1") && text(row(comments, 1), R.id.tv_num).equals("1"));
        assertEquals(R.mipmap.ic_dz_blue, shadowOf(((ImageView) row(comments, 1).findViewById(R.id.img_dz)).getDrawable()).getCreatedFromResId());
        // The material's own like icon icz keeps the plain drawable, so neither comment answer was
        // taken as a like of the material.
        assertEquals(R.mipmap.ic_dz, shadowOf(((ImageView) activity.findViewById(R.id.icz)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCommentTypedWithAnEmojiGoesOnTopWithTheEmojiAsAPicture() {
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");
        EditText input = activity.findViewById(R.id.send_edt);

        // plus_iv shows the panel that holds the emoji view; settle then lets the panel lay out
        // before it is searched.
        activity.findViewById(R.id.plus_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_root).getVisibility());
        settle();
        // The grid sits at some depth inside the emoji view, so findGrid walks down to it.
        GridView emojis = findGrid(activity.findViewById(R.id.fl_emotionview_main));
        emojis.performItemClick(null, 0, 0);
        String emoji = input.getText().toString();
        // Only the bracketed form is checked, so the test holds whatever the first emoji's name
        // is.
        assertTrue(emoji.matches("\\[.+]"));
        assertEquals(1, input.getText().getSpans(0, emoji.length(), ImageSpan.class).length);
        input.append("好看");
        activity.findViewById(R.id.btn_send).performClick();

        RecyclerView comments = activity.findViewById(R.id.plj);
        // Six rows means the new comment sits on top of the first five, and the title goes from 7
        // to 8.
        waitUntil(() -> comments.getAdapter().getItemCount() == 6);
        assertEquals("评论（8）", text(activity.getWindow().getDecorView(), R.id.tv_comment_title));
        TextView content = row(comments, 0).findViewById(R.id.tv_content);
        assertEquals(emoji + "好看", content.getText().toString());
        // The row turns the bracketed text back into one image span, while the server stores the
        // plain text.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
        assertEquals(emoji + "好看", comment("511").get("content").getAsString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aCommentPostedInAllCommentsShowsOnComingBack() {
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");
        activity.findViewById(R.id.tv_all_comment).performClick();
        // The all-comments screen is started for a result, so the detail hears when it comes back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        AllCommentActivity all = open(AllCommentActivity.class, opened.intent);
        waitUntil(() -> text(all.getWindow().getDecorView(), R.id.tv_title).equals("全部评论（7）"));
        ((EditText) all.findViewById(R.id.send_edt)).setText("还有白色吗");
        all.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(all.getWindow().getDecorView(), R.id.tv_title).equals("全部评论（8）"));
        all.onBackPressed();
        // No data intent is passed, so the count of eight and the new top row can only come from
        // the detail asking the server again.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(all).getResultCode(), null);
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_comment_title).equals("评论（8）"));
        assertEquals("还有白色吗", text(row(activity.findViewById(R.id.plj), 0), R.id.tv_content));
    }

    @Test
    public void oneKeyShareCopiesTheTextAndHandsThePicturesToWechat() {
        DynamicDetailActivity activity = openDetail(DynamicDetailActivity.class, "101");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // without WeChat
        activity.findViewById(R.id.ls).performClick();
        // Even without the package installed, the description is copied to the clipboard before
        // the toast appears.
        assertEquals("您的手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("雪纺面料，轻薄透气，三色可选，今日下单包邮。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "8.0.30";
        // Registering a package with this name in the shadow package manager lets the install
        // check pass.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // The ls view was tapped moments ago, within the tap guard window.
        sleepPastDoubleTap();
        // the first time, how it works is explained
        activity.findViewById(R.id.ls).performClick();
        // The first share shows an explanation dialog, and its button carries on with the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_key_i_see).performClick();
        Platform.ShareParams shared = Platform.getLastShareParams();
        // The share carries the material's three pictures and no text; the text goes to the
        // clipboard instead.
        assertEquals(3, shared.getImageArray().length);
        assertTrue(shared.getImageArray()[0].endsWith("/img/material_101_1.png"));
        assertNull(shared.getText());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // After the dialog the first-click flag is stored as false.
        assertEquals(false, SpfUtils.get(activity, "isFirstClickOneKeyShare", true));
    }

    @Test
    public void aMaterialTheServerDoesNotKnowIsRefused() {
        // Id 999 is not in the server's data, so the screen shows a toast and never loads. For
        // that reason openDetail, which waits for content, is not used here.
        open(DynamicDetailActivity.class, intent(DynamicDetailActivity.class, "material_id", "999"));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("素材不存在", ShadowToast.getTextOfLatestToast());
    }

    /** BaseActivity ignores a second tap on the same view within 800 ms. */
    static void sleepPastDoubleTap() {
        try {
            // 850 ms clears the 800 ms window by 50 ms. This is a real sleep on the test thread.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth-first and returns the first GridView it finds, or null if the tree has none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
