/*
 * Turns a list of SpinnerData into spinner views, showing each entry's label in both the closed
 * spinner and its dropdown rows. Null or empty labels become a fixed placeholder string in the
 * dropdown, while the closed view shows empty text in their place. An integer flag given at
 * construction picks the closed view's colour state list, and for flag 1 also its text size. Row
 * ids come from each entry's tag.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.SpinnerData;
import com.oblalor.android.template.control.TemplateManager;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Style flag read in getView: 1 and 0 each pick a colour state list, and any other value keeps
     * the layout's own colour.
     */
    private int mflag;

    private LayoutInflater mInflater;
    /**
     * spinner selected item id
     */
    private int mSpinnerLayoutID;
    /**
     * spinner dropdown item id
     */
    private int mItemLayoutID;
    /**
     * Spinner data
     */
    private ArrayList<SpinnerData> mSpinnerDatas;

    /**
     * @param context             Activity
     * @param selectedItemLayout  选择项视图
     * @param dropdownItemLayout  列表项视图
     * @param spinnerData         数据源
     * @param userLayoutInflater  解析器
     * @param flag 样式标记
     */
    public SpinnerAdapter(Context context,
                          int selectedItemLayout, int dropdownItemLayout,
                          ArrayList<SpinnerData> spinnerData,
                          LayoutInflater userLayoutInflater,int flag) {
        // Checked up front because getView reads colour resources through this context for flags 0
        // and 1.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        mContext = context;
        // A caller-supplied inflater wins; otherwise the shared one from TemplateManager is used.
        if (userLayoutInflater != null) {
            mInflater = userLayoutInflater;
        } else {
            mInflater = TemplateManager.getLayoutInflater();
        }
        mSpinnerLayoutID = selectedItemLayout;
        mItemLayoutID = dropdownItemLayout;
        // Stored as given, not copied, so the adapter reads the caller's list on every call.
        mSpinnerDatas = spinnerData;
        mflag = flag;
    }

    /**
     * A null or empty list counts as zero rows; the other getters assume a non-null list and a
     * valid position.
     */
    public int getCount() {
        int Count = 0;
        if (mSpinnerDatas != null && mSpinnerDatas.size() > 0) {
            Count = mSpinnerDatas.size();
        }
        return Count;
    }

    /**
     * Returns the label rather than the SpinnerData entry.
     */
    public Object getItem(int position) {
        return mSpinnerDatas.get(position).getLabel();
    }
    /**
     * The entry's tag serves as the row id.
     */
    public long getItemId(int position) {
        return mSpinnerDatas.get(position).getTag ();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call with no parent; convertView is not reused here.
        TextView tv = (TextView) mInflater.inflate(
                mSpinnerLayoutID, null);
        // An empty label turns into the placeholder and is then blanked, so it shows as empty
        // text, and a label equal to the placeholder is blanked the same way.
        tv.setText(getFixShowText(mSpinnerDatas.get(position).getLabel()).equals("请选择") ? "" : getFixShowText(mSpinnerDatas.get(position).getLabel()));
            // Lets the text take its parent's pressed and selected state, which the colour state
            // lists below respond to.
            tv.setDuplicateParentStateEnabled(true);
        if(mflag==1) {
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_deepgray_turn_white));
            tv.setTextSize(15);
        }else if(mflag==0){
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_pink_turn_white_m));
        }
            return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already a TextView; otherwise inflates the dropdown
        // layout against parent without attaching it.
        if (convertView == null || !(convertView instanceof TextView)) {
            TextView tv = (TextView) mInflater.inflate(
                    mItemLayoutID, parent, false);
            convertView = tv;
        }

        ((TextView) convertView).setText(getFixShowText((mSpinnerDatas.get(position).getLabel())));
        return convertView;
    }

    /**
     * Null or empty text maps to the placeholder; any other text is returned unchanged.
     */
    private CharSequence getFixShowText(CharSequence text) {
        return TextUtils.isEmpty(text) ? "请选择" : text;
    }

}
