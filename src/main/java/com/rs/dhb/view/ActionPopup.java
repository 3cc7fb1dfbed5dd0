/*
 * Shows a list of menu titles as a focusable drop-down under an anchor view and reports the tapped
 * row through a ResultCallback.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：点击一项回调其位置
 */
public class ActionPopup extends PopupWindow {

    public static final int ITEM_NORMAL = 0;

    public static class MenuItem {
        final int type;
        final String title;

        public MenuItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    public ActionPopup(Context context, List<MenuItem> items, final ResultCallback callback) {
        super(context);
        // Titles are copied in item order, so the clicked position also indexes the caller's items
        // list.
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(item.title);
        }
        ListView list = new ListView(context);
        list.setBackgroundResource(R.color.white);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, then the callback gets the row position and its title, e.g.
                // position 1 and the second item's title.
                dismiss();
                callback.callBack(position, titles.get(position));
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, such as back, while it is shown.
        setFocusable(true);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
