/*
 * Binds each GJCategroyVersion in the content to a subcatalog_item row, showing its category name
 * and storing the object as the row's tag so click handlers can get it back from the view.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class SubCatalogAdapter extends AbsAdapter {

    public SubCatalogAdapter(Context context, Vector<?> content) {
        super(context, content);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when none is recycled. The text and tag are set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.subcatalog_item, null);
        }
        {
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            // The cast assumes every element is a GJCategroyVersion and throws for any other type.
            GJCategroyVersion cv = (GJCategroyVersion)getContents().get(position);
            tv.setText(cv.getCatagroyName());
            convertView.setTag(cv);
        }
        return convertView;
    }
}
