/*
 * Handles the server reply to the car catalog request issued by CarCatalogLoader. On a successful
 * stream it parses the catalog and saves it to the loader's file. It then builds the same tree the
 * loader builds from a stored catalog, caches it for a day, dispatches it through the loader and
 * marks the catalog as loaded for the process.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation of listener for http complete event.
 */
final class CatalogCallback implements HttpCompleteListener {
    /** The loader. */
    final CarCatalogLoader loader;
    /** The file. */
    final File file;

    /**
     * Instantiates a new catalog callback.
     *
     * @param loader the loader
     * @param file   the file
     */
    CatalogCallback(CarCatalogLoader loader, File file) {
        // The file is the one the loader reads from, so a later run without a cache picks up what
        // is saved here.
        this.loader = loader;
        this.file = file;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // only a successful response carrying a stream is handled
        if (task.resultCode == 0) {

            if (task.body instanceof InputStream) {
                // parse
                InputStream inputStream = (InputStream) task.body;
                String response = StreamUtils.readString(inputStream);
                final CarCatalog result = CarCatalog.parse(response);
                if (result != null) {
                    // Saving happens before the synthetic first models are inserted, so the file
                    // holds only parsed data; the loader inserts them after reading, and saving
                    // later would make them appear twice.
                    DensityUtil2.saveObject(result, file.getAbsolutePath());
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
                        it.cars.add(0, all);
                        it.parent = result.root;
                    }
                    // since CarCategory is a TreeNode, just add the entries
                    tree.addAll(result.hotCategories);
                    // 3, all categories grouped by initial
                    String currentInitial = null;

                    for (Iterator iterator = result.categories.iterator(); iterator.hasNext();) {
                        CarCategory category = (CarCategory) iterator.next();

                        // As in the loader, a new title appears whenever the initial differs from
                        // the previous category's, so the grouping relies on the server's order.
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
                    AppCache.getInstance().put("KEY_CAR_CATALOG", result, 24 * 3600 * 1000);
                }

                // A failed parse still reaches this line: listeners receive null and catalogLoaded
                // becomes true, which stops further requests only while the stored file still
                // yields a catalog.
                loader.dispatchResult(result);
                CarCatalog.catalogLoaded = true;
            }
        }
    }
}
