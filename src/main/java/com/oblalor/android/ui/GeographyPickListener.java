/*
 * Callback interface for code that is told which city, district and area were picked.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;

public abstract interface GeographyPickListener
{
  public abstract void onPickGeography(City city, District district, Area area);
}
