/*
 * Shows a price filter with two tabs: a list of preset ranges from the current category, and a
 * custom panel with min and max inputs. setCategory must run before setPriceRange, because
 * setPriceRange reads the category and the list adapter, then picks the tab that matches the given
 * option. A list tap, or a custom range that passes validation, goes to the inherited listener.
 * After that the popup hides the keyboard and dismisses itself. The focusable flag switches with
 * the tab so that the custom inputs can receive the soft keyboard.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.ListItemAdapter;
import com.oblalor.android.lib.ui.ListItemCreator;
import com.oblalor.android.lib.util.StringUtils;

import java.util.regex.Pattern;

public final class PriceFilterPopup extends BasePopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Accepts only whole positive integers without a leading zero: "120" matches, while "0",
	 * "012", "1.5" and "" do not; the anchors make find() test the whole string.
	 */
	private static final Pattern INTEGER_PATTERN = Pattern
			.compile("^[123456789]\\d*$");

	private InputMethodManager inputMethodManager;

	private View rangeTab;

	private View customTab;

	private ListView listView;

	private View customPanel;

	private EditText minPriceInput;

	private TextView rangeValueView;

	private EditText maxPriceInput;

	private TextView customValueView;

	private FilterGroup3 selectedCategory;

	/**
	 * Position of the chosen preset in the list, or -1 once a custom range is active or confirmed.
	 */
	int selectedIndex;

	/**
	 * Row creator passed to every list adapter that setCategory builds.
	 */
	private ListItemCreator itemListener = new PriceFilterItemBinder(this);

	public PriceFilterPopup(Context context) {
		super(context);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		showContent();

		// With attachToRoot true the layout goes straight into the inherited listContainer, so
		// contentView is that container.
		View contentView = LayoutInflater.from(context).inflate(
				LayoutIds.price_filter_popup, listContainer, true);

		rangeTab = contentView.findViewById(IdRes.range_tab);
		customTab = contentView.findViewById(IdRes.custom_tab);
		listView = (ListView) contentView.findViewById(IdRes.range_list);
		customPanel = contentView.findViewById(IdRes.custom_panel);
		minPriceInput = (EditText) customPanel.findViewById(IdRes.min_price_input);
		rangeValueView = (TextView) customPanel.findViewById(IdRes.min_price_unit);
		maxPriceInput = (EditText) customPanel.findViewById(IdRes.max_price_input);
		customValueView = (TextView) customPanel.findViewById(IdRes.max_price_unit);

		((TextView) rangeTab.findViewById(IdRes.tab_text)).setText("区间");
		((TextView) customTab.findViewById(IdRes.tab_text)).setText("自定义");

		// All four click sources route to this popup's onClick and onItemClick.
		rangeTab.setOnClickListener(this);
		customTab.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		customPanel.findViewById(IdRes.confirm_button).setOnClickListener(
				this);
	}

	public final void setCategory(FilterGroup3 category) {
		selectedCategory = category;
		// The category's url field is shown as the unit beside both inputs and is later appended
		// to the custom label.
		rangeValueView.setText(selectedCategory.url);
		customValueView.setText(selectedCategory.url);
		listView.setAdapter(new ListItemAdapter(context,
				selectedCategory.children, itemListener));
	}

	public final void setPriceRange(FilterOption2 priceRange) {
		if (priceRange == null) {
			// A null option becomes the unrestricted entry with value "-1", so the list branch
			// below looks for the preset with that value.
			priceRange = new FilterOption2("不限", "-1",
					selectedCategory.key);
		}
		// Custom mode is chosen only when value is empty and both extraA and extraB are set, the
		// shape onClick builds; e.g. value "", extraA "100", extraB "500" opens the custom tab
		// with those bounds.
		final boolean fromList = !TextUtils.isEmpty(priceRange.value)
				|| TextUtils.isEmpty(priceRange.extraA)
				|| TextUtils.isEmpty(priceRange.extraB);
		if (fromList) {
			rangeTab.setSelected(true);
			customTab.setSelected(false);
			setFocusable(false);
			listView.setVisibility(View.VISIBLE);
			customPanel.setVisibility(View.GONE);
			ListItemAdapter adapter = (ListItemAdapter) listView.getAdapter();
			int count = adapter.getCount();
			// If no preset has the same value, selectedIndex keeps its previous number and the
			// list is not refreshed.
			for (int i = 0; i < count; i++) {
				FilterOption2 tag = (FilterOption2) adapter.getItem(i);
				if (tag.value.equals(priceRange.value)) {
					selectedIndex = i;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} else {
			selectedIndex = -1;
			rangeTab.setSelected(false);
			customTab.setSelected(true);
			setFocusable(true);
			listView.setVisibility(View.GONE);
			customPanel.setVisibility(View.VISIBLE);

			minPriceInput.setText(priceRange.extraA);
			maxPriceInput.setText(priceRange.extraB);
		}
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (view == rangeTab) {
			listView.setVisibility(View.VISIBLE);
			customPanel.setVisibility(View.GONE);
			rangeTab.setSelected(true);
			customTab.setSelected(false);
			setFocusable(false);
			hideKeyboard();
		} else if (view == customTab) {
			listView.setVisibility(View.GONE);
			customPanel.setVisibility(View.VISIBLE);
			rangeTab.setSelected(false);
			customTab.setSelected(true);
			setFocusable(true);
		} else if (id == IdRes.confirm_button) {
			String minText = minPriceInput.getText().toString().trim();
			String maxText = maxPriceInput.getText().toString().trim();
			// Checks run in order: min, then max, then ordering. The first failure shows a toast
			// and focuses the field to correct.
			if (!INTEGER_PATTERN.matcher(minText).find()) {
				GJApplication.showToast(context, "价格必须是大于0的整数",
						Toast.LENGTH_SHORT);
				minPriceInput.requestFocus();
			} else if (!INTEGER_PATTERN.matcher(maxText).find()) {
				GJApplication.showToast(context, "价格必须是大于0的整数",
						Toast.LENGTH_SHORT);
				maxPriceInput.requestFocus();
			} else if (StringUtils.parseInt(minText, 0) >= StringUtils
					.parseInt(maxText, 0)) {
				// Equal bounds are rejected too: 50 and 50 fail because 50 >= 50.
				GJApplication.showToast(context, "价格需从低到高",
						Toast.LENGTH_SHORT);
				maxPriceInput.requestFocus();
			} else {
				selectedIndex = -1;
				if (listener != null) {
					// The label is min, a dash, max and the unit, e.g. "100-500" plus url. The
					// value is empty and the bounds sit in extraA and extraB, which setPriceRange
					// later recognizes as a custom range.
					FilterOption2 tag = new FilterOption2(minText + "-"
							+ maxText + selectedCategory.url, "",
							selectedCategory.key);
					tag.extraA = minText;
					tag.extraB = maxText;
					listener.onSelect(tag);
				}
				hideKeyboard();
				dismiss();
			}
		}
	}

	@Override
	public final void setFocusable(boolean focusable) {
		// update() applies the new focusable flag to a popup that is already showing.
		super.setFocusable(focusable);
		update();
	}

	private void hideKeyboard() {
		// rangeTab serves as a view attached to the popup's window, supplying its token.
		inputMethodManager.hideSoftInputFromWindow(rangeTab.getWindowToken(), 0);
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long itemId) {
		// A preset tap records its position, then reports the option and closes the popup.
		selectedIndex = position;
		FilterOption2 tag = (FilterOption2) adapterView
				.getAdapter().getItem(position);
		if (listener != null) {
			listener.onSelect(tag);
		}
		hideKeyboard();
		dismiss();
	}
}
