/*
 * Shows the company part of a post that was put in AppDataCache: onCreate looks the post up by the
 * extra_post key and finishes when there is no key or no cached post. Otherwise it reads the rest
 * of the intent, inflates the job detail layout and lets JobsPostDetailRenderer fill it.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.ui.JobsPostDetailRenderer;

/**
 * 公司介绍页：显示 extra_post 所指帖子的公司信息。
 */
public class CompanyIntroduceDetailActivity extends BaseDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports that the application stopped unexpectedly, no view is set
        // up.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        String key = getIntent().getStringExtra("extra_post");
        if (key != null) {
            post = (GJMessagePost) AppDataCache.get(key, false);
        }
        // 没有帖子时直接关闭
        if (post == null) {
            finish();
            return;
        }
        // readIntent runs before the renderer is built, and the renderer receives categoryId and
        // subCategoryId.
        readIntent(getIntent());
        View rootView = getLayoutInflater().inflate(LayoutIds.fragment_job_detail, null);
        setContentView(rootView);
        BuiltLook.addTitle(this, "公司介绍");
        new JobsPostDetailRenderer(this, categoryId, subCategoryId, rootView).showCompanyPost(post);
    }
}
