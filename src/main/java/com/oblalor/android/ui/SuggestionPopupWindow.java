/*
 * Shows a drop-down under a search box that lists the saved search history when the keyword is
 * empty, or keyword suggestions otherwise, with an optional grid of hot words above the list.
 * Callers push keywords through startGetSuggestion(), which wakes a background thread. That thread
 * uses a cached server response to build the rows, or sends an async request on a miss, and swaps
 * a new adapter into the list on the UI thread. The worker, the request callbacks and the caller
 * share mCurrentKeyword, mKeywordChanged and the pending-keyword list under the popup's own
 * monitor. Row and icon clicks are reported through SuggestionListener, and destory() stops the
 * thread.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.AjaxSuggestionResponse;
import com.oblalor.android.history.HistoryHelper;
import com.oblalor.android.history.SearchHistoryRecord;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.ui.BaseListAdapter;
import com.oblalor.android.lib.ui.ListPopupWindow;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Acts as its own row-click and touch handler and as the row factory for the BaseListAdapter built
 * in feedSuggestion(), so row layout and row clicks both live in this class.
 */
public class SuggestionPopupWindow extends ListPopupWindow implements
		AdapterView.OnItemClickListener, View.OnTouchListener,
		BaseListAdapter.ListItemCreator {

	/**
	 * Receives the hot-word list from HotWordsHelper, either synchronously from the in-memory copy
	 * or later on the network callback thread.
	 */
	public static interface OnPollHotWordsListener {
		public void onPollCompleted(Vector<String> hotWordsVector);
	};

	/**
	 * Holds the four child views of a suggestion row; onCreateItemView() stores it as the row
	 * view's tag and onBindItemView() reads it back.
	 */
	private static class ViewHolder {
		ImageView leftIcon;
		TextView word;
		TextView count;
		ImageView rightIcon;
	}

	private View mAnchorView;
	private Activity mActivity;
	private SuggestionListener mListener;
	private ListView mListView;
	private GridView mGridView;
	/**
	 * Starts empty, so an empty keyword shows the history; it is written under the popup's monitor
	 * and read by the worker and by the request callbacks.
	 */
	private String mCurrentKeyword = "";
	/**
	 * The worker waits on this flag rather than on notify alone, so a keyword set while the worker
	 * is busy is still picked up on its next pass.
	 */
	private boolean mKeywordChanged;
	private HotWordsHelper mHotWordsHelper;
	private GetSuggetionThread mGetSuggetionThread;
	/**
	 * History snapshot; the worker reloads it only when searchHistoryChanged is set before it
	 * processes a keyword.
	 */
	private Vector<SearchHistoryRecord> mHistoryList;
	/**
	 * Set from other threads and read by the worker, hence volatile.
	 */
	public volatile boolean searchHistoryChanged;
	/**
	 * Cleared by destory(); the worker checks it once per loop.
	 */
	private boolean mRunning = true;
	private EditText mSearchBox;
	/**
	 * Stores the constructor's from argument; together with categoryId it decides whether the
	 * hot-word grid is toggled. The public from field used by the tracer calls is a separate
	 * value.
	 */
	private int mFromActivity = -1;

	public int from;
	public int subCategoryId;
	private int categoryId;

	public int getCatagoryId() {
		return categoryId;
	}

	/**
	 * This only ever shows the grid; feedSuggestion() hides it again when cached suggestions
	 * arrive for the same combination. mGridView is assigned in the constructor, so this works
	 * only after construction.
	 */
	public void setCatagoryId(int categoryId) {
		this.categoryId = categoryId;

		if (mFromActivity == 37 && categoryId == 14) {
			mGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callbacks into the owning screen: window open and dismiss, a word chosen for searching, a
	 * word picked to edit into the search box, and the clear-history row.
	 */
	public interface SuggestionListener {

		public void onWindowOpen();

		public void onWindowDismiss();

		public void onSuggestionSelected(String word);

		public void onPickSuggestionWord(String word);

		public void onClearHistory();
	}

	/**
	 * The anchor's context is cast to Activity without a check, so the anchor must belong to an
	 * Activity. The constructor loads the history snapshot, starts the worker and then begins
	 * hot-word loading.
	 */
	public SuggestionPopupWindow(View anchor, EditText searchBox, int from) {
		super(anchor.getContext(), true);

		DLog.d("wuqiang", "from:" + from);
		this.mFromActivity = from;
		setAnimationStyle(R.style.PopupWindow);
		setDismissEnabled(false);
		mListView = getListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);

		mAnchorView = anchor;
		mSearchBox = searchBox;
		mActivity = (Activity) mAnchorView.getContext();

		mHotWordsHelper = new HotWordsHelper(mActivity);

		mHistoryList = HistoryHelper.getInstance().getAllSearchHistoryRecord();
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mListener != null) {
					mListener.onWindowDismiss();
				}
			}

		});

		// runs until destory() is called
		mGetSuggetionThread = new GetSuggetionThread("GetSuggestion");
		mGetSuggetionThread.start();

		mGridView = getHeaderGridView();

		mGridView.setNumColumns(4);
		mGridView.setVerticalSpacing(Utils.dipToPx(4));
		mGridView.setHorizontalSpacing(Utils.dipToPx(4));
		mGridView.setScrollContainer(false);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid items are the hot-word strings from HotWordsAdapter. A tap records tracer
				// and analytics events and then searches the word directly.
				Object obj = parent.getAdapter().getItem(position);

				if (obj instanceof String) {
					String word = (String) obj;

					if (word != null && mListener != null) {
						GJApplication
								.getUserTracer()
								.add(809,
										word);
						Utils.addUmengEventForGanji(mActivity,
								"Used_homepage_Search_hotwords", "热词名称",
								word);
						mListener.onSuggestionSelected(word);
					}
				}

			}
		});

		// set callback
		mHotWordsHelper
				.setOnPollHotWordsListener(new OnPollHotWordsListener() {

					@Override
					public void onPollCompleted(
							final Vector<String> hotWordsVector) {
						// May run on a network callback thread, hence the finishing check and the
						// hop to the UI thread before touching the grid. An empty vector leaves
						// the grid's current adapter in place.
						if (mActivity == null || mActivity.isFinishing()) {
							return;
						}

						if (hotWordsVector != null
								&& hotWordsVector.size() != 0) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mGridView
											.setAdapter(new HotWordsAdapter(
													mActivity, hotWordsVector));
								}
							});
						}
					}

				});
		// start polling
		mHotWordsHelper.startPoll();

	}

	public void setSuggestionListener(SuggestionListener listener) {
		this.mListener = listener;
	}

	/**
	 * The single worker that turns keyword changes into list contents. mResults caches server
	 * responses by keyword under its own lock, because request callbacks write to it.
	 * mPendingKeywords holds the keywords being looked up and is guarded by the popup's monitor.
	 */
	private class GetSuggetionThread extends Thread {
		HashMap<String, AjaxSuggestionResponse> mResults = new HashMap<String, AjaxSuggestionResponse>();
		ArrayList<String> mPendingKeywords = new ArrayList<String>();

		public GetSuggetionThread(String name) {
			super(name);
		}

		public void run() {
			DLog.d("common", "GetSuggetionThread start");
			// A null keyword counts as empty here, so the list starts with the history rows before
			// any keyword arrives.
			feedSuggestion(null);
			while (mRunning) {
				try {
					final String word;
					synchronized (SuggestionPopupWindow.this) {
						// Woken by startGetSuggestion() or by the interrupt from destory().
						// A keyword set while the thread was busy is picked up without waiting,
						// and it reads whatever mCurrentKeyword holds at that moment.
						while (!mKeywordChanged) {
							SuggestionPopupWindow.this.wait();
						}
						mKeywordChanged = false;

						// A keyword already in flight is skipped, and its callback fills the list
						// if the keyword is still current when the reply comes. Typing "ab", then
						// "a", then "ab" again before the first reply sends only one request for
						// "ab".
						if (mPendingKeywords.contains(mCurrentKeyword)) {
							continue;
						}

						mPendingKeywords.add(mCurrentKeyword);
						word = mCurrentKeyword;
					}

					// Refreshing before feeding means the history marks and history rows reflect
					// the latest records.
					if (searchHistoryChanged) {
						mHistoryList = HistoryHelper.getInstance()
								.getAllSearchHistoryRecord();
						searchHistoryChanged = false;
					}

					// On a cache hit the list is updated right here and no request is sent.
					boolean gotResult = feedSuggestion(word);

					// An uncached empty keyword has already shown the history, so only non-empty
					// misses go to the server.
					if (!gotResult && !TextUtils.isEmpty(word)) {
						// client suggestion not hit. send request to backend
						RequestListener suggestionListener = new RequestListener() {
							@Override
							public void onHttpComplete(
									RequestEntry requestEntry) {
								// Runs on the request callback thread. The reply is cached only on
								// success with a parsable body, and the list refreshes only if the
								// user has not typed something else meanwhile. The keyword always
								// leaves the pending list, so a later identical keyword can be
								// looked up again.
								if (!mActivity.isFinishing()
										&& requestEntry.statusCode == 0) {
									AjaxSuggestionResponse rsp = AjaxSuggestionResponse
											.parse((InputStream) requestEntry.userData);

									if (rsp != null) {
										// cache the result, show it only if the keyword is still current
										synchronized (mResults) {
											mResults.put(word, rsp);
										}
										if (word.equals(mCurrentKeyword)) {
											feedSuggestion(word);
										}
									}
								}
								synchronized (SuggestionPopupWindow.this) {
									mPendingKeywords.remove(word);
								}
							}
						};

						// The request uses these fixed values, not the categoryId or subCategoryId
						// fields.
						int catId = -1;
						int subCatId = -1000;
						ServiceClientLife.getInstance()
								.issueAjaxSuggestionRequest(word, catId,
										subCatId, suggestionListener);
					} else {
						// On a cache hit or an empty keyword nothing is in flight, so the keyword
						// is released right away.
						synchronized (SuggestionPopupWindow.this) {
							mPendingKeywords.remove(word);
						}
					}
				} catch (Exception e) {

				}
			}
			DLog.d("common", "get suggestion thread die");
		}

		/**
		 * process suggestion result
		 * 
		 * @param keyword
		 * @return true if given keyword is hit cache
		 */
		private boolean feedSuggestion(String keyword) {
			// Builds a fresh row list on the calling thread and installs it as a new adapter on
			// the UI thread, so each call replaces the whole list. A cached reply gives its
			// Suggestion objects in order, each with isHistory set when its text equals a history
			// keyword. With no cached reply and an empty keyword, the rows are every history
			// record followed by one String row, or nothing when the history is empty. An uncached
			// non-empty keyword gives an empty list.
			boolean gotResult = false;

			final ArrayList<Object> data = new ArrayList<Object>();
			AjaxSuggestionResponse cached;
			synchronized (mResults) {
				cached = mResults.get(keyword);
			}
			if (cached != null) {
				gotResult = true;
				AjaxSuggestionResponse rsp = cached;
				for (AjaxSuggestionResponse.Suggestion s : rsp.items) {
					if (mHistoryList != null) {
						for (Enumeration<SearchHistoryRecord> e = mHistoryList
								.elements(); e.hasMoreElements();) {
							SearchHistoryRecord searchHistoryRecord = e
									.nextElement();
							if (searchHistoryRecord.mKeyword.equals(s.text)) {
								s.isHistory = true;
							}
						}
					}
					data.add(s);
				}

				// Display Hotword Gridview Or Not

				if (mFromActivity == 37 && categoryId == 14) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mGridView.setVisibility(View.GONE);
						}
					});
				}
			} else {
				if (mHistoryList != null && mHistoryList.size() > 0
						&& TextUtils.isEmpty(keyword)) {
					for (Enumeration<SearchHistoryRecord> e = mHistoryList
							.elements(); e.hasMoreElements();) {
						SearchHistoryRecord searchHistoryRecord = e
								.nextElement();
						data.add(searchHistoryRecord);
					}

					// This String row is the clear-history entry: onItemClick() treats any String
					// item as a clear request, and onBindItemView() styles it apart from the other
					// rows.
					data.add("清空搜索历史记录");
				}

				// Display Hotword Gridview Or Not
				if (mFromActivity == 37 && categoryId == 14) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							mGridView.setVisibility(View.VISIBLE);
						}
					});
				}
			}
			// The list is built off the UI thread and captured as final; only the adapter swap
			// runs on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mListView
							.setAdapter(new BaseListAdapter(mActivity, data,
									SuggestionPopupWindow.this));
					DLog.d("common", "suggestion adapter changed");
				}
			});
			return gotResult;
		}
	}

	/**
	 * Each call overwrites any keyword the worker has not yet taken, so only the latest one is
	 * processed. Setting "a" and then "ab" in quick succession may produce a single lookup, for
	 * "ab".
	 */
	public void startGetSuggestion(String word) {
		synchronized (SuggestionPopupWindow.this) {
			mCurrentKeyword = word;
			mKeywordChanged = true;
			SuggestionPopupWindow.this.notify();
		}
	}

	/**
	 * Repeated calls while the window is open only refresh its layout; onWindowOpen fires only
	 * when the window goes from hidden to shown.
	 */
	public void show() {
		if (isShowing()) {
			update();
		} else {
			showAsDropDown(mAnchorView);
			if (mListener != null) {
				mListener.onWindowOpen();
			}
		}
	}

	/**
	 * If the worker is in wait(), the interrupt makes it throw, the catch swallows the exception,
	 * and the loop ends because mRunning is now false. Outside wait(), the worker exits at its
	 * next loop check.
	 */
	public void destory() {
		mRunning = false;
		if (mGetSuggetionThread != null) {
			mGetSuggetionThread.interrupt();
		}
	}

	/**
	 * Handles a row by its type. A String row requests a history clear and selects no word, while
	 * history and suggestion rows report their keyword through onSuggestionSelected. The extra
	 * tracer event is sent only when the public from field is 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item != null) {
			String word = null;
			if (item instanceof String) {
				GJApplication.getUserTracer().add(525);
				if (from == 2) {
					GJApplication.getUserTracer().add(
							585);
				}
				if (mListener != null) {
					// clear history
					mListener.onClearHistory();
				}
			} else if (item instanceof SearchHistoryRecord) {
				word = ((SearchHistoryRecord) item).mKeyword;
			} else if (item instanceof AjaxSuggestionResponse.Suggestion) {
				GJApplication.getUserTracer().add(
						527);
				if (from == 2) {
					GJApplication.getUserTracer().add(
							587);
				}
				AjaxSuggestionResponse.Suggestion s = (AjaxSuggestionResponse.Suggestion) item;
				word = s.text;
			}

			if (word != null && mListener != null) {
				mListener.onSuggestionSelected(word);
			}
		}
	}

	/**
	 * Any touch on the list hides the soft keyboard; returning false leaves scrolling and clicks
	 * to the list.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAnchorView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	/**
	 * The right-icon handler is attached once per inflated row and reads its target from the
	 * icon's tag, which each bind resets, so recycled rows act on their current data. A String tag
	 * (a suggestion's text) is copied into the search box with the cursor at the end, without
	 * searching. A history-record tag searches its keyword.
	 */
	@Override
	public View onCreateItemView(int position, ViewGroup parent,
			LayoutInflater inflater) {
		View v = inflater
				.inflate(R.layout.item_search_suggestion, parent, false);
		ViewHolder h = new ViewHolder();
		h.leftIcon = (ImageView) v.findViewById(R.id.left_icon);
		h.word = (TextView) v.findViewById(R.id.word);
		h.count = (TextView) v.findViewById(R.id.count);
		h.rightIcon = (ImageView) v.findViewById(R.id.right_icon);
		h.rightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag instanceof String) {
					GJApplication.getUserTracer().add(
							526);
					if (from == 2) {
						GJApplication.getUserTracer().add(
								586);
					}
					String name = (String) tag;
					mSearchBox.setText(name);
					mSearchBox.setSelection(name.length());

					if (mListener != null) {
						mListener.onPickSuggestionWord(name);
					}
				} else if (tag instanceof SearchHistoryRecord) {
					SearchHistoryRecord hr = (SearchHistoryRecord) tag;
					if (mListener != null) {
						mListener.onSuggestionSelected(hr.mKeyword);
					}
				}
			}

		});
		v.setTag(h);
		return v;
	}

	@Override
	public void onBindItemView(int position, Object data, View currentView) {
		ViewHolder h = (ViewHolder) currentView.getTag();
		// Cleared first because a row rebound as the clear row sets no tag and must not act on the
		// previous row's target.
		h.rightIcon.setTag(null);
		if (data instanceof SearchHistoryRecord) {
			SearchHistoryRecord hr = (SearchHistoryRecord) data;
			h.leftIcon.setVisibility(View.VISIBLE);
			h.leftIcon.setImageResource(R.drawable.ic_history_normal);
			h.word.setText(hr.mKeyword);
			h.word.setTextColor(mActivity.getResources().getColor(
					R.color.g_dark_grey));
			h.count.setText("");
			h.rightIcon.setVisibility(View.VISIBLE);
			h.rightIcon.setImageResource(R.drawable.arrow_right_medium_normal);
			h.rightIcon.setTag(hr);
		} else if (data instanceof AjaxSuggestionResponse.Suggestion) {
			AjaxSuggestionResponse.Suggestion suggestion = (AjaxSuggestionResponse.Suggestion) data;
			h.leftIcon.setImageResource(R.drawable.ic_history_normal);
			h.leftIcon.setVisibility(suggestion.isHistory ? View.VISIBLE
					: View.GONE);
			h.word.setText(suggestion.text);
			h.word.setTextColor(mActivity.getResources().getColor(
					R.color.g_dark_grey));
			// Counts show only when categoryId is -1: a count of 12 reads "12条", and 0 shows
			// nothing.
			if (categoryId == -1) {
				h.count.setText(suggestion.count > 0 ? suggestion.count + "条"
						: "");
			} else {
				h.count.setText("");
			}
			h.rightIcon.setVisibility(View.VISIBLE);
			h.rightIcon.setImageResource(R.drawable.ic_add);
			h.rightIcon.setTag(suggestion.text);
		} else if (data instanceof String) {
			h.leftIcon.setVisibility(View.VISIBLE);
			h.leftIcon.setImageResource(R.drawable.ic_remove_normal);
			h.word.setText((String) data);
			h.word.setTextColor(mActivity.getResources().getColor(
					R.color.g_orange));
			h.count.setText("");
			h.rightIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Recycles the single TextView kept as the row tag; every item is cast to String when bound.
	 */
	public static class HotWordsAdapter extends AbsAdapter {
		public HotWordsAdapter(Context c, Vector<?> content) {
			super(c, content);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView hotWordTv = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_search_hotword,
						parent, false);

				hotWordTv = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(hotWordTv);
			} else {
				hotWordTv = (TextView) convertView.getTag();
			}
			// bind data
			String str = (String) mContent.get(position);
			hotWordTv.setText(str);
			return convertView;
		}
	}

	/**
	 * Loads hot words from DataCore's in-memory entry and asks the server only when that entry is
	 * missing or empty. The listener must be set before startPoll(), because the in-memory path
	 * calls it synchronously.
	 */
	public static class HotWordsHelper {

		private GJActivity mActivity;
		public OnPollHotWordsListener mOnPollHotWordsListener;

		/**
		 * mActivity stays null for other activities, and then the error path returns without a
		 * toast.
		 */
		public HotWordsHelper(Activity context) {
			if (context instanceof GJActivity) {
				mActivity = (GJActivity) context;
			}
		}

		public void setOnPollHotWordsListener(
				OnPollHotWordsListener onPollHotWordsListener) {
			mOnPollHotWordsListener = onPollHotWordsListener;
		}

		public void startPoll() {

			@SuppressWarnings("unchecked")
			Vector<String> secondHandHotWordsVector = (Vector<String>) DataCore
					.get("14", false);
			if (secondHandHotWordsVector == null
					|| secondHandHotWordsVector.size() == 0) {
				ServiceClientLife.getInstance()
						.issueCommonSearchHotWordRequest(hotwordListener);
			} else {
				// get hot words from memory
				if (mOnPollHotWordsListener != null) {
					mOnPollHotWordsListener
							.onPollCompleted(secondHandHotWordsVector);
				}
			}
		}

		private RequestListener hotwordListener = new RequestListener() {

			@Override
			public void onHttpComplete(RequestEntry requestEntry) {
				Vector<String> hotWordsVector = null;
				if (requestEntry.statusCode == 0) {
					if (requestEntry.userData != null
							&& requestEntry.userData instanceof InputStream) {
						try {
							String inputStreamValue = StreamUtil
									.getStringFromInputStream((InputStream) requestEntry.userData);
							JSONObject resjasonVender = new JSONObject(
									inputStreamValue);
							String status = resjasonVender.optString("status");
							resjasonVender.optString("errMessage");
							final String errDetail = resjasonVender
									.optString("errDetail");
							if ("0".equals(status)) {
								JSONObject jsonObject = resjasonVender
										.optJSONObject("data");
								if (jsonObject != null) {
									JSONObject ersJsonObject = jsonObject
											.optJSONObject("14");

									if (ersJsonObject != null) {
										final String wordStr = ersJsonObject
												.optString("words");
										if (!TextUtils.isEmpty(wordStr)) {
											String[] strings = wordStr
													.split("\\|");
											hotWordsVector = new Vector<String>();
											// Splits on "|" and keeps the first 4 words when there
											// are 5 to 7, or the first 8 when there are 8 or more.
											// "a|b|c|d|e" gives [a, b, c, d], while 4 or fewer
											// words give an empty vector.
											if (strings.length > 4
													&& strings.length < 8) {
												for (int i = 0; i < 4; i++) {
													hotWordsVector
															.add(strings[i]);
												}
											} else if (strings.length >= 8) {
												for (int i = 0; i < 8; i++) {
													hotWordsVector
															.add(strings[i]);
												}
											}

											// The vector is passed on and stored in DataCore even
											// when empty, and an empty stored vector makes the
											// next startPoll() ask the server again.
											if (mOnPollHotWordsListener != null) {
												mOnPollHotWordsListener
														.onPollCompleted(hotWordsVector);
											}
											DataCore.put(
													"14",
													hotWordsVector);
										}
									}
								}
							} else {
								// A non-zero status shows errDetail as a toast on the UI thread,
								// but only for a live GJActivity.
								if (mActivity == null
										|| mActivity.isFinishing()) {
									return;
								}
								if (errDetail != null) {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											mActivity.toast(errDetail);
										}
									});
								}
							}
						} catch (Exception e) {
							// Parse failures are only logged, and the listener is not called.
							DLog.d("ganji", e.getMessage());
						}
					} else {
						DLog.d("ganji", "网络错误！无法获取热词");
					}
				} else {
					DLog.d("ganji", "网络错误！无法获取热词");
				}
			}
		};

	}
}
