package rs.dhb.manager.pay;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 管理端选择付款方式
 */
public class MPayMethodChooseActivity extends DHBActivity {
}
