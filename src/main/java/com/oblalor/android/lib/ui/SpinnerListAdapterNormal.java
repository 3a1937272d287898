/*
 * Binds a Vector of items to a Spinner and turns each item into text, both for the closed view and
 * for the drop-down rows. The item list mContent, the inflater and the context come from the
 * AbsAdapter base. The constructors that take a List or an array copy the items into mContent,
 * creating a Vector first if the base left it null. The setters for item type, centering, layout
 * and text view id, and the public mStytle field, change how later rows are drawn, so they take
 * effect on the next getView or getDropDownView call. When mItemType is FROM_TEMPLATE_OTHERITEM
 * the items are read as SpinnerData and their label is shown; otherwise the item itself is used.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.SpinnerData;

import java.util.List;
import java.util.Vector;

/**
 * 自定义Spinner 带背景颜色隐藏选中事件
 */
public class SpinnerListAdapterNormal extends AbsAdapter {

    public static final int STYLE_TEXT_COLOR_BLACK_TURN_WHITE = 0;
    public static final int STYLE_TEXT_COLOR_BLACK = 1;
    public static final int STYLE_TEXT_COLOR_PINK_TURN_WHITE = 2;
    public static final int STYLE_TEXT_COLOR_BLUE_TURN_WHITE = 3;
    /**
     * Of the FROM_ values, only FROM_TEMPLATE_OTHERITEM is tested in this class; the others are
     * stored by setmItemType without changing how rows are drawn.
     */
    public static final int FROM_TEMPLATE_OTHERITEM = 100;
    public static final int FROM_TOPCONTENT_OTHERITEM = 102;
    public static final int FROM_TAGTOPCONTENT_OTHERITEM = 103;
    public static final int FROM_TEMPLATE_STOREITEM = 104;

    /**
     * Selects the text color set in getView; a value other than the four STYLE_ constants leaves
     * the color the layout gives.
     */
    public int mStytle = STYLE_TEXT_COLOR_BLACK;
    private int mTextViewResourceId = R.layout.item_spinner2;
    /**
     * -1 means no child id: getView then sets text only when the inflated root itself is a
     * TextView.
     */
    private int mTextViewId = -1;

    private boolean isCenter = false;

    // 当前Item类型
    private int mItemType;

    public int getmItemType() {
        return mItemType;
    }

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public void setGravityCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    public SpinnerListAdapterNormal(Context context) {
        super(context);
    }

    public SpinnerListAdapterNormal(Context context, List items) {
        super(context);
        if (this.mContent == null) {
            this.mContent = new Vector();
        }
        // Items are appended one by one, in list order, after any content the base class already
        // holds; a null list throws NullPointerException.
        for (Object str : items) {
            this.mContent.add(str);
        }
    }

    public SpinnerListAdapterNormal(Context context, Vector<?> content) {
        super(context, content);
    }

    public SpinnerListAdapterNormal(Context context, String[] content) {
        super(context);
        if (this.mContent == null) {
            this.mContent = new Vector();
        }
        for (String str : content) {
            this.mContent.add(str);
        }
    }

    public SpinnerListAdapterNormal(Context context, String[] content, int stytle) {
        super(context);
        this.mStytle = stytle;
        if (this.mContent == null) {
            this.mContent = new Vector();
        }
        for (String str : content) {
            this.mContent.add(str);
        }
    }

    public void setTextViewResource(int resId) {
        this.mTextViewResourceId = resId;
    }

    public int getTextViewResource() {
        return mTextViewResourceId;
    }

    public void setTextViewId(int textviewId) {
        this.mTextViewId = textviewId;
    }

    public int getTextViewId() {
        return mTextViewId;
    }

    /**
     * Drop-down rows always use the platform simple_spinner_dropdown_item layout and ignore
     * mTextViewResourceId and mStytle. Every item must be a String here, except for
     * FROM_TEMPLATE_OTHERITEM, where items are SpinnerData and their label is shown.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mInflater;
        Vector<?> content = this.mContent;
        String str;
        if (mItemType == FROM_TEMPLATE_OTHERITEM) {
            SpinnerData data = (SpinnerData) content.get(position);
            str = data != null ? data.getLabel() : "";
        } else {
            // Plain cast: here an item that is not a String throws ClassCastException, while
            // getView uses toString and accepts any type.
            str = (String) content.get(position);
        }

        View currentView = convertView;
        // A recycled row is reused only if it is a TextView, because the text is set on the row
        // itself.
        if (currentView == null || !(currentView instanceof TextView)) {
            currentView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        if (currentView instanceof TextView) {
            TextView textView = (TextView) (currentView);
            textView.setText(str);
        }
        return currentView;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if (currentView == null) {
            currentView = mInflater.inflate(mTextViewResourceId, parent, false);
        }

        TextView textView = null;
        // The text goes to the row itself or to the child found by mTextViewId; with neither, the
        // row comes back with no text or color change.
        if (currentView instanceof TextView) {
            textView = (TextView) (currentView);
        } else if (mTextViewId != -1) {
            textView = (TextView) (currentView.findViewById(mTextViewId));
        }

        if (textView != null) {
            Vector<?> content = this.mContent;
            String str = "";

            // Template选项的Item类型，特殊处理
            if (mItemType == FROM_TEMPLATE_OTHERITEM) {
                SpinnerData data = (SpinnerData) content.get(position);
                // A null SpinnerData or a failing getLabel leaves the empty string, so a recycled
                // row is cleared rather than keeping its old text.
                if (data != null) {
                    try {
                        str = data.getLabel();
                    } catch (Exception e) {

                    }
                }
            } else {
                try {
                    str = content.get(position).toString();
                } catch (Exception e) {

                }
            }

            textView.setText(str);

            if (isCenter) {
                textView.setGravity(Gravity.CENTER);
            }
            // Lets the TextView take pressed and selected state from its parent, so the turn-white
            // color state lists below react when the whole row is pressed.
            textView.setDuplicateParentStateEnabled(true);
            if (mStytle == STYLE_TEXT_COLOR_BLACK_TURN_WHITE) {
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_deepgray_turn_white));
            } else if (mStytle == STYLE_TEXT_COLOR_BLACK) {
                textView.setTextColor(mContext.getResources().getColor(R.color.g_dark_grey));
            } else if (mStytle == STYLE_TEXT_COLOR_PINK_TURN_WHITE) {
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_pink_turn_white_m));
            } else if (mStytle == STYLE_TEXT_COLOR_BLUE_TURN_WHITE) {
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white));
            }
        }
        return currentView;
    }

}
