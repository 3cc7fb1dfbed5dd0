package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult;

/**
 * 筛选项选择：点一项即回调 (flag, 该项) 并关闭
 */
public class CustomFilterDialog extends Dialog {

    private final List<MCustomScreenningResult.MNameValue> items;
    private final ResultCallback callback;
    private final int flag;
    private final String title;

    public CustomFilterDialog(List<MCustomScreenningResult.MNameValue> items, ResultCallback callback, int flag,
                              String current, boolean showAll, String title, Context context, int themeResId) {
        super(context, themeResId);
        this.items = items != null ? items : new ArrayList<MCustomScreenningResult.MNameValue>();
        this.callback = callback;
        this.flag = flag;
        this.title = title;
    }

    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        List<String> names = new ArrayList<>();
        for (MCustomScreenningResult.MNameValue item : items) {
            names.add(item.getName());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.callBack(flag, items.get(position));
                dismiss();
            }
        });
        setContentView(list);
    }
}
