/*
 * Shows a themed prompt built from a Builder. The Builder only collects values, build(context)
 * wraps them in a dialog, and onCreate reads them once to fill or hide the title, content, icon,
 * custom view and buttons. The left button appears only when type % 100 is 0, while the right one
 * is always shown. Button taps go to the DialogClickListener when one is set and otherwise just
 * dismiss, so a listener takes over dismissing. A telephone number makes the right button open the
 * dialer before that.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 通用提示框：标题、内容（文字、富文本或自定义 View）、图标，左（取消）右（确定）两个按钮。
 * type 的个位：0 两个按钮，1、2 只有右按钮。
 */
public class DHBDialog extends Dialog {

    public interface DialogClickListener {
        void onPositiveClick(DHBDialog dialog, View view, Object model);

        void onNegativeClick(DHBDialog dialog, View view, Object model);
    }

    /**
     * The builder itself, not a copy: onCreate and both click handlers read it when they run, so
     * Builder changes made before show() still take effect.
     */
    private final Builder builder;

    private DHBDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dhb);
        // 0 keeps the window's default animations.
        if (builder.animStyle != 0) {
            getWindow().setWindowAnimations(builder.animStyle);
        }
        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView content = (TextView) findViewById(R.id.dialog_content);
        ImageView icon = (ImageView) findViewById(R.id.dialog_icon);
        FrameLayout custom = (FrameLayout) findViewById(R.id.dialog_custom);
        TextView left = (TextView) findViewById(R.id.dialog_left);
        TextView right = (TextView) findViewById(R.id.dialog_right);

        setTextOrHide(title, builder.title);
        setTextOrHide(content, builder.content);
        if (builder.iconRes != 0) {
            icon.setImageResource(builder.iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        if (builder.customView != null) {
            custom.addView(builder.customView);
            custom.setVisibility(View.VISIBLE);
        }
        // The left button stays only when the last two digits of type are 0. The default 100 gives
        // 0 and both buttons, while 101 gives 1 and 110 gives 10, each leaving only the right
        // button.
        if (builder.type % 100 == 0) {
            if (builder.leftText != null) {
                left.setText(builder.leftText);
            }
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open and the listener decides whether
                    // to dismiss it.
                    if (builder.listener != null) {
                        builder.listener.onNegativeClick(DHBDialog.this, v, null);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            left.setVisibility(View.GONE);
        }
        if (builder.rightText != null) {
            right.setText(builder.rightText);
        }
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer is launched first, and the listener or dismiss still runs afterwards.
                if (builder.telephone != null) {
                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + builder.telephone)));
                }
                if (builder.listener != null) {
                    builder.listener.onPositiveClick(DHBDialog.this, v, null);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * A null text hides the view instead of showing it empty.
     */
    private static void setTextOrHide(TextView view, CharSequence text) {
        if (text != null) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private CharSequence title;
        private CharSequence content;
        private String leftText;
        private String rightText;
        private String telephone;
        /**
         * The default of 100 gives the two-button layout, since 100 % 100 == 0.
         */
        private int type = 100;
        private int animStyle;
        private int iconRes;
        /**
         * Added into the dialog's frame on creation, so it must not already have a parent view.
         */
        private ViewGroup customView;
        private DialogClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSpannableContent(SpannableString content) {
            this.content = content;
            return this;
        }

        public Builder setSpannedContent(Spanned content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTelephone(String telephone) {
            this.telephone = telephone;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setCustomView(ViewGroup customView) {
            this.customView = customView;
            return this;
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates a dialog that shares this builder; nothing is shown until show() is called.
         */
        public DHBDialog build(Context context) {
            return new DHBDialog(context, this);
        }
    }
}
