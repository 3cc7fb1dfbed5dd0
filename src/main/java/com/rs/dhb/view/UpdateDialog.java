/*
 * Shows an app-update prompt built from the version, size, content and force entries of a map, and
 * reports acceptance through a callback. onCreate sets the layout, binds the views, fills the
 * texts and wires both buttons. A force value of "T" then disables and hides cancel, and because
 * back and outside taps are blocked, OK becomes the only way out. On Android O and later, OK first
 * checks whether the app may install packages; if not, it opens the unknown-sources settings and
 * the dialog stays up.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.home.activity.HomeActivity;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.Map;

public class UpdateDialog extends Dialog {
    @BindView(R.id.update_version)
    TextView versionV;
    @BindView(R.id.update_pkg_size)
    TextView sizeV;
    @BindView(R.id.update_content)
    TextView contentV;

    @BindView(R.id.update_btn_cancel)
    Button cancelV;

    @BindView(R.id.update_btn_ok)
    SkinTextView okV;

    /**
     * Used for the install-permission check, the settings intent and the LocalStore writes.
     */
    private Context context;
    private String version;
    private String size;
    private String content;
    private String force;
    private ResultCallback callback = null;

    /**
     * info must not be null; a missing key leaves the matching field null.
     */
    public UpdateDialog(Context context, ResultCallback callback, Map<String, String> info) {
        super(context);
        this.context = context;
        this.callback =callback;
        version = info.get("version");
        size = info.get("size");
        content = info.get("content");
        force = info.get("force");
    }

    public UpdateDialog(Context context, int themeResId, ResultCallback callback, Map<String, String> info) {
        super(context, themeResId);
        this.callback =callback;
        this.context = context;
        version = info.get("version");
        size = info.get("size");
        content = info.get("content");
        force = info.get("force");
    }




    /**
     * Disables cancel when st is true, and hides it in both cases.
     */
    private void updateCancelButton(boolean st) {
        cancelV.setEnabled(!st);
        cancelV.setVisibility(View.GONE);
    }

    private void bindUpdateInfo() {
        // Without content, no text is set; the buttons still get their click listeners.
        if (StringUtils.isEmpty(content)) {
            cancelV.setOnClickListener(new ButtonClickListener());
            okV.setOnClickListener(new ButtonClickListener());
            return;
        }

        versionV.setText(version);
        sizeV.setText(size);
        contentV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Each "|" becomes a line break, so "fix A|fix B" shows as two lines; the scrolling
        // movement method lets long notes scroll inside the text view.
        contentV.setText(content.replace("|","\n"));

        // Cancel is shown only for a non-empty version other than "F"; otherwise it is hidden.
        if (!StringUtils.isEmpty(version) && !"F".equals(version)) {
            cancelV.setVisibility(View.VISIBLE);
            okV.setVisibility(View.VISIBLE);
        } else {
            cancelV.setVisibility(View.GONE);
        }
        cancelV.setOnClickListener(new ButtonClickListener());
        okV.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Centres the window and sets its animation style; the window must exist when this is called.
     */
    public void applyWindowStyle(int animations) {
        WindowManager.LayoutParams params = null;
        Window window = getWindow();
        if (window != null) {
            params = window.getAttributes();
        }

        window.setGravity(Gravity.CENTER);//设置居中显示
        window.setWindowAnimations(animations);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // dismiss calls in the click handler.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);

        // Must come after ButterKnife.bind, which fills the view fields this method uses.
        bindUpdateInfo();

        // Runs after bindUpdateInfo, so a forced update overrides the cancel visibility chosen
        // there.
        if (!StringUtils.isEmpty(force) && "T".equals(force)) {
            updateCancelButton(true);
        }
    }

    private class ButtonClickListener implements android.view.View.OnClickListener {
        private void handleOkClick() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // canRequestPackageInstalls exists only from API 26, which is why it sits behind
                // the version check.
                boolean b = context.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    // The callback gets 0 and null before the dialog closes; the version is stored
                    // only on this path and on cancel.
                    callback.callBack(0,null);
                    if (context instanceof HomeActivity) {
                        LocalStore.put(context, "newversion", version);
                    }
                    dismiss();
                } else {
                    //请求安装未知应用来源的权限
                    openInstallPermissionSettings();
                }
            } else {
                callback.callBack(0,null);
                if (context instanceof HomeActivity) {
                    LocalStore.put(context, "newversion", version);
                }
                dismiss();
            }
        }

        private void openInstallPermissionSettings() {
            // Points the settings screen at this app's own entry.
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            // From an Activity, the screen is started for a result with request code 291, so that
            // activity's onActivityResult receives it; any other context simply starts it.
            if(context instanceof Activity){
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity)context).startActivityForResult(intent,291);
            }else {
                context.startActivity(intent);
            }
        }


        @Override
        public void onClick(View v) {
            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.update_btn_cancel:
                    if (context instanceof HomeActivity) {
                        LocalStore.put(context, "newversion", version);
                    }
                    dismiss();
                    break;
                case R.id.update_btn_ok:
                    handleOkClick();
                    break;
            }
        }
    }
}
