package rs.dhb.manager.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 打印内容设置
 */
public class MPrintContentSettingActivity extends DHBActivity {
}
