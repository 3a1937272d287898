/*
 * Shows a price row that combines a spinner of preset ranges, with a custom entry appended at the
 * end, and a panel of min and max inputs for a custom range. setItems must run first, because it
 * sets filter and the adapter that setParams reads. A custom range travels as an option with an
 * empty value and its bounds in extraA and extraB. setParams recognises that shape, shows the
 * panel and selects the last spinner entry; otherwise it selects the preset with the matching
 * value and hides the panel. getSelectedItems prefers selectedOption and builds a custom or "-1"
 * option only when it is null.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.BaseListAdapter;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PriceFilterView extends LinearLayout implements SelectionHost {

    /**
     * Accepts positive integers without a leading zero: "150" passes, while "0", "05" and "" fail.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("^[123456789]\\d*$");
    private FilterGroup3 filter;
    private TextView titleView;
    private CustomSpinner spinner;
    private EditText minInput;
    private EditText maxInput;
    private TextView minLabel;
    private TextView maxLabel;
    View rangeContainer;
    View customPanel;
    FilterOption2 selectedOption;

    public PriceFilterView(final Context context) {
        super(context);
        // Attaching the layout to this view lets the findViewById calls below resolve its
        // children.
        LayoutInflater.from(context).inflate(LayoutIds.priceFilter, this, true);
        titleView = (TextView) findViewById(IdRes.title);

        spinner = (CustomSpinner) findViewById(IdRes.spinner);

        rangeContainer = findViewById(IdRes.customRange);
        customPanel = findViewById(IdRes.customPanel);
        minLabel = (TextView) customPanel.findViewById(IdRes.minLabel);
        minInput = (EditText) customPanel.findViewById(IdRes.minInput);
        maxLabel = (TextView) customPanel.findViewById(IdRes.maxLabel);
        maxInput = (EditText) customPanel.findViewById(IdRes.maxInput);
    }

    @Override
    public final void setItems(final ArrayList datas) {
        filter = (FilterGroup3) datas.get(0);
        titleView.setText(FilterView.formatTitle(filter.name));
        // Both bound labels are built from the group's url text, and the min label gets a trailing
        // dash.
        minLabel.setText(filter.url + "-");
        maxLabel.setText(filter.url);

        spinner.setPrompt(filter.name);
        // Copying the list keeps the custom entry out of the group's own children.
        ArrayList<FilterOption2> optionList = new ArrayList<FilterOption2>(filter.children);
        // The custom entry has an empty value and is always the last index, which setParams relies
        // on when it selects count − 1.
        optionList.add(new FilterOption2("自定义" + filter.name, "", filter.key));
        BaseListAdapter adapter = new BaseListAdapter(getContext(), optionList);
        spinner.setAdapter(adapter);
        spinner.setSelection(filter.key.equals("latlng") ? 2 : 0);
        spinner.setOnItemSelectedListener(new PriceFilterItemSelectedListener(this, adapter));
    }

    @Override
    public final void setParams(final HashMap paramsMap) {
        // The map must be non-null here. A missing key leaves selectedOption null, so
        // getSelectedItems falls back to the inputs.
        selectedOption = (FilterOption2) paramsMap.get(filter.key);
        if (selectedOption != null) {
            // Recognises the custom shape, meaning an empty value with both extras set, and
            // returns early so the panel stays visible.
            if (TextUtils.isEmpty(selectedOption.value) && !TextUtils.isEmpty(selectedOption.extraA) && !TextUtils.isEmpty(selectedOption.extraB)) {
                rangeContainer.setVisibility(View.VISIBLE);
                customPanel.setVisibility(View.VISIBLE);
                minInput.setText(selectedOption.extraA);
                maxInput.setText(selectedOption.extraB);
                this.spinner.setSelection(this.spinner.getAdapter().getCount() - 1);
                return;
            } else {
                String value = selectedOption.value;
                SpinnerAdapter adapter = this.spinner.getAdapter();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    Object item = adapter.getItem(i);
                    // The first item whose value matches is selected; when none matches, the
                    // spinner keeps its current position.
                    if (item instanceof FilterOption2 && value.equals(((FilterOption2) item).value)) {
                        this.spinner.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Reached for a preset match, for no match and for a null option alike, and in each case
        // the custom panel is hidden.
        rangeContainer.setVisibility(View.GONE);
        customPanel.setVisibility(View.GONE);
    }

    @Override
    public final boolean isValid() {
        boolean valid = true;
        String minValue = minInput.getText().toString().trim();
        String maxValue = maxInput.getText().toString().trim();
        // If both fields are empty the input is valid. Otherwise both fields must match the
        // pattern and min must be less than max. A min of "100" with an empty max fails on max,
        // and "500" to "200" or "300" to "300" fail the order check.
        if (minValue.length() != 0 || maxValue.length() != 0) {
            if (!PRICE_PATTERN.matcher(minValue).find()) {
                GJApplication.showToast(getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                minInput.requestFocus();
                valid = false;
            } else if (!PRICE_PATTERN.matcher(maxValue).find()) {
                GJApplication.showToast(getContext(), "价格必须是大于0的整数", Toast.LENGTH_SHORT);
                maxInput.requestFocus();
                valid = false;
            } else if (StringUtils.parseInt(minValue, 0) >= StringUtils.parseInt(maxValue, 0)) {
                GJApplication.showToast(getContext(), "价格需从低到高", Toast.LENGTH_SHORT);
                maxInput.requestFocus();
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public final ArrayList getSelectedItems() {
        // A stored selectedOption wins even when the inputs hold text.
        FilterOption2 option;
        if (selectedOption != null) {
            option = selectedOption;
        } else {
            String minValue = minInput.getText().toString().trim();
            String maxValue = maxInput.getText().toString().trim();
            if (minValue.length() > 0 && maxValue.length() > 0) {
                // Produces the custom shape that setParams recognises: a name such as "100-500"
                // followed by the url text, an empty value, and the bounds in the extras.
                option = new FilterOption2(minValue + "-" + maxValue + filter.url, "", filter.key);
                option.extraA = String.valueOf(minValue);
                option.extraB = String.valueOf(maxValue);
            } else {
                // When only one bound is filled, the option falls back to the "-1" option.
                option = new FilterOption2("不限", "-1", filter.key);
            }
        }

        // The option is never null at this point, so the list always holds exactly one item.
        ArrayList list = null;
        if (option != null) {
            list = new ArrayList();
            list.add(option);
        }
        return list;
    }

    @Override
    public final void handleResult(final int requestCode, final int resultCode, final Intent data) {
    }
}
