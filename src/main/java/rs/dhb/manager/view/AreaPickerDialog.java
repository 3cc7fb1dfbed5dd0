/*
 * Walks an area tree level by level in a full-screen popup. showAt lists the first-level areas,
 * and each tap either shows the tapped area's children or, for an area that has none, reports it
 * and closes. path collects the ids tapped on the way, and shown keeps the current level so a list
 * position maps back to its area.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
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

import rs.dhb.manager.custom.model.MCustomScreenningResult.MSArea1;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MScreenningData;

/**
 * 归属地选择：从一级地区逐级往下选，点到没有下级的地区时关闭，并以 flag 回调
 * {地区 id, 地区名, 一路选过的 id（逗号分隔）}；关闭时回调 9000。
 */
public class AreaPickerDialog extends PopupWindow {

    private final MScreenningData data;
    private final ResultCallback callback;
    private final int flag;
    private final ListView listView;
    private final List<MSArea1> shown = new ArrayList<>();
    private String path = "";

    public AreaPickerDialog(Activity activity, MScreenningData data, String selectId, ResultCallback callback, int flag) {
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.data = data;
        this.callback = callback;
        this.flag = flag;
        listView = (ListView) getContentView();
        listView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        setBackgroundDrawable(new ColorDrawable(0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match because shown and the adapter's names are filled from the same
                // list in one pass.
                choose(shown.get(position));
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires on every close, so after a pick the caller gets flag first and then 9000.
                AreaPickerDialog.this.callback.callBack(9000, null);
            }
        });
    }

    public void showAt(View anchor) {
        // Reset so that reopening starts a new path instead of extending the last walk.
        path = "";
        // With data null, showLevel(null) shows an empty list, so choose never runs and data is
        // never dereferenced.
        showLevel(data == null ? null : data.getFirst_area());
        showAsDropDown(anchor);
    }

    private void choose(MSArea1 area) {
        // For example, tapping id 11 and then 1101 makes path "11,1101".
        path = path.isEmpty() ? area.getArea_id() : path + "," + area.getArea_id();
        List<MSArea1> children = null;
        // Second-level children are looked up first; if the id is not a key there, third_area is
        // tried. An area whose isChild is false is always a leaf.
        if (area.isChild() && data.getSecond_area() != null && data.getSecond_area().containsKey(area.getArea_id())) {
            children = data.getSecond_area().get(area.getArea_id());
        } else if (area.isChild() && data.getThird_area() != null) {
            children = data.getThird_area().get(area.getArea_id());
        }
        if (children == null || children.isEmpty()) {
            callback.callBack(flag, new String[]{area.getArea_id(), area.getArea_name(), path});
            dismiss();
        } else {
            showLevel(children);
        }
    }

    private void showLevel(List<MSArea1> areas) {
        shown.clear();
        List<String> names = new ArrayList<>();
        if (areas != null) {
            shown.addAll(areas);
            for (MSArea1 area : areas) {
                names.add(area.getArea_name());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
    }
}
