/*
 * Binds job posts in a list that mixes GJMessagePost entries, shown as post rows, with String
 * entries shown as centered message rows. Each post row reads the post's name-value fields and
 * branches on errorStatus: 0 shows time, area or distance, pay, counts and company details, while
 * any other value clears or hides them and shows an expired notice. In editable mode each post row
 * shows a remove control whose clicks go to the fragment passed to setFragment. The adapter's own
 * onClick goes to the JobsCollectActivity given to its constructor. setLocation picks between
 * district text and a distance from getDistanceLatlng.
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

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.fragment.FragmentDeliverRecord;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.Vector;

public class JobsPostListAdapter extends AbsAdapter implements View.OnClickListener {

    /**
     * When true, rows show the distance from the current location instead of the district and
     * street text.
     */
    private boolean isLocation = false;

    /**
     * Receives remove requests from the rows' remove control; it must be set through setFragment
     * before a remove control is tapped, since the listener calls it directly.
     */
    private FragmentDeliverRecord mFragmentDeliverRecord;

    /**
     * Set only by the activity constructor and used as the target of onClick's remove requests.
     */
    private JobsCollectActivity jobsCollectActivity;

    public JobsPostListAdapter(Context context) {
        super(context);
    }

    public JobsPostListAdapter(JobsCollectActivity activity) {
        super(activity);
        this.jobsCollectActivity = activity;
    }

    public void setFragment(FragmentDeliverRecord fragmentDeliverRecord) {
        this.mFragmentDeliverRecord = fragmentDeliverRecord;
    }

    // 设置列表内容
    public void setContent(Vector<?> content) {
        // Null or empty input is ignored, so this cannot clear the list.
        if (content != null && content.size() > 0) {
            this.mContent = content;
            notifyDataSetChanged();
        }
    }

    public void addContent(Vector content) {
        if (content != null && content.size() > 0) {
            if (mContent == null) {
                mContent = new Vector<Object>();
            } else {
                int size = mContent.size();
                if (size > 0) {
                    Object oldObject = mContent.get(0);
                    // A String at index 0 means the list holds only a message row, which is
                    // dropped before posts are appended; otherwise new entries go after the old
                    // ones.
                    if (oldObject instanceof String) {
                        mContent.removeAllElements();
                    }
                }
            }

            for (int i = 0; i < content.size(); i++) {
                mContent.add(content.get(i));
            }
            notifyDataSetChanged();
        }
    }

    // 设置是否需要计算距离
    public void setLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        Object object = mContent.get(position);

        if (object instanceof GJMessagePost) {
            // A recycled view is reused only if its id shows a post row; otherwise a new row is
            // inflated and all its child views are cached in a new ViewHolder.
            if (currentView == null || currentView.getId() != R.id.jobs_list_item) {
                currentView = mInflater.inflate(R.layout.jobs_item_post_list, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) currentView.findViewById(R.id.item_title_text_view);
                viewHolder.zhongjieImageView = (ImageView) currentView.findViewById(R.id.item_zhong_jie_image_view);
                viewHolder.dingImageView = (ImageView) currentView.findViewById(R.id.item_ding_image_view);
                viewHolder.timeTextView = (TextView) currentView.findViewById(R.id.item_time_text_view);
                viewHolder.nearImageView = (ImageView) currentView.findViewById(R.id.item_near_image_view);
                viewHolder.areaTextView = (TextView) currentView.findViewById(R.id.item_area_text_view);
                viewHolder.priceTextView = (TextView) currentView.findViewById(R.id.item_wage_text_view);
                viewHolder.descriptionKeyTextView = (TextView) currentView.findViewById(R.id.item_description_key);
                viewHolder.needNumTextView = (TextView) currentView.findViewById(R.id.item_need_num);
                viewHolder.workYearsTextView = (TextView) currentView.findViewById(R.id.item_work_years);
                viewHolder.degreeTextView = (TextView) currentView.findViewById(R.id.item_degree);
                viewHolder.companyNameView = currentView.findViewById(R.id.company_name_layout);
                viewHolder.yanImageView = (ImageView) currentView.findViewById(R.id.item_validate_image_view);
                viewHolder.companyNameTextView = (TextView) currentView.findViewById(R.id.item_company_name);
                viewHolder.starRatingBar = (RatingBar) currentView.findViewById(R.id.item_star);
                viewHolder.remove_ll = (LinearLayout) currentView.findViewById(R.id.remove_ll);

                currentView.setTag(viewHolder);
            }

            GJMessagePost post = (GJMessagePost) object;
            ViewHolder mViewHolder = (ViewHolder) currentView.getTag();

            // 帖子状态
            String errorStatusString = post.getValueByName("errorStatus");
            // 0 is passed to StringUtil.parseInt as the fallback for an unreadable status, and
            // every branch below treats 0 as a normal post.
            final int errorStatus = StringUtil.parseInt(errorStatusString, 0);

            // 标题
            String title = post.getValueByName("title");
            // Empty text and the literal "null" count as missing, in which case the title is not
            // set.
            if (title != null && title.length() > 0 && !title.equals("null")) {
                mViewHolder.titleTextView.setText(title);
            }

            // 删除帖子
            mViewHolder.remove_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = StringUtil.parseInt((String) v.getTag(), 0);
                    mFragmentDeliverRecord.ask2DelMsg(position);
                }
            });

            // Stored as a String because the listener parses it back; for example, position 3 is
            // stored as "3".
            mViewHolder.remove_ll.setTag(position + "");

            // mIsEditable is changed through setEditable, which refreshes the list so every row
            // re-runs this check.
            if (mIsEditable) {
                mViewHolder.remove_ll.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.remove_ll.setVisibility(View.GONE);
            }

            // 正常显示
            if (errorStatus == 0) {
                // 是否是中介
                int zhijie = Utils.getZhiJie(post.getNameValues());
                // Utils.getZhiJie and Utils.getDing each show their icon only when they return 1;
                // expired posts hide both.
                if (zhijie == 1) {
                    mViewHolder.zhongjieImageView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.zhongjieImageView.setVisibility(View.GONE);
                }

                int ding = Utils.getDing(post.getNameValues());
                if (ding == 1) {
                    mViewHolder.dingImageView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.dingImageView.setVisibility(View.GONE);
                }
            } else {
                mViewHolder.zhongjieImageView.setVisibility(View.GONE);
                mViewHolder.dingImageView.setVisibility(View.GONE);
            }

            // 正常帖子: 显示完整信息
            if (errorStatus == 0) {
                // 时间
                String postAtText = post.getValueByName("PostAtText");
                if (postAtText != null && postAtText.length() > 0 && !postAtText.equals("null")) {
                    mViewHolder.timeTextView.setText(postAtText);
                    mViewHolder.timeTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.timeTextView.setVisibility(View.GONE);
                }

                // 位置
                if (isLocation) {
                    // The near icon appears only when a distance string came back, but the area
                    // view stays visible and just shows empty text when none did.
                    String distance = getDistanceLatlng(post);
                    if (distance != null && distance.length() > 0) {
                        mViewHolder.nearImageView.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.nearImageView.setVisibility(View.GONE);
                    }

                    mViewHolder.areaTextView.setText(distance);
                    mViewHolder.areaTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.nearImageView.setVisibility(View.GONE);

                    // Outside location mode the district and street text is shown, or hidden with
                    // its text cleared when empty.
                    final String area = post.getDistrictStreet();
                    if ((null != area) && (0 < area.length())) {
                        mViewHolder.areaTextView.setText(area);
                        mViewHolder.areaTextView.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.areaTextView.setText("");
                        mViewHolder.areaTextView.setVisibility(View.GONE);
                    }
                }

                // 薪水
                String price = post.getValueByName("price");
                if (price != null && price.length() > 0 && !price.equals("null")) {
                    mViewHolder.priceTextView.setText(price);
                } else {
                    // A missing price falls back to fixed text, and the price view is made visible
                    // either way.
                    mViewHolder.priceTextView.setText("面议");
                }

                mViewHolder.priceTextView.setVisibility(View.VISIBLE);
            }
            // 过期帖子: 清空时间, 位置, 薪水
            else {
                mViewHolder.timeTextView.setText("");
                mViewHolder.nearImageView.setVisibility(View.GONE);
                mViewHolder.areaTextView.setText("");
                mViewHolder.priceTextView.setText("");
            }

            // 正常帖子: 显示如下信息 招聘人数/工作经验/学位要求
            if (errorStatus == 0) {
                // "描述"
                mViewHolder.descriptionKeyTextView.setText("描述：");

                // 需要几个人
                String needNum = post.getValueByName("need_num");
                if (needNum != null && needNum.length() > 0 && !needNum.equals("null")) {
                    // need_num is compared after trimming, so " 0 " also shows the fixed fallback
                    // text, while "5" is shown with a unit suffix.
                    if (!needNum.trim().equals("0")) {
                        mViewHolder.needNumTextView.setText(needNum + "人");
                    } else {
                        mViewHolder.needNumTextView.setText("若干");
                    }

                    mViewHolder.needNumTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.needNumTextView.setVisibility(View.GONE);
                }

                // 经验
                String workYears = post.getValueByName("work_years");
                if (workYears != null && workYears.length() > 0 && !workYears.equals("null")) {
                    mViewHolder.workYearsTextView.setText(workYears);
                    mViewHolder.workYearsTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.workYearsTextView.setVisibility(View.GONE);
                }

                // 学历
                String degree = post.getValueByName("degree");
                if (degree != null && degree.length() > 0 && !degree.equals("null")) {
                    mViewHolder.degreeTextView.setText(degree);
                    mViewHolder.degreeTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.degreeTextView.setVisibility(View.GONE);
                }
            } else {
                // Expired posts swap the description label for a fixed notice and hide the three
                // detail fields.
                mViewHolder.descriptionKeyTextView.setText("该帖子已过期");
                mViewHolder.needNumTextView.setVisibility(View.GONE);
                mViewHolder.workYearsTextView.setVisibility(View.GONE);
                mViewHolder.degreeTextView.setVisibility(View.GONE);
            }

            // 正常显示
            if (errorStatus == 0) {
                // The whole company block is shown for normal posts and hidden otherwise; inside
                // it, the name and verification icon are toggled separately.
                mViewHolder.companyNameView.setVisibility(View.VISIBLE);

                // 是否显示Yan
                int yan = Utils.getYan(post.getNameValues());
                // Only a Utils.getYan result of 1 shows the verification icon.
                if (yan == 1) {
                    mViewHolder.yanImageView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.yanImageView.setVisibility(View.GONE);
                }

                // 公司名称
                String companyName = post.getValueByName("CompanyNameText");
                if (companyName != null && companyName.length() > 0 && !companyName.equals("null")) {
                    mViewHolder.companyNameTextView.setText(companyName);
                    mViewHolder.companyNameTextView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.companyNameTextView.setVisibility(View.GONE);
                }

                // 可信度
                int credibility = StringUtil.parseInt(post.getValueByName("credibility"), 0);
                mViewHolder.starRatingBar.setNumStars(credibility);
                mViewHolder.starRatingBar.setRating(credibility);
                mViewHolder.starRatingBar.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.companyNameView.setVisibility(View.GONE);
            }
        } else if (object instanceof String) {
            // Message rows reuse a recycled view only when its id shows a centered text row.
            if (currentView == null || currentView.getId() != R.id.item_list_text_center) {
                currentView = mInflater.inflate(R.layout.item_list_text_center, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.failTextView = (TextView) currentView.findViewById(R.id.textview);

                currentView.setTag(viewHolder);

            }

            ViewHolder holder = (ViewHolder) currentView.getTag();
            holder.failTextView.setText((String) mContent.get(position));
        }

        return currentView;
    }

    /**
     * 获取帖子信息
     */
    public Vector<GJMessagePost> getMsgContent() {
        Vector<GJMessagePost> vData = null;
        // Returns null when there is no content. Otherwise it returns a new vector of the
        // GJMessagePost entries; other entries are skipped.
        if (null != mContent && !mContent.isEmpty()) {
            // The result is sized to getCount() and trimmed afterwards, which releases capacity
            // reserved for skipped String entries.
            int count = getCount();
            vData = new Vector<GJMessagePost>(count);
            for (int index = 0; index < count; index++) {
                Object obj = mContent.elementAt(index);
                if (obj instanceof GJMessagePost) {
                    vData.add((GJMessagePost) obj);
                }
            }
            vData.trimToSize();
        }
        return vData;
    }

    /**
     * Turns the post's latlng field, two comma-separated numbers such as "39.9,116.4" with
     * latitude first, into the straight-line distance in whole metres from DataCore's current
     * location, followed by a unit suffix; 1234.7 metres gives "1234米". Returns an empty string
     * when the field is empty or "null", when there is no current location, or when splitting or
     * parsing fails.
     */
    public String getDistanceLatlng(GJMessagePost messagePost) {
        String latlngString = messagePost.getValueByName("latlng");

        if (TextUtils.isEmpty(latlngString) || latlngString.equals("null")) {
            latlngString = "";
            return latlngString;
        }

        try {
            String[] latlng = latlngString.split(",");
            double latitude = Double.valueOf(latlng[0]);
            double longitude = Double.valueOf(latlng[1]);

            LocationInfo locationInfo = DataCore.getGJLocationInfo();
            if (locationInfo != null) {
                float[] results = new float[1];
                Location.distanceBetween(locationInfo.getLatitude(), locationInfo.getLongitude(), latitude, longitude, results);
                // Location.distanceBetween writes the distance in metres into results[0], and the
                // cast drops the fraction.
                int distance = (int) results[0];

                latlngString = distance + "米";
            } else {
                latlngString = "";
            }
        } catch (Exception e) {
            // Too few parts, non-numeric values or any other exception all give an empty string.
            latlngString = "";
        }

        return latlngString;
    }

    /**
     * Holds child views for both row kinds; a message row's holder fills only failTextView.
     */
    class ViewHolder {
        TextView titleTextView;
        TextView timeTextView;
        TextView areaTextView;
        TextView priceTextView;
        TextView descriptionKeyTextView;
        TextView needNumTextView;
        TextView workYearsTextView;
        TextView degreeTextView;
        TextView companyNameTextView;
        TextView failTextView;
        ImageView zhongjieImageView;
        ImageView dingImageView;
        ImageView nearImageView;
        ImageView yanImageView;
        View companyNameView;
        RatingBar starRatingBar;
        LinearLayout remove_ll;
    }

    @Override
    public boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a numeric position, which is passed to the activity's
        // ask2DelMsg. A null tag is ignored, and any exception, such as from a non-numeric tag, is
        // swallowed.
        try {
            String viewTag = (String) v.getTag();
            if (null != viewTag) {
                int position = Integer.parseInt(viewTag);
                jobsCollectActivity.ask2DelMsg(position);
            }
        } catch (Exception e) {}
    }

    // 设置是否显示删除按钮
    @Override
    public void setEditable(boolean isEditable) {
        // Refreshing makes every visible row rebind, showing or hiding its remove control.
        mIsEditable = isEditable;

        // 刷新列表
        notifyDataSetChanged();
    }

    /**
     * 从收藏列表中移出post
     */
    public void removeCollectMsg(int position) {
        // Positions at or beyond the end are ignored. After a removal, later entries shift down
        // one place, and the rebind that notifyDataSetChanged triggers rewrites each row's
        // position tag.
        if (null != mContent && position < mContent.size()) {
            mContent.remove(position);

            notifyDataSetChanged();
        }
    }
}
