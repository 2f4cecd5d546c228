/*
 * Tests JPush pushes that arrive while the app shows no screen. Each test delivers a push through
 * MainScreen.push, waits for the one notification it raises, and checks its title and text. It
 * then takes the intent saved in the notification's content PendingIntent and starts the screens
 * that intent leads to. fromShop adds a message to the server's im area for the chat to load, and
 * extras builds the JSON payload the push carries.
 */
package com.sydario.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.msg.Rows;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Pushes while no screen of the app is open: the notification, and where its tap leads. */
public class PushTest extends MainScreen {

    @Before
    public void usedBefore() {
        // what the main screen kept from logged_sync when the app last ran
        SpfUtils.put(App.getInstance(), "docking_shop_url", server.base + "/page/shop");
    }

    /** A message of the shop's account to the user, kept by the server as the shop sends it; its msg_id. */
    private static String fromShop(String type, JsonElement value) {
        // The id is fixed at 5101 and returned as is, so the push's extras can name the very
        // message the server holds; the message is unread (is_read 0).
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", "5101");
        msg.addProperty("wx_user_id", "10001");
        msg.addProperty("from", "shop");
        msg.addProperty("type", type);
        msg.add("value", value);
        msg.addProperty("action", "1");
        msg.addProperty("is_read", 0);
        // Appended to the im area's messages array, where the chat screen's load finds it.
        server.area("im").getAsJsonArray("messages").add(msg);
        return "5101";
    }

    /**
     * In these tests, source 1 marks an account message with empty content, 2 a card whose
     * msg_content is itself a JSON string, and 4 an activity push that needs act_id; a null actId
     * leaves the key out instead of writing a JSON null.
     */
    private static String extras(String source, String msgId, String content, String actId) {
        JsonObject extras = new JsonObject();
        extras.addProperty("msg_content", content);
        extras.addProperty("msg_id", msgId);
        extras.addProperty("source", source);
        extras.addProperty("type", "1");
        extras.addProperty("type_id", "0");
        if (actId != null) {
            extras.addProperty("act_id", actId);
        }
        return extras.toString();
    }

    /**
     * The intent Robolectric saved in the PendingIntent; reading it starts nothing, so each test
     * decides which screen to build from it.
     */
    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void aMessageOfTheAccountRaisesANotificationThatOpensTheChat() {
        // Reuses the value of menu message 201, so the message carries that menu's articles as
        // type 3.
        JsonElement articles = server.area("im").getAsJsonObject("menu_messages").getAsJsonObject("201").get("value");
        String msgId = fromShop("3", articles);
        // The push carries no content of its own; the article title checked below can only come
        // from the server-held message 5101.
        push("悦购商城", "您有一条新消息", extras("1", msgId, "", null));
        waitUntil(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("悦购商城", title(notification));
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent intent = tap(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The tap goes through MainActivity, which must itself start the chat; next picks that
        // intent out from anything else main started.
        MainActivity main = startMain(intent).get();
        IMActivityRxJava chat = next(main, IMActivityRxJava.class);
        RecyclerView list = chat.findViewById(R.id.recyclerview_im);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("本周特惠：水果满99减20", ((TextView) Rows.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // Opening the chat clears the notification.
        assertTrue(notifications().isEmpty());

        // the main screen points the push at this user: alias = the numeric user id, tags = the user's and the app's
        assertEquals("10001", JPushInterface.getAlias(main));
        // Compared as sets, so the order in which tags were set does not matter.
        assertEquals(new HashSet<>(Arrays.asList("level_2", "msg_push_enable", "android")), JPushInterface.getTags(main));
    }

    @Test
    public void anOrderCardOpensItsShopPageAndANoticeInTheForegroundOpensTheChat() {
        String order = server.base + "/page/shop/order?id=18";
        // The card's value.url becomes the notification intent's "url" extra, and MainActivity
        // passes the same URL on to ShopActivity2.
        push("悦购商城", "订单支付成功", extras("2", "7001",
                "{\"type\":5,\"action\":1,\"value\":{\"title\":\"订单支付成功\",\"content\":\"您的订单已支付 99.00 元\",\"url\":\"" + order + "\"}}", null));
        waitUntil(() -> notifications().size() == 1);
        Intent intent = tap(notifications().get(0));
        assertEquals(order, intent.getStringExtra("url"));
        MainActivity main = startMain(intent).get();
        assertEquals(order, started(main, ShopActivity2.class).getStringExtra("url"));
        assertTrue(notifications().isEmpty());

        // the store orders messages by the second they came in: the next one comes a second later
        long second = System.currentTimeMillis() / 1000;
        // Busy-waits on the wall clock. If the first message arrived in second s, the loop ends in
        // second s+1, so the second message sorts strictly after it; the rows below show the newer
        // one first.
        waitUntil(() -> System.currentTimeMillis() / 1000 > second);
        // the app is open, the chat is not: the notification opens the chat, and home shows a red dot
        push("悦购商城", "签到提醒", extras("2", "7002", "{\"type\":1,\"action\":0,\"value\":\"签到获得 5 积分\"}", null));
        waitUntil(() -> notifications().size() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_red_point).getVisibility());
        // With the app already open, the tap intent targets the chat itself, so it is built
        // directly, without MainActivity.
        IMActivityRxJava chat = Robolectric.buildActivity(IMActivityRxJava.class, tap(notifications().get(0))).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview_im);
        // Two rows, newest first: the notice at 0, the order card at 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("积分提醒", ((TextView) Rows.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("订单支付成功", ((TextView) Rows.row(list, 1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anActivityPushShowsTheActivityAndOpensItsPage() {
        // Title and text are empty, so the title checked below must come from a lookup by act_id
        // 9001, which also supplies the page the tap opens in WebActivity.
        push("", "", extras("4", "7003", "", "9001"));
        waitUntil(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("年终大促", title(notification));
        Intent page = tap(notification);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base + "/page/year_end_sale", page.getStringExtra("url"));
    }
}
