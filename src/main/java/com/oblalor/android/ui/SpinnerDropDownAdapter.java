/*
 * Adapter for a CustomSpinner's drop-down dialog. It reads items, ids and counts straight from
 * spinner.adapter and renders each item's text according to the item's type. Picking a row
 * dismisses the dialog and then passes the same position to setSelection. This works because
 * drop-down positions match positions in spinner.adapter.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.publish.model.DiscountOption;
import com.oblalor.android.publish.model.IdNamePair;
import com.oblalor.android.publish.model.TextValueOption;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpinnerDropDownAdapter extends BaseAdapter
    implements android.widget.AdapterView.OnItemClickListener
{
    // Strings of the form "<digits>label_<digits>" show only the label
    private Pattern pattern;
    final CustomSpinner spinner;

    SpinnerDropDownAdapter(CustomSpinner customspinner)
    {
        spinner = customspinner;
        // Example: 12abc_34 displays as abc; the lazy group, followed by the anchored _digits,
        // keeps the trailing number out of the label.
        pattern = Pattern.compile("^\\d+(.*?)_\\d+$");
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    SpinnerDropDownAdapter(CustomSpinner customspinner, byte byte0)
    {
        this(customspinner);
    }

    public final int getCount()
    {
    	// Once a selection is made, one fewer row is reported, so the last item of spinner.adapter
    	// is not listed: with 5 items, only rows 0 to 3 appear. Without an adapter there are no
    	// rows at all.
    	if(spinner.selectionMade)
    	{
    		if(spinner.adapter != null)
    			return spinner.adapter.getCount() - 1;
    		else
    			return 0;
    	}
        if(spinner.adapter != null)
            return spinner.adapter.getCount();
        else
            return 0;
    }

    public final Object getItem(int i)
    {
        if(spinner.adapter == null)
            return null;
        else
            return spinner.adapter.getItem(i);
    }

    public final long getItemId(int i)
    {
        if(spinner.adapter == null)
            return -1L;
        else
            return spinner.adapter.getItemId(i);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(spinner.getContext()).inflate(LayoutIds.spinner_dropdown_item, viewgroup, false);
        TextView textview = (TextView)view.findViewById(IdRes.spinner_item_text);
        Object obj = getItem(i);
        // The type checks run in this order, so an object matching several types uses the first
        // match. TextValueOption and DiscountOption rows get a fixed suffix after their text or
        // day value.
        if(obj instanceof NamedItem)
            textview.setText(((NamedItem)getItem(i)).getName());
        else
        if(obj instanceof TextValueOption)
        {
            obj = (TextValueOption)getItem(i);
            textview.setText((new StringBuilder()).append(((TextValueOption) (obj)).getText()).append("\u5929").toString());
            // Only the TextValueOption, DiscountOption and IdNamePair branches set a tag, so a
            // recycled view bound to another type keeps its earlier tag.
            textview.setTag(obj);
        } else
        if(obj instanceof DiscountOption)
        {
            obj = (DiscountOption)getItem(i);
            textview.setText((new StringBuilder()).append(((DiscountOption) (obj)).getDay()).append("\u5929").toString());
            textview.setTag(obj);
        } else
        if(obj instanceof IdNamePair)
        {
            obj = (IdNamePair)getItem(i);
            textview.setText(((IdNamePair) (obj)).getName());
            textview.setTag(obj);
        } else
        if(!(obj instanceof FilterOption2))
        {
            if(obj instanceof String)
            {
                obj = (String)obj;
                Matcher matcher = pattern.matcher(((CharSequence) (obj)));
                // A string that does not match the pattern is shown unchanged.
                if(matcher.find())
                    obj = matcher.group(1);
                textview.setText(((CharSequence) (obj)));
            } else
            {
                // Any other type falls back to toString().
                textview.setText(obj.toString());
            }
        } else
        {
            textview.setText(((FilterOption2)obj).name);
        }
        return view;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The dialog is dismissed first, then the chosen position is applied to the spinner.
        spinner.dropDialog.dismiss();
        spinner.setSelection(i);
    }
}
