/*
 * Binds a Vector of mixed row objects from the base adapter to list rows. A style code, set at
 * construction or through setContents/setStyle, picks which row layout getView inflates and which
 * extra views it fills. getView first makes sure there is a row view tagged with a ViewHolder,
 * then fills it by testing the runtime type of the item at that position: category versions,
 * second-hand tags, provinces, cities, category summaries, filter items, search-history records or
 * plain strings. The static icon table is read only for category versions, and selectedCategoryId
 * only for category summaries.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.GJCategorySummary;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.ProvinceInfor;
import com.oblalor.android.history.SearchHistoryRecord;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;

import java.util.Hashtable;
import java.util.Vector;

public final class ListAdapter extends AbsAdapter {

    /** 分类ID -> 图标资源ID(字符串形式) */
    private static Hashtable<String, String> sHashTableIconsXml = new Hashtable<String, String>();

    static {
        sHashTableIconsXml.put("7", "" + R.drawable.icon_home_sale_rss);
        sHashTableIconsXml.put("6", "" + R.drawable.icon_car_sale_rss);
        sHashTableIconsXml.put("2", "" + R.drawable.icon_full_time_job_rss);
        sHashTableIconsXml.put("3", "" + R.drawable.icon_part_time_job_rss);
        sHashTableIconsXml.put("14", "" + R.drawable.icon_second_hand_goods_rss);
        sHashTableIconsXml.put("1", "" + R.drawable.icon_pet_sale);
    }

    public static final int STYLE_LOGO_TEXT = 0;

    public static final int STYLE_TEXT = 2;

    public static final int STYLE_TEXT_RIGHTTEXT = 1;

    public static final int STYLE_TEXT_GREEN_BG_TEXT_NOIMAGE = 5;

    public static final int STYLE_TEXT_NO_FOCUS = 3;
    
    public static final int STYLE_LOGO_TEXT_SEARCH = 6;

    public static final int STYLE_RSS_CATEGROY = 10;

    /**
     * Has the same value 0 as STYLE_LOGO_TEXT, so getView treats both alike; a new style constant
     * that reuses a taken value falls into that value's case.
     */
    public static final int STYLE = 0;

    private int mStyle = 0;

    /**
     * Read on each bind of a GJCategorySummary row that has a little icon, so rows already on
     * screen reflect a new value only after they are bound again.
     */
    public int selectedCategoryId;

    public ListAdapter(Context context, int showStyle) {
        super(context);
        mStyle = showStyle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        ViewHolder holder;

        LayoutInflater inflater = mInflater;
        // A view is inflated afresh unless convertView is non-null and its id equals the layout id
        // for the current style; the new ViewHolder holds only the children looked up for that
        // style, so its other fields stay null, and for a style value with no case convertView
        // passes through unchanged.
        switch (mStyle) {
            case STYLE:
            // The RSS style shares this layout and its description lookup, but only STYLE fills
            // the description below.
            case STYLE_RSS_CATEGROY:
                if (currentView == null || currentView.getId() != R.layout.item_list_logo_textview_icon) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_logo_textview_icon, parent, false);
                    holder.image = (ImageView) currentView.findViewById(R.id.ImageView01);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    holder.textDescribe = (TextView) currentView.findViewById(R.id.textViewDescribe);
                    currentView.setTag(holder);
                }
                break;
            case STYLE_TEXT_RIGHTTEXT:
                if (currentView == null || currentView.getId() != R.layout.item_list_text_text_icon) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_text_text_icon, parent, false);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    holder.textRight = (TextView) currentView.findViewById(R.id.textviewright);
                    currentView.setTag(holder);
                }
                break;
            case STYLE_TEXT:
                if (currentView == null || currentView.getId() != R.layout.item_list_text_icon) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_text_icon, parent, false);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    currentView.setTag(holder);
                }
                break;
            case STYLE_TEXT_NO_FOCUS:
                if (currentView == null || currentView.getId() != R.layout.item_list_text_center) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_text_center, parent, false);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    currentView.setTag(holder);
                }
                break;
            case STYLE_TEXT_GREEN_BG_TEXT_NOIMAGE:
                if (currentView == null || currentView.getId() != R.layout.item_list_text_greenbgtext) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_text_greenbgtext, parent, false);
                    holder.littleIcon = (ImageView) currentView.findViewById(R.id.little_icon);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    holder.textRight = (TextView) currentView.findViewById(R.id.textviewright);
                    currentView.setTag(holder);
                }
                break;
            // Same layout as STYLE, but textDescribe is not looked up, so it stays null in this
            // holder.
            case STYLE_LOGO_TEXT_SEARCH:
                if (currentView == null || currentView.getId() != R.layout.item_list_logo_textview_icon) {
                    holder = new ViewHolder();
                    currentView = inflater.inflate(R.layout.item_list_logo_textview_icon, parent, false);
                    holder.image = (ImageView) currentView.findViewById(R.id.ImageView01);
                    holder.text = (TextView) currentView.findViewById(R.id.textview);
                    currentView.setTag(holder);
                }
                break;
        }

        // The tag is read back on both paths, so a freshly inflated row and a reused row are bound
        // through the same holder.
        holder = (ViewHolder) currentView.getTag();

        // 填充数据
        final Vector<?> contents = mContent;
        // Position must lie within mContent; the item's runtime type picks the branch below, and
        // an item of no listed type leaves the row's text as it was.
        Object currentValue = contents.get(position);
        
        // Tested on its own before the type chain, so a search-history record gets its keyword and
        // then matches none of the branches below.
        if (mStyle == STYLE_LOGO_TEXT_SEARCH && currentValue instanceof SearchHistoryRecord) {
            holder.text.setText(((SearchHistoryRecord) currentValue).mKeyword);
        }
        if (currentValue instanceof GJCategroyVersion) {
            GJCategroyVersion gjc = (GJCategroyVersion) currentValue;
            holder.text.setText(gjc.getCatagroyName());
            int rId;
            // Only STYLE shows both icon and description; for example a category id of 6 becomes
            // key "6" and shows icon_car_sale_rss, while an id absent from the table shows the
            // education icon.
            if (mStyle == STYLE && holder.image != null) {
                if (sHashTableIconsXml.containsKey("" + gjc.getCatagroyId())) {
                    rId = StringUtil.parseInt(sHashTableIconsXml.get("" + gjc.getCatagroyId()), 0);
                } else {
                    rId = R.drawable.icon_education_training;

                }
                holder.image.setImageResource(rId);
                holder.image.setVisibility(View.VISIBLE);
                holder.textDescribe.setText(gjc.getDescribe());
                holder.textDescribe.setVisibility(View.VISIBLE);
            } else if (mStyle == STYLE_RSS_CATEGROY && holder.image != null) {
                if (sHashTableIconsXml.containsKey("" + gjc.getCatagroyId())) {
                    rId = StringUtil.parseInt(sHashTableIconsXml.get("" + gjc.getCatagroyId()), 0);
                } else {
                    rId = R.drawable.icon_education_training;
                }
                holder.image.setImageResource(rId);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (currentValue instanceof SecondhandFirstTagItem) {
            SecondhandFirstTagItem item = (SecondhandFirstTagItem) currentValue;
            holder.text.setText(item.getName());
        } else if (currentValue instanceof ProvinceInfor) {
            ProvinceInfor provinceInfor = (ProvinceInfor) currentValue;
            holder.text.setText(provinceInfor.provinceName);
        } else if (currentValue instanceof Cityinfor) {
            Cityinfor cityinfor = (Cityinfor) currentValue;
            holder.text.setText(cityinfor.cityName);
        } else if (currentValue instanceof GJCategorySummary) {
            GJCategorySummary gjcategorySummary = (GJCategorySummary) currentValue;
            holder.text.setText(gjcategorySummary.getName());
            // INVISIBLE rather than GONE keeps the icon's space in the row, so the layout is the
            // same whether or not this category is the selected one.
            if (holder.littleIcon != null) {
                holder.littleIcon.setVisibility(selectedCategoryId == gjcategorySummary.getCategoryId() ? View.VISIBLE
                        : View.INVISIBLE);
            }
            // With a post amount of 12, the right-text style shows "(12条)" and the
            // green-background style shows "12条".
            if (mStyle == STYLE_TEXT_RIGHTTEXT) {
                if (holder.textRight != null) {
                    holder.textRight.setVisibility(View.VISIBLE);
                    holder.textRight.setText("(" + gjcategorySummary.getPostAmount() + "条)");
                }
            } else if (mStyle == STYLE_TEXT_GREEN_BG_TEXT_NOIMAGE) {
                if (holder.textRight != null) {
                }
                holder.textRight.setVisibility(View.VISIBLE);
                holder.textRight.setText(gjcategorySummary.getPostAmount() + "条");
            }
        } else if (currentValue instanceof FilterItem) {
            FilterItem filterItem = (FilterItem) currentValue;
            holder.text.setText(filterItem.text);
        } else if (currentValue instanceof String) {
            holder.text.setText((CharSequence) currentValue);
        }
        return currentView;
    }

    /**
     * 设置显示风格并显示列表内容
     * 
     * @param content
     */
    public void setContents(Vector<?> content, int style) {
        // The style is stored before the vector goes to the base class, so rows bound from the new
        // contents use the new style.
        mStyle = style;
        setContents(content);
    }

    /**
     * 设置一下ListAdapter显示的风格
     */
    public void setStyle(int style) {
        // Only stores the style; rows already on screen keep their layout until they are bound
        // again.
        mStyle = style;
    }

    /**
     * Caches one row's child views; a field whose view is not in the current style's layout stays
     * null, which is why getView checks image, littleIcon and textRight before use.
     */
    private final class ViewHolder {
        ImageView littleIcon;

        ImageView image;

        TextView text;

        TextView textRight;
        
        TextView textDescribe;
    }

    /**
     * Empties the base class's content vector in place, then notifies observers so the list
     * redraws with no rows.
     */
    public void clearData() {
        mContent.clear();
        notifyDataSetChanged();
    }
}
