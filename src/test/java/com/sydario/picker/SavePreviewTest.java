/*
 * Drives the library's save preview screen: paging with its counter, a long press that offers
 * saving and QR reading, saving a downloaded picture into the media store, and routing a scanned
 * link by the shop URL stored in SpfUtils. Pictures come either from stub server URLs or from QR
 * code files written to the cache. The private helpers find the page on screen and play touch
 * events while moving the main looper's clock, since long press and tap are told apart by time.
 */
package com.sydario.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.R;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SavePreviewTest extends PickerTest {

    /** A material's or a chat's pictures: SavePreviewActivity.startPreview(activity, urls, index, true). */
    @Test
    public void pagesThroughPicturesAndSavesOneToTheAlbum() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.base + "/img/a.png", server.base + "/img/b.png", server.base + "/img/c.png"));
        // Index 1 opens on the second picture, so the counter starts at 2/3.
        SavePreviewActivity.startPreview(host, urls, 1, true);
        // startPreview uses a plain start, not one for a result, so the intent comes from
        // getNextStartedActivity rather than from opened.
        SavePreviewActivity preview = Robolectric.buildActivity(SavePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView num = preview.findViewById(R.id.tv_save_preview_num);
        ViewPager pager = preview.findViewById(R.id.save_preview_pager);
        assertEquals("2/3", num.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", num.getText().toString());

        ImageView picture = shownPicture(preview);
        // The long press comes only once the image has a drawable, so there is a picture to act
        // on.
        waitUntil(() -> picture.getDrawable() != null);
        longPress(picture);
        // Null is checked first because no dialog may have been shown yet in this test.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choice.findViewById(R.id.tv_scan_qrcode).getVisibility());   // no QR code in it
        choice.findViewById(R.id.tv_save_pic).performClick();

        // The progress dialog has replaced the choice dialog as the latest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView state = progress.findViewById(R.id.tv_progress_text);
        assertEquals("保存中...", state.getText().toString());
        waitUntil(() -> "已保存到相册".equals(state.getText().toString()));
        // The progress dialog must close within the 300 ms the looper is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(progress.isShowing());

        // Android 10 and up: a new picture in DCIM/Camera, the downloaded one
        Cursor saved = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null);
        // The store held no rows before, so the first row is the saved picture.
        assertTrue(saved.moveToFirst());
        assertEquals("DCIM/Camera", saved.getString(1));
        assertEquals("64x64", sizeOf(saved.getString(0)));
        saved.close();

        // A single tap on the picture closes the preview.
        tap(picture);
        assertTrue(preview.isFinishing());
    }

    /** A QR code in the picture: the dialog offers to read it; a link of the shop opens the shop, another the web page. */
    @Test
    public void readsAQrCodeAndOpensItsLink() throws Exception {
        // A link under this stored shop URL opens the shop screen and any other the web screen, as
        // the two results below show.
        SpfUtils.put(host, "docking_shop_url", "https://shop.example/mall");
        ArrayList<String> files = new ArrayList<>(Arrays.asList(qrCode("https://shop.example/mall/goods?id=7"), qrCode("https://news.example/a")));
        SavePreviewActivity.startPreview(host, files, 0, false);
        SavePreviewActivity preview = Robolectric.buildActivity(SavePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.save_preview_pager);

        String[] opened = new String[2];
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i);
            ImageView picture = shownPicture(preview);
            waitUntil(() -> picture.getDrawable() != null);
            // The previous dialog is kept so the wait ends only when this page's long press shows
            // a new one, not on the first page's dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            longPress(picture);
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            Dialog choice = ShadowDialog.getLatestDialog();
            choice.findViewById(R.id.tv_scan_qrcode).performClick();
            Intent intent = shadowOf(preview).getNextStartedActivity();
            // Class name and url extra are joined so one string compares both.
            opened[i] = intent.getComponent().getClassName() + " " + intent.getStringExtra("url");
        }
        assertEquals("com.sydario.shop.ShopActivity2 https://shop.example/mall/goods?id=7", opened[0]);
        assertEquals("com.sydario.shop.WebActivity https://news.example/a", opened[1]);
    }

    private String qrCode(String text) throws Exception {
        // The 200x200 matrix is copied pixel by pixel, black where a module is set and white
        // elsewhere, then saved as PNG.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Named by the text's hash, so each code gets its own file.
        File file = new File(host.getCacheDir(), text.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static ImageView shownPicture(SavePreviewActivity preview) {
        for (Fragment fragment : preview.getSupportFragmentManager().getFragments()) {
            // the pager marks the page on screen as visible to the user
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.preview_image);
            }
        }
        // Fails the test when no visible page has a view yet.
        throw new AssertionError("no page shown");
    }

    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Moving the clock past the long-press timeout, plus 100 ms, fires the long click before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Up comes 50 ms after down, well under the long-press timeout, so it counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Idling past the double-tap timeout lets any tap handling that waits out a possible
        // second tap run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }
}
