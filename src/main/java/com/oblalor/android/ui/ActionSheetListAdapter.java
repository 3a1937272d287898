/*
 * Binds each entry of the dialog's item Vector to a row with a title and a radio button, and
 * checks the radio that matches the dialog's selectedIndex. Entries that are ResumeItem show their
 * title and are kept as the row's tag. When the dialog's activity is a JobsPostDetailActivity, the
 * checked row's tag is passed to it. Each bind gives the row a new ActionSheetItemClickListener
 * holding its position.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class ActionSheetListAdapter extends ContentAdapter {
    final ActionSheetDialog dialog;

    public ActionSheetListAdapter(ActionSheetDialog dialog1,
                                  Context context, Vector items) {
        super(context, items);
        dialog = dialog1;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(LayoutIds.action_sheet_list_item,
                    parent, false);
        }
        TextView jobstitle = (TextView) view
                .findViewById(IdRes.action_sheet_item_title);

        if (jobstitle != null) {
            Vector data = mContent;
            if (data.get(position) instanceof ResumeItem) {
                ResumeItem job = (ResumeItem) data.get(position);
                if (job != null) {
                    jobstitle.setText(job.title);
                    view.setTag(job);

                }
            }
        }

        RadioButton rb = (RadioButton) view.findViewById(IdRes.action_sheet_item_radio);
        // With selectedIndex at -1 row 0 is checked by default. For example, with selectedIndex 2,
        // rows 0, 1 and 3 are unchecked and row 2 is checked.
        if (dialog.selectedIndex != -1) {
            if (position != dialog.selectedIndex) {
                rb.setChecked(false);
            } else {
                rb.setChecked(true);
                // This runs whenever the checked row is bound, including every
                // notifyDataSetChanged, so the activity hears of the choice after each redraw, not
                // only on click.
                if (dialog.activity instanceof JobsPostDetailActivity){
                    ((JobsPostDetailActivity) dialog.activity).setSelectedJob((ResumeItem) view.getTag());
                }
            }
        } else {
            if (position == 0) {
                rb.setChecked(true);
                if (dialog.activity instanceof JobsPostDetailActivity){
                    ((JobsPostDetailActivity) dialog.activity).setSelectedJob((ResumeItem)view.getTag());

                }
            } else {
                rb.setChecked(false);
            }
        }
        // The listener is replaced on every bind so a recycled row reports the position it now
        // shows.
        view.setOnClickListener(new ActionSheetItemClickListener(this, position));
        return view;
    }
}
