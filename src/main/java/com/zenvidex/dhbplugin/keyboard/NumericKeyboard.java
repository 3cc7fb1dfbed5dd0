/*
 * Drives an in-app numeric keypad that stands in for the system soft keyboard on EditTexts.
 * attachTo suppresses the soft input and shows the keypad when the field is touched. show makes
 * that field the target, reveals the keypad and scrolls rootView up so the field sits above it.
 * Key presses insert their label at the cursor or replace selected text, and delete acts as
 * backspace. hide scrolls rootView back by the total distance moved, with editText and
 * scrolledDistance carrying state between these steps.
 */
package com.zenvidex.dhbplugin.keyboard;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidex.dhbplugin.R;

import java.lang.reflect.Method;

public class NumericKeyboard implements View.OnClickListener {

    private static final String TAG = NumericKeyboard.class.getSimpleName();


    private View rootView;
    private View keyboardView;

    private EditText editText;

    /**
     * scrollOffset is the overlap measured by the latest scrollIntoView. scrolledDistance sums
     * every upward scroll since the last hide, so hide can undo them all at once.
     */
    private int scrollOffset;
    private int scrolledDistance;


    public NumericKeyboard(View rootView, View keyboardView) {
        this.rootView = rootView;
        this.keyboardView = keyboardView;

        bindButtons();
    }

    private void clearFocus() {
        if (editText != null) {
            editText.setSelectAllOnFocus(false);
            editText.clearFocus();
        }
    }

    /**
     * Dereferences editText without a check, so show must have set a target first. With no
     * selection it removes the character before the cursor, and at position 0 nothing changes.
     */
    private void deleteChar() {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (editable != null && editable.length() > 0) {
            if (start == end) { //没有选中
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {//选中了一些字符 删除选中的
                editable.delete(start, end);
            }
        }
    }


    /**
     * Calls setShowSoftInputOnFocus(false) reflectively so that focusing the field does not open
     * the system keyboard; any failure is only printed.
     */
    public static void disableSoftInput(EditText editText) {
        Class<EditText> cls = EditText.class;

        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key, the point included, is a TextView whose label onClick inserts as text.
     */
    private void bindNumberKeys() {
        keyboardView.findViewById(R.id.id_kb_0).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_1).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_2).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_3).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_4).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_5).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_6).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_7).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_8).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_9).setOnClickListener(this);
        keyboardView.findViewById(R.id.id_kb_point).setOnClickListener(this);
    }


    private void bindButtons() {
        keyboardView.findViewById(R.id.id_kb_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        keyboardView.findViewById(R.id.id_kb_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChar();
            }
        });

        bindNumberKeys();
    }

    private void insertText(String s) {
        if (editText != null) {
            Editable text = editText.getText();

            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();

            int count = end - start;

            // A selection clears the whole text, not only the selected range, so with '12' all
            // selected, pressing 5 gives '5'.
            if (count > 0) {
                text.clear();
                start = editText.getSelectionStart();
            }

            text.insert(start, s);
        }
    }

    /**
     * Runs in a task posted to rootView with a 100 ms delay, and adds to scrolledDistance only
     * when it actually scrolls.
     */
    private void scrollIntoView(final EditText target) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                target.getLocationOnScreen(location);

                int targetY = location[1];
                int[] location_new = new int[2];
                keyboardView.getLocationOnScreen(location_new);
                int y_new = location_new[1];
                int dy = targetY - y_new;
                int targetH = target.getMeasuredHeight();
                // The offset is how far the field's bottom reaches below the keyboard's top. A
                // field at y 900 that is 100 tall, with the keyboard at y 800, gives 200, so the
                // root scrolls up 200; zero or less means no scroll.
                scrollOffset = dy + targetH;

                String message = "--->>>moveH:" + scrollOffset;
                if (scrollOffset > 0) {
                    rootView.scrollBy(0, scrollOffset);
                    scrolledDistance += scrollOffset;
                }
            }
        }, 100);
    }

    private void setTargetEditText(EditText editText) {
        this.editText = editText;
        // Select-all on focus makes the next key press replace the field's contents through
        // insertText.
        this.editText.setSelectAllOnFocus(true);
        this.editText.requestFocus();
    }


    public void attachTo(final EditText editText) {
        disableSoftInput(editText);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show(editText);
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
    }


    public void hide() {
        // Focus is cleared even when the keypad is already hidden, and the scroll is undone only
        // once because the distances are reset to zero.
        clearFocus();

        if (keyboardView.getVisibility() == View.GONE) {
            return;
        }
        keyboardView.setVisibility(View.GONE);
        if (scrolledDistance > 0) {
            rootView.scrollBy(0, -scrolledDistance);
            scrollOffset = 0;
            scrolledDistance = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the number keys use this listener, so v must be a TextView.
        String s = ((TextView) v).getText().toString();
        insertText(s);
    }

    public void show(EditText target) {
        // Clears focus from the previous target before switching. Each call scrolls again, so
        // successive shows add to scrolledDistance until hide.
        clearFocus();
        setTargetEditText(target);
        if (keyboardView.getVisibility() == View.VISIBLE) {
        } else {
            keyboardView.setVisibility(View.VISIBLE);
        }
        scrollIntoView(editText);
    }
}
