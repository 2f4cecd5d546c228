/*
 * Checks the all-comments screen against the server's dynamic data: paging through a material's
 * comments, liking comments, opening a comment's thread and getting its new reply count back,
 * replying to a comment, and posting into an empty list. Every test opens the screen through
 * openAll, drives it by clicks, and waits on the main looper for the server's answers before it
 * checks both the rows and the comments the server has stored.
 */
package com.sydario.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonPrimitive;
import com.sydario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AllCommentActivityTest extends DynamicTest {

    /**
     * Returns only once the title starts with "全部评论", which happens when the first answer has
     * filled it in; the row reads that follow rely on that load being done.
     */
    private static AllCommentActivity openAll(String materialId) {
        AllCommentActivity activity = open(AllCommentActivity.class, intent(AllCommentActivity.class, "materialId", materialId));
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_title).startsWith("全部评论"));
        return activity;
    }

    /**
     * Whether this posts a new comment or a reply depends on which row was tapped before it.
     */
    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.send_edt)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void allCommentsPageLikeAndOpenAThreadWhoseReplyCountComesBack() {
        // Material 101 has seven comments in the server's data, and the title shows that count
        // before the second page has loaded.
        AllCommentActivity activity = openAll("101");
        RecyclerView list = activity.findViewById(R.id.plj);
        assertEquals("全部评论（7）", text(activity.getWindow().getDecorView(), R.id.tv_title));

        // the second page comes when the list reaches its end
        row(list, list.getAdapter().getItemCount() - 1);
        // The row call just above scrolled the list to its end, which asks for the second page;
        // seven rows means that page has come.
        waitUntil(() -> list.getAdapter().getItemCount() >= 7);
        // Row 0 is the newest comment, so position 6 is the oldest, and it only arrives with the
        // second page.
        assertEquals("面料摸起来很舒服[微笑]", text(row(list, 6), R.id.tv_content));

        // like the newest comment
        row(list, 0).findViewById(R.id.lz).performClick();
        // The server's likes check that follows shows that row 0 is comment 509.
        waitUntil(() -> text(row(list, 0), R.id.tv_num).equals("1"));
        assertTrue(comment("509").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));

        // "2条回复>" opens the thread
        View threadRow = row(list, 5);
        // Row 5 is comment 502, as the started intent's id shows, and the data already gives it
        // two replies.
        assertEquals("2条回复>", text(threadRow, R.id.tv_more_reply));
        threadRow.findViewById(R.id.tv_more_reply).performClick();
        // The thread is started for a result, so the thread's finish can hand the new reply count
        // back to this screen.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("502", opened.intent.getStringExtra("id"));
        // Robolectric records started activities without launching them, so the test builds the
        // thread screen itself from the captured intent.
        CommentDetailActivity thread = open(CommentDetailActivity.class, opened.intent);
        waitUntil(() -> text(thread.getWindow().getDecorView(), R.id.tv_title).equals("2条回复"));
        RecyclerView replies = thread.findViewById(R.id.plj);
        // adapter position 0 is the comment itself
        assertEquals("有没有M码？", text(row(replies, 0), R.id.tv_content));
        // Replies start at position 1; the second reply answers 阿购, so its text carries the
        // "回复阿购:" prefix.
        assertEquals("M码有的，可以直接拍", text(row(replies, 1), R.id.tv_content));
        assertEquals("回复阿购:好的，谢谢店长", text(row(replies, 2), R.id.tv_content));

        // a reply to a reply names whom it answers
        row(replies, 1).performClick();
        // Because reply row 1 was tapped first, this send goes out as a reply to that reply.
        send(thread, "L码也有");
        waitUntil(() -> text(thread.getWindow().getDecorView(), R.id.tv_title).equals("3条回复"));
        assertEquals("回复阿购:L码也有", text(row(replies, 3), R.id.tv_content));
        // 511 is the id the server gives the next new comment after reset. Its pid is 503, the
        // tapped reply, and not the thread's top comment 502.
        assertEquals("503", comment("511").get("pid").getAsString());

        thread.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(thread).getResultCode());
        Intent data = shadowOf(thread).getResultIntent();
        assertEquals(3, data.getIntExtra("replynum", 0));
        // The result is handed over by hand, and the list's row 5 has to go from "2条回复>" to
        // "3条回复>".
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, data);
        assertEquals("3条回复>", text(row(list, 5), R.id.tv_more_reply));
    }

    @Test
    public void twoCommentsLikedBeforeTheFirstAnswerEachTakeTheirOwn() {
        AllCommentActivity activity = openAll("101");
        RecyclerView list = activity.findViewById(R.id.plj);
        // Both rows are taken before either click, so each click lands on its own comment while
        // the other's answer is still pending.
        View first = row(list, 0);
        View second = row(list, 1);
        // each answer redraws the comment it lands on
        int[] answered = {0};
        // The observer counts change notifications at positions 0 and 1, so the check runs only
        // after both like answers have been applied.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                if (start < 2) {
                    answered[0]++;
                }
            }
        });

        // Both clicks happen before any answer is handled, because answers run only when waitUntil
        // idles the main looper.
        first.findViewById(R.id.lz).performClick();
        second.findViewById(R.id.lz).performClick();
        waitUntil(() -> answered[0] == 2);
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals("1", text(row(list, 1), R.id.tv_num));
        // A blue icon on both rows shows that each answer went to its own comment and not both to
        // the same row.
        assertEquals(R.mipmap.ic_dz_blue, shadowOf(((ImageView) row(list, 0).findViewById(R.id.img_dz)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_dz_blue, shadowOf(((ImageView) row(list, 1).findViewById(R.id.img_dz)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReplyToACommentRaisesItsReplyCount() {
        AllCommentActivity activity = openAll("101");
        RecyclerView list = activity.findViewById(R.id.plj);

        // Row 1 is comment 508 by 小悦; tapping it turns the input into a reply, as its hint shows.
        row(list, 1).performClick();
        EditText input = activity.findViewById(R.id.send_edt);
        assertEquals("回复小悦：", input.getHint().toString());
        send(activity, "北京能到吗");
        waitUntil(() -> text(row(list, 1), R.id.tv_more_reply).equals("1条回复>"));
        assertEquals("508", comment("511").get("pid").getAsString());
        // A reply does not change the top-level count, so the title stays at seven, and the input
        // is cleared after sending.
        assertEquals("全部评论（7）", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theFirstCommentReloadsTheEmptyListAndABlankOneIsRefused() {
        // Material 102 has no comments, so the list starts empty.
        AllCommentActivity activity = openAll("102");
        RecyclerView list = activity.findViewById(R.id.plj);
        assertEquals("全部评论（0）", text(activity.getWindow().getDecorView(), R.id.tv_title));

        // Input that is only spaces is refused with a toast.
        send(activity, "   ");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // The send button was tapped moments ago, and a second tap within the guard window would
        // be ignored.
        DynamicDetailActivityTest.sleepPastDoubleTap();
        send(activity, "收藏了");
        // The first comment makes the empty list reload, which gives exactly one row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("收藏了", text(row(list, 0), R.id.tv_content));
        assertEquals("全部评论（1）", text(activity.getWindow().getDecorView(), R.id.tv_title));
    }
}
