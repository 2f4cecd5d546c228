/*
 * Reaches PersonInfoActivity as a user would, by tapping a commenter's avatar in
 * AllCommentActivity for material 101, and builds it from the intent that tap started. It then
 * checks the profile header. It also checks the ShareFragment timeline of that user's shared
 * materials, which loads five items first and a sixth once the list is laid out to its end.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.dynamic.AllCommentActivity;
import com.sydario.msg.Rows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonInfoActivityTest extends ServerTest {

    @Test
    public void aCommentersAvatarOpensTheirPageWithTheirShares() {
        Intent comments = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("materialId", "101");
        AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, comments).setup().get();
        RecyclerView list = all.findViewById(R.id.plj);
        // Comments arrive from the server, so the avatar is only tapped once a row exists.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Rows.row(list, 0).findViewById(R.id.img_avatar).performClick();
        Intent page = shadowOf(all).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), page.getComponent().getClassName());

        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, page).setup().get();
        TextView name = activity.findViewById(R.id.tv_nickname);
        // The nickname stays empty until the profile reply arrives.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("阿购", name.getText().toString());
        assertEquals("店长", ((TextView) activity.findViewById(R.id.tv_profile)).getText().toString());
        assertEquals("粉丝：0丨动态：6", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        // below: the materials the user shared, newest first, page by page
        ShareFragment shares = (ShareFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_share);
        RecyclerView timeline = shares.getView().findViewById(R.id.recycler_view);
        // Five items make the first page.
        waitUntil(() -> shares.list.size() == 5);
        View first = Rows.row(timeline, 0);
        assertEquals("2024年", ((TextView) first.findViewById(R.id.tv_year)).getText().toString());
        assertEquals(shares.list.get(0).getTitle(), ((TextView) first.findViewById(R.id.tt)).getText().toString());
        // the second page comes when the list reaches its end
        Rows.row(timeline, 5);
        waitUntil(() -> shares.list.size() == 6);
        // The sixth item belongs to an earlier year than the first, so the second page starts a
        // new year group.
        assertEquals("2023", shares.list.get(5).getYear());
    }
}
