/*
 * Reacts to a tap on a car brand row. It looks up the tapped entry in the brand list's data and
 * saves its id and label under "car_brand_id" and "car_brand_name". It then opens the series list
 * for that brand with request code 500, passing the brand id as the "BrandId" extra. A null entry
 * shows an alert instead of navigating.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.publish.model.CategoryEntry;
import com.oblalor.android.ui.CarBrandListView;

final class CarBrandItemClickListener implements AdapterView.OnItemClickListener {
    final CarBrandListView brandListView;
    final OptionActivitySecondhandCarBrandList activity;
    
    CarBrandItemClickListener(
            final OptionActivitySecondhandCarBrandList activity,
            final CarBrandListView brandListView) {
        this.activity = activity;
        this.brandListView = brandListView;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        // position indexes straight into the brand data items, so the rows must follow that
        // vector's order.
        CategoryEntry entry = (CategoryEntry) brandListView.getBrandData().items
                .elementAt(position);
        if (entry != null) {
            DataUtils.saveValue("car_brand_id", entry.id);
            DataUtils.saveValue("car_brand_name", entry.label);
            int brandId = entry.id;

            Intent intent = new Intent(activity,
                    OptionActivitySecondhandCarSeriesList.class);
            intent.putExtra("BrandId", brandId);
            activity.startActivityForResult(intent, 500);
        } else {
            activity.showAlertDialog("品牌Id不正确，请重新选择！");
        }
    }
}
