/*
 * Static, process-wide cache of post lists keyed by category and subcategory, shared by every
 * caller.
 */
package com.oblalor.android.data.datamodel;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 将已经下载到手机的信息缓存下来，等下一次进入同类列表的时候直接拿来用
 */
public class PostListManage {

	static Hashtable<String, Vector> hash = new Hashtable<String, Vector>();

	public static Vector getLastPostsList(int cateGoryId, int subCateGoryId) {

		// The key joins both ids with an underscore, so 3 and 7 give "3_7"; a pair that was never
		// stored returns null.
		Vector list = hash.get(cateGoryId + "_" + subCateGoryId);

		return list;
	}

	public static void putPostListEntry(int cateGoryId, int subCateGoryId,
			Vector postList) {
		hash.put(cateGoryId + "_" + subCateGoryId, postList);

	}
}
