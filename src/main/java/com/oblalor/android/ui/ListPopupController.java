/*
 * Opens a TreeFilterDialog over a city's tree and turns the chosen node into a city, district and
 * area triple. setPickListener stores the listener and also shows the dialog with this object as
 * its select listener, so each pick arrives through onFilterSelected.
 */
package com.oblalor.android.ui;

import android.app.Activity;

import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.lib.ui.TreeNode;

/**
 * Picks a district and street of a city in a tree dialog and reports them to a
 * GeographyPickListener.
 */
public final class ListPopupController implements TreeSelectListener {
    private final Activity activity;
    private final City city;
    private GeographyPickListener listener;

    public ListPopupController(Activity activity, City city) {
        this.activity = activity;
        this.city = city;
    }

    /** 设置监听并弹出区域选择 */
    public void setPickListener(GeographyPickListener listener) {
        this.listener = listener;
        TreeFilterDialog dialog = new TreeFilterDialog(activity);
        dialog.setTitle("选择区域");
        dialog.setRoot(city);
        dialog.setSelectListener(this);
        dialog.show();
    }

    /** 选中区县时街道为null，选中整个城市时区县也为null */
    @Override
    public void onFilterSelected(TreeNode node) {
        District district = null;
        Area area = null;
        if (node instanceof Area) {
            area = (Area) node;
            // Takes an Area's parent to be a District; any other parent type would throw
            // ClassCastException.
            district = (District) area.getParent();
        } else if (node instanceof District) {
            district = (District) node;
        }
        // With no listener set, the pick is computed and then dropped.
        if (listener != null) {
            listener.onPickGeography(city, district, area);
        }
    }
}
