/*
 * Opens MapXiaoquHouseListActivity when the map popup is clicked. The extras carry the selected
 * xiaoqu's name and id, plus the north-west and south-east corners of the search box as "lat,lng"
 * strings. They also carry the current price, room and area filter values, which stay null until a
 * filter is chosen.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

final class XiaoquHeaderClickListener implements View.OnClickListener {
    final XiaoquMapFragment fragment;

    XiaoquHeaderClickListener(XiaoquMapFragment xiaoquMapFragment) {
        fragment = xiaoquMapFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                MapXiaoquHouseListActivity.class);
        intent.putExtra("extra_title",
                fragment.selectedXiaoqu.name);
        // Each corner joins two doubles with a comma, e.g. 39.99 and 116.31 give "39.99,116.31".
        intent.putExtra(
                "extra_latlng_northwest",
                fragment.northWestLat + ","
                        + fragment.northWestLng);
        intent.putExtra(
                "extra_latlng_southeast",
                fragment.southEastLat + ","
                        + fragment.southEastLng);
        intent.putExtra(
                "extra_xiaoqu_id",
                fragment.selectedXiaoqu.id);

        // filter
        intent.putExtra(
                "extra_price",
                fragment.priceFilter);
        intent.putExtra(
                "extra_huxingshi",
                fragment.roomFilter);
        intent.putExtra(
                "extra_area",
                fragment.areaFilter);
        fragment.startActivity(intent);
    }
}
