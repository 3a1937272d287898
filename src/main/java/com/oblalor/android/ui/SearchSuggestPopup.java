/*
 * Drop-down under a search field that lists search history and server suggestions for the typed
 * keyword. On page type 1 with category 14 it also shows a grid of hot words above the list. The
 * constructor starts a SuggestThread, which waits on this popup's monitor until submitKeyword
 * hands it a keyword, fills the list through SuggestListUpdater and this class's createView and
 * bindView, and exits after stop. Row clicks, hot word taps and the delete button all report to
 * the SuggestPopupListener, which must be set for any keyword to be reported.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchRecord;
import com.oblalor.android.lib.ui.ListItemCreator;
import com.oblalor.android.lib.ui.ListPopupWindow;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

public final class SearchSuggestPopup extends ListPopupWindow
		implements AdapterView.OnItemClickListener, View.OnTouchListener, ListItemCreator {
	ListView suggestList;
	GridView hotWordGrid;
	Vector historyItems;
	/**
	 * Loop condition read by SuggestThread; stop clears it.
	 */
	boolean running = true;
	/**
	 * Set by other code when stored history changes; SuggestThread reloads historyItems on its
	 * next pass and clears the flag.
	 */
	public volatile boolean historyChanged;
	/**
	 * Guarded by this popup's monitor; SuggestThread compares it with the last keyword it handled
	 * to decide whether to wait.
	 */
	String pendingKeyword = "";
	/**
	 * Sent with suggestion requests when positive. A value of -1 makes suggestion rows show the id
	 * subtitle.
	 */
	int categoryId;
	private int pageType = -1;
	/**
	 * A value of 2 logs one extra event on clear-history, suggestion and fill clicks.
	 */
	public int channelType;
	public int sourceType;
	/**
	 * Sent with requests only when categoryId is 14 and this value is non-empty.
	 */
	public String url;
	Activity activity;
	EditText searchInput;
	SuggestPopupListener listener;
	private View anchorView;

	private SuggestThread suggestThread;
	private HotWordLoader hotWordLoader;

	public SearchSuggestPopup(View anchor, EditText editText, int pageType) {
		super(anchor.getContext(), true);
		this.pageType = pageType;
		setAnimationStyle(R.style.AnimationPreview);

		suggestList = getListView();
		suggestList.setOnItemClickListener(this);
		suggestList.setOnTouchListener(this);
		suggestList.setDividerHeight(0);

		anchorView = anchor;
		searchInput = editText;
		// The anchor must sit in an Activity context, or this cast throws ClassCastException.
		activity = (Activity) anchorView.getContext();

		hotWordLoader = new HotWordLoader(activity);
		// History is loaded before the thread starts, because the thread's first pass reads
		// historyItems to build the initial list.
		historyItems = HistoryDatabase.getInstance().loadSearch();

		setOnDismissListener(new SuggestDismissListener(this));

		suggestThread = new SuggestThread(this, "GetSuggestion");
		suggestThread.start();
		// The grid is the header view supplied by the base ListPopupWindow, shown above the
		// suggestion list with four columns and 4 dip spacing and padding.
		this.hotWordGrid = this.getHeaderGridView();
		this.hotWordGrid.setNumColumns(4);
		this.hotWordGrid.setVerticalSpacing(DensityUtil2.dipToPx(4.0F));
		this.hotWordGrid.setHorizontalSpacing(DensityUtil2.dipToPx(4.0F));
		int padding = DensityUtil2.dipToPx(4.0F);
		this.hotWordGrid.setPadding(padding, padding, padding, padding);
		this.hotWordGrid.setScrollContainer(false);
		this.hotWordGrid.setBackgroundColor(Color.WHITE);
		this.hotWordGrid.setOnItemClickListener(new HotWordClickListener(this));
		// The listener is set before loadHotWords because a cached list is delivered synchronously
		// inside that call.
		this.hotWordLoader.listener = new HotWordsCallback(this);
		this.hotWordLoader.loadHotWords();
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		// Outside hot word mode the grid's visibility is left unchanged.
		if (!isHotWordMode()) {
			return;
		}

		hotWordGrid.setVisibility(View.VISIBLE);
	}

	// the hot word grid is only used on page type 1 for category 14
	final boolean isHotWordMode() {
		// Example: pageType 1 with categoryId 14 gives true; pageType 1 with categoryId 5 gives
		// false, and so does any other page type.
		return pageType == 1 && categoryId == 14;
	}

	public final void setListener(SuggestPopupListener listener) {
		this.listener = listener;
	}

	/**
	 * Wakes SuggestThread with a new keyword. A keyword set while the thread is busy is picked up
	 * when it next loops.
	 */
	public final void submitKeyword(String keyword) {
		synchronized (this) {
			pendingKeyword = keyword;
			notify();
		}
	}

	public final void show() {
		// When already showing, update() refreshes the layout and onPopupShown is not fired again.
		if (isShowing()) {
			update();
			return;
		}
		showAsDropDown(anchorView);
		if (listener != null)
			listener.onPopupShown();
	}

	public final void stop() {
		running = false;
		// Without the interrupt, a thread blocked in wait() would not see running change until the
		// next submitKeyword.
		if (suggestThread != null)
			suggestThread.interrupt();
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		String keyword = null;
		if (item != null) {
			// A String row is the clear-history entry that SuggestThread appends after the history
			// list. It reports onClearHistoryRequested and selects no keyword.
			if (item instanceof String) {
				// clear search history
				GJApplication.getEventManager().logEvent(525);
				if (channelType == 2) {
					GJApplication.getEventManager().logEvent(585);
				}
				if (listener != null) {
					listener.onClearHistoryRequested();
				}
			} else if (item instanceof SearchRecord) {
				// click history adapter
				DensityUtil2.onEvent("search_bn_history");
				keyword = ((SearchRecord) item).keyword;
			} else if (item instanceof FilterItem) {
				// click suggestion adapter
				GJApplication.getEventManager().logEvent(527);
				if (channelType == 2) {
					GJApplication.getEventManager().logEvent(587);
				}
				DensityUtil2.onEvent("search_bn_suggestion");
				keyword = ((FilterItem) item).title;
			}
			// Only history and suggestion rows set a keyword, so only those rows call
			// onKeywordSelected.
			if (keyword != null) {
				if (listener != null) {
					listener.onKeywordSelected(keyword);
				}
			}
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touching the list hides the soft keyboard; returning false lets the list still scroll
		// and handle clicks.
		imm.hideSoftInputFromWindow(anchorView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	@Override
	public final View createView(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_suggestion, parent, false);
		SuggestionViewHolder holder = new SuggestionViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
		holder.deleteButton = (ImageView) view.findViewById(R.id.button_delete);
		// What the delete button does depends on the tag that bindView puts on it, which
		// TagClickListener reads.
		holder.deleteButton.setOnClickListener(new TagClickListener(this));
		view.setTag(holder);

		return view;
	}

	@Override
	public final void bindView(int position, Object item, View view) {
		SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();
		// The tag is cleared first so that a recycled view that held a different row type does not
		// keep a stale record or title.
		holder.deleteButton.setTag(null);
		if (item instanceof SearchRecord) {
			SearchRecord record = (SearchRecord) item;
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.empty);
			holder.title.setText(record.keyword);
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.black));
			holder.subtitle.setText("");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setImageResource(R.drawable.list_delete);
			// A SearchRecord tag makes the button select this history keyword.
			holder.deleteButton.setTag(record);
		} else if (item instanceof FilterItem) {
			FilterItem category = (FilterItem) item;
			holder.icon.setImageResource(R.drawable.empty);
			// SuggestThread sets enabled when the title matches a history keyword.
			holder.icon
					.setVisibility(category.enabled ? View.VISIBLE : View.GONE);
			holder.title.setText(category.title);
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.black));
			// Example: with categoryId -1, an id of 25 shows 25 followed by a fixed suffix, and an
			// id of 0 or less shows nothing.
			if (this.categoryId == -1) {
				holder.subtitle
						.setText(category.id > 0 ? category.id + "\u6761" : "");
			} else {
				holder.subtitle.setText("");
			}
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setImageResource(R.drawable.search_input_clear);
			// A String tag makes the button copy this title into the search field instead of
			// searching.
			holder.deleteButton.setTag(category.title);
		} else if (item instanceof String) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.home_search);
			holder.title.setText((CharSequence) item);
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.cityselector_line));
			holder.subtitle.setText("");
			// The clear-history row has its button hidden, so its cleared tag is never read.
			holder.deleteButton.setVisibility(View.GONE);
		}
	}
}
