/*
 * Binds category nodes supplied by the ContentAdapter base to list rows, showing each node's name
 * in a text view. In one case the name is instead rendered as HTML with a map-search hint
 * appended. That case depends on the current city, on the style set through setStyle, on the
 * public listMode field and on the node id, so callers set style and listMode before rows are
 * drawn.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class ListItemAdapter extends ContentAdapter {

    /**
     * Compared against 3 in getView; it stays 0 until setStyle is called.
     */
    private int style;

    public int listMode;

    public ListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, final View v, final ViewGroup viewGroup) {
        // When getItem returns null, the passed-in view is returned untouched, which is null if
        // nothing was recycled.
        View itemView = v;
        // 将listItem数据绑定到View上
        final CategoryNode categoryNode = (CategoryNode) getItem(position);

        if (categoryNode != null) {
            categoryNode.getId();
        }

        if (categoryNode != null) {
            if (itemView == null) {
                itemView = mInflater.inflate(LayoutIds.categoryListItem, null);
                itemView.findViewById(IdRes.categoryName);
                itemView.setTag(categoryNode);
            }
            TextView nameView = (TextView) itemView
                    .findViewById(IdRes.categoryName);
            if (nameView != null) {
                String curLocal = AppDataCache.getCurrentCity(GJApplication.getInstance()).cityName;
                // The hint "(地图找房)" is added only when the current city name contains "北京", style
                // is 3, listMode is 7 and the node id is 5; every other combination sets the plain
                // name.
                if ((curLocal.indexOf("北京") >= 0) && (3 == style) && listMode == 7
                        && (categoryNode.getId()) == 5) {
                    nameView.setText(Html
                            .fromHtml("<font color='#404040'>"
                                    + categoryNode.getName()
                                    + "</font>&nbsp;&nbsp;<font color='#FF5500'>(地图找房)</font>"));
                } else {
                    nameView.setText(categoryNode.getName());
                }
            }
        }
        return itemView;
    }

    public void setStyle(final int style) {
        this.style = style;
    }
}
