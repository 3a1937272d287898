/*
 * Shows the full job category list for one parent category in an alphabet-indexed list with a
 * pinned section header. loadAndShowData picks the source from the isBack preference: while it is
 * false it requests the data from the server. mRequestHandler then writes the response to a file
 * and displays it through JobsDataCore.getJobsCategory, storing the version id it carries. When
 * the flag is true, only the cached data is read. A click on a second-level item without a third
 * level either opens CategoryPostListActivity or is handed to onPickCategoryListener.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.jobs.JobsDataCore;
import com.oblalor.android.jobs.data.JobsAllCategory;
import com.oblalor.android.jobs.data.JobsSecondCategoryItem;
import com.oblalor.android.jobs.data.JobsThreeCategory;
import com.oblalor.android.jobs.ui.JobsAllCategoryListViewAdapter;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.TimeUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.pinned.MySectionIndexer;
import com.oblalor.android.pinned.PinnedHeaderListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 全部职位Fragment
 */
public class AllJobFragment extends GJFragment {
    private GJActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private View mAllJobView;
    private AlphabetIndexLayout mAlphabetIndexLayout;
    private PinnedHeaderListView mPinnedHeaderListView;
    private JobsAllCategoryListViewAdapter mJobsAllAdapter;
    private LinearLayout mAllJobProgress;
    /**
     * Parent category. It must be set through setCategroyVersion before the view is created, or
     * onCreateView returns null and nothing is shown.
     */
    private GJCategroyVersion mGJCategroyVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (GJActivity) getActivity();
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    public void setCategroyVersion(GJCategroyVersion gjCategoryVersion) {
        mGJCategroyVersion = gjCategoryVersion;
    }

    /**
     * When non-null, item clicks are reported here instead of opening a post list. It is copied
     * into the adapter in onCreateView, so it must be assigned before then.
     */
    public OnPickCategoryListener onPickCategoryListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (mGJCategroyVersion == null) {
            return null;
        }
        mAllJobView = inflater.inflate(R.layout.jobs_fragment_all_category, null);
        mAllJobProgress = (LinearLayout) mAllJobView.findViewById(R.id.item_progress_large);
        // Progress starts hidden; loadAndShowData shows it only when a server request is needed.
        mAllJobProgress.setVisibility(View.GONE);
        mAlphabetIndexLayout = (AlphabetIndexLayout) mAllJobView.findViewById(R.id.jobs_fragment_all_category_list_view);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_pinned_header_list_view, null);
        mPinnedHeaderListView = (PinnedHeaderListView) linearLayout.findViewById(R.id.pinned_header_list_view);
        mAlphabetIndexLayout.initView(mActivity, linearLayout, mPinnedHeaderListView);
        mAlphabetIndexLayout.setActivityType(1);
        mJobsAllAdapter = new JobsAllCategoryListViewAdapter(mActivity, mActivity);
        mJobsAllAdapter.onPickCategoryListener = onPickCategoryListener;
        mAlphabetIndexLayout.setAdapter(mJobsAllAdapter);
        // The adapter gets a new version object whose parent id is this fragment's category id,
        // not the fragment's own version object.
        GJCategroyVersion subGJCategroyVersion = new GJCategroyVersion();
        subGJCategroyVersion.setParentCatagroyId(mGJCategroyVersion.getCatagroyId());
        mJobsAllAdapter.setCategoryVersion(subGJCategroyVersion);
        mAlphabetIndexLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row must hold a JobsSecondCategoryItem; section rows and null
                // entries are ignored.
                Object object = mJobsAllAdapter.getContents().get(position);
                if (object != null && object instanceof JobsSecondCategoryItem) {

                    // The tracer event is added before the tag check, so it is recorded even when
                    // the click then returns early.
                    ClientApplication.getUserTracer().add(440);

                    // The item actually used is looked up again by the index in the row view's
                    // tag_first tag. Without an Integer there, the click does nothing more.
                    Object positionTag = view.getTag(R.id.tag_first);
                    if (positionTag == null || !(positionTag instanceof Integer)) {
                        return;
                    }
                    int jobsAllPosition = (Integer) positionTag;
                    JobsSecondCategoryItem jobsSecondCategoryItem = (JobsSecondCategoryItem) mJobsAllAdapter.getContents().get(jobsAllPosition);
                    JobsThreeCategory jobsThreeCategory = jobsSecondCategoryItem.getmJobsThreeCategory();
                    // Only second-level items that have no third-level category act on a click.
                    if (mGJCategroyVersion != null && jobsThreeCategory == null) {
                        if (onPickCategoryListener == null) {
                            //全部职位二级分类埋点统计
                            String str = jobsSecondCategoryItem.getName() + "," + TimeUtil.getTimeStamp() + "全部职位";
                            ClientApplication.getUserTracer().add(439, str);

                            HashMap<String, String> paramsJobs = new HashMap<String, String>();
                            paramsJobs.put("小类名称", jobsSecondCategoryItem.getName());
                            paramsJobs.put("来源", "全部职位");
                            Utils.addUmengEventForJobs(mActivity, "FullTime_sort", paramsJobs);

                            Intent intent = new Intent(mActivity, CategoryPostListActivity.class);
                            intent.putExtra("extra_category_id", mGJCategroyVersion.getCatagroyId());
                            // getScriptIndex must be a decimal string, because Integer.valueOf
                            // throws NumberFormatException otherwise; the extra is sent as an
                            // Integer.
                            intent.putExtra("extra_subcategory_id", Integer.valueOf(jobsSecondCategoryItem.getScriptIndex()));
                            intent.putExtra("extra_subcategory_name", jobsSecondCategoryItem.getName());
                            startActivity(intent);

                        } else {
                            // cateId receives the item's script index string, and both GA
                            // arguments are null.
                            onPickCategoryListener.onPickCategory(jobsSecondCategoryItem.getName(), jobsSecondCategoryItem.getScriptIndex(), null, null);
                        }
                    }
                }
            }
        });
        loadAndShowData();
        return mAllJobView;
    }

    /**
     * Handles the full-category request both for the first load and for retries started from the
     * failure dialog.
     */
    private RequestHandler mRequestHandler = new RequestHandler() {
        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            super.onHttpComplete(requestEntry);
        }

        @Override
        public void onComplete(RequestEntry requestEntry) {
            // All work is skipped once the activity is finishing, so no views change and no dialog
            // appears on a closing screen.
            if (!mActivity.isFinishing()){
                // Success means statusCode 0 with a response stream in userData; anything else
                // leads to the retry dialog.
                if (requestEntry != null && requestEntry.statusCode == 0 && requestEntry.userData != null) {
                    InputStream is = (InputStream) requestEntry.userData;
                    boolean saveFailed = false;
                    try {
                        // The response is buffered in memory and written to jobs_full_category in
                        // the private jobs_category directory, the file
                        // JobsDataCore.getJobsCategory reads.
                        ByteArrayInputStream isByteArray = StreamUtil.flushInputStream(is);
                        if (isByteArray.markSupported()) {
                            // Calling mark and then reset at the current position leaves the read
                            // position unchanged before the buffer is saved.
                            isByteArray.mark(0);
                            isByteArray.reset();
                            StreamUtil.saveStreamToFile(isByteArray, mActivity.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_full_category");
                        }
                    } catch (Exception e) {
                        // A failed save does not stop display; showAllCategoryData still runs and
                        // shows whatever getJobsCategory returns.
                        saveFailed = true;
                    }
                    // The flag is set only when the request succeeded and the save did not fail;
                    // once it is set, loadAndShowData reads local data and no longer requests.
                    SharedPreferences jobs_category_Pref = mActivity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE);
                    SharedPreferences.Editor jobs_category_Pref_Editor = jobs_category_Pref.edit();
                    if (!saveFailed) {
                        jobs_category_Pref_Editor.putBoolean("isBack", true);
                        jobs_category_Pref_Editor.commit();
                    }

                    showAllCategoryData();
                } else {
                    mAllJobProgress.setVisibility(View.GONE);
                    mActivity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mAllJobProgress.setVisibility(View.VISIBLE);
                            // The retry sends no Version parameter, unlike the first request in
                            // loadAndShowData.
                            JobsDataCore.loadingJobsCategoryFromService(mActivity, mRequestHandler, null);
                        }
                    });
                }
            }
        }
    };

    private void loadAndShowData() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE);
        // A missing preference reads as false, so the first run always requests from the server.
        boolean isBack = sharedPreferences.getBoolean("isBack", false);

        if (!isBack) {
            // The list is hidden while the request runs and shown again in showAllCategoryData
            // once data is found.
            mAlphabetIndexLayout.setVisibility(View.GONE);
            mAllJobProgress.setVisibility(View.VISIBLE);
            Map<String, String> map = null;
            SharedPreferences jobs_version_Pref = mActivity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE);
            String versionId = jobs_version_Pref.getString("jobs_version_id", "");
            // Version is sent only when showAllCategoryData stored an id earlier while the isBack
            // flag stayed false. One example is a response that was shown even though saving its
            // file threw.
            if (versionId != null && !versionId.equals("")) {
                map = new HashMap<String, String>();
                map.put("Version", versionId);
            }
            JobsDataCore.loadingJobsCategoryFromService(mActivity, mRequestHandler, map);

        } else {
            // In the cached path there is no request and no version update. If the file is absent
            // or unreadable, nothing is bound and the list stays empty.
            JobsAllCategory jobsAllCategory = JobsDataCore.getJobsCategory(mActivity);
            if (jobsAllCategory != null) {
                showAllCategoryBackData(jobsAllCategory);
            }
        }
    }

    private void showAllCategoryData() {
        // Reads through JobsDataCore rather than the stream just received, so what is shown is
        // whatever that getter returns from its store or from the saved file.
        JobsAllCategory jobsAllCategory = JobsDataCore.getJobsCategory(mActivity);
        if (jobsAllCategory != null) {

            //写入本地版本号
            SharedPreferences jobs_version_Pref = mActivity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE);
            SharedPreferences.Editor jobs_version_Pref_Editor = jobs_version_Pref.edit();
            // The stored version id is what loadAndShowData sends as the Version parameter on a
            // later request.
            jobs_version_Pref_Editor.putString("jobs_version_id", jobsAllCategory.getVersionId());
            jobs_version_Pref_Editor.commit();

            showAllCategoryBackData(jobsAllCategory);
            // Progress and list visibility change only when data is found; if the getter returns
            // null, the progress view stays visible.
            mAllJobProgress.setVisibility(View.GONE);
            mAlphabetIndexLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAllCategoryBackData(JobsAllCategory jobsAllCategory) {
        if (jobsAllCategory != null) {
            // The same pinned entities feed both the alphabet index and the section indexer shared
            // with the adapter.
            mAlphabetIndexLayout.setPinnedEntitis(jobsAllCategory.mPinnedEntities);
            MySectionIndexer mySectionIndexer = new MySectionIndexer(jobsAllCategory.mPinnedEntities);
            mAlphabetIndexLayout.setMySectionIndexer(mySectionIndexer);
            Vector vector = jobsAllCategory.getJobsAllCategoryVector();
            // An empty or null vector leaves the adapter's previous content and indexer unchanged.
            if (vector != null && !vector.isEmpty()) {
                mJobsAllAdapter.setContent(vector);
                mJobsAllAdapter.setMySectionIndexer(mySectionIndexer);
            }
            // The list is passed as parent for layout params but the view is not attached; the
            // list draws it as the pinned header, with headerLetter as its label.
            View pinnedHeader = mLayoutInflater.inflate(R.layout.activity_city_title,
                    mPinnedHeaderListView, false);
            TextView headerLetter = (TextView) pinnedHeader.findViewById(R.id.activity_city_title_letter);
            mPinnedHeaderListView.setPinnedHeaderView(pinnedHeader, headerLetter);
            mPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    mPinnedHeaderListView.configureHeaderView(firstVisibleItem);
                }
            });
        }
    }

    /**
     * 点击小类回调接口.
     */
    public interface OnPickCategoryListener {
        void onPickCategory(String cateName, String cateId, String gaPageName, String gaMap);
    }
}
