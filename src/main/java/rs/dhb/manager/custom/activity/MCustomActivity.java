package rs.dhb.manager.custom.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 客户详情 / 新增客户
 */
public class MCustomActivity extends DHBActivity {

    /** 标题栏右侧按钮 */
    public void clickRightButton() {
    }
}
