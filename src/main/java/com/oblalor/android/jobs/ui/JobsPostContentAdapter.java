/*
 * Turns a job post into the rows of a detail list. Each GJMessagePostItem in the content vector
 * carries a uiType code, and getView switches on that code to inflate or reuse a row layout and
 * bind it. The row kinds are labelled text, title with publish time, map address, chat entry,
 * picture strip, fraud warning, divider, collapsible description, section heading, rating or
 * badge, company comments, and share buttons. Alongside the items, the GJMessagePost supplies
 * extra named values such as view counts, image URLs, comment counts, company id and share text.
 * The rows share state through fields: binding the title row sets mShareTitle and binding the
 * picture strip sets mShareImageUrl, and the share buttons read both later when clicked. The host
 * must supply the report and map click listeners through setters and must call setContents before
 * the list asks for rows.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJMessagePostItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsActivityCompanyCommentList;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.sina.SinaShare;
import com.oblalor.android.weixin.WeiXinHandlerActivity;
import com.oblalor.android.weixin.WeiXinShare;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Uses mContent, mInflater and mContext inherited from AbsAdapter. getView casts every entry of
 * mContent to GJMessagePostItem, so the vector must hold only that type; a null entry is returned
 * without binding.
 */
public class JobsPostContentAdapter extends AbsAdapter {

    /**
     * Public so the host can read it. The title row sets it to the text before the last '/' of its
     * content. The share handlers replace an empty or null value with a fixed default and write
     * that default back here.
     */
    public String mShareTitle;
    /**
     * The sized URL of the first picture, set each time the picture strip binds. While it is null,
     * every share handler falls back to the bundled share icon.
     */
    public String mShareImageUrl;
    /**
     * Holds one ImageView per picture and is filled only by fillImages. It is non-null only after
     * the picture strip has been inflated once, and fillImages and the scroll runnable both depend
     * on that.
     */
    private ViewGroup mImageContainer;
    /**
     * Also serves as the "strip already built" marker. Once it is set, later binds of the picture
     * row return this same view instead of inflating a new one or using convertView.
     */
    private HorizontalScrollView mScrollView;
    /**
     * The gallery item dimension minus the padding on both sides. For example, a 120px item with
     * 10px padding gives 100px. Width and height are passed to StringUtil.getNewImageUrl to
     * request images at that size.
     */
    private int mGalleryItemWidth;
    private int mGalleryItemHeight;
    /**
     * Index of the picture to scroll to on the next bind of the strip, with -1 meaning none.
     * setContents sets it to 0, setGallerySelection and an image tap set it to an index, and the
     * bind resets it to -1 once it has posted the scroll.
     */
    private int mGalleryLastSelectioin;
    /**
     * Eight density-independent pixels converted to pixels. It serves both as the margin between
     * pictures and as the step in the scroll offset, so those two uses must stay in step.
     */
    private int mImageSpacing;
    /**
     * Decoded once in the constructor and passed to every lazy load as the placeholder shown while
     * an image loads.
     */
    private Bitmap mLoadDefaultBitmap;
    /**
     * Passed to every lazy load as the bitmap to show when a load fails.
     */
    private Bitmap mLoadFailedBitmap;
    private GJMessagePost mGJMessagePost;
    /**
     * When false, setContents drops the first content entry and the title row skips the view-count
     * text.
     */
    private boolean isShowTitle = true;
    /**
     * Appended to every share description when it is non-empty. The share handlers rewrite it in
     * place, replacing the wide-spaced phone label with the short one.
     */
    private String phoneStr = "";
    public String detailMsg;
    public String detailImageUrl;
    /**
     * Read by the title row: when true, the title row hides its bottom divider so it sits flush
     * against the picture strip.
     */
    public boolean hasImage;
    /**
     * When true, the comment row hides the link to the company's other jobs and the divider above
     * it. setCompnayOtherJob changes it.
     */
    public boolean isCompanyOtherJob = false;
    /**
     * Set through setFrom. The value 1 makes the comment-row click handlers record tracer events
     * before they open the next screen.
     */
    private int mFrom;

    // view type
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;
    /**
     * Shared by every description row. Only the expand click sets it, and then only to true, so
     * once the user expands, every description row shows its full text for the life of this
     * adapter.
     */
    private boolean mDescriptionExpanded;
    /**
     * The number of characters kept when a description is collapsed, before "..." is appended.
     */
    private static int DESCRIPTION_LEN = 77;
    /**
     * The host activity. The comment and share click handlers cast it to JobsPostContentActivity,
     * so those rows expect that host type.
     */
    private Activity mActivity;
    /**
     * Attached to the report row's background only when that row is inflated.
     */
    private View.OnClickListener mReportClickListener;
    /**
     * Set on the address row's map button on every bind, so a later setter call reaches the next
     * bind.
     */
    private View.OnClickListener mOpenMapClickListener;

    /**
     * Prepares everything that does not depend on the content: the placeholder bitmaps, the
     * gallery item size, the picture spacing and the Sina registration. The content vector arrives
     * later through setContents.
     */
    public JobsPostContentAdapter(Activity act, GJMessagePost post, boolean showTitle) {
        super(act);

        // Both branches store the same object; the instanceof test only decides whether the cast
        // runs.
        if (act instanceof JobsPostContentActivity) {
            mActivity = (JobsPostContentActivity) act;
        } else {
            mActivity = act;
        }

        mGJMessagePost = post;
        isShowTitle = showTitle;
        // 图片
        mLoadDefaultBitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.post_image_loding);
        mLoadFailedBitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.post_image_loading_failed);
        int padding = act.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemPadding);
        // Takes the padding off both sides so that the size requested from the image server
        // matches the inner area of each gallery item.
        mGalleryItemWidth = act.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemWidth) - padding * 2;
        mGalleryItemHeight = act.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemHeight)
                - padding * 2;
        // Converts 8dp to pixels for the screen's density; on a density of 2.0 this gives 16px,
        // and the int cast drops any fraction.
        mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mActivity.getResources()
                .getDisplayMetrics());
        // SINA
        SinaShare.registerApp(mActivity.getApplicationContext());

    }

    /**
     * Only stores the flag; it takes effect when the comment row next binds, because this method
     * does not refresh the list.
     */
    public void setCompnayOtherJob(boolean isCompanyOtherJob) {
        this.isCompanyOtherJob = isCompanyOtherJob;
    }

    /**
     * One holder class serves every row layout except the comment row. Each layout fills only the
     * fields it uses and leaves the rest null, so each uiType case may touch only the fields its
     * own layout filled in.
     */
    private final class ViewHolder {

        TextView title;
        TextView prefix;
        TextView price;
        TextView publishTime;
        ImageView image;
        TextView contentTextView;
        LinearLayout reportAllLayout;
        RatingBar starRatingBar;
        View descriptionExpandBtn;
        LinearLayout rePortBg;
        LinearLayout weixinSharedLayout;
        LinearLayout systemSharedLayout;
        LinearLayout sinaSharedlayout;
    }

    /**
     * Only stores the value; the comment-row click handlers read it at click time.
     */
    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * Must be set before the report row is first inflated. The listener is attached only at
     * inflation, so a later call does not reach a report view that already exists.
     */
    public void setReportClickListener(View.OnClickListener reportClickListener) {
        mReportClickListener = reportClickListener;
    }

    /**
     * Holder for the comment-and-company-jobs row (uiType 15). It keeps that row's many child
     * views so that rebinding needs no repeated lookups.
     */
    class CommentViewHolder {

        View mAllLayout;
        LinearLayout mCommentJobsAlLayout;
        TextView mPercentTextView;
        /**
         *("好评3人；中评1人；差评1人)"
         */
        TextView mCountTextView;
        /**
         * The clickable block that opens the full comment list for the company.
         */
        LinearLayout mCommentAllLayout;
        /**
         * Shown only when the post carries a user name, a time and comment text together.
         */
        View mCommentContentAllLayout;
        TextView mNameTextView;
        TextView mDateTextView;
        TextView mDetailTextView;

        /**
         *"查看其他职位"
         */
        LinearLayout mOtherJobLayout;
        /**
         * 额外信息加载完成前显示此控件
         */
        View mProgressView;

        /**
         * Shown and hidden together with mOtherJobLayout.
         */
        View mDividerLine;
    }

    /**
     * Lets the host ask the picture strip to scroll to a given picture, for example after the
     * full-screen viewer returns. The refresh makes the strip rebind, and that bind performs the
     * scroll.
     */
    public void setGallerySelection(int position) {
        mGalleryLastSelectioin = position;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the strip's children to exactly count image views. The first view gets a left
     * margin and every view gets a right margin, so each picture has one spacing on either side.
     * mImageContainer must already exist.
     */
    private void fillImages(int count) {
        mImageContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.item_post_content_gallery, mImageContainer,
                    false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (i == 0) {
                lp.leftMargin = mImageSpacing;
            }
            lp.rightMargin = mImageSpacing;
            mImageContainer.addView(imageView);
        }
    }

    /**
     * Chooses a layout from the item's uiType. A recycled view is reused only when its root id
     * equals the id of the needed layout, so each row layout's root must carry the id that is
     * checked. Otherwise a fresh view is inflated and tagged with a new holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出此item内容

        View view = convertView;
        // The position must be inside mContent, and the entry at that position is expected to be a
        // GJMessagePostItem.
        Vector v = mContent;
        LayoutInflater inflater = mInflater;
        GJMessagePostItem gjmpi = (GJMessagePostItem) v.get(position);
        if (gjmpi != null) {
            // uiType values without a case here (such as 3 or 6) fall to default and return the
            // recycled view unchanged.
            switch (gjmpi.uiType) {
                case 0:
                    ///////////////////////// item_list_text_whitebg.xml///////////////////////////////////////////////////////////////////////////////////////////
                    if (view == null
                            || view.getId() != R.id.item_list_text_whitebg) {
                        ViewHolder aholder = new ViewHolder();
                        view = inflater.inflate(
                                R.layout.item_list_text_whitebg, parent, false);
                        aholder.title = (TextView) view.findViewById(R.id.textview);
                        aholder.prefix = (TextView) view.findViewById(R.id.textview_prefix);
                        aholder.price = (TextView) view.findViewById(R.id.textview_price);
                        view.setTag(aholder);
                    }
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // Hides the prefix and price views on every bind, because a recycled view may
                    // still show them from the previous item; only a successful salary split turns
                    // them back on.
                    holder.prefix.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    holder.image = null;
                    holder.contentTextView = null;

                    if (TextUtils.isEmpty(gjmpi.prefix) == false) {
                        // Matches the salary label exactly, including its full-width spaces.
                        if (gjmpi.prefix.equals("薪　　金")) {
                            // The fallback rendering: the grey label followed by the whole content
                            // in orange, parsed as HTML.
                            String lineColor = "<font color='#7f7f7f'>薪&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;金:</FONT>&nbsp&nbsp<font color='#FF9900' size='0.5'>" //
                                    + gjmpi.content
                                    + "</FONT>";
                            // Content that contains the highlight-font tag is split into three
                            // parts: the label, the price and the text that follows the price.
                            if (!TextUtils.isEmpty(gjmpi.content) && gjmpi.content.contains("<font color='#FF5500'>")) {
                                try {
                                    String s = "<font color='#FF5500'>";
                                    // The price is taken to run from the end of the opening tag to
                                    // the first closing tag. For example, "<font
                                    // color='#FF5500'>3000</font> per month" gives the price
                                    // "3000" (starting at index 22) and the text " per month".
                                    int e = gjmpi.content.indexOf("</font>");
                                    String price = gjmpi.content.substring(s.length(), e);
                                    String tempHtmlText0 = "<font color='#7f7f7f'>" + gjmpi.prefix + ":</FONT>&nbsp;&nbsp;";
                                    Spanned htmlText0 = Html.fromHtml(tempHtmlText0);
                                    holder.prefix.setText(htmlText0);
                                    holder.prefix.setVisibility(View.VISIBLE);
                                    htmlText0 = Html.fromHtml("<font color='#FF5500'>" + price + "</font>");
                                    holder.price.setText(htmlText0);
                                    holder.price.setVisibility(View.VISIBLE);
                                    String desc = gjmpi.content.substring(e + "</font>".length());
                                    holder.title.setText(desc);
                                } catch (Exception ex) {
                                    Spanned htmlText = Html.fromHtml(lineColor);
                                    holder.title.setText(htmlText);
                                }
                            } else {
                                Spanned htmlText = Html.fromHtml(lineColor);
                                holder.title.setText(htmlText);
                            }
                        } else {
                            // Any other label becomes a grey "label:" followed by the content in
                            // black. The content is inserted into the HTML as it stands, so markup
                            // inside it is rendered.
                            String tempHtmlText = "<font color='#7f7f7f'>" + gjmpi.prefix
                                    + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>" + gjmpi.content + "</FONT>";
                            Spanned htmlText = Html.fromHtml(tempHtmlText);
                            holder.title.setText(htmlText);
                        }
                    } else {
                        // With no label the content is set as plain text, not parsed as HTML.
                        holder.title.setText(gjmpi.content);
                    }
                    break;
                case 1:
                    ///////////////////////// item_list_post_title.xml///////////////////////////////////////////////////////////////////////////////////////////
                    if (view == null
                            || view.getId() != R.id.item_list_post_title) {
                        ViewHolder aholder = new ViewHolder();
                        view = inflater.inflate(
                                R.layout.item_list_post_title, parent, false);
                        aholder.title = (TextView) view.findViewById(R.id.textview);
                        aholder.publishTime = (TextView) view.findViewById(R.id.publish_time);
                        view.setTag(aholder);
                    }
                    holder = (ViewHolder) view.getTag();
                    holder.contentTextView = null;
                    holder.image = null;

                    // Splits the content at the last '/', so a slash inside the title stays in the
                    // title. For example, "Cook wanted/2 hours ago" shows "Cook wanted" as the
                    // title and "2 hours ago" as the time. The content must not be null.
                    int end1 = gjmpi.content.lastIndexOf("/");

                    if (end1 > -1) {
                        String title = gjmpi.content.substring(0, end1);
                        // The share buttons read the title kept here, so sharing uses the title
                        // only after this row has been bound.
                        mShareTitle = title;
                        String time = gjmpi.content.substring(end1 + 1);
                        holder.title.setText(title);
                        holder.publishTime.setText(time);
                        holder.publishTime.setVisibility(View.VISIBLE);
                    } else {
                        mShareTitle = gjmpi.content;
                        holder.title.setText(gjmpi.content);
                        holder.publishTime.setVisibility(View.GONE);
                    }
                    // 显示浏览次数
                    if (mGJMessagePost != null) {
                        if (isShowTitle) {
                            TextView pvTextView = (TextView) view.findViewById(R.id.pv);
                            String view_times = mGJMessagePost.getValueByName("view_times");
                            if (TextUtils.isEmpty(view_times)) {
                                pvTextView.setVisibility(View.GONE);
                            } else {
                                pvTextView.setText("浏览次数:" + view_times);
                                pvTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Drops the title's divider when the post has pictures, as set through
                    // hasImage.
                    if (this.hasImage == true) {
                        view.findViewById(R.id.list_divider).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    ///////////////////////// item_list_text_icon_post///////////////////////////////////////////////////////////////////////////////////////////
                    if (view == null
                            || view.getId() != R.id.item_list_text_icon_post) {
                        ViewHolder aholder = new ViewHolder();
                        view = inflater.inflate(
                                R.layout.item_list_text_icon_post, parent, false);
                        aholder.title = (TextView) view.findViewById(R.id.textview);
                        view.setTag(aholder);
                    }
                    holder = (ViewHolder) view.getTag();
                    holder.contentTextView = null;
                    // The map button is shown only when the post's map address is non-empty and is
                    // not the literal string "null". mGJMessagePost must not be null for this row.
                    String latlng = mGJMessagePost.getMapAddress();
                    view.findViewById(R.id.btn).setVisibility(
                            (TextUtils.isEmpty(latlng) || latlng.equals("null")) ? View.GONE : View.VISIBLE);
                    // The listener is set again on every bind, so a listener installed after
                    // inflation still takes effect the next time this row binds.
                    view.findViewById(R.id.btn).setOnClickListener(
                            mOpenMapClickListener);

                    // Same grey-label and black-content HTML as the plain text row, but this row
                    // does not check for an empty label.
                    String tempHtmlText = "<font color='#7f7f7f'>" + gjmpi.prefix
                            + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>" + gjmpi.content + "</FONT>";
                    Spanned htmlText = Html.fromHtml(tempHtmlText);
                    holder.title.setText(htmlText);

                    break;
                case 4:
                    if (view == null
                            || view.getId() != R.id.item_webim_start_chat) {
                        ViewHolder aholder = new ViewHolder();
                        view = inflater.inflate(
                                R.layout.item_webim_start_chat, parent, false);
                        aholder.title = (TextView) view.findViewById(R.id.textview);
                        view.setTag(aholder);
                    }
                    holder = (ViewHolder) view.getTag();
                    // Follows the plain text row's rule: an HTML label line when there is a
                    // prefix, and plain content when there is none.
                    if (TextUtils.isEmpty(gjmpi.prefix) == false) {
                        tempHtmlText = "<font color='#7f7f7f'>" + gjmpi.prefix
                                + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>" + gjmpi.content + "</FONT>";
                        htmlText = Html.fromHtml(tempHtmlText);
                        holder.title.setText(htmlText);
                    } else {
                        holder.title.setText(gjmpi.content);
                    }
                    break;
                case 5:
                    // 支持多张图片
                    int imageCount = StringUtil.parseInt(mGJMessagePost.getValueByName("image_count"), 0);
                    String[] imgUrls = mGJMessagePost.getImageUrl();
                    final Vector<String> imgFullUrls = new Vector<String>();
                    for (String url : imgUrls) {
                        if (url.startsWith("http://") == false) {
                            url = "http://img.cdn.example/" + url;
                        }
                        imgFullUrls.add(url);
                    }
                    if (imageCount > 0) {
                        // The first bind inflates the strip and keeps it, so later binds hand back
                        // the same view with its loaded images. When the post lists no URLs,
                        // image_count decides how many empty slots are created; for example, a
                        // count of 3 gives three image views with nothing loaded.
                        if (mScrollView == null) {
                            view = inflater.inflate(R.layout.post_content_gallery2, parent, false);
                            this.mScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
                            this.mImageContainer = (ViewGroup) mScrollView.findViewById(R.id.image_container);
                            fillImages(imgUrls.length > 0 ? imgUrls.length : imageCount);
                        } else {
                            view = mScrollView;
                        }

                        if (imgUrls.length > 0) {
                            // Rebuilds the children only when the URL count no longer matches, so
                            // an ordinary rebind keeps the existing image views.
                            if (imgUrls.length != mImageContainer.getChildCount()) {
                                fillImages(imgUrls.length);
                            }

                            for (int i = 0; i < imgUrls.length; i++) {
                                ImageView imageView = (ImageView) mImageContainer.getChildAt(i);
                                ImageLoadTask task = new ImageLoadTask();
                                // Asks for each image at the gallery item's inner size, based on
                                // the original URL entry.
                                task.imageUrl = StringUtil.getNewImageUrl(imgUrls[i], mGalleryItemWidth,
                                        mGalleryItemHeight);
                                // The first picture's sized URL is kept for sharing. The share
                                // handlers look it up using the same URL and the same "postImage"
                                // folder name set just below.
                                if (i == 0) {
                                    mShareImageUrl = task.imageUrl;
                                }
                                task.saveDirName = "postImage";
                                ImageManager.getInstance().lazyLoad(task, imageView, mLoadDefaultBitmap,
                                        mLoadFailedBitmap);
                                // The final copy gives each click listener its own index instead
                                // of the changing loop counter.
                                final int pos = i;
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Records the tapped picture so that the strip can scroll
                                        // back to it on its next bind.
                                        mGalleryLastSelectioin = pos;
                                        Intent intent = new Intent(mContext, DisplayContentImageActivity.class);
                                        // The full URL list goes through DataCore under a fresh
                                        // key, and only the key and the index travel in the
                                        // intent. The result for request code 1 arrives in the
                                        // host's onActivityResult.
                                        String v_key = DataCore.creatKey();
                                        DataCore.put(v_key, imgFullUrls);
                                        intent.putExtra("key", v_key);
                                        intent.putExtra("imageIndex", pos);
                                        mActivity.startActivityForResult(intent, 1);
                                    }

                                });

                            }

                        }

                        // Applies a pending selection once and then clears it, so an ordinary
                        // rebind does not jump the strip again.
                        if (mGalleryLastSelectioin > -1) {
                            final int pos = mGalleryLastSelectioin;
                            mGalleryLastSelectioin = -1;
                            // Posted to the container so that it runs after layout; before layout,
                            // the children report a width of 0.
                            mImageContainer.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mImageContainer.getChildCount() > 0) {
                                        View child = mImageContainer.getChildAt(0);
                                        int width = child.getWidth();
                                        if (pos >= 0 && pos < mImageContainer.getChildCount()) {
                                            // Every picture is taken to have the first child's
                                            // width. For example, with 200px pictures, 16px
                                            // spacing and pos 2, the strip scrolls to x = 2 * 216
                                            // = 432.
                                            int targetX = pos * (width + mImageSpacing);
                                            mScrollView.scrollTo(targetX, 0);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    break;
                case 7:
                    // item_postcontent_report.xml
                    if (view == null
                            || view.getId() != R.id.item_postcontent_report) {
                        view = inflater.inflate(
                                R.layout.item_postcontent_report, parent, false);
                        holder = new ViewHolder();
                        holder.reportAllLayout = (LinearLayout) view.findViewById(R.id.item_postcontent_report);
                        holder.contentTextView = (TextView) view.findViewById(R.id.content_textview);
                        holder.rePortBg = (LinearLayout) view.findViewById(R.id.report_bg);
                        // The report listener is attached only here at inflation, which is why
                        // setReportClickListener must come before this row is first shown.
                        holder.rePortBg.setOnClickListener(mReportClickListener);
                        view.setTag(holder);

                    }

                    holder = (ViewHolder) view.getTag();
                    // Makes the row's root focusable on every bind.
                    holder.reportAllLayout.setFocusable(true);
                    holder.contentTextView.setText("    以任何理由收取服装费、伙食费、押金、报名费；签约前要身份证；告知“无需任何条件，直接面试”等，都是骗子行为，请您当心不要受骗！如遇到请举报！");
                    break;
                case 9:
                    // A recycled divider is reused as it is; anything else is replaced by a
                    // freshly inflated divider.
                    if (view != null && view.getId() == R.id.list_divider) {
                        break;
                    } else {
                        view = inflater.inflate(
                                R.layout.list_item_divider, parent, false);
                    }
                    break;
                case 11:
                    if (view == null
                            || view.getId() != R.id.item_list_text_whitebg2) {
                        // The holder is final so that the click listener can read its expand
                        // button. The listener is tied to this inflated view, so it keeps working
                        // after the view is recycled for another description.
                        final ViewHolder holder2 = new ViewHolder();
                        view = inflater.inflate(
                                R.layout.item_list_text_whitebg2, parent, false);
                        holder2.title = (TextView) view.findViewById(R.id.textview);
                        holder2.descriptionExpandBtn = view.findViewById(R.id.expand_btn);
                        View.OnClickListener onClick = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Acts only while the expand button is visible, meaning the text
                                // is currently cut. It then sets the shared flag, redraws every
                                // row and records tracer event 551.
                                if (holder2.descriptionExpandBtn.getVisibility() == View.VISIBLE) {
                                    mDescriptionExpanded = true;
                                    notifyDataSetChanged();
                                    GJApplication.getUserTracer().add(551);
                                }
                            }
                        };
                        view.findViewById(R.id.LayoutTextView).setOnClickListener(onClick);
                        view.setTag(holder2);
                    }
                    holder = (ViewHolder) view.getTag();
                    holder.image = null;
                    holder.contentTextView = null;
                    String realContent;
                    boolean addEllipsis = false;
                    // Text counts as cut when it is longer than 77 characters, or is exactly 77
                    // characters and already ends in "...". For example, a 100-character text
                    // shows its first 77 characters plus "..." and the expand button.
                    if (gjmpi.content.length() > DESCRIPTION_LEN
                            || gjmpi.content.length() == DESCRIPTION_LEN && gjmpi.content.endsWith("...")) {
                        addEllipsis = true;
                    }
                    // Once the user has expanded, rows show the full content and hide the button.
                    if (addEllipsis && !mDescriptionExpanded) {
                        realContent = gjmpi.content.substring(0, DESCRIPTION_LEN) + "...";
                    } else {
                        realContent = gjmpi.content;
                    }
                    holder.descriptionExpandBtn.setVisibility(addEllipsis && !mDescriptionExpanded ? View.VISIBLE
                            : View.GONE);

                    // In both branches the content is parsed as HTML; a label, when present, comes
                    // first in grey, followed by two non-breaking spaces.
                    if (TextUtils.isEmpty(gjmpi.prefix) == false) {
                        String tempHtmlText2 = "<font color='#7f7f7f'>" + gjmpi.prefix + ":" + "</FONT>" //
                                + "&nbsp;" + "&nbsp;" + realContent;
                        htmlText = Html.fromHtml(tempHtmlText2);
                        holder.title.setText(htmlText);
                    } else {
                        htmlText = Html.fromHtml(realContent);
                        holder.title.setText(htmlText);
                    }

                    break;
                case 12:
                    if (view != null && view.getId() == R.id.item_list_text_area_title) {
                        // do nothing
                    } else {
                        view = inflater.inflate(R.layout.item_list_text_area_title, parent, false);
                        ViewHolder mvHolder = new ViewHolder();
                        mvHolder.title = (TextView) view.findViewById(R.id.textView1);
                        view.setTag(mvHolder);
                    }
                    ViewHolder mvHolder = (ViewHolder) view.getTag();
                    // A section heading shows only the item's prefix; its content is ignored.
                    mvHolder.title.setText(gjmpi.prefix);

                    break;
                case 13: {
                    if (view != null && view.getId() == R.id.item_list_text_icon_post_jobs) {
                        // do nothing
                    } else {
                        view = inflater.inflate(R.layout.item_list_text_icon_post_jobs, parent, false);
                        holder = new ViewHolder();
                        holder.title = (TextView) view.findViewById(R.id.textview);
                        holder.image = (ImageView) view.findViewById(R.id.logoImageView);
                        holder.starRatingBar = (RatingBar) view.findViewById(R.id.item_star);
                        view.setTag(holder);
                    }
                    holder = (ViewHolder) view.getTag();
                    // The stars are hidden and click-disabled on every bind, and only the rating
                    // label turns them back on. Prefixes that match none of the three labels leave
                    // the title and icon as the recycled view had them.
                    holder.starRatingBar.setVisibility(View.GONE);
                    holder.title.setClickable(false);
                    holder.starRatingBar.setClickable(false);
                    if (gjmpi.prefix != null && gjmpi.prefix.equalsIgnoreCase("信誉度")) {
                        holder.title.setText("信  誉  度: ");
                        int iRating = 0;
                        // Empty content, null content or the literal "null" gives 0 stars, as does
                        // a value that cannot be parsed. The star count and the rating are both
                        // set to the value, so "4" shows four filled stars.
                        if (gjmpi.content != null && gjmpi.content.length() > 0 && !gjmpi.content.equals("null")) {
                            iRating = StringUtil.parseInt(gjmpi.content, 0);
                        }
                        holder.starRatingBar.setNumStars(iRating); //最大星级
                        holder.starRatingBar.setRating(iRating);
                        holder.starRatingBar.setVisibility(View.VISIBLE);
                    } else if (gjmpi.prefix != null && gjmpi.prefix.equalsIgnoreCase("营业执照")) {
                        holder.title.setText(gjmpi.prefix + ": ");
                        // The licence and source labels each show their own icon; the icon's
                        // visibility is not reset for other labels.
                        holder.image.setBackgroundResource(R.drawable.jobs_yanzheng_icon);
                        holder.image.setVisibility(View.VISIBLE);
                    } else if (gjmpi.prefix != null && gjmpi.prefix.equalsIgnoreCase("来        源")) {
                        holder.title.setText(gjmpi.prefix + ": ");
                        holder.image.setBackgroundResource(R.drawable.jobs_zhongjie_icon);
                        holder.image.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 15: {
                    if (view != null && view.getId() == R.id.item_list_comment_and_job) {
                        // do nothing
                    } else {
                        view = inflater.inflate(R.layout.item_list_comment_and_job, parent, false);
                        CommentViewHolder commentViewHolder = new CommentViewHolder();
                        commentViewHolder.mAllLayout = view.findViewById(R.id.item_list_comment_and_job);
                        commentViewHolder.mProgressView = view.findViewById(R.id.item_progress_large);
                        commentViewHolder.mCommentJobsAlLayout = (LinearLayout) view
                                .findViewById(R.id.item_list_comment_all_layout);
                        commentViewHolder.mCommentAllLayout = (LinearLayout) view
                                .findViewById(R.id.jobs_company_comment_layout);
                        commentViewHolder.mPercentTextView = (TextView) view.findViewById(R.id.jobs_comment_percent);
                        commentViewHolder.mCountTextView = (TextView) view.findViewById(R.id.jobs_comment_count);
                        commentViewHolder.mCommentContentAllLayout = view
                                .findViewById(R.id.jobs_comment_content_all_layout);
                        commentViewHolder.mNameTextView = (TextView) view.findViewById(R.id.jobs_comment_name);
                        commentViewHolder.mDateTextView = (TextView) view.findViewById(R.id.jobs_comment_date);
                        commentViewHolder.mDetailTextView = (TextView) view.findViewById(R.id.jobs_comment_detail);
                        commentViewHolder.mOtherJobLayout = (LinearLayout) view.findViewById(R.id.jobs_company_other_job);
                        commentViewHolder.mDividerLine = view.findViewById(R.id.jobs_company_divider);
                        view.setTag(commentViewHolder);
                    }
                    CommentViewHolder commentViewHolder = (CommentViewHolder) view.getTag();
                    commentViewHolder.mAllLayout.setFocusable(true);
                    // Every value is read from the post's name-value map and cast to String. A
                    // missing key gives null, and the row then shows 0.
                    String postivePercent = (String) mGJMessagePost.getNameValues().get("postivePercent");
                    String positive_comment = (String) mGJMessagePost.getNameValues().get("positive_comment");
                    String moderate_comment = (String) mGJMessagePost.getNameValues().get("moderate_comment");
                    String negative_comment = (String) mGJMessagePost.getNameValues().get("negative_comment");
                    String username = (String) mGJMessagePost.getNameValues().get("username");
                    String time = (String) mGJMessagePost.getNameValues().get("time");
                    String comment_content = (String) mGJMessagePost.getNameValues().get("comment_content");
                    if (postivePercent != null && postivePercent.length() > 0) {
                        commentViewHolder.mPercentTextView.setText(postivePercent + "%");
                    } else {
                        commentViewHolder.mPercentTextView.setText("0%");
                    }
                    // Builds the count line. For example, 3 positive, no moderate value and 1
                    // negative give "(好评3人；中评0人；差评1人".
                    StringBuilder builder = new StringBuilder();
                    builder.append("(好评");
                    if (positive_comment != null && positive_comment.length() > 0) {
                        builder.append(positive_comment + "人；");
                    } else {
                        builder.append("0人；");
                    }
                    builder.append("中评");
                    if (moderate_comment != null && moderate_comment.length() > 0) {
                        builder.append(moderate_comment + "人；");
                    } else {
                        builder.append("0人；");
                    }
                    builder.append("差评");
                    if (negative_comment != null && negative_comment.length() > 0) {
                        builder.append(negative_comment + "人");
                    } else {
                        builder.append("0人");
                    }
                    commentViewHolder.mCountTextView.setText(builder.toString());
                    // The latest comment block appears only when the name, the time and the text
                    // are all present.
                    if (username != null && username.length() > 0 && time != null && time.length() > 0
                            && comment_content != null && comment_content.length() > 0) {
                        commentViewHolder.mNameTextView.setText(username);
                        commentViewHolder.mDateTextView.setText(time);
                        commentViewHolder.mDetailTextView.setText(comment_content);
                        commentViewHolder.mCommentContentAllLayout.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.mCommentContentAllLayout.setVisibility(View.GONE);
                    }

                    // The link to other jobs appears only when company_id parses to a positive
                    // number and this adapter is not itself listing a company's other jobs.
                    int iCompanyId = StringUtil.parseInt(mGJMessagePost.getValueByName("company_id"), 0);
                    if (!isCompanyOtherJob && iCompanyId > 0) {
                        commentViewHolder.mDividerLine.setVisibility(View.VISIBLE);
                        commentViewHolder.mOtherJobLayout.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.mDividerLine.setVisibility(View.GONE);
                        commentViewHolder.mOtherJobLayout.setVisibility(View.GONE);
                    }
                    // Swaps the spinner for the content once the post's extra fields have arrived.
                    // While they have not, this bind leaves both views as they are.
                    if (mGJMessagePost.extraFieldUpdated) {
                        commentViewHolder.mProgressView.setVisibility(View.GONE);
                        commentViewHolder.mCommentJobsAlLayout.setVisibility(View.VISIBLE);
                    }

                    // The listeners are re-created on every bind, so each click reads the post and
                    // mFrom as they are at click time.
                    commentViewHolder.mCommentAllLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When mFrom is 1, records tracer event 590 or 593 for category 2 or 3
                            // and collects the category names. A category that DataCore cannot
                            // find gives an empty name.
                            if (mFrom == 1) {
                                if (mGJMessagePost.getCategoryId() == 2) {
                                    GJApplication.getUserTracer().add(590);
                                } else if (mGJMessagePost.getCategoryId() == 3) {
                                    GJApplication.getUserTracer().add(593);
                                }
                                HashMap<String, String> params = new HashMap<String, String>();
                                // 大类名称
                                GJCategroyVersion category = DataCore.findCategory(DataCore.getLastCategoriesVersion(),
                                        mGJMessagePost.getCategoryId());
                                String categoryName = (category == null ? "" : category.getCatagroyName());
                                // 小类名称
                                String mSubCategoryName = ((JobsPostContentActivity) mActivity).getSubCategoryName();
                                params.put("大类名称", categoryName);
                                params.put("小类名称", mSubCategoryName);
                            }
                            // Opens the company's comment list with the category id, the company
                            // id (0 if it cannot be parsed) and the sub-category name.
                            Intent intent = new Intent(mActivity, JobsActivityCompanyCommentList.class);
                            intent.putExtra("cate_id", mGJMessagePost.getCategoryId());
                            int iCompanyId = StringUtil.parseInt(mGJMessagePost.getValueByName("company_id"), 0);
                            intent.putExtra("extra_company_id", iCompanyId);
                            String mSubCategoryName = ((JobsPostContentActivity) mActivity).getSubCategoryName();
                            intent.putExtra("extra_subcategory_name", mSubCategoryName);
                            mActivity.startActivity(intent);
                        }
                    });

                    commentViewHolder.mOtherJobLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records tracer event 591 or 594 for category 2 or 3, which mirrors
                            // the comment-list click.
                            if (mFrom == 1) {
                                if (mGJMessagePost.getCategoryId() == 2) {
                                    GJApplication.getUserTracer().add(591);
                                } else if (mGJMessagePost.getCategoryId() == 3) {
                                    GJApplication.getUserTracer().add(594);
                                }
                                HashMap<String, String> params = new HashMap<String, String>();
                                // 大类名称
                                GJCategroyVersion category = DataCore.findCategory(DataCore.getLastCategoriesVersion(),
                                        mGJMessagePost.getCategoryId());
                                String categoryName = (category == null ? "" : category.getCatagroyName());
                                // 小类名称
                                String mSubCategoryName = ((JobsPostContentActivity) mActivity).getSubCategoryName();
                                params.put("大类名称", categoryName);
                                params.put("小类名称", mSubCategoryName);

                            }
                            // Opens the company's job list with a fixed title, the current post id
                            // and the company id; each id becomes 0 if it cannot be parsed.
                            Intent intent = new Intent(mActivity, CompanyJobListActivity.class);
                            int post_id = StringUtil.parseInt(mGJMessagePost.getId(), 0);
                            intent.putExtra("extra_title", "公司其他职位信息");
                            intent.putExtra("extra_job_post_id", post_id);
                            int iCompanyId = StringUtil.parseInt(mGJMessagePost.getValueByName("company_id"), 0);
                            intent.putExtra("extra_company_id", iCompanyId);
                            mActivity.startActivity(intent);
                        }
                    });
                    break;
                }
                case 23: {
                    // item_postcontent_share
                    if (view == null
                            || view.getId() != R.id.item_postcontent_share) {
                        view = inflater.inflate(R.layout.item_postcontent_share, parent, false);
                        holder = new ViewHolder();
                        // 微信
                        holder.weixinSharedLayout = (LinearLayout) view.findViewById(R.id.btn_weixin_share);
                        // 分享
                        holder.systemSharedLayout = (LinearLayout) view.findViewById(R.id.btn_sys_share);
                        // 新浪微博
                        holder.sinaSharedlayout = (LinearLayout) view.findViewById(R.id.btn_sina_share);
                        // When the application's client flag is false, all three share buttons are
                        // hidden once, at inflation.
                        if (!GJApplication.isGanjiClient) {
                            // 微信
                            holder.weixinSharedLayout.setVisibility(View.GONE);
                            // 分享
                            holder.systemSharedLayout.setVisibility(View.GONE);
                            // 新浪微博
                            holder.sinaSharedlayout.setVisibility(View.GONE);
                        }
                        view.setTag(holder);
                    }
                    holder = (ViewHolder) view.getTag();
                    // The WeiXin share records tracer event 543 and checks that the app is
                    // installed. It then registers, starts the handler activity and sends the
                    // title, a text description, a thumbnail and a link.
                    holder.weixinSharedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GJApplication.getUserTracer().add(543);
                            if (WeiXinShare.getInstance(mActivity).isWXAppInstalled()) {
                                boolean isOK = WeiXinShare.getInstance(mActivity).registerApp();
                                if (isOK) {
                                    Intent weixinHandlerIntent = new Intent(mActivity, WeiXinHandlerActivity.class);
                                    mActivity.startActivity(weixinHandlerIntent);
                                    // The description is built from lines: "区域:" with the
                                    // district, then "联系人:" with the contact, then the phone text.
                                    // Each part is added only when it is non-empty.
                                    StringBuffer buf = new StringBuffer();
                                    if (mGJMessagePost.getDistrictStreet() != null
                                            && mGJMessagePost.getDistrictStreet().length() > 0) {
                                        buf.append("区域:");
                                        buf.append(mGJMessagePost.getDistrictStreet());
                                        buf.append("\n");
                                    }
                                    if (mGJMessagePost.getContract() != null
                                            && mGJMessagePost.getContract().length() > 0) {
                                        buf.append("联系人:");
                                        buf.append(mGJMessagePost.getContract());
                                        buf.append("\n");
                                    }
                                    if (phoneStr != null && phoneStr.length() > 0) {
                                        phoneStr = phoneStr.replace("电　　话", "电话");
                                        buf.append(phoneStr);
                                    }
                                    String descirption = buf.toString();
                                    Bitmap thumbBitmap = null;
                                    if (mShareImageUrl != null) {
                                        ImageLoadTask task = new ImageLoadTask();
                                        task.saveDirName = "postImage";
                                        task.imageUrl = mShareImageUrl;
                                        // Looks up the first picture under the same URL and folder
                                        // that the gallery used. If it is not found, the bundled
                                        // share icon is used instead.
                                        thumbBitmap = ImageManager.getInstance().loadFromFile(task);
                                    }
                                    if (thumbBitmap == null) {
                                        thumbBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                                                R.drawable.icon_share);
                                    }
                                    if ((mShareTitle == null) || (mShareTitle.length() == 0)) {
                                        mShareTitle = "同城服务";
                                    }
                                    // Links to the post's detail_url, or to a fixed fallback page
                                    // when the post has none.
                                    String urlStr = mGJMessagePost.getValueByName("detail_url");
                                    if (urlStr == null || urlStr.length() == 0) {
                                        urlStr = "http://wap.example";
                                    }
                                    WeiXinShare.getInstance(mActivity).sendToWeiXin(mShareTitle, descirption,
                                            thumbBitmap, urlStr);
                                }
                            } else {
                                // Shown instead of sharing when WeiXin is not installed.
                                GJDataHelper.toast(mActivity, "您还未安装微信，请先安装", 1);
                            }
                        }
                    });
                    holder.sinaSharedlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Sina share records tracer event 736. Its description differs
                            // from the WeiXin one: the phone text follows the contact after a
                            // comma, and only when a contact is present.
                            GJApplication.getUserTracer().add(736);
                            StringBuffer buf = new StringBuffer();
                            if (mGJMessagePost.getDistrictStreet() != null
                                    && mGJMessagePost.getDistrictStreet().length() > 0) {
                                buf.append("区域:");
                                buf.append(mGJMessagePost.getDistrictStreet());
                                buf.append("\n");
                            }
                            if (mGJMessagePost.getContract() != null && mGJMessagePost.getContract().length() > 0) {
                                buf.append("联系人:");
                                buf.append(mGJMessagePost.getContract());
                                buf.append(",");
                                phoneStr = phoneStr.replace("电　　话", "电话");
                                buf.append(phoneStr);
                            }
                            String descirption = buf.toString();
                            Bitmap thumbBitmap = null;
                            if (mShareImageUrl != null) {
                                ImageLoadTask task = new ImageLoadTask();
                                task.saveDirName = "postImage";
                                task.imageUrl = mShareImageUrl;
                                thumbBitmap = ImageManager.getInstance().loadFromFile(task);
                            }
                            if (thumbBitmap == null) {
                                thumbBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                                        R.drawable.icon_share);
                            }
                            if ((mShareTitle == null) || (mShareTitle.length() == 0)) {
                                mShareTitle = "同城服务";
                            }
                            String urlStr = mGJMessagePost.getValueByName("detail_url");
                            if (urlStr == null || urlStr.length() == 0) {
                                urlStr = "http://wap.example";
                            }

                            // A new SinaShare is filled in on each click and sent. Its title,
                            // thumbnail and link fallbacks match those of the WeiXin share.
                            SinaShare share = new SinaShare(mActivity);
                            share.mTitle = mShareTitle;
                            share.mDescription = descirption;
                            share.mBitmap = thumbBitmap;
                            share.mWebpageUrl = urlStr;
                            share.sendShare();
                        }
                    });
                    // 分享
                    holder.systemSharedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HashMap<String, String> params = new HashMap<String, String>();
                            // 大类名称
                            String categoryName = ((JobsPostContentActivity) mActivity).mCategoryName;
                            // 小类名称
                            String subCategoryName = ((JobsPostContentActivity) mActivity).mSubCategoryName;
                            params.put("大类名称", categoryName);
                            params.put("小类名称", subCategoryName);

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            // Wraps the details in 【】 with the title in its own pair. For example,
                            // title "Cook" and district "X" give "【【Cook】区域:X】" followed by the
                            // detail URL.
                            StringBuffer buf = new StringBuffer();
                            buf.append("【");
                            if (mShareTitle != null && mShareTitle.length() > 0) {
                                buf.append("【" + mShareTitle + "】");
                            }
                            if (mGJMessagePost.getDistrictStreet() != null
                                    && mGJMessagePost.getDistrictStreet().length() > 0) {
                                buf.append("区域:" + mGJMessagePost.getDistrictStreet());
                            }
                            if (mGJMessagePost.getContract() != null && mGJMessagePost.getContract().length() > 0) {
                                buf.append("，联系人:" + mGJMessagePost.getContract());
                            }
                            if (phoneStr != null && phoneStr.length() > 0) {
                                buf.append("，" + phoneStr);
                            }
                            buf.append("】");
                            String urlStr = mGJMessagePost.getValueByName("detail_url");
                            if (urlStr != null && urlStr.length() > 0) {
                                buf.append(urlStr);
                            }
                            String descirption = buf.toString();
                            intent.putExtra(Intent.EXTRA_TEXT, descirption);

                            ImageLoadTask task = new ImageLoadTask();
                            task.saveDirName = "postImage";
                            Bitmap bitmap = null;
                            if (mShareImageUrl != null) {
                                task.imageUrl = mShareImageUrl;
                                // Attaches the cached first picture's file only when it loads as a
                                // bitmap; otherwise the bundled icon is attached below.
                                String filePath = task.getFilePath();
                                bitmap = ImageManager.getInstance().loadFromFile(task);
                                if (bitmap != null) {
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                                }
                            }
                            if (bitmap == null) {
                                // Copies the bundled icon_share.png onto external storage the
                                // first time it is needed and attaches that file. Any exception is
                                // swallowed, so the chooser still opens, though possibly without
                                // an image.
                                AssetManager assetManager = mActivity.getAssets();

                                try {
                                    InputStream inputStream = assetManager.open("icon_share.png");
                                    String savePath = Environment.getExternalStorageDirectory().getPath()
                                            + File.separator + DevConfig.DIR_GANJI + File.separator + "postImage"
                                            + File.separator + "icon_share";
                                    File file = new File(savePath);
                                    if (!file.exists()) {
                                        StreamUtil.saveStreamToFile(inputStream, savePath);
                                    }
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savePath)));
                                } catch (Exception e) {
                                }
                            }
                            // Starts the chooser in a new task with the title "分享".
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(Intent.createChooser(intent, "分享"));
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

        return view;
    }

    /**
     * Read when the address row binds, so a listener set after the first bind still reaches later
     * binds.
     */
    public void setOpenMapClickListener(View.OnClickListener onClickListener) {
        mOpenMapClickListener = onClickListener;
    }

    /**
     * A BaseAdapter over a list of image URLs. Each position gets an ImageView that lazily loads
     * its URL into the "postImage" folder, using the outer adapter's placeholder bitmaps.
     */
    private class GalleryAdapter extends BaseAdapter {

        private Vector<String> mImageUrls;

        public GalleryAdapter(Vector<String> imageUrls) {
            mImageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ImageView imageView;
            // A recycled view is cast straight to ImageView, so only views produced by this
            // adapter may be passed back in.
            if (v == null) {
                imageView = (ImageView) mInflater.inflate(R.layout.item_post_content_gallery, parent, false);
            } else {
                imageView = (ImageView) v;
            }
            ImageLoadTask task = new ImageLoadTask();
            task.imageUrl = (String) getItem(position);
            task.saveDirName = "postImage";
            ImageManager.getInstance().lazyLoad(task, imageView, mLoadDefaultBitmap, mLoadFailedBitmap);
            return imageView;
        }

    }

    /**
     * Clears the content vector and refreshes when the adapter is collected. setContents keeps the
     * caller's vector rather than a copy, so the clear also empties that vector for the caller.
     */
    @Override
    public void finalize() throws Throwable {
        if (mContent != null) {
            mContent.clear();
            notifyDataSetChanged();
        }
        super.finalize();
    }

    /**
     * Resets the pending selection to 0, so the next strip bind scrolls to the first picture. It
     * keeps the given vector itself and does not call notifyDataSetChanged.
     */
    @Override
    public void setContents(Vector<?> contents) {
        mGalleryLastSelectioin = 0;
        mContent = contents;
        // With titles turned off, the first entry is removed from the caller's vector itself.
        // Calling this twice on the same vector therefore removes two entries.
        if (mContent != null && !mContent.isEmpty() && !isShowTitle) {
            mContent.remove(0);
        }
    }

}
