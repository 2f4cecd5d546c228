/*
 * Fills a gallery of four pictures in two albums before each test and drives the picker's modes
 * against it: the multi-pick grid with its limit and folder popup, the preview's select and finish
 * buttons, and the single pick and its cancel. Each test reads what the picker hands back in
 * outputList, comparing against the content URIs the gallery insert returned.
 */
package com.sydario.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydario.R;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.ImagePreviewActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PickImagesTest extends PickerTest {

    private Uri beach;
    private Uri park;
    private Uri street;
    private Uri receipt;

    @Before
    public void fillGallery() throws Exception {
        // Dates rise in insertion order, so the newest-first grid reads beach, receipt, park,
        // street at positions 0 to 3.
        street = addPicture("Camera", "street.png", 40, 30, 1000);
        park = addPicture("Camera", "park.png", 40, 30, 2000);
        receipt = addPicture("Screenshots", "receipt.png", 30, 60, 3000);
        beach = addPicture("Camera", "beach.png", 40, 30, 4000);
    }

    private ImagePickerActivity openPicker() {
        ImagePickerActivity picker = opened(host, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // Waits for the gallery's first load into the grid.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        return picker;
    }

    private static View check(RecyclerView grid, int position) {
        // The selection toggle inside a cell, apart from the picture, which opens the preview.
        return cell(grid, position).findViewById(R.id.iv_check);
    }

    /** Feedback: ImagePickerActivity.startMultiple(this, 3, false, 1). */
    @Test
    public void picksSeveralPicturesUpToTheLimitAcrossFolders() {
        ImagePickerActivity.startMultiple(host, 3, false, 1);
        ImagePickerActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        TextView done = picker.findViewById(R.id.btn_done);
        // Four items means no camera cell in this mode; 完成 stays disabled until something is
        // checked.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertFalse(done.isEnabled());

        check(grid, 0).performClick();   // beach, the newest
        check(grid, 2).performClick();   // park
        // Picked count over the limit of 3.
        assertEquals("完成2/3", done.getText().toString());
        assertTrue(check(grid, 2).isSelected());

        // the folder list: all pictures, then each album
        picker.findViewById(R.id.rel_folder).performClick();
        PopupWindow folders = shadowOf(picker.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        RecyclerView folderList = folders.getContentView().findViewById(R.id.folder_window_list);
        assertEquals("所有图片", ((TextView) cell(folderList, 0).findViewById(R.id.tv_folder_name)).getText().toString());
        // Row 1 is the Camera album with three pictures; row 2, clicked next, is Screenshots.
        assertEquals("3张", ((TextView) cell(folderList, 1).findViewById(R.id.tv_folder_count)).getText().toString());
        cell(folderList, 2).performClick();
        assertFalse(folders.isShowing());
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.tv_folder)).getText().toString());
        // Screenshots holds only receipt, so it is now at 0.
        assertEquals(1, grid.getAdapter().getItemCount());

        check(grid, 0).performClick();   // receipt: the third
        assertEquals("完成3/3", done.getText().toString());

        picker.findViewById(R.id.rel_folder).performClick();
        // Back to all pictures, putting street at 3 again; folderList is the view found when the
        // popup first opened.
        cell(folderList, 0).performClick();
        check(grid, 3).performClick();   // street: one too many
        assertEquals("你最多可以选择3张图片", ShadowToast.getTextOfLatestToast());
        // The fourth pick is refused: the toast names the limit and the cell stays unchecked.
        assertFalse(check(grid, 3).isSelected());

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Android 10 and up: content URIs, in the order they were picked
        assertEquals(Arrays.asList(beach.toString(), park.toString(), receipt.toString()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList"));
    }

    /** In the preview, 选择 then back only marks the grid; 完成 there ends the pick. */
    @Test
    public void previewSelectsForTheGridAndFinishesThePick() {
        ImagePickerActivity.startMultiple(host, 3, false, 1);
        ImagePickerActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.folder_list);

        // Cell 1 is receipt, second of four in the preview's count.
        cell(grid, 1).findViewById(R.id.iv_picture).performClick();
        ImagePreviewActivity preview = opened(picker, ImagePreviewActivity.class);
        assertEquals("2/4", ((TextView) preview.findViewById(R.id.tv_preview_num)).getText().toString());
        preview.findViewById(R.id.tv_preview_check).performClick();
        assertEquals("完成1/3", ((TextView) preview.findViewById(R.id.tv_preview_done)).getText().toString());
        preview.findViewById(R.id.iv_preview_back).performClick();
        returns(preview, picker);
        assertFalse(picker.isFinishing());
        // A selection made in the preview shows in the grid after back, and the picker stays open.
        assertTrue(check(grid, 1).isSelected());
        assertEquals("完成1/3", ((TextView) picker.findViewById(R.id.btn_done)).getText().toString());

        cell(grid, 3).findViewById(R.id.iv_picture).performClick();
        preview = opened(picker, ImagePreviewActivity.class);
        assertEquals("4/4", ((TextView) preview.findViewById(R.id.tv_preview_num)).getText().toString());
        preview.findViewById(R.id.tv_preview_check).performClick();
        // 完成 in the preview ends it, and once its result returns the picker holds receipt, picked
        // earlier, then street.
        preview.findViewById(R.id.tv_preview_done).performClick();
        returns(preview, picker);
        assertEquals(Arrays.asList(receipt.toString(), street.toString()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList"));
    }

    /** Chat, scan, background: startSingle picks with one tap; 取消 answers RESULT_OK with isClickCancel. */
    @Test
    public void singlePickReturnsTheTappedPictureAndCancelSaysSo() {
        ImagePickerActivity.startSingle(host, false);
        ImagePickerActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // Single pick hides both 完成 and the per-cell checks.
        assertEquals(View.GONE, picker.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.GONE, check(grid, 0).getVisibility());
        // Tapping the picture picks it at once; position 2 is park.
        cell(grid, 2).findViewById(R.id.iv_picture).performClick();
        List<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList");
        assertEquals(Collections.singletonList(park.toString()), picked);

        // A second picker from the same host checks the cancel path on its own.
        ImagePickerActivity.startSingle(host, false);
        picker = openPicker();
        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("isClickCancel", false));
        // Cancel carries no list at all, not an empty one.
        assertEquals(null, shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList"));
    }
}
