/*
 * Shows a company post inside JobsPostDetailActivity. Once the host activity is created, it builds
 * a JobsPostDetailRenderer over the inflated view and renders the host's post with
 * showCompanyPost. If the host has no post, it closes the activity. setPost later swaps a new post
 * into that renderer.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.ui.JobsPostDetailRenderer;

public final class JobDetailFragment extends BaseFragment {
    private View rootView;
    public JobsPostDetailRenderer adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_job_detail, null);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JobsPostDetailActivity activity = (JobsPostDetailActivity) getActivity();
        // No renderer is built when the host is gone or finishing, so setPost then does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.post == null) {
            activity.finish();
        } else {
            adapter = new JobsPostDetailRenderer(activity,
                    activity.categoryId,
                    activity.subCategoryId,
                    rootView);
            adapter.showCompanyPost(activity.post);
        }
    }

    /**
     * Ignored for null or before onActivityCreated has built the renderer. The renderer's post
     * field is set before refreshCompanyPost runs.
     */
    public final void setPost(GJMessagePost requestPost) {
        if (requestPost == null) {
            return;
        }
        if (adapter != null) {
            JobsPostDetailRenderer renderer = adapter;
            if (requestPost != null) {
                renderer.post = requestPost;
                renderer.refreshCompanyPost(requestPost);
            }
        }
    }
}
