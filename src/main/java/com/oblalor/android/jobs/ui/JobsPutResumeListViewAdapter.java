/*
 * Shows resume entries as list rows, each row showing the entry's title, and lets callers append
 * or clear entries. Rows are built from the inherited content vector and inflater.
 * addContentToVector appends a batch and notifies the list, while clearData empties the vector
 * without a notify call.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.jobs.data.JobsResumeInfoItem;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class JobsPutResumeListViewAdapter extends AbsAdapter {

    public JobsPutResumeListViewAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the two child views found once per inflated row; it is stored as the row's tag so
     * recycled rows skip findViewById.
     */
    final class ViewHolder {
        RadioButton jobs_put_dialog_radioButton01;
        TextView jobs_put_dialog_textview01;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        LayoutInflater inflater = mInflater;
        Vector<?> content = mContent;
        // Only JobsResumeInfoItem entries are bound; for any other entry convertView is returned
        // untouched.
        if (content.elementAt(position) instanceof JobsResumeInfoItem) {
            // A recycled view is reused only when its id equals
            // R.id.jobs_item_put_resume_listview; otherwise a new row is inflated with a fresh
            // holder, so the getTag cast below finds a holder on rows made here.
            if (currentView == null
                    || currentView.getId() != R.id.jobs_item_put_resume_listview) {
                currentView = inflater.inflate(
                        R.layout.jobs_item_put_resume_listview, null);
                JobsPutResumeListViewAdapter.ViewHolder mViewHolder = new JobsPutResumeListViewAdapter.ViewHolder();
                mViewHolder.jobs_put_dialog_radioButton01 = (RadioButton) currentView
                        .findViewById(R.id.jobs_put_dialog_radioButton01);
                mViewHolder.jobs_put_dialog_textview01 = (TextView) currentView
                        .findViewById(R.id.jobs_put_dialog_textview01);
                currentView.setTag(mViewHolder);
            }
            JobsPutResumeListViewAdapter.ViewHolder mVieHolder = (JobsPutResumeListViewAdapter.ViewHolder) currentView
                    .getTag();
            JobsResumeInfoItem mJobsResumeInfoItem = (JobsResumeInfoItem) content
                    .elementAt(position);
            if (mJobsResumeInfoItem != null) {
                String name = mJobsResumeInfoItem.getTitle();
                mVieHolder.jobs_put_dialog_textview01.setText(name);
            }
        }
        return currentView;
    }

    /**
     * A null or empty batch returns without notifying. A null or empty content vector is first
     * replaced by a new one. Appending a batch of 3 to 2 existing entries gives 5 rows and one
     * notifyDataSetChanged.
     */
    public void addContentToVector(Vector data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mContent == null || mContent.isEmpty()) {
            mContent = new Vector(0);
        }
        addContent(data);
        notifyDataSetChanged();
    }

    /**
     * Copies in index order after the existing entries; duplicates are kept.
     */
    private void addContent(Vector mData) {
        int iLength = mData.size();
        for (int index = 0; index < iLength; index++) {
            mContent.add(mData.get(index));
        }
    }

    /**
     * Null or already-empty content is left as it is, and no notifyDataSetChanged follows.
     */
    public void clearData() {
        if (mContent != null && !mContent.isEmpty()) {
            mContent.clear();
        }
    }

}
