/*
 * Adapter for an Android Spinner over a list of NamedItem. The closed spinner shows the selection
 * in one layout and the drop-down rows use another, with empty names replaced by a placeholder.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.data.datamode.NamedItem;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    private ArrayList mSpinnerDatas;

    private Context mContext;

    private int mItemLayoutID;

    private int mSpinnerLayoutID; // 在list上显示的view

    private LayoutInflater mInflater;

    /**
     * Selects the closed-view styling: 1 uses the highlight colours at 15sp, 0 the normal colours,
     * and any other value keeps the layout's own styling.
     */
    private int mflag;

    public SpinnerAdapter(Context context, int spinnerLayoutID, int itemLayoutID, ArrayList spinnerDatas, int flag) {
        mContext = context;
        mSpinnerLayoutID = spinnerLayoutID;
        mItemLayoutID = itemLayoutID;
        mSpinnerDatas = spinnerDatas;
        mflag = flag;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mSpinnerDatas == null || mSpinnerDatas.size() <= 0) {
            return 0;
        }
        return mSpinnerDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return ((NamedItem) mSpinnerDatas.get(position)).getName();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's getCount value, not its position.
        return ((NamedItem) mSpinnerDatas.get(position)).getCount();
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        // A fresh view is inflated on every call. An empty name becomes 请选择 in getFixShowText and
        // is then turned back into an empty string, as is a name that is literally 请选择, so the
        // closed spinner shows a blank instead.
        TextView vv = (TextView) mInflater.inflate(mSpinnerLayoutID, null);// 在list上显示的view
        vv.setText(getFixShowText(((NamedItem) mSpinnerDatas.get(position))
                .getName()).equals("请选择") ? ""
                : getFixShowText(((NamedItem) mSpinnerDatas.get(position))
                        .getName()));
        vv.setDuplicateParentStateEnabled(true);
        if (mflag == 1) {
            vv.setTextColor(mContext.getResources().getColorStateList(
                    ColorRes.spinner_text_highlight));
            vv.setTextSize(15.0f);
        } else if (mflag == 0) {
            vv.setTextColor(mContext.getResources().getColorStateList(
                    ColorRes.spinner_text_normal));
        }
        return vv;
    }

    @Override
    public View getDropDownView(int position, View convertview, ViewGroup parent) {
        View view;
        // Only a TextView is reused; anything else is replaced with a freshly inflated row. Here,
        // unlike getView, the placeholder 请选择 stays visible for empty names.
        if (convertview == null || !(convertview instanceof TextView)) {
            view = (TextView) mInflater.inflate(mItemLayoutID, parent,
                    false);// 下拉框的view
        } else {
            view = convertview;
        }
        if (view instanceof TextView) {
            ((TextView) view)
                    .setText(getFixShowText(((NamedItem) mSpinnerDatas
                            .get(position)).getName()));
        }
        return view;
    }

    /**
     * 处理显示错误
     *
     */
    private CharSequence getFixShowText(CharSequence txt) {
        if (TextUtils.isEmpty(txt)) {
            return "请选择";
        }
        return txt;
    }
}
