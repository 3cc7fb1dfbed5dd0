/*
 * Shows a dialog with a title and a body text from the layout dialog_introduce, stretched to the
 * full window width, with a close control that dismisses it. Callers set the title and either a
 * plain or a styled body through the setters before the dialog is first shown. onCreate copies
 * these values into the bound text views only once, right after ButterKnife has bound them.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;

public class IntroduceDialog extends Dialog {

    private String contentText;
    /**
     * Used only when contentText is null; a plain string set through setContentText takes
     * precedence over this styled text.
     */
    private Spanned spannedContent;
    private String titleText;
    @BindView(R.id.dialog_introduce_content)
    TextView contentTv;
    @BindView(R.id.dialog_introduce_title)
    TextView titleTv;

    public IntroduceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void fillViews() {
        titleTv.setText(titleText);
        contentTv.setText(null != contentText?contentText:spannedContent);
    }

    public void setWindowAnimation(int animId) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Anchors the window to the bottom-start corner so the given animation plays from there;
        // the attributes are read and written back around these calls.
        mWindow.setGravity(Gravity.BOTTOM | Gravity.START);
        mWindow.setWindowAnimations(animId);
        mWindow.setAttributes(lp);
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setSpannedContent(Spanned spannedContent) {
        this.spannedContent = spannedContent;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduce);
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Must run before fillViews, because the bound text views stay null until binding has
        // happened.
        ButterKnife.bind(this);
        fillViews();
    }

    @OnClick(R.id.dialog_introduce_close)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.dialog_introduce_close:
                this.dismiss();
                break;
        }
    }
}
