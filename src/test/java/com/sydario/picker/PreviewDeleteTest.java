/*
 * Opens the library's delete-preview screen over gallery pictures and checks its page counter,
 * deletion, and the list it hands back under deleteOutputList. The first test passes a list ending
 * in the "default" entry and expects it left out of the pages and the result; the second shows
 * that deleting the only picture ends the screen at once.
 */
package com.sydario.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sydario.R;
import com.valvobex.imagepickerlibrary.ImagePreviewDeleteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PreviewDeleteTest extends PickerTest {

    /** Feedback's chosen pictures (with its "default" add cell): page, delete one, back. */
    @Test
    public void deletesTheShownPictureAndReturnsTheRest() throws Exception {
        Uri a = addPicture("Camera", "a.png", 20, 20, 1);
        Uri b = addPicture("Camera", "b.png", 20, 20, 2);
        Uri c = addPicture("Camera", "c.png", 20, 20, 3);
        // Four entries go in but the counter reads 1/3: the trailing default is not a page.
        ImagePreviewDeleteActivity.start(host, new ArrayList<>(Arrays.asList(a.toString(), b.toString(), c.toString(), "default")), 0);
        ImagePreviewDeleteActivity preview = opened(host, ImagePreviewDeleteActivity.class);
        TextView num = preview.findViewById(R.id.tv_num);
        ViewPager pager = preview.findViewById(R.id.preview_pager);
        assertEquals("1/3", num.getText().toString());

        // Index 1 is the second page, b.
        pager.setCurrentItem(1);
        assertEquals("2/3", num.getText().toString());
        preview.findViewById(R.id.btn_delete).performClick();
        // Deleting b leaves two pages and keeps the index, now on c, hence 2/2.
        assertEquals("2/2", num.getText().toString());
        assertEquals(2, pager.getAdapter().getCount());

        preview.findViewById(R.id.btn_back).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Both b and the default entry are gone from the result.
        assertEquals(Arrays.asList(a.toString(), c.toString()),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("deleteOutputList"));
    }

    /** Deleting the last picture closes the screen with an empty list. */
    @Test
    public void deletingTheLastPictureClosesWithNone() throws Exception {
        Uri a = addPicture("Camera", "a.png", 20, 20, 1);
        ImagePreviewDeleteActivity.start(host, new ArrayList<>(Collections.singletonList(a.toString())), 0);
        ImagePreviewDeleteActivity preview = opened(host, ImagePreviewDeleteActivity.class);
        // No back press needed: deleting the last picture finishes the screen.
        preview.findViewById(R.id.btn_delete).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Collections.emptyList(), shadowOf(preview).getResultIntent().getStringArrayListExtra("deleteOutputList"));
    }
}
