/*
 * Supplies the car catalog to the listeners of a SingletonWorker by trying the in-memory AppCache
 * first, then the serialized file, then the server. A catalog read from the file gets its
 * transient tree rebuilt and is cached for a day. A network request goes out when the file held
 * nothing or no reply has been handled in this process, and CatalogCallback later delivers that
 * result through dispatchResult.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.SingletonWorker;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.DensityUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CarCatalogLoader extends SingletonWorker {
    @Override
    protected final void doWork() {
        // A cached catalog already has its tree built, so it is dispatched at once and neither the
        // file nor the network is touched.
        CarCatalog result = (CarCatalog) AppCache.getInstance().get("KEY_CAR_CATALOG");
        if (result == null) {
            final File file = new File(GJApplication.getInstance().getDir("common", Context.MODE_PRIVATE), "CarCatalog");
            result = (CarCatalog) DensityUtil2.readObject(file.getAbsolutePath());
            if (result != null) {
                // The tree is laid out as a "全部" node with one "全部品牌" child, a "热门" title, the hot
                // categories, and then a title node for each run of equal initials followed by
                // those categories.
                result.root = new DefaultTreeNode();
                final ArrayList tree = new ArrayList();
                // 1, full list
                final DefaultTreeNode full = new DefaultTreeNode("全部", null, null, result);
                final DefaultTreeNode fullAll = new DefaultTreeNode("全部品牌", full, null, result);
                full.addChild(fullAll);
                tree.add(full);
                // 2, hot
                final DefaultTreeNode hotTitle = new DefaultTreeNode("热门", null, null, "热门");
                tree.add(hotTitle);
                for (Iterator iterator = result.hotCategories.iterator(); iterator.hasNext();) {
                    final CarCategory it = (CarCategory) iterator.next();
                    // Add a full list entry
                    CarModel all = new CarModel();
                    all.name = "全部" + it.name;
                    all.id = it.id;
                    all.url = it.url;
                    all.category = it;
                    // A synthetic first model, named with the prefix 全部 plus the brand name and
                    // carrying the brand's id and url, stands for the whole brand; it is inserted
                    // at index 0 each time a tree is built from freshly read data.
                    it.cars.add(0, all);
                    it.parent = result.root;
                }
                // since CarCategory is a TreeNode, just add the entries
                tree.addAll(result.hotCategories);
                // 3, all categories grouped by initial
                String currentInitial = null;

                for (Iterator iterator = result.categories.iterator(); iterator.hasNext();) {
                    CarCategory category = (CarCategory) iterator.next();

                    // Titles depend on categories arriving sorted by initial: initials A, A, B
                    // give title A, two categories, title B, one category, while A, B, A would
                    // create a second A title.
                    if (!category.initial.equals(currentInitial)) {
                        currentInitial = category.initial;
                        // add a title entry
                        final DefaultTreeNode t = new DefaultTreeNode(currentInitial, null, null, currentInitial);
                        tree.add(t);
                    }
                    // add a full list entry
                    CarModel all = new CarModel();
                    all.name = "全部" + category.name;
                    all.id = category.id;
                    all.url = category.url;
                    all.category = category;
                    category.cars.add(0, all);
                    category.parent = result.root;

                    tree.add(category);
                }

                final DefaultTreeNode root = (DefaultTreeNode) result.root;
                root.setChildren(tree);
                // The entry expires after 24 * 3600 * 1000 = 86,400,000 ms, which is one day.
                AppCache.getInstance().put("KEY_CAR_CATALOG", result, 24 * 3600 * 1000);
            }

            if (result == null || !CarCatalog.catalogLoaded) {
                final ParamTask request = new ParamTask();
                request.apiPath = "GetErshoucheTagOrCar";
                request.putParam("cityScriptIndex", String.valueOf(AppDataCache.getCurrentCity(GJApplication.getInstance()).getScriptIndex()));
                // An empty version is sent when there is no stored catalog; otherwise the stored
                // version is sent.
                request.putParam("version", result == null ? "" : result.version);
                request.putParam("getAll", "1");
                request.listener = new CatalogCallback(this, file);
                RequestQueue.getInstance().enqueue(request);
            }
        }

        if (result != null) {
            // When a request was enqueued and the file also held a catalog, listeners receive the
            // stored one now and the network one again when the callback fires.
            dispatchResult(result);
        }
    }
}
