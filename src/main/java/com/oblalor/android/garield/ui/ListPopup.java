/*
 * Two-level location picker in a dialog: a white root holds the public container above one
 * ListView under a BuiltLook title. show() lists the city's districts; picking a district that has
 * areas refills the same list with its areas instead of closing. Any other pick closes the dialog
 * and reports city, district and area to the listener, which must be set before a row is clicked.
 */
package com.oblalor.android.garield.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that picks a district of the city, then one of its streets ("不限" stops there).
 */
public final class ListPopup extends DialogHolder implements AdapterView.OnItemClickListener {
    private final City city;
    private final ArrayAdapter<String> adapter;
    private List items;
    private District district;

    public ListPopup(Activity activity, City city) {
        this.city = city;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.addView(container);
        root.addView(listView);
        BuiltLook.addTitle(root, "区域");
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    @Override
    public void show() {
        // A null city gives an empty list, so only the 不限 row is shown.
        fill(city == null ? new ArrayList() : city.districts);
        dialog.show();
    }

    private void fill(List list) {
        items = list;
        adapter.clear();
        // Row 0 is always 不限, so adapter row n maps to items index n - 1, which onItemClick relies
        // on.
        adapter.add("不限");
        for (Object item : list) {
            // Anything that is not a District is cast to Area and shown by its key.
            adapter.add(item instanceof District ? ((District) item).name : ((Area) item).key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = position == 0 ? null : items.get(position - 1);
        if (item instanceof District && !((District) item).areas.isEmpty()) {
            // 进入街道一级时隐藏列表上方的定位按钮
            district = (District) item;
            listener.setSelectionViewsShown(false);
            fill(district.areas);
            return;
        }
        dialog.dismiss();
        if (item instanceof District) {
            listener.onLocationPicked(city, (District) item, null);
        } else {
            // Reached for an area pick or for 不限; at area level 不限 reports the chosen district
            // with a null area.
            listener.onLocationPicked(city, district, (Area) item);
        }
    }
}
