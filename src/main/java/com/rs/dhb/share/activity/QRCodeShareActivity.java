/*
 * Renders a goods share card from a ShareDataInfo passed as the "data" extra: picture, title,
 * promotion name, price, unit and a QR code drawn from the share link. Tapping save takes a
 * snapshot of the card layout and writes it as a JPEG to the app's image folder. It then registers
 * the file with the media scanner and closes the screen. Tapping the outer layout just closes the
 * screen.
 */
package com.rs.dhb.share.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.BitmapUtil;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.ui.DisplayUtil;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.sm.QRCodeEncoder;

public class QRCodeShareActivity extends Activity {

    @BindView(R.id.save)
    SkinTextView saveBtn;
    @BindView(R.id.qrImg)
    ImageView qrImgV;
    @BindView(R.id.imgV)
    SimpleDraweeView imgV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.unit)
    TextView unitV;
    @BindView(R.id.title)
    TextView titleV;
    @BindView(R.id.layout2)
    ConstraintLayout shareLayout;

    private ShareDataInfo shareData;
    /**
     * Replaced by a timestamped name on each save.
     */
    private String imagePath = FileDirs.imageDir + "/qrCode.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_qrcode);
        ButterKnife.bind(this);
        this.shareData = (ShareDataInfo) getIntent().getSerializableExtra("data");
        // Without share data nothing can be shown, so the screen closes at once.
        if (this.shareData == null) {
            QRCodeShareActivity.this.finish();
            return;
        }

        bindData();
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        if ("btn_blue".equals(shareData.color)) {
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                saveBtn.setBackground(getResources().getDrawable(R.drawable.btn_rect_blue_bg));
            } else {
                saveBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rect_blue_bg));
            }
        }
        // Original fields win over the share fields when present; the same rule picks the price
        // below.
        String title = StringUtils.isEmpty(shareData.orgTitle) ? shareData.share_title : shareData.orgTitle;
        shrinkTitleToFit(title);
        titleV.setText(title);
        imgV.setImageURI(shareData.picture);
        nameV.setText(shareData.promotionName);
        priceV.setText(StringUtils.isEmpty(shareData.orgPrice) ? shareData.price : shareData.orgPrice);
        unitV.setText("/" + shareData.unit);

        // Posted so the QR bitmap is encoded after layout, when the image view has a real width
        // and height; read any earlier, both would be 0.
        qrImgV.post(() -> {
            if (!TextUtils.isEmpty(shareData.qrLink)) {
                qrImgV.setImageBitmap(QRCodeEncoder.encode(shareData.qrLink, qrImgV.getWidth(), qrImgV.getHeight()));
            }else{
                // Without a share link, a fixed fallback link is encoded so the card still shows a
                // code.
                qrImgV.setImageBitmap(QRCodeEncoder.encode("http://www.shop.example", qrImgV.getWidth(), qrImgV.getHeight()));
            }
        });

    }

    private void saveBitmap(Bitmap bm) {
        // Names the file by seconds since the epoch; the scan, toast and finish happen only when
        // the write succeeds.
        imagePath = FileDirs.imageDir + "/" + System.currentTimeMillis() / 1000 + ".jpg";
        boolean bl = BitmapUtil.saveBitmap(bm, imagePath, Bitmap.CompressFormat.JPEG);
        if (bl) {
            MediaScannerConnection.scanFile(this, new String[]{imagePath}, new String[]{"image/jpeg"}, null);
            ToastUtil.showToast(this, getString(R.string.picture_save_to));
            this.finish();
        }
    }

    /**
     * Shrinks the title's font, never its text: the first 31 characters are measured and the size
     * drops by 2px per pass until they fit within 240dp. The shortened string is local, so the
     * caller still sets the full title.
     */
    private void shrinkTitleToFit(String title) {
        if (StringUtils.isEmpty(title)) {
            return;
        }
        if (title.length() > 31) {
            title = title.substring(0, 31);
        }
        float width = titleV.getPaint().measureText(title);
        while (width > DisplayUtil.dp2px(this, 240f)) {
            titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleV.getTextSize() - 2);
            width = titleV.getPaint().measureText(title);
        }
    }


    @OnClick({R.id.save, R.id.layout})
    public void click(View view) {

        if (view.getId() == R.id.layout) {
            finish();
            return;
        }

        if (view.getId() == R.id.save) {
            //截取二维码部分
            Bitmap bitmap = CommonUtil.getViewBitmap(shareLayout);
            // Saving needs both a captured bitmap and a non-empty share link; otherwise a toast is
            // shown and nothing is written.
            if (bitmap != null && !TextUtils.isEmpty(shareData.qrLink)) {
                saveBitmap(bitmap);
            } else {
                ToastUtil.showToast(this, getString(R.string.erweima_e4y));
            }
            return;
        }

    }
}
