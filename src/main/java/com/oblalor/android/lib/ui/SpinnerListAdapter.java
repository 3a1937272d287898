/*
 * Spinner adapter whose items are strings with one leading character and a tail after the last
 * underscore; only the text between them is shown. The closed view can be centered and takes one
 * of two color-state lists chosen by mStytle, while drop-down rows use the platform's simple
 * drop-down layout in black text.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;

import java.util.Vector;

public class SpinnerListAdapter extends AbsAdapter {
    public final static int STYLE_TEXT_COLOR_BLACK_TURN_WHITE = 0;
    public final static int STYLE_TEXT_COLOR_PINK_TURN_WHITE = 2;
    
    public int mStytle = 0;
    public static final int FROM_TEMPLATE_OTHERITEM = 101;
    private int mItemType;
    private boolean isCenter = false;

    private final class ViewHolder {
        TextView text;
    }

    public SpinnerListAdapter(Context context) {
        super(context);
    }

    public SpinnerListAdapter(Context context, Vector<?> content) {
        super(context, content);
    }

    /**
     * 是否需要居中
     * 
     * @param isCenter
     */
    public void setGravityCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    public int getmItemType() {
        return mItemType;
    }

    /**
     * 用于区别显示样式 定义在类的常量中
     * 
     * @param type
     * @see SpinnerListAdapter#FROM_TEMPLATE_OTHERITEM
     */
    public void setmItemType(int type) {
        mItemType = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_spinner2, parent, false);
        }
        if (view instanceof TextView) {
            // Example: "#Apple_3" has its last underscore at index 6, so substring(1, 6) shows
            // "Apple"; each item must have an underscore after its first character or substring
            // throws.
            String temp = (String) mContent.get(position);
            ((TextView) view).setText(temp.substring(1, temp.lastIndexOf("_")));

            if (isCenter) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
            
            ((TextView) view).setDuplicateParentStateEnabled(true);
            // Any other mStytle value keeps the layout's own text color.
            if (mStytle == STYLE_TEXT_COLOR_BLACK_TURN_WHITE) {
                // 如面白色选中文字变成白色，取反白色变成黑色
                ((TextView) view).setTextColor(mContext.getResources().getColorStateList(R.color.text_color_black_turn_white));
            }else if(mStytle == STYLE_TEXT_COLOR_PINK_TURN_WHITE) {
                // 如面白色选中文字变成白色，取反粉色变成粉色
                ((TextView) view).setTextColor(mContext.getResources().getColorStateList(R.color.text_color_pink_turn_white_m));
            }
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        String temp = (String) mContent.get(position);
        // Strings of length 0 or 1 skip inflating and binding and return the view argument
        // unchanged.
        if (temp.length() > 1) {
            // A recycled view that is not a TextView is replaced by a fresh inflation.
            if (view == null || !(view instanceof TextView)) {
                view = mInflater.inflate(
                        android.R.layout.simple_spinner_dropdown_item,
                        parent, false);
            }

            if (view instanceof TextView) {
                ((TextView) view).setText(temp.substring(1,
                        temp.lastIndexOf("_")));
                ((TextView) view).setTextColor(Color.BLACK);
            }
        }
        return view;
    }
}
