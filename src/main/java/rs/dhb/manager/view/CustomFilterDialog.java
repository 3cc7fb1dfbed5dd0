/*
 * Shows a titled single-choice list built from the given name/value items, optionally led by an
 * "all" entry, and reports the tapped item through the callback under flag. items holds the
 * entries in display order, so a tap position maps straight back to its MNameValue.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 单选一项：标题下列出选项，当前项打勾；点一项后关闭，并以 flag 回调选中的 MNameValue。
 * showAll 时第一项是“全部”，它的值为 null。
 */
public class CustomFilterDialog extends Dialog {

    private final List<MNameValue> items = new ArrayList<>();
    private final ResultCallback callback;
    private final int flag;
    private final String current;
    private final String title;

    public CustomFilterDialog(List<MNameValue> list, ResultCallback callback, int flag, String current,
                              boolean showAll, String title, Activity activity, int theme) {
        super(activity, theme);
        if (showAll) {
            MNameValue all = new MNameValue();
            all.setName(activity.getString(R.string.quanbu_jps));
            items.add(all);
        }
        // A null list leaves only the "all" entry, or nothing at all when showAll is false.
        if (list != null) {
            items.addAll(list);
        }
        this.callback = callback;
        this.flag = flag;
        this.current = current;
        this.title = title;
    }

    public void setAnimStyle(int style) {
        // Changes the dialog window's animation style.
        getWindow().setWindowAnimations(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_filter);
        ((TextView) findViewById(R.id.filter_title)).setText(title);
        List<String> names = new ArrayList<>();
        for (MNameValue item : items) {
            names.add(item.getName());
        }
        ListView listView = findViewById(R.id.filter_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // The current entry is found by display name, not by value; when names repeat, the first
        // match is checked.
        listView.setItemChecked(names.indexOf(current), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The callback gets the same object that is in the list, so the "all" entry
                // arrives with a null value.
                callback.callBack(flag, items.get(position));
            }
        });
    }
}
