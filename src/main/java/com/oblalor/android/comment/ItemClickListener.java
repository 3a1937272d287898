/*
 * Opens the detail for a tapped comment record. It reads puid and ownerType from the fragment's
 * records at the clicked position and shows a cancelable progress dialog. For owner type 201 it
 * requests third-party data; for any other type it requests the post itself. Each result goes to
 * the matching listener on the activity.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.serviceclient.ServiceClientLife;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentRecordFragment fragment;
    
    ItemClickListener(CommentRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String puid = null;
        int ownerType = 0;
        // An out-of-range position, such as one past the last record, leaves puid null and
        // ownerType 0; the tap then falls to the second branch and does nothing.
        if (position >= 0 && position < fragment.records.size()) {
            puid = ((CommentPost) (fragment.records.get(position)))
                    .puid;
            ownerType = ((CommentPost) (fragment.records.get(position))).ownerType;
        }
        if (ownerType == 201) {

            if (!TextUtils.isEmpty(puid)) {
                fragment.activity.showProgressDialog("加载中...", true,
                        new RecordCancelListener(this));
                // Cleared before the request is sent, so a cancel left over from an earlier
                // request does not affect this one.
                fragment.activity.mIsCanceled = false;
                ServiceClientLife.getInstance()
                        .issueCommonGetThirdpartDataRequest(fragment.activity.mGetGuaziPostListener,
                                201, puid);

            } else {
                // Only owner type 201 tells the user about a missing puid; the other branch
                // ignores such a tap silently.
                fragment.activity.toast("对不起，没有详情信息");
            }

        } else {

            // The activity is checked for null and finishing only on this branch before a dialog
            // is shown on it.
            if (!TextUtils.isEmpty(puid)
                    && fragment.activity != null
                    && !fragment.activity.isFinishing()) {
                fragment.activity.showProgressDialog(
                        "加载中...", true,
                        new DetailCancelListener(this));
                fragment.activity.mIsCanceled = false;
                ServiceClientLife.getInstance()
                        .issueGetPostRequest(fragment.activity, fragment.activity.mGetPostListener, puid, ownerType);
            }
        }
    }
}
