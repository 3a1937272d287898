package com.oblalor.android.lib.util;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.db.Cityinfor;

/** The current city's name. */
public class CityHelper {

    /** "" when no city is chosen. */
    public static String getCityName() {
        Cityinfor city = GJDataHelper.getCurrentCityInfo(GJApplication.getContext());
        return city == null || city.cityName == null ? "" : city.cityName;
    }
}
