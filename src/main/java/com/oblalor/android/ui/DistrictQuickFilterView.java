/*
 * Quick-filter bar entry for district and street, built on QuickFilterView with a City tree from
 * getDefaultFilter as its option tree. setFilters moves currentFilter to the node matching
 * incoming district_id and street_id options and shows that node's name. buildFilterList turns a
 * chosen node back into those two options, and isUnlimited recognizes the node named 全 plus the
 * current city name. Clicks go to the superclass first and are then logged for certain post-list
 * entry points.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DistrictQuickFilterView extends QuickFilterView
{
    public DistrictQuickFilterView(Context context)
    {
        super(context, 2);
    }

    @Override
    protected final TreeNode getDefaultFilter()
    {
        return City.create(true, true, false, false);
    }

    @Override
    public final void setFilters(HashMap params)
    {
        if (params == null)
            return;
        // Matching here uses the id in the option's value, unlike DistrictFilterView, which
        // matches by name.
        FilterOption2 filterOption = (FilterOption2)params.get("district_id");
        if ((filterOption != null) && (!filterOption.value.equals("-1")))
        {
            if (this.defaultFilter.getChildren() != null)
            {
                boolean found = false;
                Iterator districtIterator = this.defaultFilter.getChildren().iterator();
                while (districtIterator.hasNext())
                {
                    TreeNode districtNode = (TreeNode)districtIterator.next();
                    if (!(districtNode.getData() instanceof District))
                        continue;
                    District district = (District)districtNode.getData();
                    // Ids are compared as strings, so a value matches only the plain decimal form
                    // of districtId.
                    if (!filterOption.value.equals(String.valueOf(district.districtId)))
                        continue;
                    found = true;
                    this.currentFilter = districtNode;
                    // If no Area child's id matches, for example when street_id holds -1,
                    // currentFilter stays on the district node.
                    if (params.containsKey("street_id"))
                    {
                        FilterOption2 streetOption = (FilterOption2)params.get("street_id");
                        if (districtNode.getChildren() != null)
                        {
                            Iterator areaIterator = districtNode.getChildren().iterator();
                            while (areaIterator.hasNext())
                            {
                                TreeNode areaNode = (TreeNode)areaIterator.next();
                                if (!(areaNode.getData() instanceof Area))
                                    continue;
                                Area area = (Area)areaNode.getData();
                                if (!streetOption.value.equals(String.valueOf(area.areaId)))
                                    continue;
                                this.currentFilter = areaNode;
                                break;
                            }
                        }
                    }
                    updateTitle(this.currentFilter.getName());
                    break;
                }
                // When no district id matches, currentFilter and the title are left as they were.
                if (!found)
                    return;
            }
        }
        else
        {
            // A missing or -1 district resets only the title, to the item's name; currentFilter is
            // not changed.
            updateTitle(this.item.name);
            return;
        }
    }

    @Override
    protected final boolean isUnlimited(TreeNode filter)
    {
        // The current city's name is read from AppDataCache on each call, so the unlimited node
        // follows a change of city.
        String cityName = AppDataCache.getCurrentCity(GJApplication.getInstance()).cityName;
        return (filter != null) && (("全" + cityName).equals(filter.getName()));
    }

    @Override
    protected final ArrayList buildFilterList(TreeNode node)
    {
        // Always returns two options, district first; an Area node takes its district from the
        // area's district field, and any other node yields 不限 and -1 for both.
        ArrayList list = new ArrayList();
        String val;
        if ((node.getData() instanceof District))
        {
            District district = (District)node.getData();
            val = String.valueOf(district.districtId);
            list.add(new FilterOption2(district.name, val, "district_id"));
            list.add(new FilterOption2("不限", "-1", "street_id"));
        }
        else if ((node.getData() instanceof Area))
        {
            Area area = (Area)node.getData();
            District district = area.district;
            val = String.valueOf(district.districtId);
            list.add(new FilterOption2(district.name, val, "district_id"));
            val = String.valueOf(area.areaId);
            list.add(new FilterOption2(area.key, val, "street_id"));
        }
        else
        {
            list.add(new FilterOption2("不限", "-1", "district_id"));
            list.add(new FilterOption2("不限", "-1", "street_id"));
        }

        return list;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Logging happens only when the view sits in a CategoryPostListActivity; with from values
        // 1, 2 or 5, category 14 logs 859, categories 4 and 5 log 861, category 7 logs 863, and
        // every other pairing logs nothing.
        if (this.getContext() instanceof CategoryPostListActivity) {
            CategoryPostListActivity context = (CategoryPostListActivity) this.getContext();
            int from = context.getFrom();
            int categoryId = context.getCategoryId();
            if (from == 1 || from == 5 || from == 2) {
                if (categoryId == 14) {
                    GJApplication.getEventManager().logEvent(859);
                } else if (categoryId == 5 || categoryId == 4) {
                    GJApplication.getEventManager().logEvent(861);
                } else if (categoryId == 7) {
                    GJApplication.getEventManager().logEvent(863);
                }
            }
        }
    }
}
