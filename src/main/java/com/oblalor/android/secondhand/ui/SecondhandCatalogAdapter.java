/*
 * Grid adapter that shows each first-level secondhand category as an icon with its name. Icons
 * come from a static table keyed by the numeric category id. getView parses each item's string id
 * as an int to look one up, and getItemId parses the same id as a long. Items are read by position
 * from the content vector held by AbsAdapter and must be SecondhandFirstTagItem instances.
 */
package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;

import java.util.Vector;

public class SecondhandCatalogAdapter extends AbsAdapter
{
    /**
     * Maps category ids to icon resources; SparseIntArray.get returns 0 for an id missing from the
     * table, so setImageResource then receives 0 and the icon is left empty.
     */
    private static SparseIntArray ICONS = new SparseIntArray();
    static {
        ICONS.put(583, R.drawable.secondhand_appliance);
        ICONS.put(584, R.drawable.secondhand_furniture);
        ICONS.put(585, R.drawable.secondhand_daily_necessities);
        ICONS.put(586, R.drawable.secondhand_digital_products);
        ICONS.put(587, R.drawable.secondhand_mobile);
        ICONS.put(588, R.drawable.secondhand_pc);
        ICONS.put(698, R.drawable.secondhand_ibm);
        ICONS.put(589, R.drawable.secondhand_mobile_number);
        ICONS.put(590, R.drawable.secondhand_office_equipment);
        ICONS.put(591, R.drawable.secondhand_healthcare);
        ICONS.put(592, R.drawable.secondhand_artware);
        ICONS.put(593, R.drawable.secondhand_mother_to_child);
        ICONS.put(596, R.drawable.secondhand_dress);
        ICONS.put(597, R.drawable.secondhand_book);
        ICONS.put(598, R.drawable.secondhand_hairdressing);
        ICONS.put(600, R.drawable.secondhand_gift);
        ICONS.put(696, R.drawable.secondhand_complimentary);
        ICONS.put(697, R.drawable.secondhand_freeexchange);
        ICONS.put(582, R.drawable.secondhand_mixed);
    }

    private Context context;

    public SecondhandCatalogAdapter(Context context, Vector<?> content)
    {
        super(context, content);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A view is inflated only when none is recycled; binding happens for every position, and
        // the view is tagged with the item it currently shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.secondhand_firsttag_gridview_item, null);
        }
            ImageView tv = (ImageView) convertView.findViewById(R.id.title);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            // setAlpha takes 0 to 255, so 100 makes the name background about 39 percent opaque.
            name.getBackground().setAlpha(100);

            SecondhandFirstTagItem item = (SecondhandFirstTagItem) mContent.elementAt(position);

            // The else branch clears both views so that a recycled view does not keep the previous
            // item's icon and text. A non-numeric id makes Integer.parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(item.getId())) {
                tv.setImageResource(ICONS.get(Integer.parseInt(item.getId())));
                name.setText(item.getName());
            } else {
                tv.setImageDrawable(null);
                name.setText("");
            }

            // The tag lets click handlers recover the SecondhandFirstTagItem from the view without
            // going back to the adapter.
            convertView.setTag(item);
        return convertView;
    }

    @Override
    public long getItemId(int position)
    {
        // Unlike getView, there is no empty check here: Long.parseLong throws
        // NumberFormatException for a null, empty or non-numeric id.
        return Long.parseLong(((SecondhandFirstTagItem) mContent.elementAt(position)).getId());
    }

}
