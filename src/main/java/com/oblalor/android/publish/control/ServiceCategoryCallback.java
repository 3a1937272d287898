/*
 * Receives the store category list for the service posting screen. On success it parses the list
 * into a StoreCategoryList, caches it in AppDataCache under "StoreCategoryList" and loads
 * templates. A network failure, an empty list or a parse error hides the screen and shows an
 * alert.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.Strings;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publish.model.StoreCategoryList;

import java.io.InputStream;

final class ServiceCategoryCallback extends RequestHandler {
    final PubServiceTemplateActivity activity;

    ServiceCategoryCallback(PubServiceTemplateActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        // When the activity is finishing, the reply is not read and the form is shown.
        if (this.activity.isFinishing()) {
            this.activity.showForm();
        } else if (httpTask == null || httpTask.resultCode != 0) {
            this.activity.hideAll();
            this.activity.showAlert(this.activity.getResources().getString(Strings.networkError));
        } else {
            String d = StreamUtils.readString((InputStream) httpTask.body);
            try {
                // An empty body does nothing: no cache, no templates and no alert.
                if (!TextUtils.isEmpty(d)) {
                    StoreCategoryList categoryList = new StoreCategoryList(d);
                    // A list with no categories counts as a failure and is not cached.
                    if (categoryList.getCategories() == null || categoryList.getCategories().size() <= 0) {
                        this.activity.hideAll();
                        this.activity.showAlert("获取店铺类别失败");
                        return;
                    }
                    AppDataCache.put("StoreCategoryList", categoryList);
                    this.activity.loadTemplates();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.hideAll();
                this.activity.showAlert("获取店铺类别失败");
            }
        }
    }
}
