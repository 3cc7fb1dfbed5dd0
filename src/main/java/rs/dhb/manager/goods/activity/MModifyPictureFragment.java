/*
 * Lets the user edit a product's picture list: the presenter loads the existing pictures, the user
 * adds new ones from the gallery or camera after cropping, reorders them by dragging, then
 * submits. A choice in showChoiseDialog starts an external pick or capture; onActivityResult sends
 * that result into a crop and then into addPicture, which appends an entry holding a bitmap that
 * is not yet uploaded. On submit, each entry gets a sort value from its list position. If any
 * entry holds a bitmap, the presenter uploads first, and the upload callbacks, matched by sort
 * string, fill in resource ids and call modifyPicture once every entry has one; otherwise
 * modifyPicture runs at once. The pictures list is shared by the fragment, the adapter and the
 * drag callback, so all three see the same order.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.ConfirmDialog;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rs.dhb.manager.adapter.MModifyPictureAdapter;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.present.MModifyPictruePresent;
import rs.dhb.manager.goods.view.MModifyPictureView;

/**
 * 修改图片
 */

public class MModifyPictureFragment extends Fragment implements MModifyPictureView {

    /**
     * Also used as the page name for MobclickAgent in onResume and onPause, so the two calls pair
     * up.
     */
    private static final String TAG = "MModifyPictureFragment";
    //<editor-fold desc="Injector">
    @BindView(R.id.btn_ok)
    TextView okBtn;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    //</editor-fold>
    private final static String PHOTO_FILE_NAME = "dhb_photo.jpg";
    /**
     * The camera path crops photoFile into thumbFile, while the gallery path crops straight into
     * photoFile, so the crop source and target never share a file.
     */
    private final static String THUMB_FILE_NAME = "t_dhb_photo.jpg";
    /**
     * Evaluated once when the class loads. Both working files live here and are reused for every
     * added picture, so each new pick overwrites the last one.
     */
    private final static String CUT_PICTURE_DIR = FileHelper.ensureDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");
    /**
     * Lets onActivityResult tell the camera result apart from the gallery and crop results.
     */
    private final static int REQUEST_TAKE_PHOTO = 1458;
    /**
     * Both retry dialogs share this callback: code 1 resubmits the whole list, and code 2 closes
     * the dialog and shows a toast.
     */
    private ResultCallback retryCallback = new ResultCallback() {
        @Override
        public void callBack(int code, Object result) {

            switch (code) {
                case 1:
                    submitPictures();
                    break;
                case 2:
                    retryDialog.dismiss();
                    ToastUtil.showToast(getActivity(), getString(R.string.quxiaoxiu_pdk));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These are static, so all instances share them. In this class they are reset in
     * submitPictures and compared in the upload callbacks, which act only when the two are equal.
     */
    public static int uploadDone;//已上传的图片
    public static int uploadTotal;//要上传的图片总量
    private File photoFile;//拍照或者裁剪的图片的file
    private File thumbFile;

    private MModifyPictruePresent presenter;
    private ConfirmDialog retryDialog;//是否重新上传的dialog
    private List<MPictureResult.MPictureData> pictures;//商品图片list
    private MModifyPictureAdapter adapter;
    private PictureChoiseDialog choiseDialog;//选择拍照或者从图册中选择的dialog

    private String goodsId;
    private ItemTouchHelper dragHelper;

    /**
     * The crop result arrives with its own request code, so this remembers which source started
     * the crop. handleCropResult reads it to choose the output file, and while it is still 0 that
     * choice falls to thumbFile.
     */
    private int pendingRequestCode;
    //裁剪并回显
    private void cropPicture(Uri src, Uri dest) {
        // The crop width is the screen width, and the crop reports back through onActivityResult.
        ImageCropper.crop(this, src, dest, AppUtils.screenWidth);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // With no SD card mounted the method does nothing. The camera gets photoFile as a URI
        // built by FileUriUtil, not a raw file path.
        if (FileHelper.isSdCardMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(getContext(), photoFile));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }
    /**
     * The id goes into the arguments under "goods_id", and onCreateView reads it back from that
     * same key.
     */
    public static MModifyPictureFragment newInstance(String goodsid) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsid);
        MModifyPictureFragment fragment = new MModifyPictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleCropResult(int resultCode, Intent data) {
        // The choice dialog is kept in a field so that it can be closed here, once the crop has
        // returned.
        choiseDialog.dismiss();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file;//根据请求码判断是哪个裁剪需要的result文件
        // Example: a gallery pick (9162) was cropped into photoFile, and a camera shot (1458) was
        // cropped into thumbFile, so each case reads back the file that its crop wrote.
        if (this.pendingRequestCode == 9162) {
            file = photoFile;//从图库进入的裁剪需要用result回显
        } else {
            file = thumbFile;
        }

        addPicture(file);
    }

    /**
     * 添加照片
     *
     * @param file
     */
    private void addPicture(File file) {
        // The list is still null if no loaded data has arrived yet.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        // The bitmap is loaded into memory at once, because the next pick or photo overwrites the
        // same working file.
        Bitmap bitmap = BitmapUtil.loadBitmap(getActivity(), file);
        MPictureResult.MPictureData pictureData = new MPictureResult.MPictureData();
        pictureData.setBitmap(bitmap);
        // With a bitmap and no resource id, this entry makes submitPictures take the upload path.
        pictureData.setUploaded(false);//当上传接口回调后并返回成功，才将uploaded置为true
        pictures.add(pictureData);
        // A new adapter is created only when showPicture has not set one. An adapter made here
        // gets no data-change or drag-start listener.
        if (adapter == null) {
            adapter = new MModifyPictureAdapter(pictures, getContext());
            recyclerView.setAdapter(adapter);
        } else {
            // After the add the size is at least 1, so this is the last index; for example, 3
            // entries give position 2.
            adapter.notifyItemInserted(pictures.size() == 0 ? 0 : pictures.size() - 1);
        }
        // At exactly 24 entries the activity's add button is hidden. The showPicture listener
        // shows it again once the size drops below 24.
        if(pictures.size()==24){
            ((MGoodsModifyActivity)getActivity()).addBtn.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        photoFile = FileHelper.createFile((CUT_PICTURE_DIR + "/" + PHOTO_FILE_NAME));
        thumbFile = FileHelper.createFile((CUT_PICTURE_DIR + "/" + THUMB_FILE_NAME));

        recyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
        // The callback supports dragging only, and all drags work on the shared pictures list.
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //拖拽的方向
                int dragFlags = ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.LEFT
                        | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN);
                //删除的方法
                int swipeFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

                // The swipe part is 0, so swipes never start and onSwiped has nothing to handle.
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // onMove fires each time the dragged row passes a neighbour, so a long drag
                // becomes a series of swaps; for example, moving from 3 to 1 swaps 3↔2 and then
                // 2↔1.
                int fromPosition = viewHolder.getAdapterPosition();//拖动的position
                int toPosition = target.getAdapterPosition();//目标position
                //交换数据
                Collections.swap(pictures, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }


            @Override
            public boolean isLongPressDragEnabled() {
                // Long press starts a drag by default, and the adapter's onDragStart listener can
                // also start one through startDrag.
                return super.isLongPressDragEnabled();
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }
        });
        dragHelper.attachToRecyclerView(recyclerView);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPictures();
            }
        });
    }

    //加载商品图片
    private void loadPictures() {
        // submitPictures and uploadSuccess use this presenter, so this method must run before any
        // submit; onCreateView makes sure of that.
        presenter = new MModifyPictruePresent(this);
        presenter.showLoding();
        presenter.loadData(this, goodsId);

    }

    /**
     * 提交数据之前先判断是否有需要上传的图片
     */
    private void submitPictures() {
        if (pictures != null) {
            int i = 0;
            //首先为各图片设置排序值(按当前顺序)
            for (MPictureResult.MPictureData data : pictures) {
                // Sort values are 1-based strings, so the third entry gets "3". uploadSuccess
                // finds entries by this value, so it must be set before any upload starts.
                data.setSort(String.valueOf(i + 1));
                i++;
            }
            // Both counters start from zero for each new submit batch.
            uploadDone = 0;//重置已上传计数
            uploadTotal = 0;//重置总上传计数
            boolean needUpload = false;
            // A single entry with a bitmap is enough to choose the upload path.
            for (MPictureResult.MPictureData pictureData : pictures) {
                if (pictureData.getBitmap() != null) {
                    needUpload = true;
                    break;
                }
            }
            if (!needUpload) {
                presenter.modifyPicture(this, pictures, goodsId);
            } else {
                presenter.uploadPicture(getContext(), pictures, goodsId);
            }
        } else {
            // The list is null only when nothing has been loaded or added.
            ToastUtil.showToast(getContext(), getString(R.string.qingzhongshi_dqr));
        }
    }

    public void showChoiseDialog() {
        choiseDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int code, Object result) {
                switch (code) {
                    // Both the gallery pick and the camera report back through onActivityResult.
                    case R.id.pic_choise_btn_tk:
                        ImageCropper.pickFromGallery(MModifyPictureFragment.this);
                        break;
                    case R.id.pic_choise_btn_xj:
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置动画  
        choiseDialog.setAnimationStyle(R.style.dialog_up_anim);
        choiseDialog.show();
    }

    @Override
    public void modifyFailure() {
        ToastUtil.showToast(getActivity(), getString(R.string.xiugaitu_z0y));
    }

    @Override
    public void modifyPicterSuccess() {
        ToastUtil.showToast(getActivity(), getString(R.string.xiugaitu_xth));
        // The callback can arrive after the fragment is detached, so the activity is checked
        // before the cast.
        if (getActivity() != null) {
            ((MGoodsModifyActivity) getActivity()).onPictureModified();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The gallery path crops the returned URI into photoFile and records the request code for
        // handleCropResult.
        if (requestCode == 9162) {//从图库进入裁剪，原文件为data.getData()
            //记录请求码
            pendingRequestCode = requestCode;
            cropPicture(data.getData(), Uri.fromFile(photoFile));
        } else if (requestCode == 6709) {//裁剪完毕返回
            handleCropResult(resultCode, data);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            //记录请求码
            pendingRequestCode = requestCode;
            // The camera path crops photoFile into thumbFile and also records its request code.
            cropPicture(FileUriUtil.getUriForFile(getContext(), photoFile), Uri.fromFile(thumbFile));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and set up before loadPictures, so recyclerView and dragHelper exist by
        // the time showPicture runs.
        View view = inflater.inflate(R.layout.fgm_m_mdf_picture, null);
        ButterKnife.bind(this, view);
        goodsId = getArguments().getString("goods_id");
        initViews();
        loadPictures();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void showLoding() {
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
    }

    @Override
    public void showPicture(List<MPictureResult.MPictureData> data) {
        // The loaded list replaces any local list. The listeners below are wired only to the
        // adapter created here.
        this.pictures = data;
        adapter = new MModifyPictureAdapter(pictures, getContext());
        adapter.setOnDataChangeListener(new MModifyPictureAdapter.OnDataChangeListener() {
            @Override
            public void onDataChanged() {

                if(pictures.size()<24) {
                    ((MGoodsModifyActivity) getActivity()).addBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnDragStartListener(new MModifyPictureAdapter.OnDragStartListener() {
            @Override
            public void onDragStart(RecyclerView.ViewHolder viewHolder) {
                dragHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void uploadFailure() {
        // The method acts only when the counters say the batch is finished; until then it waits
        // for more callbacks.
        if (uploadDone == uploadTotal) {
            LoadingDialog.dismiss();
            // A retry is offered only if some entry still has no resource id; if every entry has
            // one, the method just closes the loading dialog.
            boolean ResourIdIsFull = true;//是否全部都有resourceId
            for (MPictureResult.MPictureData pictureData : pictures) {
                if (StringUtils.isEmpty(pictureData.getResource_id())) {
                    ResourIdIsFull = false;
                    break;
                }
            }
            if (!ResourIdIsFull) {
                retryDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle,
                        retryCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?",
                        null, true);
                retryDialog.show();
            }
        }

    }

    @Override
    public void uploadSuccess(String... params) {
        // params[0] is the sort string of the uploaded entry, and params[1] is the JSON response,
        // read at data.is_success and data.resource_id.
        String sort = params[0];
        boolean isSuccess = (boolean) JsonUtils.getJsonValue(params[1], "data", "is_success");
        String resourceId = JsonUtils.getJsonValue(params[1], "data", "resource_id").toString();
        if (isSuccess) {
            for (MPictureResult.MPictureData data : pictures) {
                // Sort values were assigned one per position, so at most one entry matches.
                if (data.getSort().equals(sort)) {
                    data.setUploaded(true);
                    data.setResource_id(resourceId);
                    break;
                }
            }
        }

        // The callback that finds the counters equal decides between offering a retry and
        // submitting.
        if (uploadDone == uploadTotal) {
            boolean allSuccess = true;
            for (MPictureResult.MPictureData data : pictures) {
                if (StringUtils.isEmpty(data.getResource_id())) {
                    allSuccess = false;
                    break;
                }
            }
            if (!allSuccess) {
                LoadingDialog.dismiss();
                retryDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle,
                        retryCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?",
                        null, true);
                retryDialog.show();
            } else {
                LoadingDialog.dismiss();
                // Every entry now has a resource id, so the full list is submitted with its
                // current sort values.
                presenter.modifyPicture(this, pictures, goodsId);
            }
        }
    }
}
