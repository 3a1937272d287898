/*
 * Handles completion of the category-version request. The call counts as success when the task is
 * non-null, has resultCode 0 and has a body. Unless checkOnly is set, the body is parsed into a
 * category list; a non-empty list replaces the memory entry "last_category_nodes" and is saved to
 * acategories/acategories_nodes, which AppDataCache.loadCategoriesFromDisk reads. The listener,
 * when present, then gets the outcome.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

final class CategoryVersionCallback implements HttpCompleteListener {
  final boolean checkOnly;
  final Context appContext;
  final ResultCallback listener;

  CategoryVersionCallback(boolean checkOnly, Context appContext, ResultCallback listener) {
    this.checkOnly = checkOnly;
    this.appContext = appContext;
    this.listener = listener;
  }

  @Override
  public final void onHttpComplete(HttpTask task) {
    boolean res = false;
    if ((null != task) && (0 == task.resultCode) && (null != task.body)) {
      res = true;
      if (!checkOnly) {
        final Vector categories = ApiResponseParser.parseDataModelList(StreamUtil.readString((InputStream) task.body));
        // An empty or unparseable body leaves the old list in place, yet res stays true because
        // only transport success is reported.
        if ((null != categories) && (categories.size() > 0)) {
          AppDataCache.putCache("last_category_nodes", categories);
          DensityUtil2.saveObject(categories, appContext.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_nodes");
        }
      }
    } else {
      Logger.error("DataCore", "检查大小类版本失败");
    }
    if (null != listener) {
      listener.onResult(res, task);
    }
  }
}
