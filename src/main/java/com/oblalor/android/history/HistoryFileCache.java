/*
 * Snapshots the data behind a filter search so it can be reopened from history. It records the
 * filter in HistoryDatabase, then copies the city info, the category list and the city's filter
 * version file into history/<cityId>-<categoryId>-<subCategoryId>. Only one city's snapshot is
 * kept for each category and subcategory: matching directories of other cities are deleted first.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.Utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * 缓存历史记录
 * 
 */
public final class HistoryFileCache {

    /**
     * 缓存历史记录
     */
    public static void cacheHistoryFiles(Context context, HistoryItem mHistoryItem, String cityId) {
        if (context == null || mHistoryItem == null || cityId == null) {
            return;
        }

        // This must run before the name is read: saveFilter may replace the item's name for
        // category 14, and every path below uses the replaced value.
        HistoryDatabase.getInstance().saveFilter(context, mHistoryItem);

        // 删除之前的老数据
        int cateId = mHistoryItem.count;
        String subCateId = mHistoryItem.name;
        String path = context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
        File file = new File(path);
        File[] files = file.listFiles();
        for (File child : files) {
            String fName = child.getName();
            // Example: city "10", category 3, name "7" keeps "10-3-7" and deletes "5-3-7".
            // Directory names with any other ending are left alone.
            if (fName.endsWith("-" + cateId + "-" + subCateId) && !fName.equals(cityId + "-" + cateId + "-" + subCateId)) {
                CacheUtil.delete(child);
            }
        }

        // 保存新数据
        int categoryId = mHistoryItem.count;
        String subCategoryId = mHistoryItem.name;

        // A missing source, such as the city info or the filter file, throws and ends the
        // remaining copies without any error reaching the caller.
        try {
            FileInputStream cityIn = new FileInputStream(context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + cityId + "_cityInfor_data");
            String dirPath = context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + cityId + "-" + categoryId + "-"
                    + subCategoryId;
            File historyDir = new File(dirPath);
            if (!historyDir.exists()) {

                historyDir.mkdirs();
            }
            StreamUtils.saveToFile(cityIn, dirPath + File.separator + "cityinfor");
            String cagePath = context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                    + "acategories_data";
            File f = new File(cagePath);
            if (f.exists()) {
                Vector categories = (Vector) Utils.readObject(cagePath);
                Utils.saveObject(categories, dirPath + File.separator + "acategories_data");
            }
            String filterVersionPath = context.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + cityId;
            File versionFile = new File(filterVersionPath);
            if (!versionFile.exists()) {
                versionFile.mkdirs();
            }

            // Category 14 reads a file named by the category alone. Other categories append the
            // subcategory, for example 3_7.
            File filterFile = new File(filterVersionPath + File.separator + categoryId
                    + (categoryId == 14 ? "" : "_" + subCategoryId));
            DataInputStream is = new DataInputStream(new FileInputStream(filterFile));
            StreamUtils.saveToFile(is, dirPath + File.separator + "filter");
            StreamUtils.closeQuietly(cityIn);
            StreamUtils.closeQuietly(is);
        } catch (Exception e) {
        }
    }
}
