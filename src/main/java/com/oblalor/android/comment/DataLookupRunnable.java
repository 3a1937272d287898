/*
 * Runs on the UI thread after a category load. It dismisses the progress dialog, then walks
 * groups, their items and each item's sub-items in order. The first entry whose base tag equals
 * the requested tag is opened through ActionLauncher.openPost. A null cache, a null category list
 * or no match ends with a toast instead.
 */
package com.oblalor.android.comment;

import android.widget.Toast;

import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryGroup;
import com.oblalor.android.data.datamodel.CategoryItem;

import java.util.Vector;

final class DataLookupRunnable implements Runnable
{
    final ActivityDataCallback owner;
    
    final CategoryCache result;
    
    DataLookupRunnable(ActivityDataCallback owner, CategoryCache result)
    {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void run()
    {
        // Dismissed before any check, so the dialog closes on failure as well as on success.
        owner.activity.dismissProgressDialog();

        if (result == null || result.getCategories() == null) {
            Toast.makeText(owner.activity, "获取配置信息失败，无法打开页面，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean found = false;
        for (CategoryGroup categoryGroup : (Vector<CategoryGroup>) result.getCategories()) {
            // Groups without items and items without sub-items are skipped rather than treated as
            // errors.
            if (categoryGroup.getItems() == null) {
                continue;
            }
            for (CategoryItem categoryItem : (Vector<CategoryItem>) categoryGroup.getItems()) {
                // The comparison is exact and case-sensitive, and an item is tested before its own
                // sub-items; a parent and a child with the same tag therefore open the parent.
                if (owner.targetName.equals(categoryItem.getBaseTag())) {
                    ActionLauncher.openPost(owner.activity, categoryItem);
                    found = true;
                    break;
                }
                if (categoryItem.getSubItems() == null) {
                    continue;
                }
                for (CategoryItem subItem : (Vector<CategoryItem>) categoryItem.getSubItems()) {
                    if (owner.targetName.equals(subItem.getBaseTag())) {
                        ActionLauncher.openPost(owner.activity, subItem);
                        found = true;
                        break;
                    }
                }
                // found is checked at each level so the first match stops all three loops and
                // openPost runs once.
                if (found) {
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        if (!found) {
            Toast.makeText(owner.activity, "无法打开页面，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
