/*
 * Renders one filter group as a titled row whose options appear either as a strip of equal-width
 * buttons or as a spinner, chosen by how many options there are and how long their names are.
 * setItems takes the group from the first list element and then builds the view, so it must run
 * before setParams, which reads group and, in button mode, the buttons list. setParams restores a
 * saved choice either by clicking the matching button or by moving the spinner selection, and both
 * paths go through listeners that were built with this view as their host. getSelectedItems only
 * wraps selectedOption, a protected field that this class reads but never assigns.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FilterView extends LinearLayout implements SelectionHost {
    protected Context context;
    protected FilterGroup3 group;
    /**
     * Null means nothing is chosen, and getSelectedItems then returns null rather than an empty
     * list.
     */
    protected FilterOption2 selectedOption;

    /**
     * Decided once in buildView, and only the matching one of buttons or spinner is created;
     * setParams branches on this flag to know which one to search.
     */
    private boolean useButtons;
    private Spinner spinner; // used when the options don't fit as buttons
    ArrayList buttons; // buttons for fewer than 4 short options

    public FilterView(final Context context) {
        super(context);
        this.context = context;
    }

    protected void buildView() {
        // The row is inflated without attaching it and then added, so this view holds exactly one
        // row child per build.
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.filterRow, this, false);
        addView(rootView);
        TextView title = (TextView) rootView.findViewById(IdRes.title);
        title.setText(formatTitle(group.name));
        ViewGroup container = (ViewGroup) rootView.findViewById(IdRes.container);

        // build options
        final int size = group.children.size();
        // The sub_category key always gets a spinner, and so does any group with 4 or more
        // options. Two options stay buttons only if both names are shorter than 5 characters;
        // three options stay buttons only if all names are shorter than 4. For example, three
        // options named "Any", "Used" and "New" fall back to a spinner because "Used" has 4
        // characters. With 0 or 1 options no length check runs and buttons are used.
        if (!group.key.equals("sub_category") && size < 4) {
            useButtons = true;
            // check length
            if (size == 2) {
                if (((FilterOption2) group.children.get(0)).name.length() >= 5 || ((FilterOption2) group.children.get(1)).name.length() >= 5) {
                    useButtons = false;
                }
            } else if (size == 3) {
                if (((FilterOption2) group.children.get(0)).name.length() >= 4 || ((FilterOption2) group.children.get(1)).name.length() >= 4 || ((FilterOption2) group.children.get(2)).name.length() >= 4) {
                    useButtons = false;
                }
            }
        } else {
            useButtons = false;
        }

        if (useButtons) {
            final ButtonClickListener buttonClickListener = new ButtonClickListener(this);

            // Pixel margins derived from dp through the display metrics: 7dp goes before the first
            // button and 5dp after the last.
            final int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            final int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            buttons = new ArrayList();
            final int count = group.children.size();
            for (int i = 0; i < count; i++) {
                final FilterOption2 option = (FilterOption2) group.children.get(i);

                final Button button = new Button(getContext());
                int resId;
                // Background is chosen by position, so with three options the indexes 0, 1 and 2
                // get the first, middle and last shapes. A single option counts as index 0 and
                // gets the first shape, yet it also receives the right margin because it is the
                // last index.
                if (i == 0) {
                    resId = DrawableIds.buttonFirst;
                } else if (i < count - 1) {
                    resId = DrawableIds.buttonMiddle;
                } else {
                    resId = DrawableIds.buttonLast;
                }
                button.setBackgroundResource(resId);

                button.setText(option.name);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                button.setTextColor(getResources().getColorStateList(ColorRes.buttonText));
                // A width of 0 with weight 1 splits the container width equally among the buttons;
                // the height is fixed at 32dp.
                final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
                buttonLayoutParams.weight = 1;
                buttonLayoutParams.leftMargin = i == 0 ? paddingLeft : 0;
                buttonLayoutParams.rightMargin = i == count - 1 ? paddingRight : 0;
                button.setLayoutParams(buttonLayoutParams);
                button.setOnClickListener(buttonClickListener);
                // The tag maps a button back to its option, both for the shared click listener and
                // for the value matching in setParams.
                button.setTag(option);

                container.addView(button);
                buttons.add(button);
            }
            // Only the look of the first button is preselected, and only when its value is "-1",
            // the value the views in this package use for an empty or unlimited choice;
            // selectedOption is left untouched.
            if (container.getChildCount() > 0) {
                View view = container.getChildAt(0);
                FilterOption2 filterOption = (FilterOption2) view.getTag();
                if ("-1".equals(filterOption.value)) {
                    view.setSelected(true);
                }
            }
        } else { // build Spinner
            spinner = new CustomSpinner(getContext());
            spinner.setPrompt(group.name);
            spinner.setBackgroundResource(DrawableIds.spinnerBackground);
            spinner.setPadding(getResources().getDimensionPixelSize(Dimen.spinnerPaddingLeft), 0, getResources().getDimensionPixelSize(Dimen.spinnerPaddingRight), 0);
            spinner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            container.addView(spinner);
            spinner.setPrompt(group.name);
            BaseListAdapter adapter = new BaseListAdapter(getContext(), group.children);
            spinner.setAdapter(adapter);
            // The initial spinner position is index 2 for the latlng key and index 0 otherwise.
            spinner.setSelection(group.key.equals("latlng") ? 2 : 0);
            // The listener receives the adapter so that it can map a selected position back to an
            // item.
            spinner.setOnItemSelectedListener(new FilterSelectionListener(this, adapter));
        }
    }

    public static String formatTitle(String title) {
        if (title == null || title.length() == 0) {
            title = "";
        }
        if (title.length() == 2) { // widen two-character titles
            title = title.charAt(0) + "\u3000    " + title.charAt(1);
        } else if (title.length() == 3) { // space out three-character titles
            title = title.charAt(0) + "  " + title.charAt(1) + "  " + title.charAt(2);
        }
        return title;
    }

    @Override
    public final void setItems(ArrayList datas) {
        // Only the first element is read, and it must be a FilterGroup3 or the cast fails.
        group = (FilterGroup3) datas.get(0);
        buildView();
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public ArrayList getSelectedItems() {
        ArrayList list = null;
        if (selectedOption != null) {
            list = new ArrayList();
            list.add(selectedOption);
        }
        return list;
    }

    @Override
    public void setParams(HashMap paramsMap) {
        // Does nothing when the map is null or has no entry for group.key; an entry that is
        // present must be a FilterOption2.
        if (paramsMap != null && paramsMap.containsKey(group.key)) {
            FilterOption2 filter = (FilterOption2) paramsMap.get(group.key);
            if (useButtons) {
                for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
                    Button button = (Button) iterator.next();
                    FilterOption2 buttonFilter = (FilterOption2) button.getTag();
                    if (buttonFilter.value.equals(filter.value)) {
                        // Clicking runs the same listener as a user tap, so the selection updates
                        // exactly as it would by hand; the first button with a matching value
                        // wins.
                        button.performClick();
                        break;
                    }
                }
            } else {
                SpinnerAdapter adapter = spinner.getAdapter();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    Object item = adapter.getItem(i);
                    // Option items are matched by value, and any other item is matched by
                    // comparing its toString against the saved option's name.
                    if (item instanceof FilterOption2) { // match options by value, other items by text
                        if (filter.value.equals(((FilterOption2) item).value)) {
                            spinner.setSelection(i);
                            break;
                        }
                    } else {
                        if (filter.name.equals(item.toString())) {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Intent data) {
    }
}
