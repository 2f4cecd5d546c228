package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sydario.R;
import com.sydario.application.App;
import com.sydario.im.IMActivityRxJava;
import com.sydario.jpush.ReceiveMsgService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: the messages entry on both homes: the icon opens the chat, the red dot follows pushes. */
public class HomeMessagesTabTest extends MainTabTest {

    /** The shop's account pushes a text; the receiver starts the service, which runs as Android runs it. */
    private static void push(String text) {
        App app = App.getInstance();
        JPushInterface.deliverMessage(app, text, "{\"msg_content\":\"{\\\"type\\\":1,\\\"action\\\":0,\\\"value\\\":\\\"" + text
                + "\\\"}\",\"msg_id\":\"9001\",\"source\":\"2\",\"type\":\"1\",\"type_id\":\"0\"}");
        settle(() -> true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ReceiveMsgService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(ReceiveMsgService.class, service).create().handleIntent();
        settle(() -> true);
    }

    private IMActivityRxJava openChat(Intent intent) {
        assertEquals(IMActivityRxJava.class.getName(), intent.getComponent().getClassName());
        IMActivityRxJava chat = start(IMActivityRxJava.class, intent);
        settle(() -> withText(chat.getWindow().getDecorView(), "新品到店，快来看看") != null);
        return chat;
    }

    private static int visibility(View home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void onTheFeedAPushLightsBothDotsAndTheIconOpensTheChat() {
        homeType("default");
        View home = openMain().getView();
        settle(() -> home.findViewById(R.id.tv_welcome) != null && text(home, R.id.tv_welcome).endsWith("..."));
        assertEquals(View.GONE, visibility(home, R.id.img_red_point));
        assertEquals(View.GONE, visibility(home, R.id.imgredpoint));

        push("新品到店，快来看看");
        assertEquals(View.VISIBLE, visibility(home, R.id.img_red_point));
        assertEquals(View.VISIBLE, visibility(home, R.id.imgredpoint));
        // the header's welcome line tells of the message
        assertEquals("您收到一条新消息", text(home, R.id.tv_welcome));
        assertEquals("刚刚", text(home, R.id.tv_time));

        tap(home.findViewById(R.id.rel_msg));
        assertEquals(View.GONE, visibility(home, R.id.img_red_point));
        assertEquals(View.GONE, visibility(home, R.id.imgredpoint));
        openChat(next());
    }

    @Test
    public void onTheModuleHomeAPushLightsTheDotAndTheIconOpensTheChat() {
        View home = openMain().getView();
        assertEquals(View.GONE, visibility(home, R.id.img_red_point));
        push("新品到店，快来看看");
        assertEquals(View.VISIBLE, visibility(home, R.id.img_red_point));
        tap(home.findViewById(R.id.rel_msg));
        assertEquals(View.GONE, visibility(home, R.id.img_red_point));
        openChat(next());
    }

    @Test
    public void aPushWhileTheAppIsAwayKeepsTheDotForTheNextStartUntilTheChatIsOpened() {
        homeType("default");
        push("新品到店，快来看看");
        View home = openMain().getView();
        // the latest stored message takes the welcome line's place
        settle(() -> home.findViewById(R.id.tv_welcome) != null && "您收到一条新消息".equals(text(home, R.id.tv_welcome)));
        assertEquals(View.VISIBLE, visibility(home, R.id.img_red_point));
        assertEquals(View.VISIBLE, visibility(home, R.id.imgredpoint));

        // the chat is opened from the header this time; it clears the count, so the next start shows no dot
        tap(home.findViewById(R.id.rel_anfenbao));
        openChat(next());
        View again = openMain().getView();
        assertEquals(View.GONE, visibility(again, R.id.img_red_point));
    }

    @Test
    public void aPushWhileTheChatIsOpenGoesToTheChatAndLeavesTheDotOff() {
        View home = openMain().getView();
        tap(home.findViewById(R.id.rel_msg));
        IMActivityRxJava chat = start(IMActivityRxJava.class, next());
        // the chat is open once it shows the shop's welcome line (a push before that races the chat's own first message)
        settle(() -> withText(chat.getWindow().getDecorView(), server.area("im").get("welcome").getAsString()) != null);
        push("新品到店，快来看看");
        settle(() -> withText(chat.getWindow().getDecorView(), "新品到店，快来看看") != null);
        assertEquals(View.GONE, visibility(home, R.id.img_red_point));
    }
}
