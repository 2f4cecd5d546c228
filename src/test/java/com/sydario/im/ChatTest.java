/*
 * Tests the chat screen reached from the main screen's message icon, against the test server's
 * "im" area and the local MessageDao store. The helpers open the chat and wait for an exact row
 * count, and read a text from a row by adapter position, 0 being the newest. Others tap the bottom
 * menu and its popup, send a down and up touch pair into the list, and answer the image picker
 * through the shadow content resolver. The tests cover menu replies and links, sending text and
 * emoji, pictures and their preview and saving, offline and server-failure resends started by
 * connectivity broadcasts, pulling down for older history, stored row kinds, and a push while the
 * chat is open. Stored messages are written with MessageDao before openChat, so the chat finds
 * them when it loads.
 */
package com.sydario.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.MessageBean;
import com.sydario.R;
import com.sydario.msg.Rows;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat with the shop's account (IMActivityRxJava), opened from the home tab's message icon. */
public class ChatTest extends MainScreen {

    /** The main screen's home tab, then its message icon; the chat shows `rows` rows. */
    private static IMActivityRxJava openChat(int rows) {
        // Each call sets up a new main screen, so the chat opened here starts fresh.
        Activity main = openMain();
        main.findViewById(R.id.rel_msg).performClick();
        IMActivityRxJava chat = next(main, IMActivityRxJava.class);
        // The count must match exactly; a chat that shows more rows than expected never ends this
        // wait.
        waitUntil(() -> list(chat).getAdapter().getItemCount() == rows);
        return chat;
    }

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.recyclerview_im);
    }

    /** The text of a view in a row of the chat (position 0 is the newest message). */
    private static String text(Activity chat, int position, int id) {
        // Scrolling first gets the row at that position laid out before Rows.row reads it.
        list(chat).scrollToPosition(position);
        return ((TextView) Rows.row(list(chat), position).findViewById(id)).getText().toString();
    }

    private static RecyclerView menu(Activity chat) {
        RecyclerView menu = chat.findViewById(R.id.rv_first_menu);
        // The menu loads after the chat opens; three top-level items are expected before any tap.
        waitUntil(() -> menu.getAdapter().getItemCount() == 3);
        return menu;
    }

    /** Taps a menu item; an item with sub-items opens them above itself: they are returned. */
    private static LinearLayout tapMenu(RecyclerView menu, int position) {
        Rows.row(menu, position).findViewById(R.id.linear_item).performClick();
        // The latest popup is that of the whole application, so once any popup has been shown this
        // is non-null even for an item without sub-items; the callers that tap such items ignore
        // the result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView().findViewById(R.id.lin_menu_items);
    }

    /** A finger tapping the view inside a row of the list (the rows' clicks are the list's gestures). */
    private static void tapIn(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the view's centre to list coordinates. For example, a 200×100 view at window
        // (40, 500) inside a list at window (0, 300) gives x = 40 + 100 = 140 and y = 200 + 50 =
        // 250.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, well under the long-press timeout, so the
        // list sees one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down event's time as its downTime, so both belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static JsonArray serverMessages() {
        return server.area("im").getAsJsonArray("messages");
    }

    @Test
    public void theHomeIconOpensTheChatWhereTheMenuAnswers() {
        IMActivityRxJava chat = openChat(1);
        assertEquals("欢迎来到悦购互动区，点击下方菜单了解更多~", text(chat, 0, R.id.tv_r_content));
        RecyclerView menu = menu(chat);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_menu).getVisibility());
        assertEquals("热门活动", ((TextView) Rows.row(menu, 1).findViewById(R.id.tv_title)).getText().toString());

        // Item 1 has sub-items, shown in the popup; the test reads the first and the third.
        LinearLayout items = tapMenu(menu, 1);
        assertEquals("本周特惠", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("会员权益", ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(0).performClick();
        // Tapping a sub-item closes the popup, and its reply then arrives as a second row.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 2);
        assertEquals("本周特惠：水果满99减20", text(chat, 0, R.id.tv_title));
        RecyclerView articles = Rows.row(list(chat), 0).findViewById(R.id.recycler_item);
        assertEquals("家居好物限时8折", ((TextView) Rows.row(articles, 0).findViewById(R.id.tv_title)).getText().toString());
        // the article card opens its first article
        tapIn(list(chat), Rows.row(list(chat), 0).findViewById(R.id.linear_multipe));
        Intent article = started(chat, WebActivity.class);
        assertEquals(server.base + "/page/news_fruit", article.getStringExtra("url"));

        // a plain item asks for its message
        tapMenu(menu, 2);
        // The plain item's reply is the third row, and position 0 shows it as the newest.
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 3);
        assertEquals("客服电话：020-12345678，工作时间 9:00-18:00", text(chat, 0, R.id.tv_r_content));
    }

    @Test
    public void menuLinksOpenTheShopOrTheWebPageInsteadOfAChatRow() {
        IMActivityRxJava chat = openChat(1);
        RecyclerView menu = menu(chat);
        // a link of the shop opens the shop
        tapMenu(menu, 0);
        Intent shop = started(chat, ShopActivity2.class);
        assertEquals(server.base + "/page/shop_home", shop.getStringExtra("url"));

        // a sub-item whose message is a link opens that page
        tapMenu(menu, 1).getChildAt(2).performClick();
        Intent page = started(chat, WebActivity.class);
        assertEquals(server.base + "/page/member_rights", page.getStringExtra("url"));
        // Menu links only start screens; the row count stays at the welcome row.
        assertEquals(1, list(chat).getAdapter().getItemCount());
    }

    @Test
    public void textAndEmojiAreSentAndAKeywordGetsItsAutoReply() throws Exception {
        IMActivityRxJava chat = openChat(1);
        // Switches the bottom bar from the menu to the text input row.
        chat.findViewById(R.id.rel_switch_menu).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_edt).getVisibility());
        EditText edit = chat.findViewById(R.id.edt_im);

        // no keyword: sent, no reply
        edit.setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits both for the server to store the message and for the list to show it next to the
        // welcome row.
        waitUntil(() -> serverMessages().size() == 1 && list(chat).getAdapter().getItemCount() == 2);
        assertEquals("在吗", text(chat, 0, R.id.tv_s_content));
        assertFalse(server.calls.contains("read_msg"));

        edit.setText("你好");
        // The cursor is placed after the two characters, so the emoji is appended at the end, as
        // the next assertion shows.
        edit.setSelection(2);
        chat.findViewById(R.id.img_emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emotion_layout).getVisibility());
        Rows.row(list(chat), 0);
        GridView page = find(chat.findViewById(R.id.ll_emotion_layout), GridView.class);
        String emoji = ((EmotionGridViewAdapter) page.getAdapter()).getItem(0);
        // Picking grid position 0 inserts that emoji's text token at the cursor, drawn as one
        // ImageSpan.
        page.performItemClick(null, 0, 0);
        assertEquals("你好" + emoji, edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        // a moment later: the screen ignores a second tap on a button within 800 ms
        Thread.sleep(800);
        chat.findViewById(R.id.btn_send).performClick();
        // Sending clears the input.
        assertEquals("", edit.getText().toString());
        // Four rows: the welcome, the two sent messages and the keyword reply.
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals("您好，欢迎光临悦购商城！有什么可以帮您？", text(chat, 0, R.id.tv_r_content));
        TextView sent = Rows.row(list(chat), 1).findViewById(R.id.tv_s_content);
        assertEquals("你好" + emoji, sent.getText().toString());
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        // The server stores the emoji as its plain text token, in the second stored message.
        assertEquals("你好" + emoji, serverMessages().get(1).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void aPictureIsSentThenPreviewedAndSaved() {
        IMActivityRxJava chat = openChat(1);
        Intent picker = openPicker(chat);
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        // the picker gives back an empty file first: the server refuses it
        pick(chat, picker, "content://media/external/images/media/1", new byte[0]);
        waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused upload adds no row.
        assertEquals(1, list(chat).getAdapter().getItemCount());

        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        pick(chat, picker, "content://media/external/images/media/2", picture);
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 2);
        // Index 0 because the refused upload left nothing on the server; the stored size must
        // equal the 9 bytes picked.
        JsonObject uploaded = serverMessages().get(0).getAsJsonObject();
        assertEquals(picture.length, uploaded.get("size").getAsInt());

        // the picture in the chat opens the preview, where a long press saves it
        tapIn(list(chat), Rows.row(list(chat), 0).findViewById(R.id.img_content_send));
        Intent preview = started(chat, SavePreviewActivity.class);
        // The preview receives a one-item list holding the uploaded message's value.
        assertEquals(Collections.singletonList(uploaded.get("value").getAsString()), preview.getStringArrayListExtra("images"));
        SavePreviewActivity previewScreen = Robolectric.buildActivity(SavePreviewActivity.class, preview).setup().get();
        ImageView shown = previewScreen.findViewById(R.id.preview_image);
        waitUntil(() -> shown.getDrawable() != null);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // the album's first picture gets id 1
        shadowOf(chat.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        long now = SystemClock.uptimeMillis();
        // A long press: down, looper time 100 ms past the long-press timeout, then up at the same
        // point.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_pic).performClick();
        TextView state = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_text);
        // The dialog's progress text shows the saved state once the picture has been written; the
        // album stream then holds bytes.
        waitUntil(() -> "已保存到相册".equals(state.getText().toString()));
        assertTrue(album.size() > 0);
    }

    @Test
    public void aPictureThatCannotBeOpenedIsNotSentAndTheChatGoesOn() {
        IMActivityRxJava chat = openChat(1);
        Intent picker = openPicker(chat);

        // the picked picture was deleted before the chat reads it
        Uri gone = Uri.parse("content://media/external/images/media/3");
        boolean[] tried = {false};
        // The supplier records that the chat tried to read the URI, then throws the same exception
        // a missing file would.
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(gone, () -> {
            tried[0] = true;
            throw new UncheckedIOException(new FileNotFoundException(gone.toString()));
        });
        // Inside the block the unreadable pick is handled first and a readable one second; no
        // crash may be collected, and only the readable picture reaches the server.
        List<Throwable> crashes = crashesWhile(() -> {
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("outputList", new ArrayList<>(Collections.singletonList(gone.toString()))));
            waitUntil(() -> tried[0]);
            pick(chat, picker, "content://media/external/images/media/2", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            waitUntil(() -> list(chat).getAdapter().getItemCount() == 2);
        });
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(1, serverMessages().size());
    }

    /** Storage and camera allowed, the chat's picture button opens the image picker. */
    private static Intent openPicker(IMActivityRxJava chat) {
        // Both permissions are granted before the tap; the intent returned is the one started for
        // a result, which pick answers later through receiveResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.findViewById(R.id.rel_switch_menu).performClick();
        chat.findViewById(R.id.img_add).performClick();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** What the picker hands back: the picked picture's content URI (Android 10 and up). */
    private static void pick(Activity chat, Intent picker, String uri, byte[] bytes) {
        // Each call registers a new stream with the given bytes for its URI, so a zero-length
        // array gives an empty file.
        shadowOf(chat.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(uri));
        // The picker's result carries the picked URIs as strings in the "outputList" extra.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
    }

    @Test
    public void aMessageSentOfflineIsMarkedAndResentWhenTheNetworkReturns() {
        IMActivityRxJava chat = openChat(1);
        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network and a connectivity broadcast, the chat is put offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        chat.findViewById(R.id.rel_switch_menu).performClick();
        ((EditText) chat.findViewById(R.id.edt_im)).setText("订单什么时候到");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 2);
        // The unsent row keeps its progress view visible, and the store marks it as send-failed
        // for user "10001".
        assertEquals(View.VISIBLE, Rows.row(list(chat), 0).findViewById(R.id.progress_send).getVisibility());
        MessageDao dao = new MessageDao(chat);
        assertEquals(1, dao.queryMsgBySendFail("10001").size());

        waitUntil(() -> server.calls.contains("fans_reply"));
        // The call count before reconnecting lets the next wait consider only calls made after the
        // network returns.
        int before = server.calls.size();
        shadowOf(cm).setActiveNetworkInfo(online);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.calls.subList(before, server.calls.size()).contains("fans_reply"));
        assertEquals(0, dao.queryMsgBySendFail("10001").size());
        // After the resend the row's progress view is gone and no send-failed message remains.
        assertEquals(View.GONE, Rows.row(list(chat), 0).findViewById(R.id.progress_send).getVisibility());
    }

    @Test
    public void aMessageTheServerFailsOnIsMarkedAndResentWhenTheNetworkChanges() {
        IMActivityRxJava chat = openChat(1);
        // With the messages array removed, the server answers the send with an error whose toast
        // starts with "HTTP 500".
        JsonArray messages = server.area("im").remove("messages").getAsJsonArray();
        chat.findViewById(R.id.rel_switch_menu).performClick();
        ((EditText) chat.findViewById(R.id.edt_im)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 500"));
        MessageDao dao = new MessageDao(chat);
        assertEquals(1, dao.queryMsgBySendFail("10001").size());

        server.area("im").add("messages", messages);
        // The broadcast alone, with the network unchanged, is enough to start the resend once the
        // server accepts messages again.
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> serverMessages().size() == 1);
        assertEquals("在吗", serverMessages().get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(0, dao.queryMsgBySendFail("10001").size());
    }

    @Test
    public void eachResentMessageGetsItsOwnAutoReplyAfterIt() {
        // two messages that could not be sent offline, each with a keyword
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        // The two stored messages are 10 s apart, and both are marked send-failed before the chat
        // opens.
        MessageBean hello = stored("10001", "1", 1, 1_700_000_000L, "你好");
        hello.setSendFail(true);
        dao.createData(hello);
        MessageBean shipping = stored("10001", "1", 1, 1_700_000_010L, "什么时候发货");
        shipping.setSendFail(true);
        dao.createData(shipping);
        // The chat opens showing the two stored rows.
        IMActivityRxJava chat = openChat(2);

        // the network returns: both are resent and both get their reply
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals(0, dao.queryMsgBySendFail("10001").size());
        List<String> stored = new ArrayList<>();
        for (MessageBean bean : dao.queryLimit(0, 10, "10001")) {
            stored.add(bean.getTimeStamp() + " " + bean.getValue());
        }
        // queryLimit lists the newest first, and each reply is stored with its message's timestamp
        // plus one: 1700000000 gets 1700000001, and 1700000010 gets 1700000011. So each reply sits
        // right after the message it answers.
        assertEquals(Arrays.asList(
                "1700000011 下单后48小时内发货，请耐心等待[微笑]",
                "1700000010 什么时候发货",
                "1700000001 您好，欢迎光临悦购商城！有什么可以帮您？",
                "1700000000 你好"), stored);
    }

    /**
     * isSend 1 shows as a sent row (tv_s_content) and 2 as a received row (tv_r_content).
     */
    private static MessageBean stored(String user, String type, int isSend, long timeStamp, String value) {
        MessageBean bean = new MessageBean();
        bean.setUserId(user);
        bean.setType(type);
        bean.setIsSend(isSend);
        bean.setTimeStamp(timeStamp);
        bean.setValue(value);
        return bean;
    }

    @Test
    public void historyOpensOnTheNewestTenAndPullingDownLoadsOlderOnes() throws Exception {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            // 1 + i % 2 alternates sent (even i) and received (odd i) rows, with one second
            // between timestamps.
            dao.createData(stored("10001", "1", 1 + i % 2, 1_700_000_000L + i, "消息" + i));
        }
        // Another user's newer message, which must not appear in this chat.
        dao.createData(stored("10002", "1", 2, 1_800_000_000L, "别人的消息"));

        IMActivityRxJava chat = openChat(10);
        // The newest is i = 24, even and so sent; i = 23 is odd and so received.
        assertEquals("消息24", text(chat, 0, R.id.tv_s_content));
        assertEquals("消息23", text(chat, 1, R.id.tv_r_content));
        // Stored history is there, so the chat does not ask for a first-login reply.
        assertFalse(server.calls.contains("first_login_reply"));
        SwipeRefreshLayout refresh = chat.findViewById(R.id.swiperereshlayout);
        Rows.pullDown(refresh);
        // Each pull loads ten older messages: 10, then 20, then the remaining 5 for 25.
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 20);
        // Position 10 is the eleventh newest, i = 24 - 10 = 14, which is even and so shown as
        // sent.
        assertEquals("消息14", text(chat, 10, R.id.tv_s_content));
        Rows.pullDown(refresh);
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 25);
        assertEquals("消息0", text(chat, 24, R.id.tv_s_content));
        // nothing older: the spinner stops at once
        Rows.pullDown(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void storedRowsShowByKindAndACardOpensItsLink() {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        // A type "7" card with no value, carrying title, content and url instead; the two type "8"
        // rows follow one second apart each.
        MessageBean card = stored("10001", "7", 2, 1_700_000_000L, null);
        card.setTitle("订单支付成功");
        card.setContent("您的订单已支付 99.00 元");
        card.setUrl(server.base + "/page/shop/order?id=18");
        dao.createData(card);
        dao.createData(stored("10001", "8", 2, 1_700_000_001L, "签到获得 5 积分"));
        dao.createData(stored("10001", "8", 2, 1_700_000_002L, "您的账号已绑定手机"));

        IMActivityRxJava chat = openChat(3);
        // Newest first: row 0 and row 1 are both type "8" but are expected to get different
        // titles, and row 2 is the card.
        assertEquals("系统消息", text(chat, 0, R.id.tv_title));
        assertEquals("积分提醒", text(chat, 1, R.id.tv_title));
        assertEquals("签到获得 5 积分", text(chat, 1, R.id.tv_sys_msg_content));
        assertEquals("订单支付成功", text(chat, 2, R.id.tv_title));
        assertEquals("您的订单已支付 99.00 元", text(chat, 2, R.id.tv_content));

        // The tap is sent through the list's touch handling onto the card's body, and the card's
        // URL opens in ShopActivity2.
        tapIn(list(chat), Rows.row(list(chat), 2).findViewById(R.id.linear_balance));
        Intent order = started(chat, ShopActivity2.class);
        assertEquals(server.base + "/page/shop/order?id=18", order.getStringExtra("url"));
    }

    @Test
    public void aPushWhileTheChatIsOpenShowsInTheChatWithoutANotification() {
        // a chat that fills the screen
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        // Ten rows fill the screen, so the pushed row has to be scrolled into view.
        for (int i = 0; i < 10; i++) {
            dao.createData(stored("10001", "1", 1 + i % 2, 1_700_000_000L + i, "消息" + i));
        }
        IMActivityRxJava chat = openChat(10);
        // The server-side message whose msg_id matches the push payload below, stored unread with
        // is_read 0.
        JsonObject fromShop = new JsonObject();
        fromShop.addProperty("msg_id", "5001");
        fromShop.addProperty("wx_user_id", "10001");
        fromShop.addProperty("from", "shop");
        fromShop.addProperty("type", "1");
        fromShop.addProperty("value", "您的订单已发货，请注意查收");
        fromShop.addProperty("action", "0");
        fromShop.addProperty("is_read", 0);
        serverMessages().add(fromShop);

        push("悦购", "您有一条新消息", "{\"msg_content\":\"\",\"msg_id\":\"5001\",\"source\":\"1\",\"type\":\"1\",\"type_id\":\"0\"}");
        // The push makes the chat fetch message 5001 and add it as an eleventh row.
        waitUntil(() -> list(chat).getAdapter().getItemCount() == 11);
        // the next frame shows it at the bottom
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0, the newest, being the first fully visible item means the list has moved to
        // the new message.
        assertEquals(0, ((LinearLayoutManager) list(chat).getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals("您的订单已发货，请注意查收", text(chat, 0, R.id.tv_r_content));
        // Showing it in the open chat marks it read on the server, and no notification is posted.
        assertEquals(1, fromShop.get("is_read").getAsInt());
        assertTrue(notifications().isEmpty());
    }

    /**
     * Depth-first search in child-index order for the first view of the given type, the root
     * included; returns null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
