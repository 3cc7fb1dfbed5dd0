package com.zenvidex.dhbplugin.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图与系统裁剪。结果回到 onActivityResult：选图 9162，裁剪 6709。
 */
public class ImageCropper {

    private static final int REQUEST_PICK = 9162;
    private static final int REQUEST_CROP = 6709;

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void pickFromGallery(android.support.v4.app.Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /** 把 input 裁成正方形写入 output，边长不超过 maxSize 像素 */
    public static void crop(Activity activity, Uri input, Uri output, int maxSize) {
        activity.startActivityForResult(cropIntent(input, output, maxSize), REQUEST_CROP);
    }

    /** 同上，结果交给 fragment */
    public static void crop(android.support.v4.app.Fragment fragment, Uri input, Uri output, int maxSize) {
        fragment.startActivityForResult(cropIntent(input, output, maxSize), REQUEST_CROP);
    }

    private static Intent cropIntent(Uri input, Uri output, int maxSize) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", maxSize);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
