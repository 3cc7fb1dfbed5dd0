/*
 * Shows a fixed message with one OK button, which closes this dialog and opens a SyncDialog in its
 * place.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 离线数据同步提示：商品数据同步之前，订单列表的操作都先弹出本窗口，确定后开始同步（SyncDialog）
 */
public class SyncPreviewrDialog extends Dialog {

    public SyncPreviewrDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sync_preview);
        ((TextView) findViewById(R.id.sync_preview_content)).setText(R.string.shangpinxin_yot);
        findViewById(R.id.sync_preview_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so only the sync dialog stays on screen. That dialog is built
                // from this dialog's context with the MyDialog style, a title string and the sync
                // icon.
                dismiss();
                new SyncDialog(getContext(), R.style.MyDialog, null, getContext().getString(R.string.shujutongbu_m16),
                        getContext().getResources().getDrawable(R.drawable.sync_icon)).show();
            }
        });
    }
}
