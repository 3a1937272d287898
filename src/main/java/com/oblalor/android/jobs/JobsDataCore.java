/*
 * Gives static access to job category data. The loading methods hand a request and its listener to
 * the JobsServersClient singleton. The three synchronized getters first look in the key store
 * inherited from DataCore. On a miss they parse a file from the app-private jobs_category
 * directory with JobsParser and put the result under their key, so a later call skips the file.
 * The files are written by callers such as AllJobFragment, so a response must be saved before a
 * getter can return data.
 */
package com.oblalor.android.jobs;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.jobs.data.JobsAllCategory;
import com.oblalor.android.jobs.data.JobsHotCategory;
import com.oblalor.android.jobs.data.JobsParser;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.lib.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 数据处理类.
 */
public class JobsDataCore extends DataCore {

    /**
     * 从服务器端加载职位大类数据.
     * @param activityContext
     * @param downloadListener
     */
    public static void loadingJobsHotCategoryFromService(Context activityContext, RequestListener downloadListener, boolean isPartJobs) {
        // isPartJobs is passed straight through, and the response goes to downloadListener rather
        // than into the key store.
        JobsServersClient.getInstance().issueGetWantedHotPv(activityContext, downloadListener, isPartJobs);
    }

    /**
     * 取得缓存中数据对象.
     *
     * @param activityContext
     * @return
     */
    public synchronized static JobsHotCategory getJobsHotCategory(Context activityContext) {

        JobsHotCategory jobsHotCategory = null;
        // Returns the stored object when the key exists. Otherwise it returns null if the file is
        // missing or if opening or parsing throws; in that case the stack trace is printed and
        // nothing is stored. The method is synchronized on the class, so concurrent first calls do
        // not both parse the file.
        if (isContainsKey("JobsHotCategoryVo")) {
            jobsHotCategory = (JobsHotCategory) get("JobsHotCategoryVo", false);
        } else {
            try {
                File directory = activityContext.getDir("jobs_category", Context.MODE_PRIVATE);
                File file = new File(directory.getAbsolutePath() + File.separator + "jobs_hot_category");
                if (file.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    jobsHotCategory = JobsParser.parseGetWantedHotPv(inputStream);
                    put("JobsHotCategoryVo", jobsHotCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobsHotCategory;
    }

    /**
     * 取得缓存中数据对象.
     *
     * @param activityContext
     * @return
     */
    public synchronized static JobsHotCategory getJobsPartHotCategory(Context activityContext) {

        JobsHotCategory jobsHotCategory = null;
        // Same lookup as getJobsHotCategory but with its own key and the jobs_part_hot_category
        // file, so the two hot lists are cached separately; both are parsed by
        // parseGetWantedHotPv.
        if (isContainsKey("JobsPartHotCategoryVo")) {
            jobsHotCategory = (JobsHotCategory) get("JobsPartHotCategoryVo", false);
        } else {
            try {
                File directory = activityContext.getDir("jobs_category", Context.MODE_PRIVATE);
                File file = new File(directory.getAbsolutePath() + File.separator + "jobs_part_hot_category");
                if (file.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    jobsHotCategory = JobsParser.parseGetWantedHotPv(inputStream);
                    put("JobsPartHotCategoryVo", jobsHotCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobsHotCategory;
    }

    /**
     * 从服务器端加载职位小类数据.
     * @param activityContext
     * @param downloadListener
     */
    public static void loadingJobsCategoryFromService(Context activityContext, RequestListener downloadListener, Map<String, String> map) {
        // map carries optional request parameters; AllJobFragment passes either a Version entry or
        // null.
        JobsServersClient.getInstance().issueGetWantedTagList(activityContext, downloadListener, map);
    }

    /**
     * 取得缓存中数据对象.
     *
     * @param activityContext
     * @return
     */
    public synchronized static JobsAllCategory getJobsCategory(Context activityContext) {

        JobsAllCategory jobsAllCategory = null;
        // Uses key JobsFullCategoryVo and file jobs_full_category, the same file AllJobFragment
        // writes after a successful request. While isContainsKey reports the key, the file is not
        // reread.
        if (isContainsKey("JobsFullCategoryVo")) {
            jobsAllCategory = (JobsAllCategory) get("JobsFullCategoryVo", false);
        } else {
            try {
                File directory = activityContext.getDir("jobs_category", Context.MODE_PRIVATE);
                File file = new File(directory.getAbsolutePath() + File.separator + "jobs_full_category");
                if (file.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    jobsAllCategory = JobsParser.parseGetWantedTagList(inputStream);
                    put("JobsFullCategoryVo", jobsAllCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobsAllCategory;
    }
}
