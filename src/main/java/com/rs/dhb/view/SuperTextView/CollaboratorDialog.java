/*
 * Builds a dialog that lists collaborator names, one text line each, with a single confirm button.
 * Only the static create method can build it: it inflates the layout, sets the optional title and
 * button text, and fills the list. The confirm button always closes the dialog and then runs the
 * optional listener. setAnimation can be chained after create because the window already exists
 * then.
 */
package com.rs.dhb.view.SuperTextView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * Tells the client which collaborators' goods in the cart changed: one line per collaborator name,
 * closed by its button.
 */
public class CollaboratorDialog extends Dialog {

    /**
     * Private so that every instance is built through create, which fills the content.
     */
    private CollaboratorDialog(Context context, int theme) {
        super(context, theme);
    }

    /** title and the two trailing arguments are optional (null: the default title, no extra action). */
    public static CollaboratorDialog create(Context context, int theme, String title, String[] names,
                                            View.OnClickListener confirmListener, String confirmText) {
        // The dialog is final so the click lambda can capture and dismiss it.
        final CollaboratorDialog dialog = new CollaboratorDialog(context, theme);
        dialog.setContentView(R.layout.dialog_collaborator);
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.collaborator_title)).setText(title);
        }
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.collaborator_list);
        // names must not be null; an empty array leaves the list empty and still shows the button.
        for (String name : names) {
            TextView line = new TextView(context);
            line.setText(name);
            list.addView(line);
        }
        TextView confirm = (TextView) dialog.findViewById(R.id.collaborator_confirm);
        // A null confirmText keeps the button label from the layout.
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        // Dismisses first and then runs the listener, so the listener runs with the dialog already
        // closed.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        return dialog;
    }

    /**
     * Returns this so callers can chain it after create; getWindow is set up once the dialog
     * exists.
     */
    public CollaboratorDialog setAnimation(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        return this;
    }
}
