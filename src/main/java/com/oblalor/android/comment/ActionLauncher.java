/*
 * Static entry points that start screens from an action. openFromJson and openByCategory check the
 * requested category against the cached list, show a progress dialog and ask CategoryCache.load
 * for the category tree. ActivityDataCallback and DataLookupRunnable then dismiss that dialog and
 * call openPost for the item whose base tag matches the requested tag. openPost either parks the
 * item in AppDataCache under a fresh key for GjOperateActivity or hands it to HomePageActivity.
 * The remaining methods build intents with fixed extra names for the calculator, a category post
 * list and a web view.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.calculator.CalculateActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.control.HomePageActivity;
import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryItem;
import com.oblalor.android.lib.util.Logger;

import org.json.JSONObject;

public final class ActionLauncher
{
    /**
     * 显示进度条，请求分类列表，返回后打开显示调用方传递的页面
     */
    public static void openFromJson(final GJActivity activity, final String json)
    {
        // Missing fields fall back to -1 for categoryId and to optString's empty string for
        // virtualId and configId, and an empty configId makes openByCategory do nothing. Any parse
        // failure is logged and swallowed, so a malformed string opens nothing and shows no
        // message.
        try {
            final JSONObject obj = new JSONObject(json);
            final int categoryId = obj.optInt("categoryId", -1);
            final String virtualId = obj.optString("virtualId");
            final String expectedListTag = obj.optString("configId");

            openByCategory(activity, categoryId, virtualId, expectedListTag);
        } catch (Exception e) {
            Logger.logException("action", e);
        }
    }
    
    public static void openByCategory(final GJActivity activity, final int categoryId, final String virtualId, final String expectedListTag)
    {
        // Only a non-empty tag together with category 14, 6 or 5 goes further; for example
        // categoryId 7 with tag "abc" returns silently without a dialog.
        if (!TextUtils.isEmpty(expectedListTag) && (categoryId == 14 || categoryId == 6 || categoryId == 5)) {
            
            // is valid category
            boolean legalCategory = false;
            // This check runs before the progress dialog is shown, so returning here leaves no
            // dialog that would need dismissing.
            legalCategory = AppDataCache.findCategoryInList(AppDataCache.loadCategories(), categoryId) != null;

            if (!legalCategory) {
                return;
            }
            
            // The dialog stays up until DataLookupRunnable dismisses it on the UI thread once the
            // category load reports back.
            activity.showProgressDialog("正在加载数据...");
            
            CategoryCache.load(categoryId, virtualId, new ActivityDataCallback(activity, expectedListTag));
        }
    }

    /**
     * 跳转至指定的广告页面
     */
    public static void openPost(GJActivity activity, CategoryItem adPost)
    {
        // For data source 1 the item is not put in the intent; it is stored in AppDataCache under
        // a newly created key, and only that key travels as the "obj" extra for GjOperateActivity
        // to look up.
        if(adPost.getDataSource() == 1){
            Intent intent = new Intent();

            intent.setClass(activity, com.oblalor.android.control.GjOperateActivity.class);

            String adKey = AppDataCache.creatKey();

            AppDataCache.put(adKey, adPost);
            intent.putExtra("obj", adKey);

            activity.startActivity(intent);
        }else {
            // Every other data source is opened through HomePageActivity, passing 1 as its second
            // argument.
            HomePageActivity.openCategoryItem(adPost, 1, activity);
        }
    }
    
    public static void openCalculator(Context context, int openAnimation)
    {
        Intent intent = new Intent(context, CalculateActivity.class);

        // NEW_TASK is set so that a Context which is not an activity can start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_open_anim_in", openAnimation);
        intent.putExtra("EXTRA_FROM", 100);
        context.startActivity(intent);
    }

    public static void openCategoryPostList(Context context, final int primaryCategoryId, final int subCategoryId,
            final String section, final String filterParams, final String queryParams, final int displayStyle)
    {

        Intent intent = new Intent();
        // The jobs flavor loads its own list screen by class name. If that class is not in the
        // build, it falls back to CategoryPostListActivity, and both targets receive the same six
        // extras.
        if (GJApplication.isJobsFlavor) {
            try {
                intent.setClass(context, Class.forName("com.oblalor.android.jobs.activity.PostListActivity"));
            } catch (ClassNotFoundException ex) {
                intent.setClass(context, CategoryPostListActivity.class);
            }
        } else {
            intent.setClass(context, CategoryPostListActivity.class);
        }
        intent.putExtra("extra_category_id", primaryCategoryId);
        intent.putExtra("extra_subcategory_id", subCategoryId);
        intent.putExtra("extra_subcategory_name", section);
        intent.putExtra("extra_filter_params", filterParams);
        intent.putExtra("extra_query_params", queryParams);
        intent.putExtra("extra_display_style", displayStyle);

        context.startActivity(intent);
    }
    
    public static void openWebView(Context context, String name, String url, final int openAnimation,
            final boolean pressedBackIconImmeditaelyBack)
    {
        Intent i = new Intent(context, WebViewActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("title", name);
        // A value of -1 means no animation, and the extra is then left out entirely rather than
        // passed as -1.
        if (openAnimation != -1) {
            i.putExtra("extra_open_anim_in", openAnimation);
        }
        i.putExtra("PRESSED_BACKICON_IMMEDIATE_BACK", pressedBackIconImmeditaelyBack);
        i.putExtra("URL", url);
        context.startActivity(i);
    }
}
