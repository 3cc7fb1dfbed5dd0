package rs.dhb.manager.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.dhb.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult;

/**
 * 区域选择：在锚点下方列出一级区域，选中回调 (flag, {id, 名称, 选中 id})；关闭时回调 9000
 */
public class AreaPickerDialog {

    private final PopupWindow popup;

    public AreaPickerDialog(Activity activity, MCustomScreenningResult.MScreenningData data, String selectId,
                            final ResultCallback callback, final int flag) {
        final List<MCustomScreenningResult.MSArea1> areas = data != null && data.getFirst_area() != null
                ? data.getFirst_area() : new ArrayList<MCustomScreenningResult.MSArea1>();
        List<String> names = new ArrayList<>();
        for (MCustomScreenningResult.MSArea1 area : areas) {
            names.add(area.getArea_name());
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xffffffff);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MCustomScreenningResult.MSArea1 area = areas.get(position);
                callback.callBack(flag, new String[]{area.getArea_id(), area.getArea_name(), area.getArea_id()});
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.callBack(9000, null);
            }
        });
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
