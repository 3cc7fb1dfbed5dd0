/*
 * Callbacks the price attribute page implements: loading, showing the loaded detail, and a
 * completed save.
 */
package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;

/**
 * 修改价格属性页：显示读取的资料、保存成功
 */
public interface MModifyOptionsView {

    void showLoding();

    void showData(MModifyGoodsDetail data);

    void modifySuccess();
}
