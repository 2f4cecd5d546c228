/*
 * Tests ScanActivity, started from MainActivity's scan button, by giving it codes through its
 * album button instead of the camera. Each test draws a 240×240 PNG, plain white or carrying a
 * ZXing QR code. It saves the picture under DCIM/Camera and registers it with the media provider.
 * pickFromAlbum then builds the ImagePickerActivity the scan screen asked for, taps the newest
 * picture and delivers the picker's result back. The checks are on which screen the decoded text
 * opens: a link to the server's shop page opens ShopActivity2, another link opens WebActivity, and
 * a picture without a code gives a toast. The torch button is also checked to swap its icon.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.picker.MediaStoreProvider;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning a QR code: ScanActivity from the home page. The camera is a device, so the code comes
 * from a picture in the album, read with ZXing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest extends FromMain {

    private ScanActivity scan;
    /**
     * Counts the pictures added in this test. It gives each one a later DATE_ADDED, so the newest
     * is the one pickFromAlbum taps.
     */
    private int pictures;

    @Before
    public void openScanner() {
        // Glide keeps the context of the test that first used it; each test has its own app
        Glide.tearDown();
        // MediaStoreProvider is registered under the "media" authority, so addPicture's inserts
        // and the picker's queries both reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // the user has let the app use the camera and the storage
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        main.findViewById(R.id.rel_scan).performClick();
        // The scanner is started from the intent MainActivity produced, as Android would start it.
        scan = next(main, ScanActivity.class);
    }

    /** A picture in the album: a QR code of text, or a plain one when text is null. */
    private void addPicture(String name, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // A white background with black modules gives the reader full contrast.
        bitmap.eraseColor(0xFFFFFFFF);
        if (text != null) {
            // Encoding at 240×240 makes the matrix one-to-one with the bitmap's pixels, so each
            // set cell becomes one black pixel.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (code.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // mkdirs creates the album folder on the first picture; later calls find it there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        // Pre-increment gives the first picture 1000 and the second 2000, so the later one is
        // newer.
        values.put(MediaStore.MediaColumns.DATE_ADDED, ++pictures * 1000);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        scan.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** 相册: the album opens; the user taps the newest picture; the picker's answer comes back. */
    private void pickFromAlbum() {
        scan.findViewById(R.id.img_photo).performClick();
        // The scanner starts the picker for a result. This request is reused both to build the
        // picker and to route its answer back.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        // Cell 0 holds the newest picture by DATE_ADDED.
        row(grid, 0).findViewById(R.id.iv_picture).performClick();
        // receiveResult hands the picker's result code and intent to the scanner as Android would
        // after the picker closes.
        shadowOf(scan).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aQrCodeInAnAlbumPictureOpensItsShopLink() throws Exception {
        // A link under the server's base address counts as a shop page and goes to ShopActivity2
        // with the whole link.
        addPicture("code.png", server.base + "/page/shop/goods/101");
        pickFromAlbum();
        Intent shop = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShopActivity2.class.getName(), shop.getComponent().getClassName());
        assertEquals(server.base + "/page/shop/goods/101", shop.getStringExtra("url"));
    }

    @Test
    public void aLinkElsewhereOpensInTheWebScreenAPictureWithoutACodeIsReportedAndTheTorchToggles() throws Exception {
        // A link outside the server's base is not a shop page, so it goes to WebActivity instead.
        addPicture("code.png", "https://example.org/promo");
        pickFromAlbum();
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/promo", web.getStringExtra("url"));

        addPicture("plain.png", null);
        // img_photo was tapped moments ago, so the test waits before tapping it again.
        sleepPastDoubleTap();
        pickFromAlbum();
        assertEquals("二维码识别失败", ShadowToast.getTextOfLatestToast());

        ImageView torch = scan.findViewById(R.id.img_light);
        torch.performClick();
        // getCreatedFromResId tells which mipmap the torch's drawable was loaded from, so the icon
        // swap is checked without comparing pixels.
        assertEquals(R.mipmap.icon_light_open, shadowOf(torch.getDrawable()).getCreatedFromResId());
        sleepPastDoubleTap();
        // A second tap switches the torch off again.
        torch.performClick();
        assertEquals(R.mipmap.icon_light_closed, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }
}
