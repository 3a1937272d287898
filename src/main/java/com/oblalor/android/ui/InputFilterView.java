/*
 * Shows a filter row with a free-text field in place of options. setItems builds it from the first
 * group in the list and must run before the other calls. The trimmed text is reported as one
 * option under the group's key, with empty text becoming "-1", and setParams turns "-1" back into
 * an empty field. For the keys pin_che_start and pin_che_end, lifting a finger on the field opens
 * PincheSuggestionActivity with request code 108. handleResult writes the picked word back only
 * when the returned tag equals this row's key, so several such rows can receive the same result.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.PincheSuggestionActivity;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class InputFilterView extends LinearLayout implements View.OnTouchListener, SelectionHost {

    private FilterGroup3 filter;

    private EditText input;

    public InputFilterView(final Context context) {
        super(context);
    }

    @Override
    public final void setItems(final ArrayList datas) {
        filter = (FilterGroup3) datas.get(0);
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.filterRow, this, false);
        addView(rootView);
        TextView title = (TextView) rootView.findViewById(IdRes.title);
        title.setText(FilterView.formatTitle(filter.name));
        ViewGroup container = (ViewGroup) rootView.findViewById(IdRes.container);
        input = new EditText(getContext());
        input.setOnTouchListener(this);
        input.setHintTextColor(getResources().getColor(ColorRes.hintText));
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setPadding(getResources().getDimensionPixelSize(Dimen.inputPaddingLeft), 0, 0, 0);
        input.setTextColor(getResources().getColor(ColorRes.inputText));
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimen.inputTextSize));
        input.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The hint is a fixed prefix followed by the group name.
        input.setHint("输入" + filter.name);
        container.addView(input);

    }

    @Override
    public final void setParams(final HashMap paramsMap) {
        // Defaults to empty, so a null map, a missing key or a stored "-1" all clear the field.
        String value = "";
        if (paramsMap != null && paramsMap.containsKey(filter.key)) {
            FilterOption2 filter = (FilterOption2) paramsMap.get(this.filter.key);
            if (!"-1".equals(filter.value)) {
                value = filter.value;
            }
        }
        input.setText(value);
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final ArrayList getSelectedItems() {
        ArrayList<FilterOption2> list = new ArrayList<FilterOption2>();
        // The option built here has an empty name, and the returned list always holds exactly one
        // item, never null.
        String value = input.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            value = "-1";
        }
        list.add(new FilterOption2("", value, filter.key));
        return list;
    }

    @Override
    public final void handleResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the two suggestion keys react, and only to request code 108 with RESULT_OK.
        if ((filter.key.equals("pin_che_start") || filter.key.equals("pin_che_end"))) {
            if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
                String tag = data.getStringExtra("extra_tag");
                // Each suggestion row gets the same result, and only the row whose key matches the
                // returned tag updates its text.
                if (filter.key.equals(tag)) {
                    String word = data.getStringExtra("extra_picked_word");
                    input.setText(word);
                    input.setSelection(input.getText().length());
                }
            }
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Every touch event focuses this view and moves the cursor to the end of the text.
        requestFocus();
        input.setSelection(input.getText().length());
        // Only the up event launches the suggestion screen. Returning true consumes it, so the
        // EditText's own handling of that event is skipped.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (filter.key.equals("pin_che_start") || filter.key.equals("pin_che_end")) {
                Intent intent = new Intent(getContext(), PincheSuggestionActivity.class);
                intent.putExtra("extra_initial_word", input.getText().toString());
                intent.putExtra("extra_hint", "请输入" + filter.name);
                intent.putExtra("extra_tag", filter.key);
                ((Activity) getContext()).startActivityForResult(intent, 108);
                HashMap<String, String> valueString = new HashMap<String, String>();
                valueString.put("输入框Title", filter.name);
                valueString.put("用户当前城市", AppDataCache.getCurrentCity(getContext()).name);
                // Logs the analytics event pinche_latitude_click with the row title and the
                // current city's name.
                DensityUtil2.onEvent(getContext(), "pinche_latitude_click", valueString);
                return true;
            }
        }
        return false;
    }
}
