/*
 * Plain dialog that builds its one TextView in code and fills it from a format string.
 */
package com.rs.dhb.share.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.home.model.ShareDataInfo;

/**
 * 分享促销活动：显示活动名称、起止日期与链接
 */
public class SharePromotionDialog extends Dialog {

    public SharePromotionDialog(Context context, ShareDataInfo info) {
        super(context);
        TextView text = new TextView(context);
        // 16 dp in pixels; for example, density 2.0 gives 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(context.getString(R.string.fenxiang_huodong_i9, info.promotionName, info.startTime, info.endTime,
                info.qrLink == null ? "" : info.qrLink));
        setContentView(text);
    }
}
