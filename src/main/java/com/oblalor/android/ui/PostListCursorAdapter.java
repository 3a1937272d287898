/*
 * Binds listing posts to one of two row layouts, chosen by category. Categories 2 and 3 get a job
 * row with title, badges, time, area, wage, requirements, company and a star rating. Every other
 * category gets a generic row filled from the post's cached list data, showing either a thumbnail
 * or an image indicator. checkView, newView and bindView all branch on the same category test, so
 * a recycled row is reused only when its root id matches the layout the post needs. When buffered
 * posts arrive the list is refreshed twice: first with image loading held back, then from a posted
 * Runnable with loading allowed.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.PostDisplaySettings;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.List;

public final class PostListCursorAdapter extends PostCursorAdapter {

    /** 默认样式 */
    public static final int STYLE_DEFAULT = 0;
    /** 蓝色价格样式 */
    public static final int STYLE_PRICE_BLUE = 1;

    /**
     * Controls whether the generic row's fifth text line is shown at all.
     */
    private boolean mIsShowLocation = false;
    /**
     * Defaults to true, so unread generic rows get the darker title and the orange highlight
     * unless this is switched off.
     */
    private boolean mIsShowUnReadMark = true;

    /**
     * When true, job rows show the distance to the current location instead of the district and
     * street.
     */
    private boolean isLocation = false;
    protected boolean mIsEditable = false;

    /**
     * Guards initResource so that the three placeholder bitmaps are decoded only once per adapter.
     */
    private boolean mResourceInited;

    private Context mContext;

    private Bitmap mLoadingBitmap;
    private Bitmap mNoImageBitmap;
    private Bitmap mFailedBitmap;

    private Handler mHandler;
    /**
     * True only between the first and second refresh started by addBufferedPosts; while it is set,
     * thumbnails show the loading bitmap and no download starts.
     */
    private boolean mBlockLazyLoadImage;

    /**
     * Read once from the display settings at construction, so a later change to that setting needs
     * a new adapter to take effect.
     */
    private boolean mCanShowThumb;

    private int mForm;

    public PostListCursorAdapter(Activity context) {
        super(context);
        mContext = context;

        initResource();

        // Bound to the looper of the thread that builds the adapter, so the deferred refresh in
        // addBufferedPosts runs on that thread.
        mHandler = new Handler();

        mCanShowThumb = PostDisplaySettings.canDisplayImage(0);
    }

    public void setForm(int form) {
        this.mForm = form;
    }

    /**
     * Decodes the loading, no-image and failure placeholders that all generic rows share.
     */
    private void initResource() {
        if (!mResourceInited) {
            mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.post_list_thumb_loading);
            mNoImageBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.post_list_noimg);
            mFailedBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.post_list_failed);
            mResourceInited = true;
        }
    }

    @Override
    public void addBufferedPosts(List posts) {
        super.addBufferedPosts(posts);

        // 数据发生改变的时候，先不加载图片刷新一次，随后再刷新一次
        mBlockLazyLoadImage = true;
        notifyDataSetChanged();
        // The Runnable runs only after the current message has finished. The first pass is
        // therefore laid out without image loads before the flag is cleared and the rows are bound
        // again with downloads.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBlockLazyLoadImage = false;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean checkView(GJMessagePost post, View convertView) {
        // Returns true only when a recycled view exists and its root id matches the layout the
        // post's category needs: the job row for categories 2 and 3, the generic row for all
        // others.
        int catId = post.getCategoryId();
        boolean result = false;
        if (convertView == null) {
            result = false;
        } else if (catId == 2 || catId == 3) {
            result = convertView.getId() == R.id.jobs_list_item;
        } else {
            result = convertView.getId() == R.id.ganji_list_item;
        }
        return result;
    }

    @Override
    protected View newView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater) {
        View view = null;
        int catId = post.getCategoryId();
        // This must stay the same category test as in checkView and bindView. A mismatch would
        // hand bindView a holder whose fields for the other layout are null.
        if (catId != 2 && catId != 3) {
            view = inflater.inflate(R.layout.item_post_list, parent, false);

            // 找到面板项控件，并记录，用以后面填充数据
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.thumbImage = (ImageView) view.findViewById(R.id.thumb);
            // Array slots follow the order of the post's list data, not the view ids: slot 2 holds
            // txt4 and slot 3 holds txt3.
            viewHolder.textViews[0] = (TextView) view
                    .findViewById(R.id.txt1);
            viewHolder.textViews[1] = (TextView) view
                    .findViewById(R.id.txt2);
            viewHolder.textViews[2] = (TextView) view
                    .findViewById(R.id.txt4);
            viewHolder.textViews[3] = (TextView) view
                    .findViewById(R.id.txt3);
            viewHolder.textViews[4] = (TextView) view
                    .findViewById(R.id.txt5);
            viewHolder.textViews[5] = (TextView) view
                    .findViewById(R.id.txt6);
            viewHolder.thumbImage = (ImageView) view.findViewById(R.id.thumb);
            viewHolder.alternativeImage = (ImageView) view.findViewById(R.id.alternative);
            viewHolder.image = (ImageView) view.findViewById(R.id.indicator);
            viewHolder.titleIcon = (ImageView) view.findViewById(R.id.title_icon);

            disableHardwareAccelerate(viewHolder.textViews[0]);
            disableHardwareAccelerate(viewHolder.textViews[1]);
            disableHardwareAccelerate(viewHolder.textViews[2]);
            disableHardwareAccelerate(viewHolder.textViews[3]);
            disableHardwareAccelerate(viewHolder.textViews[4]);
            disableHardwareAccelerate(viewHolder.textViews[5]);
            view.setTag(viewHolder);
        } else {
            view = inflater.inflate(R.layout.jobs_item_post_list, parent, false);
            // 找到面板项控件，并记录，用以后面填充数据
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.titleTextView = (TextView) view.findViewById(R.id.item_title_text_view);
            viewHolder.zhongjieImageView = (ImageView) view
                    .findViewById(R.id.item_zhong_jie_image_view);
            viewHolder.dingImageView = (ImageView) view.findViewById(R.id.item_ding_image_view);
            viewHolder.timeTextView = (TextView) view.findViewById(R.id.item_time_text_view);
            viewHolder.nearImageView = (ImageView) view.findViewById(R.id.item_near_image_view);
            viewHolder.areaTextView = (TextView) view.findViewById(R.id.item_area_text_view);
            viewHolder.priceTextView = (TextView) view.findViewById(R.id.item_wage_text_view);
            viewHolder.needNumTextView = (TextView) view.findViewById(R.id.item_need_num);
            viewHolder.workYearsTextView = (TextView) view.findViewById(R.id.item_work_years);
            viewHolder.yanImageView = (ImageView) view.findViewById(R.id.item_validate_image_view);
            viewHolder.describeTextView = (TextView) view.findViewById(R.id.item_description_key);
            viewHolder.degreeTextView = (TextView) view.findViewById(R.id.item_degree);
            viewHolder.companyNameTextView = (TextView) view.findViewById(R.id.item_company_name);
            viewHolder.starRatingBar = (RatingBar) view.findViewById(R.id.item_star);
            viewHolder.titleDefaultColors = viewHolder.titleTextView.getTextColors();
            // The layout's original colour lists are saved so bindView can restore them when a
            // recycled row that was greyed as read is bound to an unread post.
            viewHolder.priceDefaultColors = viewHolder.priceTextView.getTextColors();

            // 关闭硬件加速
            disableHardwareAccelerate(viewHolder.titleTextView);
            disableHardwareAccelerate(viewHolder.timeTextView);
            disableHardwareAccelerate(viewHolder.areaTextView);
            disableHardwareAccelerate(viewHolder.priceTextView);
            disableHardwareAccelerate(viewHolder.needNumTextView);
            disableHardwareAccelerate(viewHolder.workYearsTextView);
            disableHardwareAccelerate(viewHolder.degreeTextView);
            disableHardwareAccelerate(viewHolder.companyNameTextView);

            view.setTag(viewHolder);
        }
        return view;
    }

    @Override
    protected void bindView(View view, GJMessagePost post) {
        int catId = post.getCategoryId();
        int subCatId = post.getSubCategoryId();
        if (catId != 2 && catId != 3) {
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            // 填充内容
            PostListItem[] listDatas = post.cacheListData;
            // The list data is built once per post and kept on the post, so later binds reuse it;
            // doExpensiveJobForPost may already have filled it.
            if (listDatas == null) {
                listDatas = post.getShowListData(true);
                post.cacheListData = listDatas;
            }
            boolean canShowLocation = mIsShowLocation;
            // The fifth line's visibility is set on every bind, so a recycled row never keeps the
            // state it had for an earlier post.
            if (canShowLocation) {
                viewHolder.textViews[4]
                        .setVisibility(View.VISIBLE);
            } else {
                viewHolder.textViews[4]
                        .setVisibility(View.GONE);
            }
            // Unread posts get a dark grey title and an orange slot-3 line. Read posts, and every
            // post when the mark is disabled, get grey and dark grey instead.
            if (mIsShowUnReadMark && !DataCore.isPostRead(post.getPuid())) {
                viewHolder.textViews[0].setTextColor(mContext
                        .getResources().getColor(R.color.g_dark_grey));
                viewHolder.textViews[3].setTextColor(mContext
                        .getResources().getColor(R.color.g_orange));
            } else {
                viewHolder.textViews[0].setTextColor(mContext
                        .getResources().getColor(R.color.g_grey));
                viewHolder.textViews[3].setTextColor(mContext
                        .getResources().getColor(R.color.g_dark_grey));

            }
            // This loop fills only slots 0 to 4, and a null list item leaves that view's current
            // text unchanged; slot 5 and list items 5 and 6 are handled below.
            for (int i = 0; i < 5; i++) {
                TextView tv = viewHolder.textViews[i];
                if (tv != null && listDatas[i] != null) {
                    tv.setText(listDatas[i].value);
                }
            }

            // 标题图标
            if (catId == 7 && post.getValueByName("premier_status").equals("102")) {
                // The checks run in order and the first match wins, e.g. a category 7 post with
                // premier status "102" gets the protected icon whatever the later rules say. When
                // nothing matches, the icon is hidden.
                viewHolder.titleIcon.setImageResource(R.drawable.ic_protected);
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
            } else if ((catId == 5 || catId == 4) && post.hasQuotation()) {
                viewHolder.titleIcon.setImageResource(R.drawable.ic_quotation);
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
            } else if (catId == 6 && subCatId == 1
                    && post.getRawValueByName("post_type").indexOf("\"28\"") > -1) {
                // The recommendation icon needs category 6, subcategory 1, and raw post_type text
                // that contains the quoted token "28".
                viewHolder.titleIcon.setImageResource(R.drawable.ic_recm);
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleIcon.setVisibility(View.GONE);
            }

            // Slot 5 is hidden on every bind first. It is shown again only for category 7,
            // subcategory 5 when a seventh list item exists, so recycled rows don't keep it.
            if (viewHolder.textViews[5] != null) {
                viewHolder.textViews[5].setVisibility(View.GONE);
            }
            if (catId == 7 && subCatId == 5) {
                if (viewHolder.textViews[5] != null
                        && listDatas[6] != null) {
                    viewHolder.textViews[5].setText(listDatas[6].value);
                    viewHolder.textViews[5].setVisibility(View.VISIBLE);
                }
            }
            // 设置缩略图或者图片指示器显示控制
            boolean isShowThumb = listDatas[5].visible && mCanShowThumb;
            // List item 5 carries the thumbnail. Its visible flag, together with the display
            // setting, chooses thumbnail or indicator, and its value is the image URL.
            if (isShowThumb) {
                // 设置缩略图
                viewHolder.thumbImage.setVisibility(View.VISIBLE);
                viewHolder.alternativeImage.setVisibility(View.GONE);

                // 隐藏图片指示器
                viewHolder.image.setVisibility(View.GONE);

                // During the first refresh after new posts, only the loading bitmap is set and no
                // download starts.
                if (mBlockLazyLoadImage) {
                    viewHolder.thumbImage.setImageBitmap(mLoadingBitmap);
                } else if (!TextUtils.isEmpty(listDatas[5].value)) {
                    ImageLoadTask loadTask = new ImageLoadTask();
                    loadTask.imageUrl = listDatas[5].value;
                    loadTask.saveDirName = "postImage";
                    loadTask.requestWidth = GJMessagePost.thumbWidth;
                    loadTask.requestHeight = GJMessagePost.thumbHeight;
                    loadTask.playAnimation = true;

                    // The loading bitmap shows while the download runs; the alternative view and
                    // the failure bitmap are passed along for a failed load.
                    ImageManager.getInstance().lazyLoad(loadTask, viewHolder.thumbImage,
                            viewHolder.alternativeImage, mLoadingBitmap, mFailedBitmap);
                } else {
                    // 设置无图默认图片
                    viewHolder.thumbImage.setImageBitmap(mNoImageBitmap);
                    viewHolder.thumbImage.setTag(null);
                }

            } else {
                // 隐藏缩略图
                viewHolder.thumbImage.setVisibility(View.GONE);
                viewHolder.alternativeImage.setVisibility(View.GONE);

                // 设置图片指示器显示控制
                int imageCount = StringUtil.parseInt(post.getValueByName("image_count"), 0);
                // A missing or non-numeric image count parses to 0, which hides the indicator.
                if (imageCount > 0) {
                    // 显示图片指示器
                    viewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏图片指示器
                    viewHolder.image.setVisibility(View.GONE);
                }
            }
        } else {
            ViewHolder mViewHolder = (ViewHolder) view.getTag();
            // A job row is greyed as read only when the post has an id value and is marked read;
            // otherwise the saved layout colours are restored.
            if (post.getValueByName("id") != null && DataCore.isPostRead(post.getPuid())) {
                mViewHolder.titleTextView.setTextColor(mContext.getResources().getColor(
                        R.color.g_grey));
                mViewHolder.priceTextView.setTextColor(mContext.getResources().getColor(
                        R.color.g_grey));
            } else {
                mViewHolder.titleTextView.setTextColor(mViewHolder.titleDefaultColors);
                mViewHolder.priceTextView.setTextColor(mViewHolder.priceDefaultColors);
            }
            // 职位标题
            String titleText = post.getValueByName("title");
            // The literal text "null" counts as missing here, as it does for the other job fields
            // below.
            if (titleText != null && titleText.length() > 0 && !titleText.equals("null")) {
                mViewHolder.titleTextView.setText(titleText);
            }
            // 中介标识
            int zhongjie = Utils.getZhiJie(post.getNameValues());
            // Each of the three badges is shown only when Utils returns 1; any other value hides
            // it.
            if (zhongjie == 1) {
                mViewHolder.zhongjieImageView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.zhongjieImageView.setVisibility(View.GONE);
            }
            // 是否经过认证
            int yan = Utils.getYan(post.getNameValues());
            if (yan == 1) {
                mViewHolder.yanImageView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.yanImageView.setVisibility(View.GONE);
            }
            // 是否置顶
            int ding = Utils.getDing(post.getNameValues());
            if (ding == 1) {
                mViewHolder.dingImageView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.dingImageView.setVisibility(View.GONE);
            }
            // 前台显示的发布时间
            String timeText = post.getValueByName("PostAtText");
            if (timeText != null && timeText.length() > 0 && !timeText.equals("null")) {
                mViewHolder.timeTextView.setText(timeText);
                mViewHolder.timeTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.timeTextView.setVisibility(View.GONE);
            }
            // 距离
            if (isLocation) {
                // With location on, the near icon is shown only when a distance could be computed,
                // and an empty result also blanks the area text.
                String latlng = getDistanceLatlng(post);
                if (latlng != null && latlng.length() > 0) {
                    mViewHolder.nearImageView.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.nearImageView.setVisibility(View.GONE);
                }
                mViewHolder.areaTextView.setText(latlng);
            } else {
                mViewHolder.nearImageView.setVisibility(View.GONE);
                String district_street = post.getDistrictStreet();
                if (district_street != null && district_street.length() > 0) {
                    mViewHolder.areaTextView.setText(district_street);
                } else {
                    mViewHolder.areaTextView.setText("");
                }
            }
            // 工资
            String priceText = post.getValueByName("price");
            if (priceText != null && priceText.length() > 0 && !priceText.equals("null")) {
                mViewHolder.priceTextView.setText(priceText);
            } else {
                // A missing wage shows the fixed label "面议" in place of an amount.
                mViewHolder.priceTextView.setText("面议");
            }
            // 需要的人数
            String needNumText = post.getValueByName("need_num");
            boolean isNeedNumNotNull = false;
            if (needNumText != null && needNumText.length() > 0 && !needNumText.equals("null")) {
                isNeedNumNotNull = true;
            }
            if (isNeedNumNotNull) {
                // A count of "0", with surrounding spaces ignored, shows "若干" instead of a number.
                // Any other value gets the "人" suffix, e.g. "5" shows "5人".
                if (!needNumText.trim().equals("0")) {
                    needNumText = needNumText + "人";
                    mViewHolder.needNumTextView.setText(needNumText);
                } else {
                    mViewHolder.needNumTextView.setText("若干");
                }
                mViewHolder.needNumTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.needNumTextView.setVisibility(View.GONE);
            }
            // 工作经验
            String workYearsText = post.getValueByName("work_years");
            boolean isWorkYearsNotNull = false;
            if (workYearsText != null && workYearsText.length() > 0
                    && !workYearsText.equals("null")) {
                isWorkYearsNotNull = true;
            }
            if (isWorkYearsNotNull) {
                mViewHolder.workYearsTextView.setText(workYearsText);
                mViewHolder.workYearsTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.workYearsTextView.setVisibility(View.GONE);
            }
            // 最低学历
            String degreeText = post.getValueByName("degree");
            boolean isDegreeNotNull = false;
            if (degreeText != null && degreeText.length() > 0 && !degreeText.equals("null")) {
                isDegreeNotNull = true;
            }
            if (isDegreeNotNull) {
                mViewHolder.degreeTextView.setText(degreeText);
                mViewHolder.degreeTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.degreeTextView.setVisibility(View.GONE);
            }
            // The description block is hidden only when need count, work years and degree are all
            // absent.
            if (!isNeedNumNotNull && !isWorkYearsNotNull && !isDegreeNotNull) {
                mViewHolder.describeTextView.setVisibility(View.GONE);
            }
            // 公司名
            String companyNameText = post.getValueByName("CompanyNameText");
            if (companyNameText != null && companyNameText.length() > 0
                    && !companyNameText.equals("null")) {
                mViewHolder.companyNameTextView.setText(companyNameText);
                mViewHolder.companyNameTextView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.companyNameTextView.setVisibility(View.GONE);
            }
            // 星级评价
            int credibility = StringUtil.parseInt(post.getValueByName("credibility"), 0);
            // Star count and rating are both set to the credibility value, so every shown star is
            // filled, e.g. 3 gives three full stars. A value of 0, or one that cannot be parsed,
            // hides the bar.
            if (credibility > 0) {
                mViewHolder.starRatingBar.setNumStars(credibility);
                mViewHolder.starRatingBar.setRating(credibility);
                mViewHolder.starRatingBar.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.starRatingBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void doExpensiveJobForPost(GJMessagePost post) {
        // Builds the same cached list data that bindView reads before handing the post to the
        // parent, so binding does not have to build it.
        if (post.cacheListData == null) {
            post.cacheListData = post.getShowListData(true);
        }
        super.doExpensiveJobForPost(post);
    }

    /**
     * Takes effect on the next bind of each generic row, where it shows or hides the fifth text
     * line.
     */
    public void setShowLocation(boolean isShowLocation) {
        this.mIsShowLocation = isShowLocation;
    }

    /**
     * Turning this off gives every generic row the read colours.
     */
    public void setIsShowUnreadMark(boolean isShowed) {
        this.mIsShowUnReadMark = isShowed;
    }

    /**
     * 计算帖子位置与当前定位之间的距离
     * 
     * @return 以米为单位的距离文字，无法计算时为空串
     */
    public String getDistanceLatlng(GJMessagePost mp) {
        String latlng = "";
        // Both checks read the same latlng value, which is expected to be "latitude,longitude".
        if (!TextUtils.isEmpty(mp.getValueByName("latlng"))
                && !mp.getValueByName("latlng").equals("null")) {
            try {
                // A value without a comma makes arr[1] throw, and an unparsable number throws as
                // well; the catch below turns both cases into an empty result.
                String[] arr = mp.getValueByName("latlng").split(",");
                double lat = Double.valueOf(arr[0]);
                double lng = Double.valueOf(arr[1]);
                LocationInfo gjLocationInfo = DataCore.getGJLocationInfo();
                // Without a current location fix the result stays empty.
                if (gjLocationInfo != null) {
                    float[] results = new float[1];
                    Location.distanceBetween(gjLocationInfo.getLatitude(),
                            gjLocationInfo.getLongitude(), lat, lng, results);
                    // The distance in meters is truncated to an int, e.g. 1234.7 becomes "1234米".
                    int distance = (int) results[0];
                    latlng = distance + "米";
                }
            } catch (Exception e) {
                // 经纬度格式不对时返回空串
            }
        }
        return latlng;
    }

    /**
     * One holder class serves both layouts. newView fills only the fields of the layout it
     * inflated, so the other fields stay null for that row.
     */
    private final class ViewHolder {
        /**
         * Six generic text slots: slots 0 to 4 mirror list items 0 to 4, and slot 5 shows list
         * item 6.
         */
        public TextView[] textViews = new TextView[6];
        // 图片
        ImageView nearImageView;
        ImageView thumbImage;

        ImageView image;
        ImageView titleIcon;

        // 加载失败时显示的备用图片
        ImageView alternativeImage;

        // 以下为职位列表项
        TextView needNumTextView; // 需要人数
        TextView workYearsTextView;
        TextView degreeTextView; // 学历
        TextView titleTextView;
        ImageView zhongjieImageView; // 中介icon
        ImageView yanImageView; // 验icon
        ImageView dingImageView; // 置顶icon
        TextView timeTextView; // 发布时间
        TextView areaTextView; // 区域街道
        TextView describeTextView;
        TextView priceTextView;
        ColorStateList titleDefaultColors;
        ColorStateList priceDefaultColors;
        RatingBar starRatingBar;
        TextView companyNameTextView;

    }
}
