/*
 * Filter popup for tree-structured car categories. Rows whose node data is a String are drawn as
 * section titles and ignore clicks. Other rows are bound by the base class and then restyled: at
 * the top level, the background depends on whether the row is selected and whether a section title
 * follows it. Hot car entries with an image URL also show a loaded image.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.CarCategory;
import com.oblalor.android.lib.ui.TreeNode;

public final class SuggestionAdapter extends FilterPopup {
    public SuggestionAdapter(Context context) {
        super(context);
    }

    @Override
    protected final View getItemView(int position, View convertView, ViewGroup parent, FilterListAdapter adapter) {
        View view;
        // Rows that the adapter supplies a custom view for are returned as they are, skipping all
        // the styling below.
        if (adapter.hasCustomView(position)) {
        	view = adapter.getCustomView(position);
        } else {
            TreeNode node = (TreeNode) adapter.getItem(position);
            if (node.getData() instanceof String) {
                // section title row, reused when the recycled view is one
                if (convertView != null && convertView.getId() == R.id.filter_section_title) {
                    view = convertView;
                } else {
                    // The section title layout's root is cast to TextView below, so only a
                    // recycled view with that id can be reused.
                    view = LayoutInflater.from(this.context).inflate(R.layout.filter_section_title, parent, false);
                }
                ((TextView) view).setText(node.getName());
                return view;
            }

        	// super class set data to view, here change it
            view = super.getItemView(position, convertView, parent, adapter);

            // The base class is expected to leave a ViewHolder in the tag; its image field is used
            // below.
            ViewHolder holder = (ViewHolder) view.getTag();
            // decide how to display item
            int sectionIndex = adapter.level;
            // Only adapter level 0 gets the grouped backgrounds and the car images.
            if (sectionIndex == 0) {
                boolean recommendedCar = false;
                // The bounds check keeps the last row from reading past the end. Example: if row 3
                // holds a section title, row 2 gets an _alpha background variant.
                if (
                    (position < adapter.getCount() - 1) &&
                    (((TreeNode) adapter.getItem(position + 1)).getData() instanceof String)
                ) {
	                recommendedCar = true;
                }
                // The selected row gets the group top background, and the other rows get the
                // middle one.
                if (position == adapter.getSelectedPosition()) {
	                if (recommendedCar) {
		                view.setBackgroundResource(R.drawable.car_item_group_top_bg_alpha);
	                } else {
		                view.setBackgroundResource(R.drawable.car_item_group_top_bg);
	                }
                } else {
	                if (recommendedCar) {
		                view.setBackgroundResource(R.drawable.car_item_middle_bg_alpha);
	                } else {
		                view.setBackgroundResource(R.drawable.car_item_middle_bg);
	                }
                }
            }

            Object data = node.getData();

            // show recommended car image
            if (sectionIndex == 0 && data instanceof CarCategory) {
                CarCategory car = (CarCategory) data;
                // Only hot cars with a non-empty image URL request an image, sized from the
                // recommended icon dimensions.
                if (car.hot && !TextUtils.isEmpty(car.imageUrl)) {
	                holder.image.setVisibility(View.VISIBLE);

	                ImageRequest request = new ImageRequest();
	                request.url = car.imageUrl;
	                request.width = this.context.getResources().getDimensionPixelSize(R.dimen.car_recommended_icon_width);
	                request.height = this.context.getResources().getDimensionPixelSize(R.dimen.car_recommended_icon_height);
	                ImageLoader.getInstance().display(request, holder.image, null, null);
                } else {
	                // The image is hidden explicitly in every other case, because a recycled view
	                // may still show one from an earlier row.
	                holder.image.setVisibility(View.GONE);
                }
            } else {
	            holder.image.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
        FilterListAdapter adapter = getAdapterOf(adapterView);
        Object data = ((TreeNode) adapter.getItem(position)).getData();
        // Taps on section titles do nothing; all other rows go to the base handling.
        if (data instanceof String) {
        } else {
	        super.onItemClick(adapterView, v, position, id);
        }
    }
}
