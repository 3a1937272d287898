/*
 * List adapter that shows GJMessagePost items from the inherited mContent vector. It fills four
 * text fields from the post's display array and shows a remove area while the adapter is editable.
 * Items are appended with addContentsToList, which refreshes the list; rows for other item types
 * are returned without being filled.
 */
package com.oblalor.android.myinfo.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public final class SmsDeleteListAdapter extends AbsAdapter {
	private final class ViewHolder {
		public ImageView thumbImage;
		/**
		 * Slots follow display index, so slot 1 maps to TextView011 and slot 2 to TextView02, not
		 * to the view id order.
		 */
		public TextView[] textViews = new TextView[4];
		public LinearLayout removeLayout;
	}

	public SmsDeleteListAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LayoutInflater inflater = mInflater;
		// A recycled view is reused only when its id equals the layout resource id; otherwise a
		// fresh row is inflated and given a new holder as its tag.
		if (view == null || view.getId() != R.layout.item_list_collect_post) {
			// inflate view
			view = inflater.inflate(R.layout.item_list_collect_post, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.thumbImage = (ImageView) view.findViewById(R.id.thumb);
			holder.textViews[0] = (TextView) view.findViewById(R.id.TextView01);
			holder.textViews[2] = (TextView) view.findViewById(R.id.TextView02);
			holder.textViews[3] = (TextView) view.findViewById(R.id.TextView03);
			holder.textViews[1] = (TextView) view.findViewById(R.id.TextView011);

			holder.removeLayout = (LinearLayout) view.findViewById(R.id.RemoveLinearLayout);

			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// set content
		if (mContent.get(position) instanceof GJMessagePost) {
			GJMessagePost gjm = (GJMessagePost) mContent.elementAt(position);
			if (gjm != null) {
				// Entries 0 to 3 feed the text fields, entry 3's colorType picks the text color,
				// and entry 5 drives the thumbnail branch.
				PostListItem[] showArray = gjm.getShowListData(false);
				// Any exception in this block, such as a display array shorter than four, is
				// swallowed so the edit-mode and thumbnail steps still run.
				try {
					for (int i = 0; i < 4; i++) {
						if (null != holder.textViews[i] && null != showArray[i])
							holder.textViews[i].setText(showArray[i].value);
					}

					if (null != showArray[3] && showArray[3].colorType == 1) {
						ColorStateList cl = mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white);
						holder.textViews[3].setTextColor(cl);
					}

					// The remove area is tagged with the row position in text form.
					holder.removeLayout.setTag(position + "");
				} catch (Exception e) {
				}

				// mIsEditable is inherited from the base adapter and here only toggles the remove
				// area's visibility.
				if (mIsEditable) {
					holder.removeLayout.setVisibility(View.VISIBLE);
				} else
					holder.removeLayout.setVisibility(View.GONE);

				// index 5 holds the big thumbnail
				if (showArray[5].visible) {
					holder.thumbImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(showArray[5].value)) {
						ImageLoadTask task = new ImageLoadTask();
						task.imageUrl = showArray[5].value;
						task.saveDirName = "postImage";
					} else {
						holder.thumbImage.setTag(null);
					}
				} else {
					holder.thumbImage.setVisibility(View.GONE);
					String urlString = gjm.getValueByName("ThumbImageUrls");
					if (urlString != null && urlString.length() > 0) {
					}
				}

				if (gjm.isImageLogo()) {
				}

			} else {
				holder.textViews[0].setText("");
			}
		}

		return view;
	}

	public void addContentsToList(Vector<GJMessagePost> contents) {
		// Null or empty input returns before any change or refresh.
		if (contents == null || contents.isEmpty()) {
			return;
		}
		// Creates the backing vector on first use. Items are appended in order, and one
		// notifyDataSetChanged call covers the whole batch.
		if (mContent == null) {
			mContent = new Vector<Object>(0);
		}

		for (GJMessagePost gjmp : contents) {
			mContent.add(gjmp);
		}
		notifyDataSetChanged();
	}
}
