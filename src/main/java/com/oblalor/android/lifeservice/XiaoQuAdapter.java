/*
 * Binds a single-line list whose items are districts, streets or Xiaoqu records, depending on two
 * constructor flags, and reads the label from each item type's name field.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.XiaoquResponse;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

/**
 * 小区列表Adapter 分为地区列表和非地区列表
 *
 */
public class XiaoQuAdapter extends AbsAdapter {

    private boolean mIsLevelList = false;// 是否是地区列表
    /**
     * Read only when mIsLevelList is true: 0 casts items to DistrictInfor, 1 to StreetInfor and 2
     * to XiaoquResponse.Xiaoqu.
     */
    private int mLevel = 0;  // 行政区小区级别：0行政区，1街道，2小区

    /**
     * 构造一个新的适配器对象
     *
     * @param context 上下文环境
     */
    public XiaoQuAdapter(Context context) {
        // With this constructor both flags keep their defaults, so every item is bound as a
        // XiaoquResponse.Xiaoqu.
        super(context);
    }

    /**
     * 具有数据集的构造一个新的适配器对象
     *
     * @param context 上下文环境 dataset 数据集
     */
    public XiaoQuAdapter(Context context, Vector<?> dataSet, int level, boolean isLevelList) {
        super(context, dataSet);
        this.mLevel = level;
        this.mIsLevelList = isLevelList;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.activity_city_listview_item, parent,
                                     false);

            holder.titleAllLayout = (LinearLayout) view.findViewById(R.id.city_all_title);
            holder.cityTextView = (TextView) view.findViewById(R.id.activity_city_listview_item_textview);
            holder.lineImageView = (ImageView) view.findViewById(R.id.city_divider_line);
            // 默认的不显示标题
            holder.titleAllLayout.setVisibility(View.GONE);
            holder.lineImageView.setVisibility(View.VISIBLE);
            // Visibility is set only at inflation and never changed in getView, so every row keeps
            // the title hidden and the divider line shown.
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        Object object = mContent.elementAt(pos);
        // Each element must match the type the flags choose or the cast throws ClassCastException,
        // and a list that is not a level list always expects Xiaoqu items.
        if (mIsLevelList) {
            if (mLevel == 0) {
                DistrictInfor districtInfor = (DistrictInfor) object;
                holder.cityTextView.setText(districtInfor.districtName);
            } else if (mLevel == 1) {
                StreetInfor streetInfor = (StreetInfor) object;
                holder.cityTextView.setText(streetInfor.streetName);

            } else if (mLevel == 2) {
                XiaoquResponse.Xiaoqu xiaoqu = (XiaoquResponse.Xiaoqu) object;
                holder.cityTextView.setText(xiaoqu.name);
            }
        } else {
            XiaoquResponse.Xiaoqu xiaoqu = (XiaoquResponse.Xiaoqu) object;
            holder.cityTextView.setText(xiaoqu.name);
        }
        return view;
    }

    /**
     * Caches the row's views through the view tag.
     */
    private final class ViewHolder {
        public LinearLayout titleAllLayout;
        public TextView cityTextView;
        public ImageView lineImageView;

    }
}
