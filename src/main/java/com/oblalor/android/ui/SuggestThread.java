/*
 * Background loop that turns keywords from SearchSuggestPopup into list contents. Each pass takes
 * the popup's pendingKeyword under the popup's monitor and shows a cached result or the history
 * right away through showCachedSuggestions. For an uncached, non-empty keyword it queues an
 * ajaxSuggestion request, and SuggestResponseHandler fills resultCache from the reply.
 * pendingQueries holds keywords with a request in flight, so the same keyword is not requested
 * twice at once. All view changes are posted to the UI thread.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.TagCountList;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchRecord;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

final class SuggestThread extends Thread {
	final SearchSuggestPopup popup;
	// Shared with SuggestResponseHandler, which runs on the network thread.
	List pendingQueries = Collections.synchronizedList(new ArrayList());
	/**
	 * Maps each keyword to its parsed TagCountList and is filled by SuggestResponseHandler.
	 * Entries are not removed here, so a repeated keyword is served from the cache.
	 */
	Map resultCache = Collections.synchronizedMap(new HashMap());
	/**
	 * The last keyword taken from the popup, compared by reference with pendingKeyword to decide
	 * whether to wait.
	 */
	String handledKeyword;

	public SuggestThread(
			SearchSuggestPopup popup,
			String name) {
		super(name);
		this.popup = popup;
	}

	@Override
	public final void run() {
		Logger.log(
				"common",
				"GetSuggetionThread start");
		// Draws the initial list before any keyword arrives. Nothing is cached under null, so the
		// history and the clear-history row are shown when history exists.
		showCachedSuggestions(null);
		while (popup.running) {
			try {
				String keyword;
				synchronized (this.popup) {
					// Blocks until submitKeyword or stop, unless a new keyword arrived while busy.
					// An interrupt from stop lands in the catch below, and the loop then re-checks
					// running.
					if (this.popup.pendingKeyword == this.handledKeyword)
						this.popup.wait();
					this.handledKeyword = this.popup.pendingKeyword;
					// handledKeyword is already updated, so a keyword skipped here as in flight is
					// not retried until a new keyword is submitted.
					if (this.pendingQueries
							.contains(this.popup.pendingKeyword))
						continue;
					this.pendingQueries
							.add(this.popup.pendingKeyword);
					keyword = this.popup.pendingKeyword;
				}
				// Reloading here, outside the monitor, keeps submitKeyword from blocking on the
				// database read.
				if (this.popup.historyChanged) {
					this.popup.historyItems = HistoryDatabase
							.getInstance()
							.loadSearch();
					this.popup.historyChanged = false;
				}
				// Something is always shown first. A cache hit returns true and ends the pass, and
				// an empty keyword shows the history. An uncached keyword shows an empty list and
				// goes to the network, keeping its pendingQueries entry until the handler removes
				// it.
				if (showCachedSuggestions(keyword)
						|| TextUtils
								.isEmpty(keyword))
					this.pendingQueries
							.remove(keyword);
				else {
					ApiRequestSender.getInstance();
					int categoryId = this.popup.categoryId;
					int sourceType = this.popup.sourceType;
					String url = this.popup.url;
					SuggestResponseHandler handler = new SuggestResponseHandler(
							this,
							keyword);
					GJApplication application = GJApplication
							.getInstance();
					// Any exception while filling args is swallowed, and the request is sent with
					// whatever fields were put before it.
					JSONObject args = new JSONObject();
					try {
						City city = AppDataCache
								.getCurrentCity(application);
						// Example: provinceIndex 3 and cityIndex 12 give a cityScriptIndex of 312.
						int provinceOffset = city.provinceIndex * 100;
						args.put("cityScriptIndex",
								String.valueOf(city.cityIndex
										+ provinceOffset));
						// The keyword is URL-encoded inside the JSON value, which is itself sent
						// as the jsonArgs form field.
						args.put("keyword",
								URLEncoder.encode(keyword,
										"utf-8"));
						if (categoryId > 0) {
							args.put("categoryId",
									String.valueOf(categoryId));
							if (categoryId == 14
									&& !TextUtils.isEmpty(url))
								args.put("url", url);
						}
					} catch (Exception e) {
					}
					HttpPost post = (HttpPost) ApiRequests
							.createHttpRequest(
									application,
									ApiRequests.datashareUrl,
									"jsonArgs=" + args.toString(),
									"json2",
									"ajaxSuggestion",
									true);
					HttpTask task = new HttpTask(0, post);
					task.setListener(handler);
					RequestQueue.getInstance()
							.add(task);
				}
			} catch (Exception e) {
			}
		}
		Logger.log(
				"common",
				"get suggestion thread die");
	}

	final boolean showCachedSuggestions(
			String keyword) {
		ArrayList suggestions = new ArrayList();
		boolean retrieved = false;
		if (this.resultCache.containsKey(keyword)) {
			retrieved = true;
			ArrayList items = ((TagCountList) this.resultCache
					.get(keyword)).items;
			// Items that match a history keyword get enabled set, which bindView turns into a
			// visible icon. The cached FilterItems themselves are changed, so the flag persists
			// for later displays.
			for (Object obj : items) {
				FilterItem filterItem = (FilterItem) obj;
				if (this.popup.historyItems != null) {
					Enumeration en = this.popup.historyItems
							.elements();
					while (en.hasMoreElements()) {
						SearchRecord record = (SearchRecord) en
								.nextElement();
						if (record.keyword
								.equals(filterItem.title))
							filterItem.enabled = true;
					}
				}
				suggestions
						.add(filterItem);
			}
			// Cached suggestions replace the hot word grid; the else branch brings the grid back.
			if (this.popup
					.isHotWordMode())
				this.popup.activity
						.runOnUiThread(new HideGridRunnable(
								this));
		} else {
			// History is shown only for an empty keyword; a typed keyword without a cached result
			// gets an empty list.
			if ((this.popup.historyItems != null)
					&& (this.popup.historyItems
							.size() > 0)
					&& (TextUtils.isEmpty(keyword))) {
				Enumeration en = this.popup.historyItems
						.elements();
				while (en.hasMoreElements())
					suggestions
							.add(en.nextElement());
				// The trailing String row is the clear-history entry that onItemClick and bindView
				// recognise by its type.
				suggestions
						.add("\u6e05\u7a7a\u641c\u7d22\u5386\u53f2\u8bb0\u5f55");
			}
			if (this.popup
					.isHotWordMode())
				this.popup.activity
						.runOnUiThread(new ShowGridRunnable(
								this));
		}
		this.popup.activity
				.runOnUiThread(new SuggestListUpdater(
						this,
						suggestions));
		// True only on a cache hit, which tells run that no request is needed.
		return retrieved;
	}
}
