/*
 * Lists delivery mode names from the given DistributionItemMode list in a ListView from its
 * layout; a tap sends the chosen mode object, not its name, to the callback with
 * ACTION_PICK_DISTRIBUTION. The dialog stays open after a pick, so the caller closes it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.shoppingcar.model.DistributionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a delivery mode of the order; the chosen mode goes to the callback with signal 3.
 */
public class DistributionDialog2 extends Dialog {
    public static final int ACTION_PICK_DISTRIBUTION = 3;
    private final ResultCallback callback;
    /**
     * Never null: a null argument becomes an empty list, which shows no rows.
     */
    private final List<DistributionMode.DistributionItemMode> modes;

    public DistributionDialog2(Context context, int themeResId, ResultCallback callback,
                               List<DistributionMode.DistributionItemMode> modes, int type) {
        super(context, themeResId);
        this.callback = callback;
        this.modes = modes == null ? new ArrayList<DistributionMode.DistributionItemMode>() : modes;
    }

    public void setWindowAnimation(int animStyle) {
        // Sets the window's enter and exit animation style.
        getWindow().setWindowAnimations(animStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_distribution_mode);
        List<String> names = new ArrayList<>();
        // Names are added in list order, so a row position indexes modes directly.
        for (DistributionMode.DistributionItemMode mode : modes) {
            names.add(mode.getName());
        }
        ListView list = (ListView) findViewById(R.id.distribution_mode_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. tapping the second row sends modes.get(1).
                callback.callBack(ACTION_PICK_DISTRIBUTION, modes.get(position));
            }
        });
    }
}
