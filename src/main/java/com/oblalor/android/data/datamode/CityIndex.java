/*
 * Builds the city picker data from a Properties map whose keys are group names and whose values
 * are comma-separated city entries of the form code-domain-initial. load sorts the group keys
 * alphabetically but puts a location group first and the hot group second. It then fills cities
 * with every city in that order, nonHotCities with cities from every group except "Hot", and
 * sections with one PinnedSection per group. Section start positions count the single location
 * row, so city positions in the list begin at 1.
 */
package com.oblalor.android.data.datamode;

import com.oblalor.android.pinned.PinnedSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * 城市DataModel对象<br>
 * 主要包含所有城市、非热门城市及城市索引
 */
public final class CityIndex implements Serializable {
    private static final long serialVersionUID = 8942994976203848983L;

	/**
	 * Every parsed city in section order, hot ones included; the city at list position p is
	 * element p-1, because position 0 is the location row.
	 */
	public Vector cities;
    public Vector nonHotCities;

    /**
     * After load, holds the ordered group keys, starting with "Loc" and then "Hot".
     */
    public String[] cityKeys;
    public ArrayList sections;

    public final void load(Properties citiesSource) {
        cityKeys = new String[citiesSource.keySet().size()]; // 获取分组key
        citiesSource.keySet().toArray(cityKeys);
        Arrays.sort(cityKeys); // 排序分组key
        Vector groupKeys = new Vector(cityKeys.length + 1);
        for (int i = 0; i < cityKeys.length; i++) {
            groupKeys.add(cityKeys[i]);
        }
        // Example: keys {B, Hot, A} sort to [A, B, Hot]; removing "Hot" and inserting "Hot" then
        // "Loc" at the front gives [Loc, Hot, A, B].
        groupKeys.remove("Hot"); // 移除热门分组key
        groupKeys.insertElementAt("Hot", 0); // 头部增加热门分组key
        groupKeys.insertElementAt("Loc", 0);
        cityKeys = new String[groupKeys.size()];
        groupKeys.copyInto(cityKeys);
        sections = new ArrayList(cityKeys.length); // 生成segment
        cities = new Vector(cityKeys.length);
        nonHotCities = new Vector(cityKeys.length);

        PinnedSection location = new PinnedSection();
        location.title = "定位当前所在城市";
        location.label = "定位";
        location.indexText = "定位";
        location.itemCount = 1;
        location.startPosition = 0;
        sections.add(location);
        // Starts at 1 because the location row takes position 0; it then advances once per city
        // across all groups.
        int count = 1;
        // Starts at 1 to skip "Loc", which has no entry in citiesSource.
        for (int i = 1; i < groupKeys.size(); i++) {
            String key = (String) groupKeys.elementAt(i);
            String cs = citiesSource.getProperty(key);
            PinnedSection group = new PinnedSection();
            group.startPosition = count;
            String[] cityStrings = cs.split(",");
            int citiesCount = 0;
            // count and citiesCount advance together, so a 3-city group that follows a 2-city hot
            // group gets startPosition 3 and itemCount 3.
            for (int j = 0; j < cityStrings.length; j++, count++, citiesCount++) {
                // Each entry needs at least three dash-separated parts: code, domain and initial.
                String[] attrs = cityStrings[j].split("-");
                CityItem city = new CityItem();
                city.code = attrs[0];
                city.domain = attrs[1]; // set domain
                city.initial = attrs[2]; // set first letter for index
                if (key.equals("Hot")) {
                    city.group = "热门城市";
                } else {
                    city.group = key;
                    nonHotCities.add(city); // add to nonHotCities
                }
                cities.add(city); // add to cities
            }
            if (key.equals("Hot")) {
                group.title = "热门城市";
                group.label = "热门";
                group.indexText = "热门";
            } else {
                group.title = key;
                group.label = key;
                group.indexText = key;
            }
            group.itemCount = citiesCount; // set item count
            sections.add(group);
            ((CityItem) cities.elementAt(cities.size() - 1)).hasMore = false;
        }
    }


}
