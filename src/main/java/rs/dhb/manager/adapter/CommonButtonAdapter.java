/*
 * Lists the home screen's shortcut buttons, each row from one layout and labelled only with the
 * button's alias; taps are left to the library adapter's own listeners.
 */
package rs.dhb.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.home.model.PrivilegesModelResult;

/**
 * 管理端首页快捷菜单按钮
 */
public class CommonButtonAdapter extends BaseQuickAdapter<PrivilegesModelResult.CommonButtonModel, BaseViewHolder> {

    public CommonButtonAdapter(List<PrivilegesModelResult.CommonButtonModel> data) {
        super(R.layout.item_m_common_button, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegesModelResult.CommonButtonModel item) {
        helper.setText(R.id.tv_name, item.getAlias());
    }
}
