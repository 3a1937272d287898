/*
 * Parses one post-list JSON reply into a count and a Vector of GJMessagePost, dropping posts with
 * nothing to show as a heading. The STATUS_ constants name the list states a screen can show.
 * status, pageIndex and postLoader are never set by the parsing constructor and are left for
 * callers to fill.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.data.cache.DataPreloader;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * postlist解析结构
 */
public class GJPostResult {

	// 尚无任何数据，提示暂无数据，并提示刷新重试
	public final static int STATUS_NO_DATA = 1;

	// 当前页已到最后一页，提示当前页面为最后一页
	public final static int STATUS_NO_NEXT = 2;

	// 当前页不是最后一页，需要指示去加载下一页数据
	public final static int STATUS_HAS_NEXT = 3;

	// 处于网络异常错误退出状态，提示网络异常，并允许刷新重试
	public final static int STATUS_CONNECTION_ERROR = 4;

	// 处于服务器返回无效错误退出状态，提示服务器返回错误，并允许刷新重试
	public final static int STATUS_SERVER_ERROR = 5;

	public DataPreloader postLoader;

	public GJPostResult() {
	}

	/**
	 * A null object leaves count at 0 and datas null; a missing "posts" array also leaves datas
	 * null, while an empty one gives an empty vector.
	 */
	public GJPostResult(JSONObject jsonObject) {
		if (jsonObject != null) {
			// "total" wins when both keys are present; with neither, optInt gives 0.
			if (jsonObject.has("total")) {
				count = jsonObject.optInt("total");
			} else {
				count = jsonObject.optInt("count");
			}

			JSONArray array = jsonObject.optJSONArray("posts");
			if (array != null) {
				int length = array.length();
				datas = new Vector<GJMessagePost>(length);

				for (int i = 0; i < length; i++) {
					// Entries that are not JSON objects come back null from optJSONObject and are
					// skipped.
					JSONObject postObject = array.optJSONObject(i);
					if (postObject != null) {
						GJMessagePost post = new GJMessagePost(postObject);
						// 过滤标题为空的帖子
						if ((post == null || TextUtils.isEmpty(post.getValueByName("title")))
								&& (post == null || TextUtils.isEmpty(post.getValueByName("Title")))
								&& (post == null || TextUtils.isEmpty(post.getValueByName("CompanyNameText")))
								&& !post.getNameValues().containsKey("errorStatus")) {
							continue;
						}

						datas.add(post);
					}
				}
			}
		}
	}

	public int pageIndex;
	public Vector<GJMessagePost> datas;
	public int count;
	public int status;
}
