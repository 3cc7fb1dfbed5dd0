/*
 * Handles a goods item's picture list: loading it, saving the order of its pictures, and uploading
 * new images. modifyPicture builds a JSON body of resource ids and sort values and posts it under
 * action 1026. uploadPicture writes each new bitmap to a JPEG under external storage and hands it
 * to FileHelper.uploadFile. Every request shares one callback keyed on action numbers. Its 9527
 * case bumps the static MModifyPictureFragment.uploadTotal, while uploadPicture bumps uploadDone
 * for each file it hands off.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.activity.MModifyPictureFragment;
import rs.dhb.manager.goods.model.MModifyPicture;
import rs.dhb.manager.goods.model.MModifyPictureModel;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MPictureResult.MPictureData;
import rs.dhb.manager.goods.view.MModifyPictureView;

public class MModifyPictruePresent {
    private MModifyPictureView pictureView;
    private MModifyPictureModel model;

    public MModifyPictruePresent(MModifyPictureView noticeView) {
        this.pictureView = noticeView;
        this.model = new MModifyPictureModel();
    }


    public void loadData(Fragment context, String goods_id) {
        model.loadData(context, goods_id, callBack);
    }

    public void modifyPicture(Fragment fragment, List<MPictureData> mData, String goodsid) {
        // The body carries the device id as skey plus one entry per picture. Entries keep the
        // order of mData, and an empty list still posts with an empty content array.
        MModifyPicture modifyPicture = new MModifyPicture();
        modifyPicture.setSkey(AppUtils.deviceId);
        List<MModifyPicture.MModifyContent> list = new ArrayList<>();
        for (MPictureData data : mData) {
            MModifyPicture.MModifyContent content = new MModifyPicture.MModifyContent();
            content.setGoods_id(goodsid);
            content.setResource_id(data.getResource_id());
            content.setSort(data.getSort());
            list.add(content);
        }
        modifyPicture.setContent(list);
        modifyPicture.setGoods_id(goodsid);
        Map<String, String> param = new HashMap<>();
        param.put("c", "GoodsManager");
        param.put("a", "updateGoodsResource");
        param.put("val", JsonUtils.toJsonString(modifyPicture));
        // This 1026 must match the 1026 cases in the callback, which report success through
        // modifyPicterSuccess and failure through modifyFailure.
        ZenviDexNet.doPostWithHandleError(fragment, callBack, C.BaseUrl, 1026, param);
    }

    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void networkSuccess(int action, Object object) {
            switch (action) {
                case 1030:
                    MPictureResult result = (MPictureResult) JsonUtils.fromJson(object.toString(), MPictureResult.class);
                    // Only a null result is checked here; a null getData is still passed on to
                    // showPicture.
                    if (result != null) {
                        pictureView.showPicture(result.getData());
                    }
                    break;

                case 1026:
                    pictureView.modifyPicterSuccess();
                    break;

                case 9527:
                    // uploadTotal is incremented on success and on failure alike, so it counts
                    // finished attempts rather than successes.
                    ++MModifyPictureFragment.uploadTotal;
                    // The success payload for this action is cast to a String array; any other
                    // type throws ClassCastException.
                    String[] str = (String[])object;
                    pictureView.uploadSuccess(str);
                    break;
            }
        }

        @Override
        public void networkFailure(int action, Object object) {
            switch (action) {
                case 1026:
                    pictureView.modifyFailure();
                    break;

                case 9527:
                    ++MModifyPictureFragment.uploadTotal;
                    pictureView.uploadFailure();
            }
        }
    };

    public void showLoding() {
        this.pictureView.showLoding();
    }


    public void uploadPicture(Context context, List<MPictureData> mData, String goodsid) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("content_table", "business_goods");
        dataMap.put("content_id", goodsid);
        LoadingDialog.show(context, "");
        Map<String, String> param = new HashMap<>();

        // The parameters are built once and reused for every file. val is a JSON object holding
        // skey and a content field, which is dataMap as a JSON array with content_table
        // business_goods and content_id set to the goods id.
        Map<String, String> content = new HashMap<>();
        content.put("skey", AppUtils.deviceId);
        content.put("content", JsonUtils.mapToJsonArray(dataMap));
        param.put("c", "GoodsManager");
        param.put("a", "uploadAttachment");
        param.put("val", JsonUtils.mapToJson(content));
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";
        File file = new File(path);
        // The staging folder is created only when nothing exists at that path yet.
        if (!file.exists() && !file.isDirectory()){// 创建上传目录
            file.mkdirs();
        }

        // Pictures with no bitmap, or already marked as uploaded, are skipped; only the rest are
        // written and sent.
        for (MPictureData upData : mData) {
            if(upData.getBitmap() == null) {
                continue;
            }

            if(upData.isUploaded()) {
                continue;
            }

            try {
                Bitmap bp = upData.getBitmap();
                // Files are named by sort value, so sort 3 becomes DHBupload/3. Two pictures with
                // the same sort write to one file, and a later call reuses that name.
                File pictureFile = new File(path + "/" + upData.getSort());

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        pictureFile));
                bp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // uploadDone counts only files written without an IOException. A failed write
                // skips both the counter and the upload for that picture.
                MModifyPictureFragment.uploadDone++;
                // The sort value is passed along as a string, the same value used for the file
                // name.
                FileHelper.uploadFile(C.BaseUrl, String.valueOf(upData.getSort()), pictureFile, param, callBack);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
