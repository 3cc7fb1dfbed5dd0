/*
 * Shows a centered invitation to a questionnaire with close and accept buttons. Accept opens
 * QuestionnaireActivity from the dialog's context and then dismisses the dialog; close only
 * dismisses it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;

import rs.dhb.manager.home.activity.QuestionnaireActivity;

public class QuestionnaireDialog extends Dialog {

    public QuestionnaireDialog(@NonNull Context context, int themeResID) {
        super(context, themeResID);
    }

    public void setCenterAnimation(int anim) {
        final Window win = getWindow();
        // Reads the current attributes and writes them back after setting gravity and animation,
        // so the window takes the new settings.
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(anim);
        win.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_questionnaire);
        // Binding here connects the click handler below to both buttons; it must come after
        // setContentView so the views exist.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.questionnaire_close_btn, R.id.questionnaire_accept_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.questionnaire_close_btn:
                this.dismiss();
                break;
            case R.id.questionnaire_accept_btn:
                // Starts the activity before dismissing and adds no intent flags, so the launch
                // relies on the dialog's context being able to start activities.
                getContext().startActivity(new Intent(getContext(), QuestionnaireActivity.class));
                this.dismiss();
                break;
        }
    }
}
