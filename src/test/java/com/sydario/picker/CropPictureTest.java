/*
 * Runs the single-crop flow of the image picker library from a plain host screen: grid, preview,
 * crop, then results handed back with returns in the reverse of the order the screens opened. The
 * first test checks the file the crop writes and what the picker returns; the second checks that
 * cancelling the crop leaves the preview up and writes no crop file.
 */
package com.sydario.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydario.R;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.ImagePreviewActivity;
import com.valvobex.imagepickerlibrary.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class CropPictureTest extends PickerTest {

    /** Settings, new avatar: ImagePickerActivity.startSingleCrop(this, true, 100, 100). */
    @Test
    public void cropsThePickedPictureToTheAskedShape() throws Exception {
        addPicture("Camera", "portrait.png", 60, 90, 1000);
        addPicture("Camera", "landscape.png", 80, 40, 2000);
        ImagePickerActivity.startSingleCrop(host, true, 100, 100);
        ImagePickerActivity picker = opened(host, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);   // the camera cell, then the pictures

        // The grid is newest first after the camera cell, so landscape (date 2000) is at 1 and
        // portrait at 2.
        cell(grid, 2).findViewById(R.id.iv_picture).performClick();
        ImagePreviewActivity preview = opened(picker, ImagePreviewActivity.class);
        // A single pick has no select toggle in the preview.
        assertEquals(View.GONE, preview.findViewById(R.id.tv_preview_check).getVisibility());
        preview.findViewById(R.id.tv_preview_done).performClick();

        UCropActivity crop = opened(preview, UCropActivity.class);
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        waitUntil(crop::isFinishing);
        // Results go back crop to preview first, then preview to picker; the picker's result is
        // read only after both are delivered.
        returns(crop, preview);
        returns(preview, picker);

        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList");
        String cropped = new File(picker.getCacheDir(), "cropImage.jpeg").getPath();
        assertEquals(Collections.singletonList(cropped), picked);
        // The 60x90 portrait cut to the asked 1:1 ratio keeps its full width of 60, giving 60x60.
        assertEquals("60x60", sizeOf(cropped));
    }

    /** 取消 on the crop screen keeps the preview open; nothing is returned. */
    @Test
    public void cancellingTheCropKeepsThePreview() throws Exception {
        addPicture("Camera", "landscape.png", 80, 40, 2000);
        ImagePickerActivity.startSingleCrop(host, true, 100, 100);
        ImagePickerActivity picker = opened(host, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // With one picture, it sits at 1 after the camera cell.
        cell(grid, 1).findViewById(R.id.iv_picture).performClick();
        ImagePreviewActivity preview = opened(picker, ImagePreviewActivity.class);
        preview.findViewById(R.id.tv_preview_done).performClick();

        UCropActivity crop = opened(preview, UCropActivity.class);
        crop.findViewById(R.id.tv_crop_cancel).performClick();
        returns(crop, preview);
        assertFalse(preview.isFinishing());
        // The cache holds no crop file, so nothing was written on cancel.
        assertFalse(new File(picker.getCacheDir(), "cropImage.jpeg").exists());
    }
}
