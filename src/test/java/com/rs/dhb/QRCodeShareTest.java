/*
 * Opens the share poster with a filled ShareDataInfo and presses save in two cases. Without a
 * qrLink the screen shows an error toast and stays open. With a link it shows the price and unit,
 * saves a JPEG named by the epoch second and finishes.
 */
package com.rs.dhb;

import android.content.Intent;
import android.widget.TextView;

import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.share.activity.QRCodeShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QRCodeShareTest {

    /**
     * Every field except qrLink is fixed, so the two cases differ only in the link.
     */
    private static QRCodeShareActivity open(String qrLink) {
        ShareDataInfo data = new ShareDataInfo();
        data.share_title = "示例商贸有限公司";
        data.promotionName = "可乐 330ml";
        data.price = "2.50";
        data.unit = "瓶";
        data.qrLink = qrLink;
        return AppRule.open(QRCodeShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeShareActivity.class).putExtra("data", data));
    }

    /** The poster is saved as a picture under the image folder; without a link it is refused. */
    @Test
    public void posterIsSavedAsAPictureOnlyWithItsLink() throws Exception {
        QRCodeShareActivity noLink = open(null);
        noLink.findViewById(R.id.save).performClick();
        assertEquals(noLink.getString(R.string.erweima_e4y), ShadowToast.getTextOfLatestToast());
        assertFalse(noLink.isFinishing());

        // Taken in seconds before the screen opens, to match the saved file's name.
        long before = System.currentTimeMillis() / 1000;
        QRCodeShareActivity poster = open("https://shop.example/goods?goods_id=1001");
        assertEquals("2.50", ((TextView) poster.findViewById(R.id.price)).getText().toString());
        // The unit is shown with a leading slash.
        assertEquals("/瓶", ((TextView) poster.findViewById(R.id.unit)).getText().toString());
        poster.findViewById(R.id.save).performClick();
        assertEquals(poster.getString(R.string.picture_save_to), ShadowToast.getTextOfLatestToast());
        assertTrue(poster.isFinishing());
        File saved = new File(FileDirs.imageDir + "/" + before + ".jpg");
        // The save can fall in the next second, so the following second's name is tried too.
        if (!saved.exists()) {
            saved = new File(FileDirs.imageDir + "/" + (before + 1) + ".jpg");
        }
        assertTrue(saved.length() > 0);
    }
}
