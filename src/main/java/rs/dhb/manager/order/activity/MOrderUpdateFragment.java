/*
 * Lets the user attach a limited number of photos to an order and upload them as attachments.
 * Photo slots are Buttons kept left to right in buttons and added to layout. An empty slot tagged
 * "F" opens a camera or gallery chooser, and each returned bitmap is drawn with a delete mark onto
 * a slot tagged "T" and stored in bitmaps under that button's id. Submitting writes each stored
 * bitmap to a JPEG file and uploads it, while networkSuccess and networkFailure count replies in
 * uploadDone against uploadTotal. Successful uploads are removed from bitmaps, so once all replies
 * are in, an empty map closes the fragment and leftovers prompt a retry that re-uploads only them.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.utils.ImageUtils;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MOrderUpdateFragment extends Fragment implements NetworkCallback {
    private static final String TAG = "MOrderUpdateFragment";

    private PictureChoiseDialog pictureDialog;

    public static final int REQUEST_PICK_PHOTO = 909;

    private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";

    private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";

    private static final int REQUEST_CAPTURE_IMAGE = 1458;

    /**
     * Evaluated once when the class loads, so the folder for the camera and crop files exists
     * before onCreateView creates files in it.
     */
    private static final String PHOTO_DIR = FileHelper.ensureDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");

    private File photoFile;
    private File thumbFile;
    /**
     * Holds the request code of the last gallery or camera result, so handlePickResult can choose
     * between photoFile and thumbFile.
     */
    private int pendingRequestCode;
    /**
     * Photos still allowed for this order: 5 minus the "count" argument, e.g. a count of 2 leaves
     * room for 3.
     */
    private int maxPhotos;
    /**
     * Slots in on-screen order; index 0 is the add slot while one exists, which showPhoto and
     * removePhoto rely on.
     */
    private List<Button> buttons = new ArrayList<>();
    /**
     * Keyed by the slot button's id, which is also the upload tag and the upload file name;
     * entries are removed as uploads succeed.
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private String orderId;
    private int uploadTotal;
    private int uploadDone;
    private ConfirmDialog messageDialog;
    private String contentTable = "business_orders";
    @BindView(R.id.od_update_layout)
    RelativeLayout layout;
    @BindView(R.id.od_update_ok)
    Button button;

    /**
     * Receives the retry dialog's choice: tag 1 uploads whatever is still left in bitmaps, and tag
     * 2 closes the dialog, shows a toast and leaves the screen.
     */
    private ResultCallback callback = new ResultCallback() {
        @Override
        public void callBack(int tag, Object result) {
            switch (tag) {
                case 1:
                    uploadPhotos();
                    break;
                case 2:
                    messageDialog.dismiss();
                    ToastUtil.showToast(getActivity(), getString(R.string.quxiaofu_c3q));
                    exitAfterUpload();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before the code below, since addPhotoButton adds to the injected
        // layout and the submit listener goes on the injected button.
        View view = inflater.inflate(R.layout.fgm_m_od_update_file, null);
        ButterKnife.bind(this, view);
        maxPhotos = 5 - getArguments().getInt("count");//取未超过限制图片个数
        orderId = getArguments().getString("order_id");
        // The camera writes into photoFile, and handlePickResult reads photoFile or thumbFile
        // back.
        photoFile = FileHelper.createFile(PHOTO_DIR + "/" + PHOTO_FILE_NAME);
        thumbFile = FileHelper.createFile(PHOTO_DIR + "/" + THUMB_FILE_NAME);
        //显示添加按钮
        addPhotoButton(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        return view;
    }

    /**
     * 添加一个照片按钮
     *
     */
    private void addPhotoButton(boolean add) {
        int with = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int left = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int leftAdd = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int leftPic = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        int top = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        // A new slot is placed right after the existing ones: start + n * (gap + width) for n
        // existing buttons, e.g. the third slot (n = 2) sits at start + 2 * gap + 2 * width.
        if (buttons.size() > 0) {
            left += buttons.size() * leftPic + buttons.size() * with;
        }
        final Button photoButton = new Button(getContext());
        photoButton.setBackgroundResource(R.drawable.add);
        photoButton.setTag("F");
        // The id is the current minutes and seconds parsed as an int, e.g. "0745" becomes 745;
        // this id becomes the key in bitmaps.
        photoButton.setId(Integer.parseInt(DateUtil.format("mmss")));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(with, with);
        // With add set, the slot is placed at the start margin and inserted at index 0;
        // removePhoto then calls updateButtonMargins to shift the other slots right.
        if (add) {
            params.leftMargin = leftAdd;
        } else {
            params.leftMargin = left;
        }
        params.topMargin = top;
        photoButton.setLayoutParams(params);
        photoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is acted on, and the listener returns false so the event is not
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    int photoButtonW = photoButton.getMeasuredWidth();
                    int photoButtonH = photoButton.getMeasuredHeight();
                    if (v.getTag().equals("F")) {
                        if (bitmaps.size() <= maxPhotos) {
                            showPictureChoiseDialog();
                        }
                    } else {
                        //点x时删除操作
                        if (x > photoButtonW * 2 / 3 && y < photoButtonH * 1 / 3) {
                            removePhoto(v);
                        }
                    }
                }
                return false;
            }
        });

        if (add) {
            buttons.add(0, photoButton);
        } else {
            buttons.add(photoButton);
        }

        layout.addView(photoButton);
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri sourceUri, Uri outputUri) {
        ImageCropper.crop(this, sourceUri, outputUri, AppUtils.screenWidth);
    }

    /**
     * 删除图片
     */
    private void removePhoto(View v) {
        // The removed photo's bitmap is dropped along with its slot, so it will not be uploaded.
        bitmaps.remove(v.getId());
        buttons.remove(v);
        layout.removeView(v);
        // After removing from a full set (e.g. max 3 leaves 2), no "F" slot exists, because
        // showPhoto reused it for the last photo, so a new add slot is put back at index 0.
        if (bitmaps.size() == maxPhotos - 1) {
            addPhotoButton(true);
        }
        updateButtonMargins();
    }

    private void dismissPictureDialog() {
        if (pictureDialog != null) {
            pictureDialog.dismiss();
        }
    }

    private void openCamera() {
        // With no mounted SD card, nothing happens and the chooser stays open.
        if (FileHelper.isSdCardMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file is passed through FileUriUtil rather than Uri.fromFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(getContext(), photoFile));
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * Stores the photos already attached and the order id as arguments; onCreateView reads them
     * back under the same keys.
     */
    public static MOrderUpdateFragment newInstance(int count, String orderId) {
        MOrderUpdateFragment fragment = new MOrderUpdateFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the content_table value that uploadPhotos sends; without a call it stays
     * "business_orders".
     */
    public void setContentTable(String tag) {
        this.contentTable = tag;
    }

    /**
     * 上传完成后退出
     */
    private void exitAfterUpload() {
        // Leaves this screen and broadcasts "com.upload.ok" so receivers elsewhere can react to
        // the finished upload.
        getFragmentManager().popBackStack();
        getActivity().sendBroadcast(new Intent("com.upload.ok"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the chooser dialog is left as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9162) {
                // Recorded so a later crop result in handlePickResult knows this came from the
                // gallery.
                pendingRequestCode = requestCode;
                Uri atUri = data.getData();
                //相册选图结果
                showPhoto(ImageUtils.loadBitmapFromUri(getContext(), atUri));
            } else if (requestCode == 6709) {//裁剪后结果
                handlePickResult(resultCode, data);
            } else if (requestCode == REQUEST_CAPTURE_IMAGE) {//相机结果
                // The camera saved the image into photoFile via EXTRA_OUTPUT, so the bitmap is
                // read from that file rather than from the returned Intent.
                pendingRequestCode = requestCode;
                showPhoto(ImageUtils.loadBitmapFromFile(photoFile));
            }
        }
    }

    //处理图片
    private void handlePickResult(int resultCode, Intent data) {
        dismissPictureDialog();
        if (resultCode == Activity.RESULT_OK) {
            // Source file depends on the earlier request: after request 9162 it reads photoFile,
            // otherwise thumbFile.
            showPhoto(BitmapUtil.loadBitmap(getContext(), pendingRequestCode == 9162 ? photoFile : thumbFile));
        }
    }

    /**
     * 显示图片
     */
    private void showPhoto(Bitmap bitmap) {
        dismissPictureDialog();
        if (bitmap != null) {
            Button button = null;
            // While there is room, a new slot is appended and receives the photo, keeping the "F"
            // slot at index 0. When the slot count reaches maxPhotos, the "F" slot at index 0
            // takes the last photo. E.g. with max 3: [F] becomes [F,P1], then [F,P1,P2], then
            // [P3,P1,P2].
            if (buttons.size() < maxPhotos) {
                addPhotoButton(false);
                button = buttons.get(buttons.size() - 1);
            } else if (buttons.size() == maxPhotos) {
                button = buttons.get(0);
            }
            // 删除按钮
            Bitmap dele = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
            // Draws the delete image onto the photo, then retags the slot "T" so later presses act
            // as delete instead of add.
            button.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.addWatermark(bitmap, dele)));
            button.setTag("T");
            bitmaps.put(button.getId(), bitmap);
        }
    }

    /**
     * 升序更新 按钮的margin
     */
    private void updateButtonMargins() {
        int with = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int left = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int leftPic = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        // Recomputes every slot's left margin from its index, start + i * (gap + width), after
        // slots were inserted at the front or removed.
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
            params.leftMargin = i * leftPic + left + i * with;
            button.setLayoutParams(params);
        }
    }

    /**
     * 打开图片选择窗口
     */
    private void showPictureChoiseDialog() {
        // The chooser reports the pressed view id: the camera button opens the camera and the
        // other button starts a gallery pick, both answering in onActivityResult.
        pictureDialog = new PictureChoiseDialog(getContext(), R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int tag, Object result) {
                switch (tag) {
                    case R.id.pic_choise_btn_xj:
                        openCamera();
                        break;
                    case R.id.pic_choise_btn_tk:
                        ImageCropper.pickFromGallery(MOrderUpdateFragment.this);
                        break;
                    default:
                        break;
                }
            }
        });
        pictureDialog.setAnimationStyle(R.style.dialog_up_anim);
        pictureDialog.show();
    }

    private void uploadPhotos() {
        // The reply count for this round is fixed here; on retry, bitmaps holds only the photos
        // that failed before.
        uploadTotal = bitmaps.size();
        LoadingDialog.show(getActivity(), "");
        // The request is nested: "val" is a JSON string whose "content" field is itself a JSON
        // string holding content_table and content_id.
        Map<String, String> param = new HashMap<String, String>();
        param.put("skey", AppUtils.deviceId);
        Map<String, String> value = new HashMap<String, String>();
        value.put("content_table", contentTable);
        value.put("content_id", orderId);
        param.put("content", JsonUtils.toJsonString(value));
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "MyManager");
        map.put("a", "uploadAttachment");
        String values = JsonUtils.toJsonString(param);
        map.put("val", values);
        File file;
        //压缩图片的存储路径
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";
        File dir = new File(filePath);
        // Creates the folder for the compressed files, which are written as DHBupload/<button id>.
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }

        for (int key : bitmaps.keySet()) {
            try {
                Bitmap bitmap = bitmaps.get(key);
                // Reuses one file per slot id, so a retry overwrites the earlier compressed copy.
                file = new File(filePath + "/" + key);
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
                stream.close();
                // The key is passed as the upload tag; networkSuccess expects it back as the first
                // element of the result array.
                FileHelper.uploadFile(C.BaseUrl, String.valueOf(key), file,
                        map, this);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed file write is counted as a failed upload, so uploadDone can still reach
                // uploadTotal and the retry prompt appears.
                networkFailure(9527, null);
            }
        }

    }

    private void onSubmitClick() {
        // With photos present, uploading starts; with none, the user is told to choose a picture
        // first.
        if (bitmaps != null && bitmaps.size() > 0) {
            uploadPhotos();
        } else {
            if (bitmaps.size() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.qingxuanze_loq));
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.fujianshang_t6t));
                exitAfterUpload();

            }
        }
    }

    @Override
    public void networkFailure(int reCode, Object error) {
        if (reCode == 9527) {
            // The loading dialog is dismissed on the first failure, even while other uploads are
            // still running.
            uploadDone = uploadDone + 1;
            LoadingDialog.dismiss();
            if (uploadDone == uploadTotal && !bitmaps.isEmpty()) {
                uploadDone = 0;
                LoadingDialog.dismiss();
                messageDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, callback,
                        getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                messageDialog.show();
            }
        }
    }


    @Override
    public void networkSuccess(int reCode, Object result) {
        if (reCode == 9527) {
            uploadDone = uploadDone + 1;
            String[] fp = (String[]) result;
            String bitKey = fp[0];
            if (JsonUtils.isSuccess(fp[1])) {
                // The key comes back as a String, so it is turned into an Integer to match the
                // map's keys.
                bitmaps.remove(Integer.valueOf(bitKey));
                // Example: three photos where two succeed and one fails; after the third reply,
                // uploadDone is 3 with one bitmap left, so the retry dialog is shown and a retry
                // uploads just that one.
                if (uploadDone == uploadTotal && bitmaps.isEmpty()) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(getActivity(), getString(R.string.fujianshang_t6t));
                    exitAfterUpload();
                } else if (uploadDone == uploadTotal) {
                    uploadDone = 0;
                    LoadingDialog.dismiss();
                    messageDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, callback,
                            getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                    messageDialog.show();
                }
            } else {
                // A reply whose response is not a success keeps its bitmap, so it will be sent
                // again on retry.
                if (uploadDone == uploadTotal && !bitmaps.isEmpty()) {
                    uploadDone = 0;
                    LoadingDialog.dismiss();
                    messageDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, callback,
                            getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                    messageDialog.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page view begun in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

}
