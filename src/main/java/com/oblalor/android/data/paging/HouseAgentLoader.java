/*
 * Pages through house-agent posts by posting a GetPostList request for loadedPage + 1.
 * HouseAgentHttpListener then updates loadedPage and hasMore and feeds the result back through
 * setData. canLoad() returns hasMore, so loading stops after the last page or an empty page.
 * reload() resets to page 0 and requests again.
 */
package com.oblalor.android.data.paging;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class HouseAgentLoader extends AbstractDataLoader {
	/**
	 * Last page received with a transport success. It starts at 0, so the first request asks for
	 * page 1.
	 */
	public int loadedPage;

	public int bizScope;

	public int pageIndex;

	public int listType;
	
	public List houseTypes;

	public int houseType;

	public int biotopeId;
	
	public int pageSize = 10;
	
	/**
	 * Page of the most recent request, read by the listener to number and flag the result.
	 */
	public int requestPage = 0;
	
	public boolean hasMore = true;
	
	/**
	 * One listener shared by every request of this loader.
	 */
	private HttpCompleteListener listener = new HouseAgentHttpListener(this);

	@Override
	protected void load() {
		// E.g. after page 2 arrives, loadedPage is 2, so this asks for page 3.
		requestPage = loadedPage + 1; 
		// A non-empty houseTypes list takes precedence over the single houseType field.
		if(houseTypes != null && houseTypes.size() > 0){
			ApiRequestSender.getInstance();
			Map params = new HashMap();
			GJApplication.getInstance();
			params.put("ucUserId", LoginManager.getUserId());
			params.put("categoryId", String.valueOf(7));
			params.put("bizScope", String.valueOf(bizScope));
			if (houseTypes != null && houseTypes.size() > 0) {
				// Each type becomes an indexed key, e.g. two types give houseType[0] and
				// houseType[1]. The pi and listType values in this branch are sent as they are,
				// without defaulting.
				for (int index = 0; index < houseTypes.size(); index++) {
					params.put("houseType[" + index + "]",
							String.valueOf(houseTypes.get(index)));
				}
			}
			params.put("feeType", "1");
			params.put("pg", "2");
			params.put("pi", String.valueOf(pageIndex));
			params.put("listType", String.valueOf(listType));
			if (biotopeId > 0) {
				params.put("biotopeId", String.valueOf(biotopeId));
			}
			params.put("page", String.valueOf(requestPage));
			params.put("pageSize", String.valueOf(pageSize));
			HttpPost post = (HttpPost) RequestBuilder.createRequest(
					GJApplication.getInstance(), params, "json2", "GetPostList", true);
			post.setHeader("Accept-Encoding", "gzip");
			HttpTask task = new HttpTask(0, post);
			task.setListener(listener);
			RequestQueue.getInstance().add(task);
		}else{
			ApiRequestSender.getInstance();
			Map params = new HashMap();
			GJApplication.getInstance();
			params.put("ucUserId", LoginManager.getUserId());
			params.put("categoryId", String.valueOf(7));
			params.put("bizScope", String.valueOf(bizScope));
			// Omitted when 0 or negative.
			if (houseType > 0) {
				params.put("houseType", String.valueOf(houseType));
			}
			params.put("feeType", "1");
			params.put("pg", "2");
			// In this branch, pi and listType values of 0 or below are sent as 1.
			params.put("pi", String.valueOf(pageIndex <= 0 ? 1 : pageIndex));
			params.put("listType", String.valueOf(listType <= 0 ? 1 : listType));
			if (biotopeId > 0) {
				params.put("biotopeId", String.valueOf(biotopeId));
			}
			params.put("page", String.valueOf(requestPage));
			params.put("pageSize", String.valueOf(pageSize));
			HttpPost post = (HttpPost) RequestBuilder.createRequest(
					GJApplication.getInstance(), params, "json2", "GetPostList", true);
			post.setHeader("Accept-Encoding", "gzip");
			HttpTask task = new HttpTask(0, post);
			task.setListener(listener);
			RequestQueue.getInstance().add(task);
		}
	}

	@Override
	public final boolean canLoad() {
		return hasMore;
	}

	@Override
	public final void reset() {
		super.reset();
		loadedPage = 0;
		hasMore = true;
	}

	/** 清掉已有结果，从头重新加载 */
	public final void reload() {
		// Reset clears any prefetched page and restores hasMore, so request() can load page 1
		// again.
		reset();
		request();
	}

	/**
	 * Built from toString(), which this class does not override, so the key follows the instance
	 * rather than its filters unless a subclass overrides it.
	 */
	@Override
	public final String getCacheKey() {
		return "house_agent_" + toString();
	}
	
}
