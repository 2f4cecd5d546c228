/*
 * Tests GZActivity for a user who follows nobody. At first the list shows a recommendation entry
 * and one recommended user, and the empty-follows image. Following that user reloads both lists,
 * so the user moves into fsBeans under the follows title. Tapping the followed row then opens that
 * user's PersonInfoActivity, and 已关注 unfollows.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.msg.Rows;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GZActivityTest extends ServerTest {

    @Test
    public void followsARecommendedUserThenUnfollows() {
        GZActivity activity = Robolectric.setupActivity(GZActivity.class);
        RecyclerView list = activity.findViewById(R.id.plj);
        waitUntil(() -> activity.recommendFriendsBeans.size() == 1);

        // nobody followed yet: the recommendation title and row, no follow section
        assertEquals("关注", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        // The no-data image is visible, marking the empty follow section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_no_data).getVisibility());
        // Position 0 is not a user: tapping it starts MoreRecomFriendsActivity, and the
        // recommended user sits at position 1.
        Rows.row(list, 0).performClick();
        assertEquals(MoreRecomFriendsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View row = Rows.row(list, 1);
        assertEquals("阿购", ((TextView) row.findViewById(R.id.igh)).getText().toString());
        assertEquals("TA关注了你", ((TextView) row.findViewById(R.id.ttnum)).getText().toString());

        // 关注: both lists reload; the user moves to the followed ones, under their title
        row.findViewById(R.id.lingz).performClick();
        // fsBeans is filled by the reload that follows the follow request.
        waitUntil(() -> activity.fsBeans.size() == 1);
        assertEquals(0, activity.recommendFriendsBeans.size());
        assertEquals(View.GONE, activity.findViewById(R.id.img_no_data).getVisibility());
        row = Rows.row(list, 1);
        assertEquals("阿购", ((TextView) row.findViewById(R.id.igh)).getText().toString());
        // The fan count now reads 1 because the current user follows this user.
        assertEquals("粉丝：1丨动态：6", ((TextView) row.findViewById(R.id.ttnum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linygz).getVisibility());

        // a followed row opens that user's page
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened for the followed user's id.
        assertEquals("10002", page.getStringExtra("user_id"));

        // 已关注 unfollows: the row offers 关注 again
        row.findViewById(R.id.linygz).performClick();
        waitUntil(() -> "0".equals(activity.fsBeans.get(0).getIs_mutual()));
        assertEquals(View.VISIBLE, Rows.row(list, 1).findViewById(R.id.lingz).getVisibility());
        // No follow by the current user is left on the server.
        assertFalse(server.area("msg").getAsJsonArray("follows").toString().contains("\"user_id\":\"10001\""));
    }
}
