/*
 * Reads job category data cached as files in the app-private "jobs_category" directory, and starts
 * refresh requests through JobApiClient. Each load method builds a path from that directory plus a
 * fixed file name and returns null when the file is missing. Each load method also returns null on
 * any exception, because every one is caught and dropped. No method here writes these files; the
 * update methods only start network requests whose results go to the given listener. The three
 * static synchronized loaders share the class lock; loadFullTimeCategory does not take it.
 */
package com.oblalor.android.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.jobs.data.CategoryDirectory;
import com.oblalor.android.jobs.data.CategoryIndex;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.data.JobDataParser;
import com.oblalor.android.jobs.data.JobSearchInfo;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

// 获取分类信息
public final class JobCategoryLoader extends AppDataCache {
    /**
     * Returns null when the file is absent, the content is empty, or the text is not a JSON object
     * that CategoryIndex accepts. The outer catch also turns failures from getDir or the file read
     * into null.
     */
    public static CategoryIndex loadFullTimeCategory(final Context context) {
        try {
            String filePath = context.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_full_time_category";
            File targetFile = new File(filePath);
            if (!targetFile.exists()) {
                return null;
            }
            // The whole file is read into one string before parsing, so a partly written file
            // fails in the JSON step and yields null.
            String strCategory = StreamUtils.readString(new FileInputStream(targetFile));
            if (TextUtils.isEmpty(strCategory)) {
                return null;
            } else {
                try {
                    final JSONObject jsonObj = new JSONObject(strCategory);
                    final CategoryIndex categoryIndex = new CategoryIndex(jsonObj);
                    return categoryIndex;
                } catch (Exception e) {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }
    
    // 请求职位分类信息
    public static void updateCategory(final Context context, final HttpCompleteListener listener, boolean forPartJob) {
        // forPartJob is passed through unchanged; the response reaches the caller only through
        // listener.
        JobApiClient.getInstance().requestWantedHotPv(context, listener, forPartJob);
    }
    
    // 读取热门分类
    public static synchronized JobSearchInfo loadHotCategory(final Context context) {
        JobSearchInfo hotCategory = null;
        try {
            String filePath = context.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_hot_category";
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                hotCategory = JobDataParser.parseJobSearchInfo(
                        new FileInputStream(targetFile));
            }
        } catch (Exception e) {
        }
        return hotCategory;
    }
    
    public static synchronized JobSearchInfo loadPartHotCategory(final Context context) {
        JobSearchInfo partHotCategory = null;
        try {
            String filePath = context.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_part_hot_category";
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                partHotCategory = JobDataParser.parseJobSearchInfo(
                        new FileInputStream(targetFile));
            }
        } catch (Exception e) {
        }
        return partHotCategory;
    }
    
    public static void updateCategoryMap(final Context context, final HttpCompleteListener listener, HashMap categoryMap) {
        // categoryMap is handed to the request as given; nothing here reads or checks it.
        JobApiClient.getInstance().requestWantedTagList(context, listener, categoryMap);
    }
    
    public static synchronized CategoryDirectory loadFullCategory(final Context context) {
        CategoryDirectory categoryMap = null;
        try {
            String filePath = context.getDir("jobs_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "jobs_full_category";
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                // Any exception from opening or parsing is dropped below, so callers see null for
                // both "not cached" and "corrupt".
                categoryMap = JobDataParser.parseCategoryDirectory(
                        new FileInputStream(targetFile));
            }
        } catch (Exception e) {
        }
        return categoryMap;
    }
}
