/*
 * Parses a city response once at construction into parallel name and id lists, shows the names,
 * and on a tap closes and reports the city as name and id joined by an underscore.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出 getCityInfo 返回的城市（data.city[]{city_id, city_name}），选中后回调 "名称_id"
 */
public class CityPickerDialog extends Dialog {

    private final ResultCallback callback;
    private final List<String> names = new ArrayList<>();
    /**
     * Same index as names: ids.get(i) belongs to names.get(i).
     */
    private final List<String> ids = new ArrayList<>();

    public CityPickerDialog(Context context, int theme, ResultCallback callback, Object cityData, int level) {
        super(context, theme);
        this.callback = callback;
        // On a JSONException the stack trace is printed and the lists keep whatever was added
        // before the error, so a response without data.city shows an empty list.
        try {
            JSONArray cities = new JSONObject(cityData.toString()).getJSONObject("data").getJSONArray("city");
            for (int i = 0; i < cities.length(); i++) {
                names.add(cities.getJSONObject(i).getString("city_name"));
                ids.add(cities.getJSONObject(i).getString("city_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAnimStyle(int resId) {
        // Places the window at the bottom of the screen and applies the given window animation
        // resource.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Signal 0 with e.g. name Hangzhou and id 12 sends Hangzhou_12; a name that itself
                // contains an underscore makes the joined value ambiguous to split.
                callback.callBack(0, names.get(position) + "_" + ids.get(position));
            }
        });
        setContentView(list);
    }
}
