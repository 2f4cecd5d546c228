/*
 * Robolectric tests of the sign-in screen, run against the test server's stored data. open()
 * starts the activity and blocks until both the seven-row day list and the button label have
 * loaded. Each test then clicks views and checks the screen and the server's user record. The
 * tests cover one sign-in per day, continuing yesterday's streak, and the experience chart with
 * its detail screen.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.ExpDetailActivity;
import com.sydario.me.moduleitem.SignInActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends ServerTest {

    private static String text(SignInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SignInActivity open() {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        // The day list and the button label arrive asynchronously, so both are awaited; asserting
        // earlier would read an empty list or an empty label.
        waitUntil(() -> Rows.count(activity.findViewById(R.id.ax)) == 7 && text(activity, R.id.btntip).length() > 0);
        return activity;
    }

    @Test
    public void signsInOnceADayAndShowsTheRules() {
        SignInActivity activity = open();
        RecyclerView days = activity.findViewById(R.id.ax);
        assertEquals("青铜会员", text(activity, R.id.hy));
        assertEquals("您的经验值：120", text(activity, R.id.jyz));
        assertEquals("立即签到", text(activity, R.id.btntip));
        // Before signing in, the first day has no signed-in mark.
        assertEquals(View.GONE, Rows.row(days, 0).findViewById(R.id.yqd).getVisibility());

        activity.findViewById(R.id.btntip).performClick();
        waitUntil(() -> text(activity, R.id.btntip).equals("今日已签到"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Signing in adds 5: the 120 shown before becomes 125 on screen and in the server's stored
        // user.
        assertEquals("+5", Rows.text(days, 0, R.id.rm));
        assertEquals(View.VISIBLE, Rows.row(days, 0).findViewById(R.id.yqd).getVisibility());
        assertEquals(View.GONE, Rows.row(days, 1).findViewById(R.id.yqd).getVisibility());
        assertEquals("您的经验值：125", text(activity, R.id.jyz));
        assertEquals("125", server.user("10001").get("exp").getAsString());

        activity.findViewById(R.id.ak).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.tv_dialog_title)).getText().toString()
                .startsWith("签到规则：\n1. 每天可签到一次"));
        // The rules dialog is dismissed through its right button before the second sign-in click.
        rules.findViewById(R.id.tv_dialog_right).performClick();

        activity.findViewById(R.id.btntip).performClick();
        // A second click on the same day only raises a toast. The stored experience stays at 125,
        // so the server did not award twice.
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", server.user("10001").get("exp").getAsString());
    }

    @Test
    public void aStreakFromYesterdayGoesOnToTheNextDay() {
        JsonObject streak = new JsonObject();
        streak.addProperty("last", LocalDate.now().minusDays(1).toString());
        streak.addProperty("streak", 2);
        // A check-in record stamped yesterday with a streak of 2 is stored before the activity
        // opens, so the screen loads it. Day row 1 then already shows its mark.
        server.area("me").getAsJsonObject("checkin").add("10001", streak);
        SignInActivity activity = open();
        RecyclerView days = activity.findViewById(R.id.ax);
        assertEquals(View.VISIBLE, Rows.row(days, 1).findViewById(R.id.yqd).getVisibility());

        activity.findViewById(R.id.btntip).performClick();
        waitUntil(() -> text(activity, R.id.btntip).equals("今日已签到"));
        assertEquals(View.VISIBLE, Rows.row(days, 2).findViewById(R.id.yqd).getVisibility());
        // Continuing the streak puts the mark on row 2. The stored value 135 is 15 above the 120
        // the first test starts from, against 5 for a first sign-in.
        assertEquals("135", server.user("10001").get("exp").getAsString());
    }

    @Test
    public void chartShowsTheWeeksExperienceAndDetailListsIt() {
        // A +30 entry stamped with the current minute falls on today's chart bar and becomes the
        // newest row of the detail list.
        server.area("me").getAsJsonObject("exp_log").getAsJsonArray("10001").add(new JsonParser().parse(
                "{\"value\":\"+30\",\"type\":\"分享素材\",\"time\":\""
                        + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "\"}"));
        SignInActivity activity = open();
        RecyclerView chart = activity.findViewById(R.id.rv_jyz);
        waitUntil(() -> Rows.count(chart) >= 7);
        // the newest day is at position 0 (the right end)
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), Rows.text(chart, 0, R.id.el));
        // a bar's height is its value against 250 over a 147dp track
        assertEquals((int) (30 / 250.0 * DensityUtil.dip2px(activity, 147)),
                Rows.row(chart, 0).findViewById(R.id.co).getLayoutParams().height);
        // The day before today gets a zero-height bar. Today's 30 is 0.12 of the track: on a 147
        // px track that is 17.64, cut to 17 by the int cast.
        assertEquals(0, Rows.row(chart, 1).findViewById(R.id.co).getLayoutParams().height);
        assertEquals(6, Rows.count(activity.findViewById(R.id.rv_number)));

        activity.findViewById(R.id.mx).performClick();
        // Robolectric records the started intent instead of launching it. The detail activity is
        // then built from that same intent, so its extras carry over.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpDetailActivity.class.getName(), next.getComponent().getClassName());
        ExpDetailActivity detail = Robolectric.buildActivity(ExpDetailActivity.class, next).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        waitUntil(() -> Rows.count(rows) >= 4);
        // The newest entry, the +30 just added, comes first. Row 3 holds an older entry already in
        // the log.
        assertEquals("分享素材", Rows.text(rows, 0, R.id.sdsv));
        assertEquals("+30", Rows.text(rows, 0, R.id.oo));
        assertEquals("完善个人资料", Rows.text(rows, 3, R.id.sdsv));
    }
}
