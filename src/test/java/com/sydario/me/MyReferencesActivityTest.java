/*
 * Tests the referrer screen against the stub server. It binds a referrer by user id and checks
 * that the next visit shows that referrer's details. It also checks that an empty id is never sent
 * and that an unknown id is refused.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.MyReferencesActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyReferencesActivityTest extends ServerTest {

    private static String text(MyReferencesActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the title because the screen sets it only after the server says whether a referrer
     * is bound; the title then tells which of the two layouts is shown.
     */
    private static MyReferencesActivity open() {
        MyReferencesActivity activity = Robolectric.setupActivity(MyReferencesActivity.class);
        waitUntil(() -> text(activity, R.id.tv_title).length() > 0);
        return activity;
    }

    @Test
    public void bindsAReferrerAndThenShowsIt() {
        MyReferencesActivity activity = open();
        assertEquals("绑定上级", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_not_set).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_code)).setText("10002");
        activity.findViewById(R.id.rel_bind).performClick();
        waitUntil(activity::isFinishing);
        // Binding writes the id into user 10001's referrer_id on the stub server.
        assertEquals("10002", server.user("10001").get("referrer_id").getAsString());

        // A fresh screen asks the server again and now gets the bound state.
        MyReferencesActivity again = open();
        assertEquals("我的上级", text(again, R.id.tv_title));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rel_havebeen_set).getVisibility());
        // The referrer's details arrive after the title, so they are awaited separately.
        waitUntil(() -> text(again, R.id.tv_nickname).length() > 0);
        assertEquals("阿购", text(again, R.id.tv_nickname));
        assertEquals("姓名：李阿购", text(again, R.id.tv_name));
        assertEquals("手机号：13900139000", text(again, R.id.tv_mobile));
    }

    @Test
    public void anEmptyIdIsNotSentAndAnUnknownOneIsRefused() throws InterruptedException {
        MyReferencesActivity activity = open();
        activity.findViewById(R.id.rel_bind).performClick();
        // The only call so far is the check made on opening, so the empty id never reached the
        // server.
        assertEquals(Collections.singletonList("has_bind_referrer_id"), server.calls);

        // a second tap on the same button within 800ms is ignored
        Thread.sleep(850);
        ((EditText) activity.findViewById(R.id.edt_code)).setText("99999");
        activity.findViewById(R.id.rel_bind).performClick();
        waitUntil(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refused id leaves referrer_id empty.
        assertEquals("", server.user("10001").get("referrer_id").getAsString());
    }
}
