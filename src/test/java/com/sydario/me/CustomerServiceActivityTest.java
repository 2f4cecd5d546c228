/*
 * Tests the contact screen. It loads the shop's contacts from the server and copies a contact to
 * the clipboard, with a toast, when that contact's row is tapped. When the server refuses, the
 * screen toasts the server's message and leaves the fields empty.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.me.moduleitem.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerServiceActivityTest extends ServerTest {

    @Test
    public void showsTheShopsContactsAndCopiesThem() {
        CustomerServiceActivity activity = Robolectric.setupActivity(CustomerServiceActivity.class);
        TextView qq = activity.findViewById(R.id.tv_qq);
        // The first field fills only when the server answers, so the test waits for any text
        // before checking every field.
        waitUntil(() -> qq.getText().length() > 0);

        assertEquals("800012345", qq.getText().toString());
        assertEquals("悦购商城", ((TextView) activity.findViewById(R.id.tv_companyname)).getText().toString());
        assertEquals("020-12345678", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("020-87654321", ((TextView) activity.findViewById(R.id.tv_fax)).getText().toString());
        assertEquals("广州市天河区体育西路 1 号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("联系客服", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        ((android.view.View) qq.getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());

        ((android.view.View) activity.findViewById(R.id.tv_address).getParent()).performClick();
        // A later copy replaces the clipboard's primary clip, so item 0 is now the address.
        assertEquals("广州市天河区体育西路 1 号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showsTheServersMessageWhenItRefuses() {
        // Removing the first server user makes the server answer that the user does not exist.
        server.users().remove(0);
        CustomerServiceActivity activity = Robolectric.setupActivity(CustomerServiceActivity.class);
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_qq)).getText().toString());
    }
}
