/*
 * Merges freshly fetched category nodes into the activity's category list and persists the result.
 * Each fetched node replaces the local node with the same id at the same index, so the list keeps
 * its order. The vector passed to the constructor is changed in place, then written to a private
 * file and stored in AppDataCache under last_category_nodes.
 */
package com.oblalor.android.garield;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultHandler;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

final class CategoryVersionCallback extends ResultHandler {
	final CityActivity activity;
	final Vector categories;

	CategoryVersionCallback(CityActivity activity, Vector categories){
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public final void onResult(boolean success, HttpTask task) {
		if(success){
			Vector fetchedNodes = ApiResponseParser.parseDataModelList(StreamUtils.readToString((InputStream)task.body));
			if(fetchedNodes != null && fetchedNodes.size() > 0){
				// The scan is nested, fetched count times local count. A fetched node with no
				// matching id is dropped, and the break means only the first local node with that
				// id is replaced.
				for (int i = 0; i < fetchedNodes.size(); i++) {
					CategoryNode fetchedNode = (CategoryNode)fetchedNodes.get(i);
					for (int j = 0; j < categories.size(); j++) {
						CategoryNode localNode = (CategoryNode)categories.get(j);
						if ((fetchedNode != null) && (localNode != null) && (fetchedNode.getId() == localNode.getId())) {
							categories.remove(j);
							categories.insertElementAt(fetchedNode, j);
							break;
						}
					}
				}
				// Persistence runs only after at least one node was parsed, so a failed or empty
				// response leaves both stores as they were.
				String path = activity.getDir("acategories", android.content.Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_nodes";
				DensityUtil2.saveObject(categories, path);
				AppDataCache.saveObject("last_category_nodes", categories);
			}
		} 
	}

}
