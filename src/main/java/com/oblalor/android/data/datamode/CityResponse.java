/*
 * Turns a properties table of section keys mapped to comma-separated "name-spelling-id" entries
 * into city-picker data: parse builds section headers, a flat city list and a search list, and
 * resaveCityInfo looks up the current city's id by name in the bundled city.properties asset and
 * saves it.
 */
package com.oblalor.android.data.datamode;

import android.content.Context;

import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.pinned.PinnedEntity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * 
 * 解析所有的城市属性
 *
 */
public class CityResponse implements Serializable {
	private static final long serialVersionUID = 8942994976203848983L;
	public String[] alphabet;
	public ArrayList<PinnedEntity> mPinnedEntities;
	public Vector<CityEntity> cityEntities;
	public Vector<CityEntity> searchCityEntities;
	public void parse(Properties properties) {

		// Keys are sorted, then "Hot" is moved to the front and "Loc" put before it, so with keys
		// A and Hot the order becomes Loc, Hot, A.
		alphabet = new String[properties.keySet().size()];

		properties.keySet().toArray(alphabet);
		Arrays.sort(alphabet);

		Vector<String> cities = new Vector<String>(alphabet.length+1);
		for (int i = 0; i < alphabet.length; i++) {
			cities.add(alphabet[i]);
		}
		cities.remove("Hot");

		cities.insertElementAt("Hot", 0);
		cities.insertElementAt("Loc", 0); //add a loc category at head
		alphabet = new String[cities.size()];
		cities.copyInto(alphabet);
		mPinnedEntities = new ArrayList<PinnedEntity>(alphabet.length);
		cityEntities = new Vector<CityEntity>(alphabet.length);
		searchCityEntities = new Vector<CityEntity>(alphabet.length);

		PinnedEntity pinnedEntity = new PinnedEntity();
		pinnedEntity.mLeftName = "定位当前所在城市";
		pinnedEntity.mMidderName = "定位";
		pinnedEntity.mRightName = "定位";
		pinnedEntity.mCount = 1;
		pinnedEntity.mMap = 0;
		mPinnedEntities.add(pinnedEntity);

		// index is the flat-list position each header points at (mMap), counting the Loc header as
		// position 0: with Hot holding one city and A two, Hot maps to 1 and A to 2.
		for (int index = 1, i = 1; i < cities.size(); i++) {
			String key = cities.elementAt(i);
			String value = properties.getProperty(key);

			int pinnedItemCount = 0;
			PinnedEntity pinnedEntity1 = new PinnedEntity();
			pinnedEntity1.mMap = index;
			for (String city : value.split(",")) {
				++index;
				++pinnedItemCount;
				// Each entry needs at least three dash-separated parts, or m[1] or m[2] throws.
				String[] m = city.split("-");
				CityEntity cityEntity = new CityEntity();
				cityEntity.cityName = m[0];
				cityEntity.spellName = m[1];
				cityEntity.cityId = m[2];
				// Only non-Hot entries go into the search list, so searching ignores the hot
				// section.
				if(key.equals("Hot")) {
					cityEntity.cityTitle = "热门城市";
				} else {
					cityEntity.cityTitle = key;
					searchCityEntities.add(cityEntity);
				}
				cityEntities.add(cityEntity);
			}
			if(key.equals("Hot")) {
				pinnedEntity1.mLeftName = "热门城市";
				pinnedEntity1.mMidderName = "热门";
				pinnedEntity1.mRightName = "热门";
			} else {
				pinnedEntity1.mLeftName = key;
				pinnedEntity1.mMidderName = key;
				pinnedEntity1.mRightName = key;
			}
			pinnedEntity1.mCount = pinnedItemCount;
			mPinnedEntities.add(pinnedEntity1);
			// The last city of each section hides its divider line.
			cityEntities.elementAt(cityEntities.size() - 1).isShowLine = false;
		}
	}

	public static void resaveCityInfo(Context context, Cityinfor currentCity) {
		Properties properties = new Properties();
		try {
			properties.load(context.getAssets().open("city.properties"));

			String[] alpha = new String[properties.keySet().size()];
			properties.keySet().toArray(alpha);
			Vector<String> cityList = new Vector<String>(alpha.length+1);
			for (int i = 0; i < alpha.length; i++) {
				cityList.add(alpha[i]);
			}
			for (int i = 0; i < cityList.size(); i++) {
				String key = cityList.elementAt(i);
				String value = properties.getProperty(key);
				for (String city : value.split(",")) {
					String[] m = city.split("-");
					CityEntity cityEntity = new CityEntity();
					cityEntity.cityName = m[0];
					if (cityEntity.cityName.equals(currentCity.cityName)) {
						currentCity.cityId = m[2];
						GJDataHelper.saveCurrentCityInfo(context, currentCity);
						// break ends only the inner loop, so the remaining keys are still scanned
						// and a name listed under several keys is saved once per match.
						break;
					}
				}
			}
		} catch (IOException e) {
		}
	}
}
