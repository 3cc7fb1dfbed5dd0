/*
 * Drives the barcode scanner screen from end to end. Each test signs in, opens ScanNewActivity
 * from the home screen and hands it one generated camera frame through onPreviewFrame. It then
 * waits for the dialog or toast that the scanned code leads to. frame draws the requested digits
 * as a Code 128 image into an NV21 buffer sized to CameraManager's preview, so the scanner
 * receives it the way it receives a preview frame.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.zenvidex.dhbplugin.sm.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** A camera frame (NV21) showing the barcode (Code 128), at the preview's size. */
    private static byte[] frame(String barcode) throws Exception {
        // The size comes from the preview that CameraManager reports, so the generated frame has
        // the dimensions the scanner reads from a real preview.
        int width = CameraManager.get().getPreviewWidth(), height = CameraManager.get().getPreviewHeight();
        BitMatrix matrix = new Code128Writer().encode(barcode, BarcodeFormat.CODE_128, width, height);
        // NV21 is a full-resolution luminance plane followed by an interleaved chroma plane at
        // quarter resolution, so it takes width*height*3/2 bytes. For 640x480 that is 307200 luma
        // bytes plus 153600 chroma bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the chroma plane carries no colour. The loop below overwrites
        // only the first width*height bytes, the luma plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A set BitMatrix bit is a bar and becomes black luma (0); a gap becomes white
                // (255, stored as the byte -1 and read unsigned). The index y*width+x walks the
                // luma plane row by row.
                nv21[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    /** A scanned barcode of one goods opens that goods' options to add it to the cart. */
    @Test
    public void barcodeOfOneGoodsOpensItsOptions() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        ScanNewActivity scan = AppRule.open(ScanNewActivity.class, new Intent(home, ScanNewActivity.class));
        // The camera argument is null, so the test relies on onPreviewFrame decoding from the byte
        // array alone.
        scan.onPreviewFrame(frame("6900000001001"), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("可乐 330ml", ((android.widget.TextView) dialog.findViewById(R.id.goods_name)).getText().toString());
    }

    /** A scanned barcode of one option opens its goods' options dialog. */
    @Test
    public void barcodeOfAnOptionOpensTheOptionsDialog() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        ScanNewActivity scan = AppRule.open(ScanNewActivity.class, new Intent(home, ScanNewActivity.class));
        scan.onPreviewFrame(frame("69000010033"), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("T恤 纯棉", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.goods_name)).getText().toString());
    }

    /** A code no goods has says so and scanning goes on. */
    @Test
    public void unknownBarcodeSaysNoGoods() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        ScanNewActivity scan = AppRule.open(ScanNewActivity.class, new Intent(home, ScanNewActivity.class));
        scan.onPreviewFrame(frame("6900000009997"), null);
        // The wait has no assertion after it. It passes only once the latest toast carries the
        // wugaishang_gaz string, so the wait condition is this test's check.
        AppRule.idleUntil(() -> scan.getString(R.string.wugaishang_gaz).equals(ShadowToast.getTextOfLatestToast()));
    }
}
