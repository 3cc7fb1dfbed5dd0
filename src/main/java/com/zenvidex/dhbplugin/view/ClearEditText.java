/*
 * An edit text that shows a clear icon in its right compound drawable while it holds text, and
 * empties itself when that icon is tapped. A TextWatcher decides the icon again after every edit,
 * and showClearIcon swaps only the right slot. onTouchEvent treats a touch released over that slot
 * as a tap on the icon. Once hideClearIcon runs, the icon stays hidden for the life of the view.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnClearClickListener {
        void onClearClick();
    }

    private Drawable clearIcon;
    private OnClearClickListener clearClickListener;
    /**
     * Only ever changed from true to false, by hideClearIcon; showClearIcon checks it on every
     * call.
     */
    private boolean clearable = true;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables draws with the bounds it is given, so the icon is sized to the text
        // height in pixels.
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        clearClickListener = listener;
    }

    public void setClearIconVisible(boolean visible) {
        showClearIcon(visible && length() > 0);
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], show && clearable ? clearIcon : null, drawables[3]);
    }

    /** 不可编辑时不再显示清除图标 */
    public void hideClearIcon() {
        clearable = false;
        showClearIcon(false);
    }

    /** 只能输入数字，小数最多 decimals 位 */
    public void setInputFilter(final int decimals) {
        // setFilters replaces any filter already set, such as a maxLength from the layout.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit. Returning "" drops the typed
                // characters and null keeps them. With decimals 2, typing "4" into "1.23" gives
                // "1.234", which has three places, so the edit is refused.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                return dot >= 0 && result.length() - dot - 1 > decimals ? "" : null;
            }
        }});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Emptying the text fires the TextWatcher, which hides the icon. Returning true keeps
            // this release from also reaching the edit text's own touch handling.
            setText("");
            if (clearClickListener != null) {
                clearClickListener.onClearClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
