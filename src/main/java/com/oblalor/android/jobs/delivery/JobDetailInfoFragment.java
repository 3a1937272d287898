/*
 * Counterpart of JobDetailFragment for the job info layout. onActivityCreated builds a
 * JobsPostDetailRenderer over fragment_job_detail_info and binds the host's post with bindPost,
 * finishing the host when it has no post. setPost rebinds through bindPostRebind once that
 * renderer exists.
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

public final class JobDetailInfoFragment extends BaseFragment {
    private View rootView;
    private JobsPostDetailRenderer adapter;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(LayoutIds.fragment_job_detail_info, null);
        return rootView;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JobsPostDetailActivity activity = (JobsPostDetailActivity) getActivity();
        // Without a live host no renderer exists, and later setPost calls are ignored.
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
            adapter.bindPost(activity.post);
        }
        
    }

    /**
     * Ignored for null or before the renderer exists. Unlike JobDetailFragment, it does not assign
     * the renderer's post field itself.
     */
    public final void setPost(GJMessagePost requestPost) {
        if (requestPost == null) {
            return;
        }
        if (adapter != null) {
            adapter.bindPostRebind(requestPost);
        }
    }

}
