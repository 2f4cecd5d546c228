/*
 * Tests the screen for following the account. The name loads from the server, and a long press on
 * the QR image opens a dialog whose save entry writes the picture to the album and toasts. Storage
 * permission is granted first, and the album write is captured in a byte stream.
 */
package com.sydario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.me.moduleitem.FocusWXActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FocusWXActivityTest extends ServerTest {

    @Test
    public void showsTheAccountAndSavesItsQrCode() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver album = shadowOf(App.getInstance().getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // the album's first picture gets id 1
        album.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        FocusWXActivity activity = Robolectric.setupActivity(FocusWXActivity.class);
        TextView name = activity.findViewById(R.id.tv_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("悦购商城", name.getText().toString());
        assertEquals("关注公众号", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // A long press, not a tap, opens the save dialog.
        activity.findViewById(R.id.img_wx_qrcode).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_save_pic).performClick();
        // Saving finishes asynchronously, so the test waits for the toast before checking the
        // stream.
        waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.size() > 0);
    }
}
