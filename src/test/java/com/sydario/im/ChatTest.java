package com.sydario.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.Base64Coder;
import com.sydario.R;
import com.sydario.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends ServerTest {

    /** Opens the chat; on an empty database the account's welcome text is its first row. */
    private static ChatHostActivity openChat() {
        ChatHostActivity chat = Robolectric.setupActivity(ChatHostActivity.class);
        waitUntil(() -> chat.messageBeanList.size() == 1);
        return chat;
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The text of a view in a row of a list (position 0 is the newest message). */
    private static String text(ChatHostActivity chat, RecyclerView list, int position, int id) {
        layout(chat);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static JsonObject lastServerMessage() {
        JsonArray messages = server.area("im").getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    @Test
    public void menuBarShowsTheAccountsMenuAndItsAnswersLandInTheChat() {
        ChatHostActivity chat = openChat();
        assertEquals("欢迎来到悦购互动区，点击下方菜单了解更多~", text(chat, chat.recyclerView, 0, R.id.tv_r_content));
        RecyclerView menu = chat.findViewById(R.id.rv_first_menu);
        waitUntil(() -> menu.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_menu).getVisibility());
        assertEquals("热门活动", text(chat, menu, 1, R.id.tv_title));

        // an item with sub-items opens them above itself
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_item).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout items = popup.getContentView().findViewById(R.id.lin_menu_items);
        assertEquals("本周特惠", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("会员权益", ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        waitUntil(() -> chat.messageBeanList.size() == 2);
        assertEquals("本周特惠：水果满99减20", text(chat, chat.recyclerView, 0, R.id.tv_title));
        RecyclerView articles = chat.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_item);
        assertEquals("家居好物限时8折", text(chat, articles, 0, R.id.tv_title));

        // a plain item asks for its message
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linear_item).performClick();
        waitUntil(() -> chat.messageBeanList.size() == 3);
        assertEquals("客服电话：020-12345678，工作时间 9:00-18:00", text(chat, chat.recyclerView, 0, R.id.tv_r_content));
        assertTrue(server.calls.contains("custom_menu") && server.calls.contains("get_message"));
    }

    @Test
    public void menuAnswerThatIsALinkOpensThePageInsteadOfAChatRow() {
        ChatHostActivity chat = openChat();
        RecyclerView menu = chat.findViewById(R.id.rv_first_menu);
        waitUntil(() -> menu.getAdapter().getItemCount() == 3);
        layout(chat);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_item).performClick();
        LinearLayout items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_menu_items);
        items.getChildAt(2).performClick();
        waitUntil(() -> chat.openedPage != null);

        assertEquals(server.base + "/page/member_rights", chat.openedPage);
        assertEquals(1, chat.messageBeanList.size());
    }

    @Test
    public void textWithEmojiIsSentAndTheAutoReplyLands() {
        ChatHostActivity chat = openChat();
        chat.findViewById(R.id.rel_switch_menu).performClick();
        EditText edit = chat.findViewById(R.id.edt_im);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_edt).getVisibility());
        edit.setText("你好");
        edit.setSelection(2);

        chat.findViewById(R.id.img_emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emotion_layout).getVisibility());
        layout(chat);
        layout(chat);
        GridView page = find(chat.findViewById(R.id.ll_emotion_layout), GridView.class);
        String emoji = ((EmotionGridViewAdapter) page.getAdapter()).getItem(0);
        page.performItemClick(null, 0, 0);
        assertEquals("你好" + emoji, edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("", edit.getText().toString());
        waitUntil(() -> chat.messageBeanList.size() == 3);

        assertEquals("您好，欢迎光临悦购商城！有什么可以帮您？", text(chat, chat.recyclerView, 0, R.id.tv_r_content));
        TextView sent = chat.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_s_content);
        assertEquals("你好" + emoji, sent.getText().toString());
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        assertEquals(chat.messageBeanList.get(1).getTimeStamp() + 1, chat.messageBeanList.get(0).getTimeStamp());
        JsonObject fromFan = server.area("im").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("你好" + emoji, fromFan.get("value").getAsString());
        assertEquals("read_msg", server.calls.get(server.calls.size() - 1));
    }

    @Test
    public void textWithoutAKeywordIsSentWithoutAReply() {
        ChatHostActivity chat = openChat();
        chat.findViewById(R.id.rel_switch_menu).performClick();
        ((EditText) chat.findViewById(R.id.edt_im)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> server.calls.contains("fans_reply"));
        waitUntil(() -> chat.messageBeanList.size() == 2);

        assertEquals("在吗", text(chat, chat.recyclerView, 0, R.id.tv_s_content));
        assertEquals("在吗", lastServerMessage().get("value").getAsString());
        assertFalse(server.calls.contains("read_msg"));
    }

    @Test
    public void pictureIsUploadedAndShownAsSent() {
        ChatHostActivity chat = openChat();
        chat.findViewById(R.id.rel_switch_menu).performClick();
        chat.findViewById(R.id.img_add).performClick();
        assertTrue(chat.pickerOpened);

        // what IMActivityRxJava does with the picked file
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        chat.presenter.sendImgMeessage(Base64Coder.encodeLines(picture));
        waitUntil(() -> chat.messageBeanList.size() == 2);

        MessageBean row = chat.messageBeanList.get(0);
        assertEquals("4", row.getType());
        assertEquals(1, row.getIsSend());
        JsonObject uploaded = lastServerMessage();
        assertEquals(picture.length, uploaded.get("size").getAsInt());
        assertEquals(uploaded.get("value").getAsString(), row.getValue());
        layout(chat);
        assertNotNull(chat.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_content_send));
    }

    @Test
    public void refusedPictureShowsTheServersMessage() {
        ChatHostActivity chat = openChat();
        chat.presenter.sendImgMeessage("");
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.messageBeanList.size());
    }

    @Test
    public void messageSentOfflineIsMarkedAndResentWhenTheNetworkReturns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ChatHostActivity chat = openChat();
        // without a network the input row is shown at once
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_edt).getVisibility());
        ((EditText) chat.findViewById(R.id.edt_im)).setText("订单什么时候到");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> chat.messageBeanList.size() == 2);
        layout(chat);
        View spinner = chat.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_send);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(1, chat.messageDao.queryMsgBySendFail("10001").size());

        waitUntil(() -> server.calls.contains("fans_reply"));
        int before = server.calls.size();
        shadowOf(cm).setActiveNetworkInfo(online);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.calls.subList(before, server.calls.size()).contains("fans_reply"));

        assertEquals(0, chat.messageDao.queryMsgBySendFail("10001").size());
        layout(chat);
        assertEquals(View.GONE, chat.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.progress_send).getVisibility());
    }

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
    public void historyPagesTenAtATimeNewestFirst() {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            dao.createData(stored("10001", "1", 1 + i % 2, 1_700_000_000L + i, "消息" + i));
        }
        dao.createData(stored("10002", "1", 2, 1_800_000_000L, "别人的消息"));

        List<MessageBean> first = dao.queryLimit(0, 10, "10001");
        assertEquals(10, first.size());
        assertEquals("消息24", first.get(0).getValue());
        assertEquals("消息15", first.get(9).getValue());
        List<MessageBean> second = dao.queryLimit(0, 10, "10001", first.get(9).getTimeStamp());
        assertEquals("消息14", second.get(0).getValue());
        List<MessageBean> last = dao.queryLimit(0, 10, "10001", second.get(9).getTimeStamp());
        assertEquals(5, last.size());
        assertEquals("消息0", last.get(4).getValue());

        // the chat opens on the first page and asks for no welcome text
        ChatHostActivity chat = Robolectric.setupActivity(ChatHostActivity.class);
        waitUntil(() -> chat.messageBeanList.size() == 10);
        assertEquals("消息24", text(chat, chat.recyclerView, 0, R.id.tv_s_content));
        assertEquals("消息23", text(chat, chat.recyclerView, 1, R.id.tv_r_content));
        assertEquals(1_700_000_015L, chat.loadNextDate);
        assertFalse(server.calls.contains("first_login_reply"));
    }

    @Test
    public void storedRowsShowByKind() {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        MessageBean card = stored("10001", "7", 2, 1_700_000_000L, null);
        card.setTitle("订单支付成功");
        card.setContent("您的订单已支付 99.00 元");
        dao.createData(card);
        dao.createData(stored("10001", "8", 2, 1_700_000_001L, "签到获得 5 积分"));
        dao.createData(stored("10001", "8", 2, 1_700_000_002L, "您的账号已绑定手机"));

        ChatHostActivity chat = Robolectric.setupActivity(ChatHostActivity.class);
        waitUntil(() -> chat.messageBeanList.size() == 3);
        assertEquals("系统消息", text(chat, chat.recyclerView, 0, R.id.tv_title));
        assertEquals("积分提醒", text(chat, chat.recyclerView, 1, R.id.tv_title));
        assertEquals("签到获得 5 积分", text(chat, chat.recyclerView, 1, R.id.tv_sys_msg_content));
        assertEquals("订单支付成功", text(chat, chat.recyclerView, 2, R.id.tv_title));
        assertEquals("您的订单已支付 99.00 元", text(chat, chat.recyclerView, 2, R.id.tv_content));
    }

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
