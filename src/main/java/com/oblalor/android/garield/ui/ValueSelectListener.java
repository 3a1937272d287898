package com.oblalor.android.garield.ui;

import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;

/**
 * Receives the place picked in a ListPopup and shows or hides the views above its list.
 */
public interface ValueSelectListener {
    void onLocationPicked(City city, District district, Area area);

    void setSelectionViewsShown(boolean shown);

    void resetLocationState();
}
