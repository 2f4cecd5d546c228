/*
 * Drives the room screen through openRoom, so each test starts from a tapped list row. It covers
 * replay progress, pausing and seeking, errors that end the screen with a result message, chat and
 * viewer notices, the like rate, the goods dialog and leaving. Frames are paused, so tests move
 * the main looper's clock themselves through idleFor, playFor, settle or await. Timers such as the
 * progress reports and the heartbeat fire only as far as the clock is pushed. room() is the shared
 * room instance; tests check its recorded sent messages to see what went out.
 */
package com.sydario.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.sydario.R;
import com.tencent.activity.TCVideoListDetails;
import com.tencent.mgr.TCIMDetailsMgr;
import com.tencent.mgr.TCVideoDetailsMgr;
import com.tencent.rtmp.TXLiveConstants;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

public class LiveRoomTest extends LiveTest {

    /**
     * Runs the main looper's tasks that fall due in the next ms milliseconds of its clock and
     * moves the clock on, so timer work fires without a real wait.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the video play for some seconds. The player's screen takes a progress report only half
     * a second (of the real clock) after the last one, so the seconds are that far apart here.
     */
    private static void playFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            try {
                // The looper clock and the wall clock move apart, so idling alone would never pass
                // the screen's real half-second gap; 510 keeps each report just past it.
                Thread.sleep(510);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each pass then moves the looper one second, so n passes add n seconds of progress
            // while playing.
            idleFor(1000);
        }
    }

    /**
     * Sends a down and an up at the same instant at x, halfway down the view; on a SeekBar this
     * puts the thumb at the touched spot, as the seek test checks.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // x is in the view's own coordinates, so the caller must count the padding.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void aReplayPlaysPausesAndSeeks() {
        // Tab 1 lists replays, so this room plays a recording with a known one-minute length.
        TCVideoListDetails details = openRoom(1, "秋茶上新回放");

        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_void_progress).getVisibility());
        // the first frame hides the cover; then the progress counts the seconds
        assertEquals(View.GONE, details.findViewById(R.id.background).getVisibility());
        // One second of looper time brings the first progress report, which shows 1 of 60 seconds;
        // the bar's two ends show it in mm:ss form.
        idleFor(1000);
        assertEquals("00:00:01/00:01:00", text(details, R.id.progress_time));
        assertEquals("00:01", text(details, R.id.progress_start_time));
        assertEquals("01:00", text(details, R.id.progress_start_ent_time));

        // The first click pauses, so two seconds of play leave the progress at one second. The
        // second click resumes, and one more second brings it to two.
        details.findViewById(R.id.play_btn).performClick();
        playFor(2);
        assertEquals("00:00:01/00:01:00", text(details, R.id.progress_time));
        details.findViewById(R.id.play_btn).performClick();
        playFor(1);
        assertEquals("00:00:02/00:01:00", text(details, R.id.progress_time));

        // dragging the bar to its middle goes on from half a minute
        SeekBar bar = details.findViewById(R.id.seekbar);
        // Left padding plus half the track width is the track's middle, which gives progress 30,
        // half of the 60 seconds; one more second of play then shows 31.
        tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f);
        assertEquals(30, bar.getProgress());
        playFor(1);
        assertEquals("00:00:31/00:01:00", text(details, R.id.progress_time));
    }

    @Test
    public void aReplayThatLosesTheNetworkLeavesWithItsMessage() {
        TCVideoListDetails details = openRoom(1, "秋茶上新回放");
        // Hands the player manager singleton a network-disconnect event directly, with no player
        // object and an empty bundle.
        TCVideoDetailsMgr.getInstance().onPlayEvent(null, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
        assertTrue(details.isFinishing());
        // The message travels in the activity_result extra of the result intent, for the list
        // screen that started the room for a result.
        assertEquals("网络异常，请检查网络", shadowOf(details).getResultIntent().getStringExtra("activity_result"));
    }

    @Test
    public void aLiveRoomHasNoProgressAndOnlyTencentCloudLinksPlay() {
        TCVideoListDetails onAir = openRoom(0, "春季新品试穿");
        // A tab 0 room is live, so the replay progress row is hidden.
        assertEquals(View.GONE, onAir.findViewById(R.id.ll_void_progress).getVisibility());

        // the coming room has no link yet
        TCVideoListDetails coming = openRoom(0, "周末福利秒杀预告");
        // Opening it ends the screen at once, with result code 100 and the message about which
        // links may play.
        assertTrue(coming.isFinishing());
        assertEquals(100, shadowOf(coming).getResultCode());
        assertEquals("非腾讯云链接，若要放开限制请联系腾讯云商务团队",
                shadowOf(coming).getResultIntent().getStringExtra("activity_result"));
    }

    /** The keyboard of a device, up while one types (Robolectric's is never active). */
    @Implements(InputMethodManager.class)
    public static class ShadowTypingInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowTypingInputMethodManager.class)
    public void theRoomsChatShowsWhatIsSaidAndWhoComesAndGoes() {
        TCVideoListDetails details = openRoom(0, "春季新品试穿");
        // Joining records a sent message that the test matches exactly; the anchor's name and id
        // come from the room's data.
        assertTrue(room().getSentMessages().contains("2 111111"));
        assertEquals("小美", text(details, R.id.anchor_tv_name));
        assertEquals("ID:101", text(details, R.id.anchor_tv_member_id));

        EditText input = details.findViewById(R.id.et_message_input);
        input.requestFocus();
        input.setText("主播好");
        // The line is sent through the editor's send action, not a button. It shows under the
        // viewer's own label, the room records it with a "text " prefix, and the input is emptied.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> comments(details).contains("观看01：主播好"));
        assertTrue(room().getSentMessages().contains("text 主播好"));
        assertEquals("", input.getText().toString());

        // Messages from other users arrive through the room instance's custom-message delivery;
        // one with text shows as name：text.
        room().deliverRoomCustomMsg("u301", "阿花", server.base + "/img/u301.png", "1", "裙子好看");
        await(() -> comments(details).contains("阿花：裙子好看"));

        // A delivery with empty text from a new user shows an entry notice, names the user as the
        // newest fan and raises the heat to 1. The next delivery for the same user takes the heat
        // back to 0.
        room().deliverRoomCustomMsg("u302", "大卫", server.base + "/img/u302.png", "2", "");
        await(() -> comments(details).contains("大卫 已进入直播间"));
        assertEquals("新粉丝：大卫", text(details, R.id.fans_name));
        assertEquals("热度 1", text(details, R.id.anchor_tv_member_counts));
        room().deliverRoomCustomMsg("u302", "大卫", server.base + "/img/u302.png", "3", "");
        // await rather than assertEquals, because the count changes on the looper and needs time
        // moved on.
        await(() -> "热度 0".equals(text(details, R.id.anchor_tv_member_counts)));
    }

    @Test
    @Config(shadows = ShadowTypingInputMethodManager.class)
    public void anOverlongCommentIsNotSentAndOtherViewersTextsShow() {
        TCVideoListDetails details = openRoom(0, "春季新品试穿");
        EditText input = details.findViewById(R.id.et_message_input);
        input.requestFocus();
        // Three bytes per character make the text too long. The screen answers with the toast it
        // uses for empty input and sends nothing.
        input.setText(String.join("", Collections.nCopies(54, "好")));   // 162 bytes of UTF-8
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The sent list is the failure message, so a failed check shows what went out.
        assertTrue(room().getSentMessages().toString(), room().getSentMessages().stream().noneMatch(sent -> sent.startsWith("text ")));

        // another viewer's text, as the room service hands it over
        TCIMDetailsMgr.getInstance().onRecvRoomTextMsg(details.getIntent().getStringExtra("group_id"),
                "u303", "小丽", server.base + "/img/u303.png", "有优惠吗");
        // The room-text callback is keyed by the group id that the screen was started with.
        await(() -> comments(details).contains("小丽：有优惠吗"));
    }

    @Test
    public void leavingTheRoomStopsItsHeartbeat() {
        openRoom(0, "春季新品试穿");
        // Pausing, stopping and destroying the screen, in that order, ends its lifecycle; three
        // more looper seconds then add no likes.
        roomScreen.pause().stop().destroy();
        long sent = likesSent();
        idleFor(3000);
        assertEquals(sent, likesSent());
    }

    @Test
    public void theLikeButtonSendsHeartsAtMostTwiceASecond() {
        TCVideoListDetails details = openRoom(0, "春季新品试穿");
        ViewGroup hearts = details.findViewById(R.id.heart_layout);
        View like = details.findViewById(R.id.btn_like);

        // the room's own heartbeat has taken one of this second's two likes
        int shown = hearts.getChildCount();
        long sent = likesSent();
        // Each click draws a heart at once, but only one of the three clicks is sent, since only
        // one of this second's two slots was left.
        like.performClick();
        like.performClick();
        like.performClick();
        assertEquals(shown + 3, hearts.getChildCount());
        assertEquals(sent + 1, likesSent());

        // After one looper second the allowance renews, so the next click is sent.
        idleFor(1000);
        sent = likesSent();
        like.performClick();
        assertEquals(sent + 1, likesSent());
    }

    @Test
    public void theRoomsGoodsCanBeRecommendedAndTakenOff() {
        TCVideoListDetails details = openRoom(0, "春季新品试穿");
        // The goods button opens a dialog whose list loads from the server. The test waits until
        // all three rows are in the adapter and also laid out, which the tall test screen allows.
        details.findViewById(R.id.btn_goods_list).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_goods_recommend);
        await(() -> goods.getAdapter().getItemCount() == 3 && goods.getChildCount() == 3);

        // The first row was never recommended. The second was, so it offers to recommend again,
        // shows its mark, hides the sale icon and asks for more stock. The third asks for the
        // product to be put on sale.
        View dress = goods.getChildAt(0);
        assertEquals("春季碎花连衣裙", text(dress, R.id.tv_title_recommend_item));
        assertEquals("199.00", text(dress, R.id.tv_price_recommend_item));
        assertEquals("推荐", text(dress, R.id.tv_recommend_recommend_item));
        assertEquals(View.GONE, dress.findViewById(R.id.tv_has_recommend_recommend_item).getVisibility());
        assertEquals("库存：58", text(dress, R.id.tvStock));
        assertEquals("商品点击:420次", text(dress, R.id.tv_click_times));
        View cardigan = goods.getChildAt(1);
        assertEquals("再次推荐", text(cardigan, R.id.tv_recommend_recommend_item));
        assertEquals(View.VISIBLE, cardigan.findViewById(R.id.tv_has_recommend_recommend_item).getVisibility());
        assertEquals(View.GONE, cardigan.findViewById(R.id.iv_sale).getVisibility());
        assertEquals("请增加库存", text(cardigan, R.id.tvStock));
        assertEquals("请上架商品", text(goods.getChildAt(2), R.id.tvStock));

        // After recommending, the row is read back by adapter position, since the rebind may use
        // another view.
        dress.findViewById(R.id.tv_recommend_recommend_item).performClick();
        settle();
        View recommended = goods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("再次推荐", text(recommended, R.id.tv_recommend_recommend_item));
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.tv_has_recommend_recommend_item).getVisibility());

        // a second tap before the row is gone removes nothing more
        View delete = goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvDelete);
        // Both taps reach the third row's delete before the looper runs. Only one removal happens,
        // leaving two rows with the cardigan still second.
        delete.performClick();
        delete.performClick();
        settle();
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("针织开衫", text(goods.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title_recommend_item));
    }

    @Test
    public void beingSignedInElsewhereOrTheRoomEndingIsShown() {
        openRoom(0, "春季新品试穿");
        // An error of -7 from the room brings up the offline-notice alert. A second room, ended
        // from the room side, toasts that the live show is over.
        room().deliverError(-7, "帐号在其他设备登录");
        settle();
        assertEquals("下线通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        openRoom(0, "护肤小课堂");
        room().destroyRoom();
        settle();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyOtherRoomErrorSaysPlaybackFailedAndLeaves() {
        openRoom(0, "春季新品试穿");
        // Any other error code toasts the playback-failure text, and the last recorded sent
        // message is the one the test matches.
        room().deliverError(-1, "网络断开");
        settle();
        assertEquals("视频流播放失败，Error:", ShadowToast.getTextOfLatestToast());
        assertEquals("3 ", room().getSentMessages().get(room().getSentMessages().size() - 1));
    }

    /**
     * Counts the recorded messages that equal the like message, which carries the anchor's name;
     * chat and other messages don't count.
     */
    private static long likesSent() {
        return room().getSentMessages().stream().filter("4 小美"::equals).count();
    }
}
