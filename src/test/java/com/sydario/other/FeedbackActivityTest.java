/*
 * Tests FeedbackActivity. Before each test, two pictures are placed in the Camera album and
 * storage and camera permissions are granted. pick() taps the first picture slot, waits for
 * ImagePickerActivity's grid to list both pictures, checks the given cells and confirms. The tests
 * then look at what the server stored under msg/feedback: the text, mobile number, a single kind
 * and the uploaded pictures. They also check that nothing is sent for blank text, and that a
 * picture deleted after picking is reported and left out while the text still goes.
 */
package com.sydario.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydario.R;
import com.sydario.picker.PickerTest;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback, with its pictures picked from the gallery through the image picker. */
public class FeedbackActivityTest extends PickerTest {

    /**
     * Built fresh by openFeedback before each test, after the album and permissions are in place.
     */
    private FeedbackActivity feedback;

    @Before
    public void openFeedback() throws Exception {
        addPicture("Camera", "crash.png", 40, 30, 1000);
        addPicture("Camera", "slow.png", 30, 60, 2000);
        // Permissions are granted before the activity is created, so they are already held when it
        // starts.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        feedback = Robolectric.setupActivity(FeedbackActivity.class);
    }

    @Test
    public void sendsTheTextItsKindAndThePickedPictures() {
        RecyclerView slots = pick(0, 1);
        // two pictures, then the add tile
        assertEquals(3, slots.getAdapter().getItemCount());

        // Two kinds are tapped in turn. Only the last one tapped is sent, as the type check below
        // shows.
        feedback.findViewById(R.id.ty).performClick();
        feedback.findViewById(R.id.jy).performClick();
        ((EditText) feedback.findViewById(R.id.edcontent)).setText("图片加载太慢");
        ((EditText) feedback.findViewById(R.id.edmobile)).setText("13800138000");
        // The counter shows the content's length against a 200 limit. The six characters typed
        // give 6/200.
        assertEquals("6/200", ((TextView) feedback.findViewById(R.id.itnum)).getText().toString());
        feedback.findViewById(R.id.tj).performClick();
        // The screen finishes once sending is done, so isFinishing marks the server's answer.
        waitUntil(() -> feedback.isFinishing());

        assertEquals("我们已收到您的反馈，感谢使用！", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.area("msg").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("10001", stored.get("wx_user_id").getAsString());
        assertEquals("图片加载太慢", stored.get("content").getAsString());
        assertEquals("13800138000", stored.get("mobile").getAsString());
        // one kind at a time: 产品建议 replaced 体验问题
        assertEquals("3", stored.get("type").getAsString());
        // The TreeSet sorts the names, so the check does not depend on the order the pictures were
        // uploaded in.
        Set<String> pictures = new TreeSet<>();
        for (JsonElement picture : stored.getAsJsonArray("pictures")) {
            // A non-zero size shows each picture's bytes reached the server, not only its name.
            assertTrue(picture.getAsJsonObject().get("size").getAsInt() > 0);
            pictures.add(picture.getAsJsonObject().get("name").getAsString());
        }
        assertEquals("[img_1, img_2]", pictures.toString());
    }

    @Test
    public void blankTextIsNotSent() {
        ((EditText) feedback.findViewById(R.id.edcontent)).setText("   ");
        feedback.findViewById(R.id.tj).performClick();

        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // Not a single feedback request was made, so the check comes before any upload.
        assertFalse(server.calls.contains("feedback"));
    }

    @Test
    public void aPickedPictureThatIsGoneIsToldAndTheTextIsSentWithoutIt() {
        pick(0);
        // the album's pictures are deleted before the feedback is sent
        for (File picture : new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) {
            // Deleting the files after picking leaves the chosen picture pointing at nothing.
            assertTrue(picture.delete());
        }

        ((EditText) feedback.findViewById(R.id.edcontent)).setText("图片加载太慢");
        // crashesWhile gathers what was thrown during the block. The empty list asserted below
        // means a missing file must not crash sending.
        List<Throwable> crashes = crashesWhile(() -> {
            feedback.findViewById(R.id.tj).performClick();
            waitUntil(() -> feedback.isFinishing());
        });

        assertEquals("[]", crashes.toString());
        // showedToast looks at every toast shown, not only the latest, since the thank-you toast
        // may come after this one.
        assertTrue(ShadowToast.showedToast("照片获取失败，请重试"));
        JsonObject stored = server.area("msg").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("图片加载太慢", stored.get("content").getAsString());
        // The gone picture is dropped, so the feedback is stored with an empty pictures array.
        assertEquals(0, stored.getAsJsonArray("pictures").size());
    }

    /** Picks the album's pictures in these grid cells through the picker; gives the picture slots. */
    private RecyclerView pick(int... cells) {
        RecyclerView slots = feedback.findViewById(R.id.rvimg);
        // Slot 0 is the add tile while no picture is chosen, so this opens the picker.
        cell(slots, 0).performClick();
        ImagePickerActivity picker = opened(feedback, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // Two cells, one for each picture openFeedback added.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        for (int cell : cells) {
            // iv_check selects the picture in that cell. Each cell given is tapped once, in the
            // order given.
            cell(grid, cell).findViewById(R.id.iv_check).performClick();
        }
        picker.findViewById(R.id.btn_done).performClick();
        returns(picker, feedback);
        return slots;
    }
}
