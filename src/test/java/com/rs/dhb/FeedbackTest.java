/*
 * Sends feedback from the feedback screen and checks what the server recorded. The test first
 * shows that a 3-character text is refused, then picks a type in the grid, adds a photo through
 * the camera-and-crop flow and submits. Before the camera and crop results are delivered it writes
 * a real JPEG at each path the screen uses, so the photo can be read back. The server's record is
 * read from MeActions.FEEDBACK at the index it had before the submit.
 */
package com.rs.dhb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rs.dhb.me.activity.FeedbackAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.MeActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** A 3-character text is refused by the screen; a longer one reaches the server with its type, text and photo. */
    @Test
    public void feedbackReachesTheServerWithTypeTextAndPhoto() throws Exception {
        AppRule.signInToHome("13800000001");
        FeedbackAddActivity screen = AppRule.open(FeedbackAddActivity.class, new Intent());
        // The size before sending is the index of this test's entry, so entries from earlier tests
        // in the same list don't matter.
        int before = MeActions.FEEDBACK.size();

        EditText text = screen.findViewById(R.id.edt_suggestion);
        text.setText("不好用");
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals(screen.getString(R.string.qingshuru_uyo), ShadowToast.getTextOfLatestToast());

        // type "new feature" in the grid, then a photo taken and cropped
        RecyclerView types = screen.findViewById(R.id.rv_type);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(1)
        // would be null without these two calls.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.getChildAt(1).performClick();
        ViewGroup photos = screen.findViewById(R.id.add_extra_remark_l);
        // The last child of the photo row is the one that opens the picture choice dialog.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // Storage and permissions must be in place before the camera button is clicked; the next
        // line expects a capture intent to have been started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_xj).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String dir = Environment.getExternalStorageDirectory() + "/DHBCutPicture/";
        writeJpeg(new File(dir + "dhb_photo.jpg"));
        // A result delivered to the capture intent is expected to start the crop, whose intent is
        // read next.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        writeJpeg(new File(dir + "t_dhb_photo.jpg"));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        text.setText("希望增加按品牌筛选");
        screen.findViewById(R.id.btn_add).performClick();
        AppRule.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.liuyancheng_m75), ShadowToast.getTextOfLatestToast());
        JsonObject sent = MeActions.FEEDBACK.get(before);
        // Grid item 1 is sent as type "advice", and the single photo shows up as one entry in
        // files.
        assertEquals("advice", sent.get("feedback_type").getAsString());
        assertEquals("希望增加按品牌筛选", sent.get("feedback_value").getAsString());
        assertEquals(1, sent.getAsJsonArray("files").size());
    }

    private static void writeJpeg(File file) throws Exception {
        // mkdirs creates the folder on first use. The 40x40 bitmap is compressed to JPEG at
        // quality 80, and try-with-resources closes the stream even when writing fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
