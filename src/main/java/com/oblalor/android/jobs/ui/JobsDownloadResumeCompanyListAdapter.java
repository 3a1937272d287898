/*
 * Holds the companies that downloaded a resume as one vector, which can also carry a String
 * message row in place of data. setContent replaces that vector. addContent appends to it,
 * dropping the current entries first when the first one is a String, so a message row gives way
 * once posts arrive. getView picks the row layout by entry type and caches child views in a
 * ViewHolder kept in the row's tag. getMsgContent pulls out just the posts for callers.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostData;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.Vector;

/**
 * Adapter for the companies that downloaded a resume. GJMessagePost entries are bound to a company
 * row and String entries to a message row; any other entry returns convertView unchanged.
 */
public class JobsDownloadResumeCompanyListAdapter extends AbsAdapter implements View.OnClickListener {

    public JobsDownloadResumeCompanyListAdapter(Context context) {
        super(context);
    }

    /**
     * 获取帖子信息
     */
    public Vector<GJMessagePost> getMsgContent() {
        // Returns null when there is no content. Otherwise it returns a new vector of the
        // GJMessagePost entries; other entries are skipped.
        Vector<GJMessagePost> vData = null;
        if (null != mContent && !mContent.isEmpty()) {
            int count = getCount();
            // Capacity is reserved for all getCount() entries before filtering.
            vData = new Vector<GJMessagePost>(count);
            for (int index = 0; index < count; index++) {
                Object obj = mContent.elementAt(index);
                if (obj instanceof GJMessagePost) {
                    vData.add((GJMessagePost) obj);
                }
            }
            // Trimming releases the slots left by skipped entries; for example, 10 entries with
            // one String leave 9 posts in a vector trimmed to 9.
            vData.trimToSize();
        }
        return vData;
    }

    // 设置列表内容
    public void setContent(Vector<?> content) {
        // A null or empty vector is ignored, so this cannot clear the list, and the previous
        // contents stay shown.
        if (content != null && content.size() > 0) {
            this.mContent = content;
            notifyDataSetChanged();
        }
    }

    public void addContent(Vector content) {
        if (content != null && content.size() > 0) {
            // The vector is created on first use; otherwise new entries go after the existing
            // ones.
            if (mContent == null) {
                mContent = new Vector<Object>();
            } else {
                int size = mContent.size();
                if (size > 0) {
                    Object oldObject = mContent.get(0);
                    // A String at index 0 marks a message-only list, so it is cleared before
                    // appending; for example, ["no data"] plus two posts becomes just the two
                    // posts.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        Object object = mContent.get(position);
        if (object instanceof GJMessagePost) {
            // A recycled view is reused only when its id shows it is a company row; a null or
            // message-row view is replaced by a freshly inflated company row with a new ViewHolder
            // in its tag.
            if (currentView == null || currentView.getId() != R.id.jobs_wanted_company_list_item) {
                currentView = mInflater.inflate(R.layout.jobs_item_wanted_job_list, parent, false);
                ViewHolder vh = new ViewHolder();
                vh.vCompanyName = (TextView) currentView.findViewById(R.id.item_company_name);
                vh.vConfirmationImage = (ImageView) currentView.findViewById(R.id.item_confirmation_image);
                vh.vAgencyImage = (ImageView) currentView.findViewById(R.id.item_agency_image);
                vh.starRatingBar = (RatingBar) currentView.findViewById(R.id.item_star);
                vh.vDownloadTime = (TextView) currentView.findViewById(R.id.item_download_time);
                currentView.setTag(vh);
            }

            GJMessagePost messagePost = (GJMessagePost) object;
            // The holder comes either from the inflation just above or from an earlier bind of
            // this same company row.
            ViewHolder mVH = (ViewHolder) currentView.getTag();

            String url = "QZ";
            url.concat(messagePost.getValueByName("company_id"));

            // 公司名称
            String name = messagePost.getValueByName("CompanyNameText");
            // Empty text and the literal string "null" both count as missing, and the name is then
            // cleared so a recycled row doesn't keep an old one.
            if (name != null && name.length() > 0 && !name.equals("null")) {
                mVH.vCompanyName.setText(name);
            } else {
                mVH.vCompanyName.setText("");
            }

            // 验证
            if (Utils.getYan(messagePost.getNameValues()) == 1) {
                mVH.vConfirmationImage.setVisibility(View.VISIBLE);
            } else {
                mVH.vConfirmationImage.setVisibility(View.GONE);
            }

            // 直接
            if (Utils.getZhiJie(messagePost.getNameValues()) == 1) {
                mVH.vAgencyImage.setVisibility(View.VISIBLE);
            } else {
                mVH.vAgencyImage.setVisibility(View.GONE);
            }

            // 可信度
            int creditLevel = StringUtil.parseInt(messagePost.getValueByName("credibility"), 0);
            mVH.starRatingBar.setNumStars(creditLevel);
            mVH.starRatingBar.setRating(creditLevel);

            // 简历被下载时间
            PostData downloadTimePostData = new PostData();
            downloadTimePostData.key = "downloadTime";
            downloadTimePostData.dataType = 8;
            String resumeDownloadTime = messagePost.getStringForSpecialType(downloadTimePostData);
            // Without a usable time the text view is hidden rather than cleared.
            if (resumeDownloadTime != null && resumeDownloadTime.length() > 0 && !resumeDownloadTime.equals("null")) {
                mVH.vDownloadTime.setText(resumeDownloadTime);
                mVH.vDownloadTime.setVisibility(View.VISIBLE);
            } else {
                mVH.vDownloadTime.setVisibility(View.GONE);
            }
        } else if (object instanceof String) {
            // A message row, such as the no-data text, uses the centered text layout.
            if (currentView == null || currentView.getId() != R.id.item_list_text_center) {
                currentView = mInflater.inflate(R.layout.item_list_text_center, parent, false);
            }
            ((TextView) currentView.findViewById(R.id.textview)).setText((String) object);
        }

        return currentView;
    }

    @Override
    public void onClick(View arg0) {}

    /**
     * Child views of a company row, looked up once at inflation so later binds skip findViewById.
     */
    class ViewHolder {
        TextView vCompanyName;
        ImageView vConfirmationImage;
        ImageView vAgencyImage;
        RatingBar starRatingBar;
        TextView vDownloadTime;
    }

}
