/*
 * Renders each NamedItem of the owning PubSelectSpinnerView's option list as a text row and
 * handles a row tap. On a tap, the item's name is shown in the view, its label becomes the view's
 * tag, the option dialog closes and the view runs its validation again.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

/**
 * 单选框adapter
 *
 */
@SuppressWarnings("unchecked")
public class PubSelectSpinnerView$ReadableSpinnerAdapter extends ContentAdapter implements
        AdapterView.OnItemClickListener {

    final PubSelectSpinnerView spinnerView;

    public PubSelectSpinnerView$ReadableSpinnerAdapter(PubSelectSpinnerView view, Context context,
            @SuppressWarnings("rawtypes") Vector content) {
        super(context, content);
        spinnerView = view;
    }

    /**
     * Reuses convertView when one is given. Only rows whose content entry is a NamedItem get text
     * and a tag, so that onItemClick can read the item back from the row view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(
                    LayoutIds.select_list_item,
                    parent, false);
        } else {
            view = convertView;
        }

        TextView tv = (TextView) view
                .findViewById(IdRes.item_text);
        if (tv != null) {
            Vector vector = mContent;
            Object obj = vector.get(position);
            if (obj instanceof NamedItem) {
                NamedItem ni = (NamedItem) mContent.get(position);
                if (ni != null) {
                    tv.setText(ni.getName());
                    view.setTag(ni);
                }
            }
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView,
            int position, long id) {
        /*
         * 点击的list中的项消失。
         */
        spinnerView.mDialog.dismiss();
        // The item comes from the row's tag set in getView, not from position. A null tag leaves
        // the previous selection in place, but checkData still runs and may show the error tip.
        NamedItem ni = (NamedItem) convertView.getTag();
        if (ni != null) {
            spinnerView.onclickTextView.setText(ni.getName());
            spinnerView.tag = ni.getLabel();
        }
        spinnerView.checkData();
    }
}
