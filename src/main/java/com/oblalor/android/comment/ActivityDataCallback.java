/*
 * Bridges the category load callback to the UI thread: it keeps the activity and the tag to search
 * for, and onLoaded posts a DataLookupRunnable with whatever cache arrived, ignoring the status
 * result.
 */
package com.oblalor.android.comment;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.response.StatusResult;
import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryCallback;

final class ActivityDataCallback implements CategoryCallback
{
    final GJActivity activity;
    
    final String targetName;
    
    ActivityDataCallback(GJActivity activity, String targetName)
    {
        this.activity = activity;
        this.targetName = targetName;
    }
    
    @Override
    public void onLoaded(CategoryCache categories, StatusResult statusResult)
    {
        activity.runOnUiThread(new DataLookupRunnable(this, categories));
    }
}
