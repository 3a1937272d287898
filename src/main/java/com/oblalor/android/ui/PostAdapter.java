/*
 * Binds post list rows in one of three layouts chosen by category id: a job layout for categories
 * 2 and 3, a phone layout for 4 and 5 when the context is a CategoryPostListActivity, and a
 * general layout otherwise. createView inflates the layout and tags it with a PostViewHolder.
 * canReuseView applies the same rule to a recycled view's root id, so bindView2 can cast the tag
 * and fill the right fields. A helper may supply its own renderer per post, and this adapter
 * handles the rest. addExtraItems sets listLoaded and posts a LoadingResetTask, so binds made
 * while the flag is set show a placeholder thumbnail, and the following redraw starts the real
 * image loads.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.InfoListDisplaySettings;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.location.LocationInfo;

import java.util.List;

public final class PostAdapter extends PostListAdapter
		implements PostItemRenderer {
	
	/**
	 * When true, job rows show the distance from the cached location instead of the district and
	 * street.
	 */
	public boolean showAddress = false;
	public boolean showDetail = false;
	/**
	 * Set by addExtraItems and cleared by LoadingResetTask; while true, bindView2 shows
	 * placeholderBitmap instead of asking ImageLoader for the thumbnail.
	 */
	boolean listLoaded;

	/**
	 * The activity given to the constructor; its type decides whether categories 4 and 5 get the
	 * phone layout, and PostItemCallClickListener casts it to place calls.
	 */
	Context context;
	/**
	 * Passed to ImageLoader as its placeholder and shown directly while listLoaded is set.
	 */
	private Bitmap placeholderBitmap;  // 占图
	/**
	 * Shown when a post's thumbnail URL is empty.
	 */
	private Bitmap emptyBitmap;  // 空图
	private Bitmap loadingBitmap;
	private boolean bitmapsLoaded;
	/**
	 * Created in the constructor, so it posts LoadingResetTask to the looper of the thread that
	 * built the adapter.
	 */
	private Handler handler;
	/**
	 * Thumbnail display setting; when false, phone and general rows hide the thumbnail and may
	 * show the image flag instead.
	 */
	private boolean hasImages;

	/**
	 * Supplies specialized renderers for some posts; its showThumbs is kept equal to hasImages.
	 */
	private PostListHelper subAdapter;

	/**
	 * Controls the visibility of textViews[4] in general rows.
	 */
	private boolean showExtraField = false;

	public PostAdapter(GJLifeActivity activity) {
		super(activity);
		this.context = activity;

		// A new instance starts with the flag false, so each adapter decodes its own three bitmaps
		// here.
		if (!bitmapsLoaded) {
			placeholderBitmap =
				BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.list_thumb_default);
			emptyBitmap =
				BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.list_thumb_empty);
			loadingBitmap =
				BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.list_thumb_loading);
			bitmapsLoaded = true;
		}
		this.handler = new Handler();
		// Read once here and again on each changeQuery, so a change to the setting applies from
		// the next query on.
		hasImages = InfoListDisplaySettings.isDisplayModeOn(0);
		subAdapter = new PostListHelper(activity);
		subAdapter.showThumbs = hasImages;
	}

	@Override
	public final Cursor changeQuery(String category) {
		// Refreshed before the base query runs, so rows bound for the new category follow the
		// current setting and the helper matches it.
		hasImages = InfoListDisplaySettings.isDisplayModeOn(0);
		subAdapter.showThumbs = hasImages;
		return super.changeQuery(category);
	}

	@Override
	public final void addExtraItems(List posts) {
		// Sets the flag before notifying so binds triggered now use the placeholder; the posted
		// task runs later on the handler's queue, clears the flag and notifies again, which starts
		// the image loads.
		super.addExtraItems(posts);
		listLoaded = true;
		notifyDataSetChanged();
		handler.post(new LoadingResetTask(this));
	}

	@Override
	protected final PostItemRenderer createItemRenderer(GJMessagePost post) {
		// The helper's renderer wins; a null result falls back to this adapter, whose
		// canReuseView, createView and bindView2 then handle the post.
		PostItemRenderer renderer = subAdapter.createRenderer(post);
		if (renderer != null) {
			return renderer;
		}
		return this;
	}

	@Override
	public final boolean canReuseView(GJMessagePost message, View view) {
		// Must mirror createView's layout choice, because bindView2 casts the tag and reads fields
		// that only that layout fills; e.g. a category 4 post outside CategoryPostListActivity is
		// only reusable with a post_item_root view. A null view is never reused.
		boolean canReuse = false;
		int infoType = message.getCategoryId();

		if (view != null) {
			if ((infoType == 2) || (infoType == 3)) {
				if (view.getId() == IdRes.job_item_root) {
					canReuse = true;
				}
			} else if (((infoType == 5)||infoType==4) && 
					(context instanceof CategoryPostListActivity)) {
					if(view.getId() == IdRes.phone_item_root){
						canReuse = true;
					}
			} else if (view.getId() == IdRes.post_item_root) {
				canReuse = true;
			}
		}
		return canReuse;
	}

	@Override
	public final View createView(GJMessagePost message, ViewGroup viewGroup,
			LayoutInflater inflater) {
		View view = null;

		int infoType = message.getCategoryId();
		// Same category test as canReuseView and bindView2; keeping the three in step is what
		// makes the tag casts work.
		if ((infoType == 2) || (infoType == 3)) {
			view = inflater.inflate(LayoutIds.post_list_item_job, viewGroup, false);
			// Job rows fill only the named holder fields; textViews stays all null.
			PostViewHolder holder = new PostViewHolder(this);
			holder.titleText = (TextView) view
					.findViewById(IdRes.job_title);
			holder.titleIcon = (ImageView) view
					.findViewById(IdRes.job_title_icon);
			holder.titleBadge = (ImageView) view
					.findViewById(IdRes.job_title_badge);
			holder.hotIcon = (ImageView) view.findViewById(IdRes.job_hot_icon);
			holder.postAtText = (TextView) view.findViewById(IdRes.job_post_at);
			holder.distanceIcon = (ImageView) view.findViewById(IdRes.job_distance_icon);
			holder.locationText = (TextView) view.findViewById(IdRes.job_location);
			holder.salaryText = (TextView) view.findViewById(IdRes.job_salary);
			holder.needNumText = (TextView) view
					.findViewById(IdRes.job_need_num);
			holder.workYearsText = (TextView) view
					.findViewById(IdRes.job_work_years);
			holder.companyBadge = (ImageView) view
					.findViewById(IdRes.job_company_badge);
			holder.requirementsText = (TextView) view
					.findViewById(IdRes.job_requirements);
			holder.degreeText = (TextView) view
					.findViewById(IdRes.job_degree);
			holder.companyNameText = (TextView) view
					.findViewById(IdRes.job_company_name);
			holder.credibilityBar = (RatingBar) view
					.findViewById(IdRes.job_credibility);
			holder.zpjIcon = (ImageView) view
					.findViewById(IdRes.job_zpj_icon);
			holder.tianlvIcon = (ImageView) view
					.findViewById(IdRes.job_tianlv_icon);
			useSoftwareLayer(holder.titleText);
			useSoftwareLayer(holder.postAtText);
			useSoftwareLayer(holder.locationText);
			useSoftwareLayer(holder.salaryText);
			useSoftwareLayer(holder.needNumText);
			useSoftwareLayer(holder.workYearsText);
			useSoftwareLayer(holder.degreeText);
			useSoftwareLayer(holder.companyNameText);
			view.setTag(holder);
		} else if (((infoType == 5)||infoType==4)
				&& (this.context instanceof CategoryPostListActivity)) {
			view = inflater.inflate(LayoutIds.post_list_item_phone, viewGroup, false);

			// Phone rows put the price at index 2 and the detail (phone number) at index 3, the
			// reverse of the general layout.
			PostViewHolder holder = new PostViewHolder(this);
			holder.textViews[0]= ((TextView) view
					.findViewById(IdRes.item_title));
			holder.textViews[1]= ((TextView) view
					.findViewById(IdRes.item_subtitle));
			holder.textViews[2]= ((TextView) view
					.findViewById(IdRes.item_price));
			holder.textViews[3]= ((TextView) view
					.findViewById(IdRes.item_detail));
			holder.thumbImage = ((ImageView) view
					.findViewById(IdRes.item_thumb));
			holder.thumbLoading = ((ImageView) view
					.findViewById(IdRes.item_thumb_loading));
			holder.imageFlag = ((ImageView) view
					.findViewById(IdRes.item_image_flag));
			holder.credibilityBar = ((RatingBar) view
					.findViewById(IdRes.item_credibility));
			useSoftwareLayer(holder.textViews[0]);
			useSoftwareLayer(holder.textViews[1]);
			useSoftwareLayer(holder.textViews[2]);
			useSoftwareLayer(holder.textViews[3]);
			view.setTag(holder);
		} else {
			view = inflater.inflate(LayoutIds.post_list_item, viewGroup,
					false);
			// General rows use all six textViews slots, with index 4 as the extra field and 5 as
			// the extra line; badgeIcon and departTimeText exist only in this layout.
			PostViewHolder holder = new PostViewHolder(this);
			holder.textViews[0] = ((TextView) view
					.findViewById(IdRes.item_title));
			holder.textViews[1] = ((TextView) view
					.findViewById(IdRes.item_subtitle));
			holder.textViews[2] = ((TextView) view
					.findViewById(IdRes.item_detail));
			holder.textViews[3] = ((TextView) view
					.findViewById(IdRes.item_price));
			holder.textViews[4] = ((TextView) view
					.findViewById(IdRes.item_extra));
			holder.textViews[5]= ((TextView) view
					.findViewById(IdRes.item_extra_line));
			holder.thumbImage = ((ImageView) view
					.findViewById(IdRes.item_thumb));
			holder.thumbLoading = ((ImageView) view
					.findViewById(IdRes.item_thumb_loading));
			holder.imageFlag = ((ImageView) view.findViewById(IdRes.item_image_flag));

			// 置顶
			holder.badgeIcon = ((ImageView) view.findViewById(IdRes.item_badge));
			
			//拼车出发时间
			holder.departTimeText = ((TextView) view.findViewById(IdRes.item_depart_time));
			
			useSoftwareLayer(holder.textViews[0]);
			useSoftwareLayer(holder.textViews[1]);
			useSoftwareLayer(holder.textViews[2]);
			useSoftwareLayer(holder.textViews[3]);
			useSoftwareLayer(holder.textViews[4]);
			useSoftwareLayer(holder.textViews[5]);
			view.setTag(holder);
		}
		return view;
	}

	@Override
	public final void bindView2(View view, GJMessagePost message) {
		int infoType = message.getCategoryId();
		int subInfoType = message.getSubCategoryId();
		if ((infoType == 2) || (infoType == 3)) {
			PostViewHolder holder = (PostViewHolder) view.getTag();
			// The visited colour needs both an "id" value and a flagged puid; otherwise title and
			// salary get their normal colours.
			String infoId = message.getValueByName("id");
			if ((infoId != null) && (AppDataCache.isFlagged(message.getPuid()))) {
				holder.titleText.setTextColor(context.getResources()
						.getColor(ColorRes.post_visited));
				holder.salaryText.setTextColor(context.getResources()
						.getColor(ColorRes.post_visited));
			} else {
				holder.titleText.setTextColor(context.getResources()
						.getColor(ColorRes.post_title));
				holder.salaryText.setTextColor(context.getResources()
						.getColor(ColorRes.post_price));
			}
			String title = message.getValueByName("title");
			// An absent, empty or literal "null" title leaves the text view untouched.
			if ((title != null) && (title.length() > 0)
					&& (!title.equals("null"))) {
				holder.titleText.setText(title);
			}

			// Prepares the name/value pairs that getFlagA and getFlagB read below,
			// so it must run before them.
			DensityUtil2.prepareNameValues(message.getNameValues());

			// The title icon is always hidden in job rows.
			holder.titleIcon.setVisibility(View.GONE);
			// The zpj icon takes the place of both the badge and the hot icon; without it, the
			// badge shows only when getFlagA returns 1.
			if (message.hasIcon("zpj")) {
				holder.zpjIcon.setVisibility(View.VISIBLE);
				holder.titleBadge.setVisibility(View.GONE);
				holder.hotIcon.setVisibility(View.GONE);
			} else {
				holder.zpjIcon.setVisibility(View.GONE);
				if (DensityUtil2.getFlagA(message.getNameValues()) == 1) {
					holder.titleBadge.setVisibility(View.VISIBLE);
				} else {
					holder.titleBadge.setVisibility(View.GONE);
				}
				holder.hotIcon
						.setVisibility(message.hasHotIcon() ? View.VISIBLE
								: View.GONE);
			}
			String at = message.getValueByName("PostAtText");
			if ((at != null) && (at.length() > 0) && (!at.equals("null"))) {
				holder.postAtText.setText(at);
				holder.postAtText.setVisibility(View.VISIBLE);
			} else {
				holder.postAtText.setVisibility(View.GONE);
			}
			String distanceText;
			// With showAddress, the location text is set even when empty, and the icon is shown
			// only beside a non-empty distance.
			if (this.showAddress) {
				distanceText = distanceText(message);
				if ((distanceText != null) && (distanceText.length() > 0)) {
					holder.distanceIcon.setVisibility(View.VISIBLE);
				} else {
					holder.distanceIcon.setVisibility(View.GONE);
				}
				holder.locationText.setText(distanceText);
			}else {
				holder.distanceIcon.setVisibility(View.GONE);
				// Without showAddress, an empty district/street leaves the previous location text
				// as it was.
				String districtStreet = message.getDistrictStreet();
				if ((districtStreet != null) && (districtStreet.length() > 0)) {
					holder.locationText.setText(districtStreet);
				}
			}

			
			String price = message.getValueByName("price");
			// Missing or "null" prices show "面议"; otherwise formatPrice enlarges the number part.
			if ((price != null) && (price.length() > 0)
					&& (!price.equals("null"))) {
				SpannableString span = formatPrice(price);
				holder.salaryText.setText(span);
			} else {
				holder.salaryText.setText("面议");
			}
			String neednum = message.getValueByName("need_num");
			boolean hasNum = (neednum != null) && (neednum.length() > 0)
					&& (!neednum.equals("null"));
			if (hasNum) {
				// A count of "0" (after trimming) shows "若干"; any other value gets "人" appended,
				// e.g. "3" becomes "3人".
				if (!neednum.trim().equals("0")) {
					holder.needNumText.setText(neednum + "人");
				} else {
					holder.needNumText.setText("若干");
				}
				holder.needNumText.setVisibility(View.VISIBLE);
			} else {
				holder.needNumText.setVisibility(View.GONE);
			}
			String workyear = message.getValueByName("work_years");
			boolean hasWorkyear = (workyear != null) && (workyear.length() > 0)
					&& (!workyear.equals("null"));
			if (hasWorkyear) {
				// Only the exact value "不限" gets the "经验" prefix, giving "经验不限"; the degree below
				// follows the same rule with "学历".
				if ("不限".equals(workyear))
					holder.workYearsText.setText("经验" + workyear);
				else {
					holder.workYearsText.setText(workyear);
				}
				holder.workYearsText.setVisibility(View.VISIBLE);
			} else {
				holder.workYearsText.setVisibility(View.GONE);
			}
			String degree = message.getValueByName("degree");
			boolean hasDegree = (degree != null) && (degree.length() > 0)
					&& (!degree.equals("null"));
			if (hasDegree) {
				if ("不限".equals(degree))
					holder.degreeText.setText("学历" + degree);
				else {
					holder.degreeText.setText(degree);
				}
				holder.degreeText.setVisibility(View.VISIBLE);
			} else {
				holder.degreeText.setVisibility(View.GONE);
			}
			// The requirements line is hidden only when count, work years and degree are all
			// absent.
			if ((!hasNum) && (!hasWorkyear) && (!hasDegree)) {
				holder.requirementsText.setVisibility(View.GONE);
			} else {
				holder.requirementsText.setVisibility(View.VISIBLE);
			}
			// The tianlv icon replaces the company badge; without it, the badge shows only when
			// getFlagB returns 1.
			if (message.hasIcon("tianlv")) {
				holder.tianlvIcon.setVisibility(View.VISIBLE);
				holder.companyBadge.setVisibility(View.GONE);
			} else {
				holder.tianlvIcon.setVisibility(View.GONE);
				if (DensityUtil2.getFlagB(message.getNameValues()) == 1)
					holder.companyBadge.setVisibility(View.VISIBLE);
				else {
					holder.companyBadge.setVisibility(View.GONE);
				}
			}
			String company = message.getValueByName("CompanyNameText");
			if ((company != null) && (company.length() > 0)
					&& (!company.equals("null"))) {
				holder.companyNameText.setText(company);
				holder.companyNameText.setVisibility(View.VISIBLE);
			} else {
				holder.companyNameText.setVisibility(View.GONE);
			}
			// Unparsable or missing credibility falls back to 0 and hides the bar; e.g. "3" gives
			// three stars, all filled.
			int stars = StringUtils.parseInt(message.getValueByName("credibility"), 0);
			if(stars > 0){
				holder.credibilityBar.setNumStars(stars);
				holder.credibilityBar.setRating(stars);
				holder.credibilityBar.setVisibility(View.VISIBLE);
			}else{
				holder.credibilityBar.setVisibility(View.GONE);
			}
		} else {
			PostViewHolder holder = (PostViewHolder) view.getTag();
			// Built lazily and stored on the post so later binds reuse it; prefetch can fill it
			// ahead of time. Indices 0 to 6 are read below, with 5 always used for the thumbnail.
			PostListItem[] cacheListData = message.cacheListData;
			if (cacheListData == null) {
				cacheListData = message.getShowListData(true);
				message.cacheListData = cacheListData;
			}
			if (((infoType == 5)||infoType==4)
					&& (this.context instanceof CategoryPostListActivity)) {
				if (!AppDataCache.isFlagged(message.getPuid())) {
					holder.textViews[0].setTextColor(context.getResources().getColor(ColorRes.post_title));
				} else {
					holder.textViews[0].setTextColor(context.getResources().getColor(ColorRes.post_visited));
				}
				// Phone rows take the title from entry 0 and the price from entry 1.
				holder.textViews[0].setText(cacheListData[0].value);
				holder.textViews[2].setText(cacheListData[1].value);
				String[] phone = message.getPhone();
				// The subtitle is shown only when the post has a phone number, since it is the tap
				// target for calling.
				if ((phone != null) && (phone.length > 0)) {
					holder.textViews[3].setText(phone[0]);
					holder.textViews[3].setVisibility(View.VISIBLE);
					holder.textViews[1].setVisibility(View.VISIBLE);
				} else {
					holder.textViews[3].setVisibility(View.GONE);
					holder.textViews[1].setVisibility(View.GONE);
				}
				
				
				// A new listener is attached on every bind so a recycled view always calls for the
				// post now bound to it.
				holder.textViews[1].setOnClickListener(new PostItemCallClickListener(this, message));
				int stars = StringUtils.parseInt(message.getValueByName("credibility"), 0);
				if(stars > 0){
					holder.credibilityBar.setNumStars(stars);
					holder.credibilityBar.setRating(stars);
					holder.credibilityBar.setVisibility(View.VISIBLE);
				}else{
					holder.credibilityBar.setVisibility(View.GONE);
				}
			} else {
				holder.textViews[4].setVisibility(showExtraField ? View.VISIBLE : View.GONE);
				if (!AppDataCache.isFlagged(message.getPuid())) {
					holder.textViews[0].setTextColor(context.getResources().getColor(ColorRes.post_title));
					// Visited posts reuse the title colour for the price; unvisited ones use the
					// price colour.
					holder.textViews[3].setTextColor(context.getResources().getColor(ColorRes.post_price));
				} else {
					holder.textViews[0].setTextColor(context.getResources().getColor(ColorRes.post_visited));
					holder.textViews[3].setTextColor(context.getResources().getColor(ColorRes.post_title));
				}
				// Fills slots 0 to 4 and skips any slot whose view or data entry is null.
				for (int m = 0; m < 5; m++) {
	
					if ((holder.textViews[m] == null) || (cacheListData[m] == null)) {
						continue;
					}
					// Parsed as category 14, or category 6 with a subcategory other than 9; those
					// rows append three spaces and the "agent" value to entry 2.
					if ( (m == 2) && (
							infoType == 14 || 
							infoType == 6 && subInfoType != 9)) {
						holder.textViews[2].setText(cacheListData[2].value + "   "
								+ message.getValueByName("agent"));
						continue;
					}
					// Slot 3 is the price: missing or "null" clears it, anything else goes through
					// formatPrice.
					if ((m == 3)) {
						String price = cacheListData[m].value;
						if ((price == null) || (!(price.length() > 0)) || (price.equals("null")))
							holder.textViews[m].setText("");
						else {
							SpannableString span = formatPrice(price);
							holder.textViews[m].setText(span);
						}
					} else {
						holder.textViews[m].setText(cacheListData[m].value);
					}
				}
				// Badge priority is premier, then quotation, then ding; categories 4 and 5 reach
				// this only outside CategoryPostListActivity.
				if ((infoType == 7) && 
						("102".equals(message.getValueByName("premier_status")))) {
					holder.badgeIcon.setImageResource(DrawableIds.icon_premier);
					holder.badgeIcon.setVisibility(View.VISIBLE);
				} else if (((infoType == 5)||infoType==4) && 
						message.hasQuotation()) {
					holder.badgeIcon.setImageResource(DrawableIds.icon_quotation);
					holder.badgeIcon.setVisibility(View.VISIBLE);
				}else if (message.hasDing() && (
						infoType == 6 || infoType == 14)) {
					holder.badgeIcon.setImageResource(DrawableIds.icon_ding);
					holder.badgeIcon.setVisibility(View.VISIBLE);
				} 
				else {
					holder.badgeIcon.setVisibility(View.GONE);
				}
	
				// Hidden first so recycled rows drop it; only category 7 with subcategory 5 and a
				// non-null entry 6 shows it again.
				if (holder.textViews[5] != null) {
					holder.textViews[5].setVisibility(View.GONE);
				}
				if ((infoType == 7) && (subInfoType == 5)) {
					if ((holder.textViews[5] != null) && (cacheListData[6] != null)) {
						holder.textViews[5].setText(cacheListData[6].value);
						holder.textViews[5].setVisibility(View.VISIBLE);
					}
				}
				// Only category 6 with subcategory 9 shows a depart time; an empty value gives
				// blank text, otherwise "出发" is appended.
				if(infoType==6&& subInfoType==9){
					holder.departTimeText.setVisibility(View.VISIBLE);
					String time=message.getValueByName("pin_che_time_list_format");
					holder.departTimeText.setText(TextUtils.isEmpty(time)?"":time+"出发");
				}else{
					holder.departTimeText.setVisibility(View.GONE);
				}
			}

			// Applies to phone and general rows. Without a visible thumbnail entry or with
			// thumbnails off, the image flag appears instead when image_count is above 0.
			if ((!cacheListData[5].visible) || (!this.hasImages)) {
				holder.thumbImage.setVisibility(View.GONE);
				holder.thumbLoading.setVisibility(View.GONE);
				int count = StringUtils.parseInt(message.getValueByName("image_count"), 0);
				if (count > 0) {
					holder.imageFlag.setVisibility(View.VISIBLE);
				} else
					holder.imageFlag.setVisibility(View.GONE);
			} else {
				holder.thumbImage.setVisibility(View.VISIBLE);
				holder.thumbLoading.setVisibility(View.GONE);
				holder.imageFlag.setVisibility(View.GONE);
				// During the loaded window no request is made; the next redraw after
				// LoadingResetTask takes the other branch.
				if (listLoaded) {
					holder.thumbImage.setImageBitmap(placeholderBitmap);
				} else {
					String imageUrl = cacheListData[5].value;
					if (TextUtils.isEmpty(imageUrl)) {
						// Clearing the tag here goes with showing the empty bitmap for a row that
						// has no URL.
						holder.thumbImage.setImageBitmap(emptyBitmap);
						holder.thumbImage.setTag(null);
					} else {
						// Requests a cacheable thumbnail at the post thumbnail size; the loader
						// receives both image views and the placeholder and loading bitmaps.
						ImageRequest imageRequest = new ImageRequest();
						imageRequest.url = imageUrl;
						imageRequest.type = "postImage";
						imageRequest.width = GJMessagePost.thumbWidth;
						imageRequest.height = GJMessagePost.thumbHeight;
						imageRequest.allowCache = true;
						ImageLoader.getInstance().load(imageRequest,
								holder.thumbImage, holder.thumbLoading, placeholderBitmap,
								loadingBitmap);
					}
				}
			}
		}
	}

	/**
	 * Sets the text before the first unit character (元, 万 or 亿) to 14dip; e.g. "3000元/月" finds 元
	 * at 4 and sizes "3000", and "1.5万元" takes the earlier of 万 (3) and 元 (4), sizing "1.5".
	 */
	private static SpannableString formatPrice(String priceText) {
		Spanned span = Html.fromHtml(priceText);
		SpannableString ss = new SpannableString(span);
		// Stays 0 when no unit is found, so the size span then covers an empty range.
		int index = 0;
		// With 元 present, the earlier of 元 and 万 wins, then the earlier of 元 and 亿; without 元, 万
		// is checked before 亿.
		if ((ss.toString().contains("元")) && (ss.toString().contains("万"))) {
			int indexWan = ss.toString().indexOf("万");
			int indexYuan = ss.toString().indexOf("元");
			if ((indexWan != -1) && (indexYuan != -1))
				index = indexWan > indexYuan ? indexYuan : indexWan;
			else {
				index = 0;
			}
		} else if ((ss.toString().contains("元"))
				&& (ss.toString().contains("亿"))) {
			int indexYi = ss.toString().indexOf("亿");
			int indexYuan = ss.toString().indexOf("元");
			if ((indexYi != -1) && (indexYuan != -1))
				index = indexYi > indexYuan ? indexYuan : indexYi;
			else
				index = 0;
		} else if (ss.toString().contains("元")) {
			index = ss.toString().indexOf("元");
		} else if (ss.toString().contains("万")) {
			index = ss.toString().indexOf("万");
		} else if (ss.toString().contains("亿")) {
			index = ss.toString().indexOf("亿");
		}
		// 单位前的数字部分设为14dip
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
		ss.setSpan(sizeSpan, 0, index, 33);
		return ss;
	}

	/**
	 * Returns the straight-line distance in whole metres followed by "米", e.g. 1234.7 m becomes
	 * "1234米". It returns "" when latlng is missing or "null", when no location is cached, or when
	 * parsing fails.
	 */
	private static String distanceText(GJMessagePost message) {

		String distanceText = "";
		String latlng = message.getValueByName("latlng");
		if (TextUtils.isEmpty(latlng)
				|| latlng.equals("null")) {
			return distanceText;
		}

		try {
			// Expects "lat,lng"; a value without a comma or with non-numeric parts throws and is
			// caught below, giving "".
			String[] latlngArray = latlng.split(",");
			double lat = Double.valueOf(latlngArray[0]);
			double lng = Double.valueOf(latlngArray[1]);

			LocationInfo loc = AppDataCache.getLocationInfo();
			if (loc != null) {
				float[] distances = new float[1];
				Location.distanceBetween(loc.getLatitude(), loc.getLongitude(),
						lat, lng, distances);
				// The float distance is truncated toward zero by the int cast before the unit is
				// appended.
				distanceText = (int) distances[0] + "米";
			}

		} catch (Exception e) {
			distanceText = "";
		}

		return distanceText;
	}

	@Override
	public final void prefetch(GJMessagePost message) {
		if (message.cacheListData == null){
			message.cacheListData = message.getShowListData(true);
		}
	}
}
