/*
 * Shows one category name per row, and the value set through setFrom decides which item type is
 * read: SECOND_HAND_ID reads SecondhandFirstTagItem entries, and any other value reads
 * GJCategroyVersion entries. In the category branch, a name whose current city, from value,
 * categoryId and item id all match gets an extra coloured map-search label. Callers must set from
 * and categoryId before rows are drawn, because getView reads them on every call.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;

public class SubCategoryListAdapter extends AbsAdapter {

    /* 定义变量start */
    public int categoryId;
    private int mfrom;
    /* 定义变量end */

    /* 二手房 采用独立分级体系,独立分配入口id */
    public static final int SECOND_HAND_ID = 100;

    public SubCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When getItem returns null, convertView is returned as passed, which may be null.
        if (SECOND_HAND_ID == getFrom()) {
            SecondhandFirstTagItem cv = (SecondhandFirstTagItem) getItem(position);
            if (cv != null) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.subcategory_list_item, null);
                    TextView view = (TextView) convertView.findViewById(R.id.item_name);
                    // The tag is set only when a row is inflated; a recycled row keeps the tag it
                    // got first.
                    convertView.setTag(cv);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.item_name);
                if (tv != null) {
                    tv.setText(cv.getName());
                }
            }
        } else {
            GJCategroyVersion cv = (GJCategroyVersion) getItem(position);
            if (cv != null) {
                if (cv.getCatagroyId() == 5) {
                }
            }
            if (cv != null) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.subcategory_list_item, null);
                    TextView view = (TextView) convertView.findViewById(R.id.item_name);
                    convertView.setTag(cv);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.item_name);
                if (tv != null) {
                    // 北京租房 添加地图找房入口
                    if (DataCore.getCurrentCityInfo(GJApplication.getContext()).cityName.indexOf("北京") > -1
                            && 3 == getFrom() && categoryId == 7 && cv.getCatagroyId() == 5) {
                        // Html.fromHtml turns the two font spans into styled text, so the name and
                        // the suffix show in different colours in one TextView.
                        String val = "<font color='#404040'>" + cv.getCatagroyName() + "</font>&nbsp;&nbsp;<font color='#FF5500'>(地图找房)</font>";
                        tv.setText(Html.fromHtml(val));
                    } else {
                        tv.setText(cv.getCatagroyName());
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * The default of 0 selects the GJCategroyVersion branch until this is called.
     */
    public void setFrom(int from) {
        mfrom = from;
    }

    public int getFrom() {
        return mfrom;
    }
}
