/*
 * Tests the invite screen. It shows how many users name the signed-in user as referrer and offers
 * a share dialog. Its entries share the invite link through the Wechat platform or copy it. The
 * link is built from the server base and the user's id. When the server refuses, the count stays
 * empty and copying puts nothing on the clipboard.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.me.moduleitem.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteFriendsActivityTest extends ServerTest {

    @Test
    public void showsMyInvitesAndSharesOrCopiesTheLink() throws InterruptedException {
        // Making user 10002 name 10001 as referrer gives the signed-in user exactly one invite.
        server.user("10002").addProperty("referrer_id", "10001");
        // The share image comes from stored preferences under app_icon, so it is set before the
        // screen opens.
        SpfUtils.put(App.getInstance(), "app_icon", server.base + "/img/app_icon.png");
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(App.getInstance(), InviteFriendsActivity.class)
                        .putExtra("headimgUrl", server.base + "/img/avatar_10001.png")).setup().get();
        TextView count = activity.findViewById(R.id.tv_my_invite_num);
        waitUntil(() -> count.getText().length() > 0);
        assertEquals("1", count.getText().toString());
        assertEquals("小悦邀你一起来悦购逛好物", ((TextView) activity.findViewById(R.id.tv_title_second)).getText().toString());

        activity.findViewById(R.id.rel_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_wechat).performClick();
        // The shared title, link and image are read back from Platform's last share, with no real
        // share made.
        Platform.ShareParams shared = Platform.getLastShareParams();
        assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
        assertEquals("小悦邀你一起来悦购逛好物", shared.getTitle());
        assertEquals(server.base + "/page/invite?referrer_id=10001", shared.getUrl());
        assertEquals(server.base + "/img/app_icon.png", shared.getImageUrl());

        // a second tap on the same button within 800ms is ignored
        Thread.sleep(850);
        // Opening the dialog again and choosing copy puts the same link on the clipboard with a
        // toast.
        activity.findViewById(R.id.rel_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base + "/page/invite?referrer_id=10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyingTheLinkOfARefusedInviteCopiesNothing() {
        // Removing the first user makes the server refuse the invite data, so no link is built.
        server.users().remove(0);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(App.getInstance(), InviteFriendsActivity.class)
                        .putExtra("headimgUrl", server.base + "/img/avatar_10001.png")).setup().get();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.rel_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_share_copy_link).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no link, copying leaves the clipboard with no primary clip at all.
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_my_invite_num)).getText().toString());
    }
}
