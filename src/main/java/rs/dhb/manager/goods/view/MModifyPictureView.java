/*
 * Callbacks the picture page implements: loading, showing the list, and success or failure of both
 * upload and save. uploadSuccess takes its results as a varargs list of strings.
 */
package rs.dhb.manager.goods.view;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;

/**
 * 商品图片编辑页：加载、上传、保存的结果
 */
public interface MModifyPictureView {

    void showLoding();

    void showPicture(List<MPictureResult.MPictureData> data);

    void modifyFailure();

    void modifyPicterSuccess();

    void uploadFailure();

    void uploadSuccess(String... params);
}
