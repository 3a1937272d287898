/*
 * Fills the detail screen from a GJMessagePost's name-value fields, showing each labeled row only
 * when its field is non-empty and hiding it otherwise. Every public bind method stores the post in
 * the inherited post field before anything else. The helpers and the phone, company-jobs and
 * recommendation listeners read that field, so clicks act on whichever post was bound most
 * recently. bindPost lays out the job view and ends with tags, seller, recommendations, bottom bar
 * and contact. showCompanyPost hides the job sections and shows company details, description and
 * contact. An activity source of 25 suppresses both the recommendation block and the company-jobs
 * link.
 */
package com.oblalor.android.jobs.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.data.JobsRecommend;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.ui.LabelTextView;
import com.oblalor.android.ui.PostDetailView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders a job post into rootView. The same view tree serves the job view (bindPost, bindPostRebind)
 * and the company view (showCompanyPost, refreshCompanyPost), so each path sets the visibility of
 * every section it uses instead of relying on what an earlier bind left behind.
 */
public final class JobsPostDetailRenderer extends PostDetailView {

	// gray (0xFF808080) used for labels and titles
	private static final int COLOR_NORMAL_TEXT = -8355712;

	public JobsPostDetailRenderer(final BaseDetailActivity activity, final int categoryId, final int subCategoryId,
			final View view) {
		super(activity, categoryId, subCategoryId, view);
	}

	@Override
	public final void bindPost(GJMessagePost post) {
		// A null post returns at once, leaving the previous post and every view as they were.
		if (post != null) {
			this.post = post;
			bindTitle();
			final HashMap map;
			// These are forced visible because bindHouseDetails hides basic info, detail and extra
			// when a company post was shown earlier in the same tree.
			rootView.findViewById(ViewIds.jobBasicInfoLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(ViewIds.jobDetailLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(ViewIds.jobExtraLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(ViewIds.jobRequirementLayout).setVisibility(View.VISIBLE);
			// init post price logic
			final LinearLayout mPriceLayout = (LinearLayout) rootView.findViewById(ViewIds.priceLayout);
			final TextView mPriceView = (TextView) rootView.findViewById(ViewIds.priceText);
			final String mPriceString = this.post.getValueByName("price");
			// An empty price hides the whole price row. One fixed price text is shown verbatim and
			// leaves the price note as it was. Any other value goes through getPriceSpannable,
			// with a suffix appended first for category 2, and hides the price note.
			if (!TextUtils.isEmpty(mPriceString)) {
				if (!mPriceString.equals("\u9762\u8bae")) {
					if (this.post.getCategoryId() == 2) {
						mPriceView.setText(this.post.getPriceSpannable(mPriceString + "/\u6708"));
					} else {
						mPriceView.setText(this.post.getPriceSpannable(mPriceString));
					}
					rootView.findViewById(ViewIds.priceNoteText).setVisibility(View.GONE);
				} else {
					mPriceView.setText(mPriceString);
				}
				mPriceLayout.setVisibility(View.VISIBLE);
			} else {
				mPriceLayout.setVisibility(View.GONE);
			}
			// init com name logic
			final LabelTextView companyNameTextView = (LabelTextView) rootView.findViewById(ViewIds.companyNameLabel);
			// CompanyNameText wins; company_name is read only when it is empty, and the row hides
			// when both are empty.
			String com_name = this.post.getValueByName("CompanyNameText");
			if (TextUtils.isEmpty(com_name)) {
				com_name = this.post.getValueByName("company_name");
			}
			if (!TextUtils.isEmpty(com_name)) {
				companyNameTextView.setLabelAndValue("公司名称　", com_name, COLOR_NORMAL_TEXT);
				companyNameTextView.setVisibility(View.VISIBLE);
			} else {
				companyNameTextView.setVisibility(View.GONE);
			}
			// init location logic
			final LabelTextView mLocationView = (LabelTextView) rootView.findViewById(ViewIds.workLocationLabel);
			// Joined as district-street: district A with street B gives A-B, and district only
			// gives A. Street only gives -B, because an empty district becomes the empty string
			// before the join.
			String location = this.post.getValueByName("district_name");
			final String street = this.post.getValueByName("street_name");
			if (TextUtils.isEmpty(location)) {
				location = "";
			}
			if (!TextUtils.isEmpty(street)) {
				location = location + "-" + street;
			}
			if (!TextUtils.isEmpty(location)) {
				mLocationView.setLabelAndValue("工作地点　", location, COLOR_NORMAL_TEXT);
				mLocationView.setVisibility(View.VISIBLE);
			} else {
				mLocationView.setVisibility(View.GONE);
			}
			// init worker numbers logic
			final LabelTextView needNumView = (LabelTextView) rootView.findViewById(ViewIds.needNumLabel);
			final String needNum = this.post.getValueByName("need_num");
			if (!TextUtils.isEmpty(needNum)) {
				needNumView.setLabelAndValue("招聘人数　", needNum, COLOR_NORMAL_TEXT);
				needNumView.setVisibility(View.VISIBLE);
			} else {
				needNumView.setVisibility(View.GONE);
			}
			// init degree education logic
			final LabelTextView degreeView = (LabelTextView) rootView.findViewById(ViewIds.degreeLabel);
			final String degree = this.post.getValueByName("degree");
			if (!TextUtils.isEmpty(degree)) {
				degreeView.setLabelAndValue("学历要求　", degree, COLOR_NORMAL_TEXT);
				degreeView.setVisibility(View.VISIBLE);
			} else {
				degreeView.setVisibility(View.GONE);
			}
			// init work years logic
			final LabelTextView workYearsView = (LabelTextView) rootView.findViewById(ViewIds.workYearsLabel);
			final String workYears = this.post.getValueByName("work_years");
			if (!TextUtils.isEmpty(workYears)) {
				workYearsView.setLabelAndValue("经验要求　", workYears, COLOR_NORMAL_TEXT);
				workYearsView.setVisibility(View.VISIBLE);
			} else {
				workYearsView.setVisibility(View.GONE);
			}
			// init welfare logic
			final View welfareView = rootView.findViewById(ViewIds.welfareLayout);
			// headerLayout is made visible here, but bindTags, run below, hides it again, so it
			// ends hidden after bindPost.
			rootView.findViewById(ViewIds.welfareDescText).setVisibility(View.GONE);
			rootView.findViewById(ViewIds.descLogo).setVisibility(View.GONE);
			rootView.findViewById(ViewIds.additionLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(ViewIds.tagsLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(ViewIds.headerLayout).setVisibility(View.VISIBLE);
			// A missing welfare object hides the whole welfare block. When it is present,
			// optString yields an empty string for absent keys, so the room, insurance and other
			// rows each hide independently.
			final JSONObject jsonWelfare = DensityUtil2.getJsonObject(this.post.getNameValues(), "welfare");

			if (jsonWelfare != null) {
				final LabelTextView roomView = (LabelTextView) rootView.findViewById(ViewIds.welfareRoomLabel);
				final LabelTextView insuranceView = (LabelTextView) rootView.findViewById(ViewIds.welfareInsuranceLabel);
				final LabelTextView otherView = (LabelTextView) rootView.findViewById(ViewIds.welfareOtherLabel);
				map = new HashMap();
				map.put("room", "食宿福利");
				map.put("insurance", "社会福利");
				map.put("other", "其它福利");

				final String room = jsonWelfare.optString("room");
				if (!TextUtils.isEmpty(room)) {
					roomView.setLabelAndValue("食宿福利　", room, COLOR_NORMAL_TEXT);
					roomView.setVisibility(View.VISIBLE);
				} else {
					roomView.setVisibility(View.GONE);
				}

				final String insurance = jsonWelfare.optString("insurance");
				if (!TextUtils.isEmpty(insurance)) {
					insuranceView.setLabelAndValue("社会福利　", insurance, COLOR_NORMAL_TEXT);
					insuranceView.setVisibility(View.VISIBLE);
				} else {
					insuranceView.setVisibility(View.GONE);
				}

				final String other = jsonWelfare.optString("other");
				if (!TextUtils.isEmpty(other)) {
					otherView.setLabelAndValue("其它福利　", other, COLOR_NORMAL_TEXT);
					otherView.setVisibility(View.VISIBLE);
				} else {
					otherView.setVisibility(View.GONE);
				}

				welfareView.setVisibility(View.VISIBLE);
			} else {
				welfareView.setVisibility(View.GONE);
			}
			// Running bindTags after the header is shown above leaves headerLayout hidden.
			// bindContact runs last and replaces the favorite and phone listeners.
			this.bindTags();
			this.bindSeller();
			this.hideGallery();
			this.bindBottomBar();
			this.bindContact();
		}
	}

	@Override
	public final void bindPostRebind(GJMessagePost post) {
		// Calls only bindViewCount, bindTags, hideGallery and bindExtraView. Price, labeled rows,
		// welfare and contact keep what the previous bindPost set.
		if (post != null) {
			this.post = post;
			this.bindViewCount();
			this.bindTags();
			this.hideGallery();
			this.bindExtraView();
		}
	}

	/**
	 * Company view: bindHouseInfo and bindHouseDetails hide the job sections before the
	 * description is filled. The company-jobs row is hidden when source is 25; otherwise it is
	 * shown with a fresh CompanyJobsClickListener that replaces any earlier one.
	 */
	public final void showCompanyPost(GJMessagePost post) {
		if (post != null) {
			this.post = post;
			this.bindHouseInfo();
			this.bindHouseDetails();
			this.fillCompanyDescription();
			final LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.companyJobsLayout);
			if (this.activity.source == 25) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				layout.setOnClickListener(new CompanyJobsClickListener(this));
			}
			this.bindContact();
		}
	}

	/**
	 * Same company binding as showCompanyPost but without the company-jobs row and contact, which
	 * keep their state from the earlier showCompanyPost.
	 */
	public final void refreshCompanyPost(GJMessagePost post) {
		if (post != null) {
			this.post = post;
			this.bindHouseInfo();
			this.bindHouseDetails();
			this.fillCompanyDescription();
		}
	}

	/**
	 * Fills the job description section from the description field, with the title text in gray;
	 * headerLayout is always hidden. An empty field hides both the text layout and the title row,
	 * while descriptionSection and its divider stay visible.
	 */
	private void bindTags() {
		final LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.descriptionLayout);
		rootView.findViewById(ViewIds.headerLayout).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.descriptionSection).setVisibility(View.VISIBLE);
		rootView.findViewById(ViewIds.descriptionDivider).setVisibility(View.VISIBLE);
		final View view = rootView.findViewById(ViewIds.descriptionTitleLayout);

		final TextView textView = (TextView) rootView.findViewById(ViewIds.descriptionTitleText);
		textView.setTextColor(COLOR_NORMAL_TEXT);
		textView.setText("职位描述");
		view.setVisibility(View.VISIBLE);

		final TextView textView3 = (TextView) rootView.findViewById(ViewIds.descriptionText);
		final String s = this.post.getValueByName("description");

		// isEmpty does not trim, so a description of only spaces passes and is shown as an empty
		// trimmed string.
		if (!TextUtils.isEmpty(s)) {
			textView3.setText(s.trim());
			textView3.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills up to two recommendation slots from the relatedPosts field. The whole block is hidden
	 * when source is 25, when that field cannot be parsed as a JSON array, or when it parses to no
	 * entries.
	 */
	private void hideGallery() {
		final LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.recommendLayout);
		if (this.activity.source == 25) {
			layout.setVisibility(View.GONE);
		} else {
			JSONArray jsonArray = null;
			// Any failure here, such as a missing or non-string value or malformed JSON, is
			// swallowed and leaves jsonArray null, which hides the block.
			try {
				jsonArray = new JSONArray((String) this.post.getNameValues().get("relatedPosts"));
			} catch (Exception ex) {
			}
			if (jsonArray != null) {
				final LinearLayout layout2 = (LinearLayout) rootView.findViewById(ViewIds.recommendMoreLayout);
				final ImageView imageView = (ImageView) rootView.findViewById(ViewIds.recommendMoreArrow);

				final ArrayList parseRecommends = this.parseRecommends(jsonArray);
				if (parseRecommends != null && parseRecommends.size() != 0) {
					final int size = parseRecommends.size();
					// More than two entries shows the arrow and makes the more row open the full
					// list; with one or two entries the arrow is hidden.
					if (size > 2) {
						imageView.setVisibility(View.VISIBLE);
						layout2.setOnClickListener(new RecommendJobsClickListener(this, parseRecommends));
					} else {
						imageView.setVisibility(View.GONE);
					}
					final LinearLayout bindRecommend1 = (LinearLayout) rootView.findViewById(ViewIds.recommendItem1Layout);
					final TextView textView = (TextView) rootView.findViewById(ViewIds.recommendItem1Title);
					final TextView textView2 = (TextView) rootView.findViewById(ViewIds.recommendItem1Location);
					final TextView textView3 = (TextView) rootView.findViewById(ViewIds.recommendItem1Price);

					final LinearLayout bindRecommend2 = (LinearLayout) rootView.findViewById(ViewIds.recommendItem2Layout);
					final TextView textView4 = (TextView) rootView.findViewById(ViewIds.recommendItem2Title);
					final TextView textView5 = (TextView) rootView.findViewById(ViewIds.recommendItem2Location);
					final TextView textView6 = (TextView) rootView.findViewById(ViewIds.recommendItem2Price);
					// A single entry goes into slot 2 and leaves slot 1 untouched. With two or
					// more, entries 0 and 1 fill slots 1 and 2 and the loop breaks, so with five
					// entries the other three are reachable only through the more row.
					for (int i = 0; i < size; i++) {
						final JobsRecommend recommend = (JobsRecommend) parseRecommends.get(i);
						if (recommend != null) {
							if (size == 1) {
								this.bindRecommend(bindRecommend2, textView4, textView5, textView6, recommend);
							} else if (i == 0) {
								this.bindRecommend(bindRecommend1, textView, textView2, textView3, recommend);
							} else if (i == 1) {
								this.bindRecommend(bindRecommend2, textView4, textView5, textView6, recommend);
								break;
							}
						}
					}
					layout.setVisibility(View.VISIBLE);
					return;
				}
				layout.setVisibility(View.GONE);
				return;
			}
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one JobsRecommend per array element, in order; optString gives an empty string for
	 * missing keys, and the price is formatted through post.getPrice with the job_recommend key.
	 * Returns an empty list for an empty array and null only for a null array.
	 */
	private ArrayList parseRecommends(JSONArray jsonArray) {
		ArrayList list = null;
		if (jsonArray != null) {
			list = new ArrayList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				final JobsRecommend recommend = new JobsRecommend();
				recommend.setTitle(jsonArray.optJSONObject(i).optString("title"));
				recommend.setDistrictName(jsonArray.optJSONObject(i).optString("district_name"));
				recommend.setStreetName(jsonArray.optJSONObject(i).optString("street_name"));
				recommend.setPrice(this.post.getPrice("job_recommend", jsonArray.optJSONObject(i).optString("price")));
				recommend.setPuid(jsonArray.optJSONObject(i).optString("puid"));
				list.add(recommend);
			}
		}
		return list;
	}

	/**
	 * Location joins district and street with a spaced dash: A and B give A - B, unlike the A-B
	 * form in bindPost, and a single non-empty part is shown alone. The slot is made visible and
	 * gets a listener that opens this recommendation.
	 */
	private void bindRecommend(final LinearLayout layout, final TextView textView, final TextView textView2,
			final TextView textView3, final JobsRecommend recommend) {
		textView.setText(recommend.getTitle());

		final StringBuilder sb = new StringBuilder(2);
		final String district = recommend.getDistrictName();
		if (!TextUtils.isEmpty(district)) {
			sb.append(district);
		}
		final String street = recommend.getStreetName();
		if (!TextUtils.isEmpty(street)) {
			if (sb.toString().length() > 0) {
				sb.append(" - " + street);
			} else {
				sb.append(street);
			}
		}

		textView2.setText(sb.toString());
		textView3.setText(recommend.getPrice());
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new RecommendJobClickListener(this, recommend));
	}

	/**
	 * Hides the job basic info and fills the company name row with the same
	 * CompanyNameText-then-company_name fallback as bindPost. The row and its text hide when both
	 * are empty.
	 */
	private void bindHouseInfo() {
		rootView.findViewById(ViewIds.jobBasicInfoLayout).setVisibility(View.GONE);
		final View companyView = rootView.findViewById(ViewIds.companyNameLayout);
		final TextView companyNameTextView = (TextView) rootView.findViewById(ViewIds.companyNameText);
		String com_name = this.post.getValueByName("CompanyNameText");
		if (TextUtils.isEmpty(com_name)) {
			com_name = this.post.getValueByName("company_name");
		}
		if (!TextUtils.isEmpty(com_name)) {
			companyNameTextView.setText(com_name);
			companyView.setVisibility(View.VISIBLE);
			companyNameTextView.setVisibility(View.VISIBLE);
		} else {
			companyView.setVisibility(View.GONE);
			companyNameTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the tree to company details: the three job sections are hidden and
	 * companyInfoLayout is shown before the credibility, hasYan, scale and address rows are
	 * filled.
	 */
	private void bindHouseDetails() {
		rootView.findViewById(ViewIds.jobBasicInfoLayout).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.jobDetailLayout).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.jobExtraLayout).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.companyInfoLayout).setVisibility(View.VISIBLE);
		final View creditCardRootView = rootView.findViewById(ViewIds.credibilityLayout);

		final String credibilityString = this.post.getValueByName("credibility");
		// credibility is parsed with fallback 0, so missing or non-numeric text hides the rating.
		// A positive value sets both the star count and the rating, so 3 shows three filled stars.
		final int credibility = StringUtils.parseInt(credibilityString, 0);
		if (credibility > 0) {
			final RatingBar ratingBar = (RatingBar) rootView.findViewById(ViewIds.credibilityRating);
			ratingBar.setNumStars(credibility);
			ratingBar.setRating(credibility);
			creditCardRootView.setVisibility(View.VISIBLE);
		} else {
			creditCardRootView.setVisibility(View.GONE);
		}

		final LinearLayout yanRootView = (LinearLayout) rootView.findViewById(ViewIds.yanLayout);
		if (this.post.hasYan()) {
			yanRootView.setVisibility(View.VISIBLE);
		} else {
			yanRootView.setVisibility(View.GONE);
		}

		final LinearLayout scaleRootView = (LinearLayout) rootView.findViewById(ViewIds.companyScaleLayout);
		final LabelTextView scaleTextView = (LabelTextView) rootView.findViewById(ViewIds.companyScaleLabel);
		final String scale = this.post.getValueByName("CompanyScaleText");
		if (!TextUtils.isEmpty(scale)) {
			scaleTextView.setLabelAndValue("规　　模　", scale, COLOR_NORMAL_TEXT);
			scaleRootView.setVisibility(View.VISIBLE);
		} else {
			scaleRootView.setVisibility(View.GONE);
		}

		final LinearLayout dunAddressRootView = (LinearLayout) rootView.findViewById(ViewIds.companyAddressLayout);
		final LabelTextView addressTextView = (LabelTextView) rootView.findViewById(ViewIds.companyAddressLabel);
		final LinearLayout workAddressRootView = (LinearLayout) rootView.findViewById(ViewIds.mapIconLayout);
		// CompanyAddress wins over work_address. With an address, the placeholder is hidden and
		// the row shown; the map icon and map click listener appear only when getMapAddress is
		// non-empty.
		String address = this.post.getValueByName("CompanyAddress");
		if (TextUtils.isEmpty(address)) {
			address = this.post.getValueByName("work_address");
		}
		if (!TextUtils.isEmpty(address)) {
			rootView.findViewById(ViewIds.addressPlaceholder).setVisibility(View.GONE);
			addressTextView.setLabelAndValue("地　　址　", address, COLOR_NORMAL_TEXT);
			final String mapAddress = this.post.getMapAddress();
			if (mapAddress != null && mapAddress.length() > 0) {
				workAddressRootView.setVisibility(View.VISIBLE);
				dunAddressRootView.setOnClickListener(new MapClickListener(this));
			} else {
				workAddressRootView.setVisibility(View.GONE);
			}
			dunAddressRootView.setVisibility(View.VISIBLE);
		} else {
			dunAddressRootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes into the same descriptionText view as bindTags. An empty description shows the
	 * empty-state layout instead. bindComments runs in both cases.
	 */
	public final void fillCompanyDescription() {
		final LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.companyDescriptionEmptyLayout);
		final TextView textView = (TextView) rootView.findViewById(ViewIds.descriptionText);
		final String com_description = this.post.getValueByName("CompanyDescription");
		// Both the company section and the shared descriptionSection are set visible on every
		// call, whether or not there is text.
		rootView.findViewById(ViewIds.companyDescriptionSection).setVisibility(View.VISIBLE);
		rootView.findViewById(ViewIds.descriptionSection).setVisibility(View.VISIBLE);

		// As in bindTags, a text of only spaces counts as non-empty and is shown trimmed to
		// nothing, with the empty-state layout hidden.
		if (!TextUtils.isEmpty(com_description)) {
			textView.setText(com_description.trim());
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
		}
		this.bindComments();
	}

	/**
	 * Binds the contact name, the first phone, the favorite button and the call button. getPhone
	 * must not return null, because its length is read before the later null check.
	 */
	@Override
	public final void bindContact() {
		final TextView personTextView = (TextView) rootView.findViewById(ViewIds.contactPersonText); // 联系人
		final String person = this.post.getSender("person");
		// An empty sender name leaves whatever text the view already had, possibly from a
		// previously bound post.
		if (!TextUtils.isEmpty(person)) {
			personTextView.setText(person);
		}
		final TextView phoneTextView = (TextView) rootView.findViewById(ViewIds.contactPhoneText); // 电话号码
		final String[] phones = this.post.getPhone();
		// Only the first phone is shown; an empty array clears and hides the text.
		if (phones.length > 0) {
			phoneTextView.setText(phones[0]);
			phoneTextView.setVisibility(View.VISIBLE);
		} else {
			phoneTextView.setText("");
			phoneTextView.setVisibility(View.GONE);
		}
		final LinearLayout favoriteRootView = (LinearLayout) rootView.findViewById(ViewIds.favoriteLayout);
		favoriteRootView.setOnClickListener(new PostDetailClickListener(this));
		final LinearLayout phoneRootView = (LinearLayout) rootView.findViewById(ViewIds.callPhoneLayout);
		// The call button is enabled with a fresh PhoneClickListener only when a phone exists;
		// otherwise it is just disabled.
		if (phones != null && phones.length > 0) {
			phoneRootView.setEnabled(true);
			phoneRootView.setOnClickListener(new PhoneClickListener(this));
		} else {
			phoneRootView.setEnabled(false);
		}
	}
}
