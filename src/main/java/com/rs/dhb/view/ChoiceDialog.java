/*
 * Lists ChoiceItem names and maps the tapped row back to that item's type for the ChoiceListener;
 * the dialog closes before the listener runs.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从几项里选一项：点一项后关闭，并回调该项的类型
 */
public class ChoiceDialog extends Dialog {

    public interface ChoiceListener {
        void callBack(String type);
    }

    /**
     * Pairs the text shown in the list (name) with the value reported back (type).
     */
    public static class ChoiceItem {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private final ChoiceListener listener;
    /**
     * The caller's list is kept by reference and read in onCreate and on every tap, so it must not
     * change order or shrink while the dialog is shown.
     */
    private final List<ChoiceItem> items;

    public ChoiceDialog(Activity activity, ChoiceListener listener, List<ChoiceItem> items) {
        super(activity, R.style.Translucent_NoTitle);
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        List<String> names = new ArrayList<>();
        // Names are built in list order, so a row's position is the same index into items.
        for (ChoiceItem item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Position indexes items directly, e.g. tapping the third row reports
                // items.get(2).getType().
                listener.callBack(items.get(position).getType());
            }
        });
        setContentView(listView);
    }
}
