/*
 * Drives a drill-down list of JobPickInfo entries inside ResumePositionDialog. Rows with children
 * show an arrow. Tapping such a row replaces the list contents with its children and swaps the
 * cancel button for the back button. Tapping a row without children hands the entry to the
 * dialog's listener and closes the dialog.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.publish.model.JobPickInfo;

import java.util.Vector;

public class ResumePositionDialog$ResumePositionAdapter extends ContentAdapter
        implements AdapterView.OnItemClickListener {

    final ResumePositionDialog dialog;

    public ResumePositionDialog$ResumePositionAdapter(ResumePositionDialog dialog, Context context,
            Vector content) {
        super(context, content);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = mInflater.inflate(
                    LayoutIds.select_list_item,
                    parent, false);
        } else {
            view = convertView;
        }
        TextView tv = (TextView) view.findViewById(IdRes.item_text);
        // The arrow is shown only for entries with at least one child, marking rows that open a
        // sub-list.
        ImageView iv = (ImageView) view.findViewById(IdRes.item_arrow);
        if (tv != null) {
            if (mContent.get(position) instanceof JobPickInfo) {
                JobPickInfo ni = (JobPickInfo) mContent.get(position);
                if (ni != null && ni.children != null && ni.children.size() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                if (ni != null) {
                    tv.setText(ni.name);
                    view.setTag(ni);
                }
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The entry is read from the row's tag set in getView, so an untagged row is ignored. A
        // leaf goes, with the key given to setData, to the listener from setOnPickListener.
        JobPickInfo info = (JobPickInfo) view.getTag();
        if (info != null) {
            if (info != null && info.children != null && info.children.size() > 0) {
                setContents(info.children);
                dialog.mCancelBtn.setVisibility(View.GONE);
                dialog.mBackBtn.setVisibility(View.VISIBLE);
            } else {
                dialog.mListener.onPickData(dialog.mKey, info);
                dialog.dismiss();
            }
        }
    }
}
