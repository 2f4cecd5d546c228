/*
 * Starts the my-comment screen under Robolectric and waits for its list to fill from the test
 * server. It then checks that the one reply row shows the replier's name, the reply, and the
 * user's own comment that it answers.
 */
package com.sydario.dynamic;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydario.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCommentActivityTest extends DynamicTest {

    @Test
    public void showsTheRepliesToMyCommentsWithTheCommentTheyAnswer() {
        MyCommentActivity activity = Robolectric.setupActivity(MyCommentActivity.class);
        RecyclerView list = activity.findViewById(R.id.plj);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("阿购", text(row, R.id.tv_name));
        assertEquals("回复我：M码有的，可以直接拍", text(row, R.id.tv_content));
        assertEquals("我的评论：有没有M码？", text(row, R.id.tv_my_comment));
    }
}
