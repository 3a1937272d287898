/*
 * Backs a list whose content vector mixes GJMessagePost rows with String hint rows, each kind
 * inflating its own layout. Post rows show title, marks, time, location or distance, pay,
 * requirements and company. A non-zero errorStatus turns a row into an expired notice that shows
 * none of these except the title. In edit mode each row shows a delete area wired to
 * PostDeleteListener, which calls the DeliveredResumeFragment set through setDeleteListener. The
 * content can be replaced, appended to or trimmed one index at a time, and each change triggers
 * notifyDataSetChanged.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.delivery.DeliveredResumeFragment;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

public final class PostListAdapter extends ContentAdapter implements
		View.OnClickListener {
	/**
	 * When true, rows show the distance from the cached location instead of the district and
	 * street.
	 */
	private boolean showDistance = false;

	/**
	 * Set only by the JobsCollectActivity constructor; onClick uses it.
	 */
	private JobsCollectActivity activity;

	/**
	 * Receives selectItem calls from PostDeleteListener.
	 */
	DeliveredResumeFragment deleteListener;

	public PostListAdapter(Context context) {
		super(context);
	}

	public PostListAdapter(JobsCollectActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void setDeleteListener(DeliveredResumeFragment deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * A null or empty vector is ignored, so this cannot clear the list. Otherwise the caller's
	 * vector becomes the content itself, not a copy.
	 */
	public final void replaceContents(Vector contents) {
		if (contents == null || contents.size() <= 0)
			return;
		mContent = contents;
		notifyDataSetChanged();
	}

	public final void appendContents(Vector vector) {
		if (vector == null || vector.size() <= 0)
			return;
		if (mContent == null)
			mContent = new Vector();
		else if (mContent.size() > 0) {
			// A leading String marks hint-only content, which is dropped before appending. For
			// example, content ["hint"] plus [p1, p2] becomes [p1, p2], while [p1] plus [p2]
			// becomes [p1, p2].
			if (mContent.get(0) instanceof String)
				mContent.removeAllElements();
		}
		for (int i = 0; i < vector.size(); i++)
			mContent.add(vector.get(i));
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		Object item = mContent.get(position);
		if (item instanceof GJMessagePost) {
			// A recycled view is reused only if its root id is the post layout's, so a hint row's
			// view is never bound as a post.
			if ((convertView == null)
					|| (convertView.getId() != R.id.post_item_layout)) {
				convertView = mInflater.inflate(R.layout.job_post_list_item,
						parent, false);
				PostViewHolder holder = new PostViewHolder(this);
				holder.title = (TextView) convertView.findViewById(R.id.post_title);
				holder.markIcon = (ImageView) convertView.findViewById(R.id.post_mark_icon);
				holder.secondMarkIcon = (ImageView) convertView.findViewById(R.id.post_second_mark_icon);
				holder.time = ((TextView) convertView.findViewById(R.id.post_time));
				holder.distanceIcon = ((ImageView) convertView.findViewById(R.id.post_distance_icon));
				holder.location = ((TextView) convertView.findViewById(R.id.post_location));
				holder.price = ((TextView) convertView.findViewById(R.id.post_price));
				holder.description = ((TextView) convertView.findViewById(R.id.post_description));
				holder.needNum = ((TextView) convertView.findViewById(R.id.post_need_num));
				holder.workYears = ((TextView) convertView.findViewById(R.id.post_work_years));
				holder.degree = ((TextView) convertView.findViewById(R.id.post_degree));
				holder.companyLayout = convertView.findViewById(R.id.post_company_layout);
				holder.companyMarkIcon = ((ImageView) convertView.findViewById(R.id.company_mark_icon));
				holder.companyName = ((TextView) convertView.findViewById(R.id.post_company_name));
				holder.credibility = ((RatingBar) convertView.findViewById(R.id.post_credibility));
				holder.deleteLayout = ((LinearLayout) convertView.findViewById(R.id.post_delete_layout));
				convertView.setTag(holder);
			}
			final GJMessagePost post = (GJMessagePost) item;
			PostViewHolder holder = (PostViewHolder) convertView.getTag();
			// Parsed with 0 as the fallback; only 0 gets the full row, and any other value gets
			// the expired layout below.
			int errorStatus = StringUtils.parseInt(
					post.getValueByName("errorStatus"), 0);
			String title = post.getValueByName("title");
			// Empty text and the literal text null are both treated as absent here and for every
			// later field.
			if ((title != null) && (title.length() > 0)
					&& (!title.equals("null")))
				holder.title.setText(title);

			// The position goes into the tag as a string, because PostDeleteListener parses it
			// back from there.
			holder.deleteLayout.setOnClickListener(new PostDeleteListener(this));
			holder.deleteLayout.setTag(position + "");
			if (mIsEditable)
				holder.deleteLayout.setVisibility(View.VISIBLE);
			else
				holder.deleteLayout.setVisibility(View.GONE);
			if (errorStatus == 0) {
				if (DensityUtil2.getMarkFlag(post.getNameValues()) == 1)
					holder.markIcon.setVisibility(View.VISIBLE);
				else
					holder.markIcon.setVisibility(View.GONE);
				if (DensityUtil2.getSecondMarkFlag(post.getNameValues()) == 1)
					holder.secondMarkIcon.setVisibility(View.VISIBLE);
				else
					holder.secondMarkIcon.setVisibility(View.GONE);
			} else {
				holder.markIcon.setVisibility(View.GONE);
				holder.secondMarkIcon.setVisibility(View.GONE);
			}

			if (errorStatus == 0) {
				String createdTime = post.getValueByName("PostAtText");
				if ((createdTime != null) && (createdTime.length() > 0)
						&& (!createdTime.equals("null"))) {
					holder.time.setText(createdTime);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					holder.time.setVisibility(View.GONE);
				}
				// In distance mode the location view stays visible even when the text is empty;
				// only the icon is hidden.
				if (showDistance) {
					String distance = buildDistanceText(post);
					if (distance != null && distance.length() > 0)
						holder.distanceIcon.setVisibility(View.VISIBLE);
					else
						holder.distanceIcon.setVisibility(View.GONE);
					holder.location.setText(distance);
					holder.location.setVisibility(View.VISIBLE);
				} else {
					holder.distanceIcon.setVisibility(View.GONE);
					String districtStreet = post.getDistrictStreet();
					if (districtStreet != null && districtStreet.length() > 0) {
						holder.location.setText(districtStreet);
						holder.location.setVisibility(View.VISIBLE);
					} else {
						holder.location.setText("");
						holder.location.setVisibility(View.GONE);
					}
				}
				// 工资
				String pay = post.getValueByName("price");
				if ((pay != null) && (pay.length() > 0)
						&& (!pay.equals("null"))) {
					holder.price.setText(pay);
				} else {
					// A missing price shows a fixed fallback label instead of hiding the view.
					holder.price.setText("面议");
				}
				holder.price.setVisibility(View.VISIBLE);
			} else {
				holder.time.setText("");
				holder.distanceIcon.setVisibility(View.GONE);
				holder.location.setText("");
				holder.price.setText("");
			}

			if (errorStatus == 0) {
				holder.description.setText("描述：");

				// 招聘人数及要求
				String needNum = post.getValueByName("need_num");
				if ((needNum != null) && (needNum.length() > 0)
						&& (!needNum.equals("null"))) {
					// A count of "0", after trimming, shows a fixed word instead. Any other count
					// gets a suffix, so "5" becomes "5人".
					if (!needNum.trim().equals("0"))
						holder.needNum.setText(needNum + "人");
					else
						holder.needNum.setText("若干");
					holder.needNum.setVisibility(View.VISIBLE);
				} else {
					holder.needNum.setVisibility(View.GONE);
				}

				// 工作经验
				String workYears = post.getValueByName("work_years");
				if ((workYears != null) && (workYears.length() > 0)
						&& (!workYears.equals("null"))) {
					holder.workYears.setText(workYears);
					holder.workYears.setVisibility(View.VISIBLE);
				} else {
					holder.workYears.setVisibility(View.GONE);
				}

				String degree = post.getValueByName("degree");
				if ((degree != null) && (degree.length() > 0)
						&& (!degree.equals("null"))) {
					holder.degree.setText(degree);
					holder.degree.setVisibility(View.VISIBLE);
				} else {
					holder.degree.setVisibility(View.GONE);
				}
			} else {
				holder.description.setText("该帖子已过期");
				holder.needNum.setVisibility(View.GONE);
				holder.workYears.setVisibility(View.GONE);
				holder.degree.setVisibility(View.GONE);
			}

			if (errorStatus == 0) {
				holder.companyLayout.setVisibility(View.VISIBLE);
				if (DensityUtil2.getCompanyMarkFlag(post.getNameValues()) == 1)
					holder.companyMarkIcon.setVisibility(View.VISIBLE);
				else
					holder.companyMarkIcon.setVisibility(View.GONE);

				String companyName = post.getValueByName("CompanyNameText");
				if ((companyName != null) && (companyName.length() > 0)
						&& (!companyName.equals("null"))) {
					holder.companyName.setText(companyName);
					holder.companyName.setVisibility(View.VISIBLE);
				} else {
					holder.companyName.setVisibility(View.GONE);
				}

				// The parsed value is both the star count and the rating, so "3" shows three
				// stars, all filled, and a missing value gives 0.
				int credibility = StringUtils.parseInt(post.getValueByName("credibility"), 0);
				holder.credibility.setNumStars(credibility);
				holder.credibility.setRating(credibility);
				holder.credibility.setVisibility(View.VISIBLE);
			} else {
				// Expired rows hide the whole company block, so its children are left unbound.
				holder.companyLayout.setVisibility(View.GONE);
			}
		} else if (item instanceof String) {
			// Hint rows reuse the post holder class, with only hintText filled.
			if ((convertView == null)
					|| (convertView.getId() != R.id.list_hint_layout)) {
				convertView = mInflater.inflate(R.layout.list_hint_item, parent, false);
				PostViewHolder holder = new PostViewHolder(this);
				holder.hintText = (TextView) convertView.findViewById(R.id.list_hint_text);
				convertView.setTag(holder);
			}
			PostViewHolder holder = (PostViewHolder) convertView.getTag();
			holder.hintText.setText((String) mContent.get(position));
		}
		return convertView;
	}

	/**
	 * Returns null, not an empty Vector, when there is no content. Null elements and String hint
	 * rows are skipped, so the copy can be shorter than getCount().
	 */
	public final Vector getPosts() {
		if ((mContent == null) || (mContent.isEmpty()))
			return null;
		// Capacity starts at the full count, and the vector is trimmed once hint rows are skipped.
		Vector posts = new Vector(getCount());
		int i = 0;
		while (true) {
			if (i >= getCount()) {
				posts.trimToSize();
				return posts;
			}
			Object item = mContent.elementAt(i);
			if (item instanceof GJMessagePost)
				posts.add((GJMessagePost) item);
			++i;
		}
	}

	/**
	 * Expects latlng as "lat,lng". It returns an empty string when the value is empty or null,
	 * when no location is cached, or when parsing throws, for example on a missing second part.
	 * Location.distanceBetween writes metres into distanceResult[0], which is cut to an int, so
	 * 1234.7 becomes "1234米".
	 */
	private static String buildDistanceText(GJMessagePost post) {
		String latlngText = post.getValueByName("latlng");
		if (TextUtils.isEmpty(latlngText) || latlngText.equals("null"))
			return "";
		try {
			String[] latlngParts = latlngText.split(",");
			double lat = Double.valueOf(latlngParts[0]).doubleValue();
			double lng = Double.valueOf(latlngParts[1]).doubleValue();
			LocationInfo location = AppDataCache.getLocationInfo();
			if (location != null) {
				float[] distanceResult = new float[1];
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng,
						distanceResult);
				return (int) distanceResult[0] + "米";
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final boolean isEditable() {
		return mIsEditable;
	}

	/**
	 * Reads a position string from the clicked view's tag and asks the collect activity to remove
	 * that post. Any exception, such as a non-numeric tag, ends the call silently.
	 */
	@Override
	public final void onClick(View view) {
		try {
			String tag = (String) view.getTag();
			if (tag != null) {
				int position = Integer.parseInt(tag);
				activity.removeCollectedPost(position);
			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void setEditable(boolean editable) {
		// The refresh rebinds every row, so each delete area shows or hides at once.
		mIsEditable = editable;
		notifyDataSetChanged();
	}

	/**
	 * Indexes at or past the end are ignored. Because position is an int, Vector.remove removes by
	 * index, not by element.
	 */
	public final void removeItem(int position) {
		if (mContent != null && position < mContent.size()) {
			mContent.remove(position);
			notifyDataSetChanged();
		}
	}
}
