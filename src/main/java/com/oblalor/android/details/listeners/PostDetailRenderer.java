/*
 * Fills a prebuilt post detail view tree from one GJMessagePost, choosing sections by the numeric
 * category and subCategory fixed at construction and reading most values through
 * post.getValueByName. bindPost runs the full pass; refreshPost repeats a subset covering images,
 * view count, description, comments, related posts, seller rating, chat, agent entry and banners.
 * The order of steps matters: house facts, configuration tags and the description share layoutMode
 * to decide which divider lines to hide. showImageStrip stores the scroll view and container that
 * scrollToImage and the next bindPost reuse. Clicks go to small listener classes that are built
 * with this renderer.
 */
package com.oblalor.android.details.listeners;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.R;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.KeyValuePair;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostData;
import com.oblalor.android.data.post.PostBannerTag;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.ui.LabelTextView;
import com.oblalor.android.lib.ui.TextViewWithImage;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.ui.ImageGalleryAdapter;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情页面渲染类
 */
public final class PostDetailRenderer {
    /**
     * 帖子详情页Activity
     */
    public BaseDetailActivity activity;

    /**
     * 保留一份post引用
     */
    public GJMessagePost post;

    /**
     * 一级分类ID
     */
    public int category = -1;

    /**
     * 二级分类ID
     */
    public int subCategory = -1;

    /**
     * 当前图片索引
     */
    public int currentImageIndex = 0;

    /**
     * 帖子详情页图片滚动条
     */
    public HorizontalScrollView imageScrollView;

    /**
     * 帖子详情图片容器视图
     */
    public ViewGroup imageContainer;

    /**
     * Inflater实例
     */
    public LayoutInflater inflater;

    /**
     * Values for layoutMode. Within this class bindPost resets it to stateNone, showHouseInfo
     * stores stateThree once it fills the house facts row, and showRentRequirements and
     * showBusinessServices store stateFive once they highlight selections. showDescription reads
     * it for category 7 to choose which divider line above the description to hide.
     */
    final int stateNone = -1;
    final int stateOne = 1;
    final int stateTwo = 2;
    final int stateThree = 3;
    final int stateFour = 4;
    final int stateFive = 5;
    final int stateSix = 6;
    /**
     * 根视图
     */
    public View rootView;

    /**
     * 布局模式：3 表示已显示房屋信息，5 表示已显示配置或行业
     */
    int layoutMode = stateNone;

    Drawable iconDrawable = null;

    Drawable defaultDrawable = null;

    /**
     * Field initializers run before the constructor body, so DetailImageGetter receives this
     * renderer while activity, post, rootView and inflater are still null.
     */
    Html.ImageGetter imageGetter = new DetailImageGetter(this);

    /**
     * ImageGallery数据适配器
     */
    private ImageGalleryAdapter imageAdapter;

    /**
     * category and subCategory are set once here and never changed by bindPost or refreshPost, so
     * one renderer serves one kind of post. The inflater comes from the activity and is later used
     * by showImageStrip to inflate thumbnails into imageContainer.
     */
    public PostDetailRenderer(BaseDetailActivity activity, int category, int subCategory, View rootView) {
        this.activity = activity;
        this.category = category;
        this.subCategory = subCategory;
        this.rootView = rootView;
        this.inflater = this.activity.getLayoutInflater();
    }

    /**
     * A null post returns at once and leaves the previous post and views as they were. Otherwise
     * the sections are filled in a fixed order: images, title and date, view count, per-category
     * basic info, car parameters or company info, house configuration, the housing assistant
     * block, description, contact, comments, owner card, related posts, agent entry, the
     * anti-fraud tip, the bottom bar and finally the extra banner. Later steps read layoutMode and
     * layout params that earlier steps set, so reordering them changes which dividers and widths
     * appear.
     */
    public final void bindPost(GJMessagePost post) {
        if (post == null) {
            return;
        }
        this.post = post;
        // Per-post state is cleared first. layoutMode must start at stateNone because
        // showRentRequirements and showDescription compare against it; dropping imageAdapter makes
        // loadGallery build a new adapter; currentImageIndex 0 makes the gallery indicator start
        // at 1/N.
        layoutMode = stateNone;
        imageAdapter = null;
        currentImageIndex = 0;
        // These fields were stored by an earlier showImageStrip call, so on the first bind they
        // are null and both steps are skipped; otherwise the old thumbnails are removed and the
        // strip scrolls back to its start.
        if (this.imageScrollView != null) {
            this.imageScrollView.scrollTo(0, 0);
        }
        if (this.imageContainer != null) {
            this.imageContainer.removeAllViews();
        }
        boolean shouldShowImages = true;


        // Categories 7, 6 and 1 use the swipeable gallery, categories 5, 4 and 9 hide the top
        // thumbnail strip, and every other category falls through to showImages. Categories 5, 4
        // and 9 may still show pictures later, inside showDescription.
        if (category == 7 || category == 6 || category == 1) {
            loadGallery(rootView.findViewById(R.id.imageGalleryLayout));
            shouldShowImages = false;
        } else if (category == 5 || category == 4 || category == 9) {
            shouldShowImages = false;
            hideImageStrip();
        }

        if (shouldShowImages) {
            showImages();
        }
        {
            // 标题
            TextViewWithImage titleTextView = (TextViewWithImage) this.rootView
                    .findViewById(R.id.titlebar_title_text);
            // The title is rendered as HTML with icon images appended by buildIconHtml; an empty
            // title hides the title view but the title bar itself is still made visible.
            String postTitle = this.post.getValueByName("title");
            if (!TextUtils.isEmpty(postTitle)) {
                titleTextView.setTextWithImages(buildIconHtml(postTitle));
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            ((LinearLayout) this.rootView.findViewById(R.id.titlebar)).setVisibility(View.VISIBLE);

            // 帖子发布时间
            TextView dateTextView = (TextView) this.rootView.findViewById(R.id.titlebar_date_text);

            // Categories 5 and 4 show the show_time text as it is with an update prefix; all
            // others format postunixtime. For example, a postunixtime of 86400 becomes 86400000
            // milliseconds before formatting with the yyyy-MM-dd pattern.
            if (this.category != 5 && this.category != 4) {
                String time = this.post.getValueByName("postunixtime");
                if (!TextUtils.isEmpty(time)) {
                    // postunixtime holds seconds and must be numeric; multiplying by 1000 gives
                    // milliseconds for DateFormatUtils. A non-numeric value makes parseLong throw out of
                    // bindPost.
                    long timeMillis = Long.parseLong(time) * 1000;
                    String timeStr = DateFormatUtils.format(timeMillis, "yyyy-MM-dd");
                    dateTextView.setText("发布时间  " + timeStr);
                    dateTextView.setVisibility(View.VISIBLE);
                } else {
                    dateTextView.setVisibility(View.GONE);
                }
            } else {
                String time = this.post.getValueByName("show_time");
                if (!TextUtils.isEmpty(time)) {
                    dateTextView.setText("更新时间  " + time);
                    dateTextView.setVisibility(View.VISIBLE);
                } else {
                    dateTextView.setVisibility(View.GONE);
                }
            }

        }
        showViewTimes();

        // From here each category fills the basic info block. Several categories reuse the same
        // label views, such as carLabelStartPoint and carLabelEndPoint, for unrelated fields, so
        // the label text and visibility set here decide what those views mean for this post.
        if (category == 7) {
            showSecondHandInfo();
        } else if (category == 14) {
            // 求购
            // 基本信息
            this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.category_container).setVisibility(View.VISIBLE);

            this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(View.VISIBLE);
            // An empty suffix makes showPrice print only the price, or the negotiable text when
            // there is no price.
            showPrice("");

            View referencePriceRow = this.rootView.findViewById(R.id.car_reference_price_row);
            TextView referencePriceText = (TextView) this.rootView.findViewById(R.id.car_reference_price);
            ImageView referencdPriceWickedHot = (ImageView) this.rootView.findViewById(R.id.car_reference_price_wicked_hot);

            // The reference price row and its texts are set up and then hidden again, so for
            // category 14 none of it is shown.
            referencePriceRow.setVisibility(View.GONE);
            referencePriceText.setText("参考价格");
            referencdPriceWickedHot.setImageResource(DrawableIds.reference_price_icon);
            // 参考价格不显示
            referencdPriceWickedHot.setVisibility(View.GONE);
            referencePriceText.setVisibility(View.GONE);

            showPublishProperties();
        } else if (category == 6) {
            // 基本信息
            this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.category_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(View.VISIBLE);

            // subCategory 9 shows five route fields in the rideshare labels. Each label is shown
            // only when its value is non-empty, and the seats label additionally needs a value
            // other than "0"; for example "3" is shown with the unit suffix.
            if (this.subCategory == 9) {
                this.rootView.findViewById(R.id.price_row).setVisibility(View.VISIBLE);

                // 顺风车起始点
                LabelTextView carLabelStartPoint = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelStartPoint);
                String pinCheStart = post.getValueByName("pin_che_start");
                if (!TextUtils.isEmpty(pinCheStart)) {
                    carLabelStartPoint.showLabel("起　　点　", pinCheStart, Color
                            .rgb(0x80, 0x80, 0x80));
                    carLabelStartPoint.setVisibility(View.VISIBLE);
                } else {
                    carLabelStartPoint.setVisibility(View.GONE);
                }

                // 顺风车终点
                LabelTextView carLabelEndPoint = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelEndPoint);
                String pinCheEnd = post.getValueByName("pin_che_end");
                if (!TextUtils.isEmpty(pinCheEnd)) {
                    carLabelEndPoint.showLabel("终　　点　", pinCheEnd, Color.rgb(0x80, 0x80, 0x80));
                    carLabelEndPoint.setVisibility(View.VISIBLE);
                } else {
                    carLabelEndPoint.setVisibility(View.GONE);
                }

                // 顺风车途经点
                LabelTextView carLabelPathPoint = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelPathPoint);
                String pinCheTuJing = post.getValueByName("pin_che_tu_jing");
                if (!TextUtils.isEmpty(pinCheTuJing)) {
                    carLabelPathPoint.showLabel("途径地点　", pinCheTuJing, Color.rgb(0x80, 0x80,
                            0x80));
                    carLabelPathPoint.setVisibility(View.VISIBLE);
                } else {
                    carLabelPathPoint.setVisibility(View.GONE);
                }

                // 顺风车提供座位
                LabelTextView carLabelProvideSite = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelProvideSite);
                String pinCheSeats = post.getValueByName("seats"); // 提供座位
                if (!TextUtils.isEmpty(pinCheSeats) && !pinCheSeats.equals("0")) {
                    carLabelProvideSite.showLabel("提供座位　", pinCheSeats + "个", Color.rgb(0x80, 0x80,
                            0x80));
                    carLabelProvideSite.setVisibility(View.VISIBLE);
                } else {
                    carLabelProvideSite.setVisibility(View.GONE);
                }

                // 顺风车出发时间
                LabelTextView carLabelDepartTime = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelDepartTime);
                String pinCheStartTime = post.getValueByName("pin_che_start_time"); // 出发时间
                if (!TextUtils.isEmpty(pinCheStartTime)) {
                    carLabelDepartTime.showLabel("出发时间　", pinCheStartTime, Color.rgb(0x80, 0x80,
                            0x80));
                    carLabelDepartTime.setVisibility(View.VISIBLE);
                } else {
                    carLabelDepartTime.setVisibility(View.GONE);
                }

            } else {
                // For every other category 6 subCategory the price row is hidden and the price
                // goes through showPrice with an optional list price note instead.
                this.rootView.findViewById(R.id.price_row).setVisibility(View.GONE);
                // 价格
                PostData idValueField = new PostData();
                idValueField.dataType = 4;
                idValueField.key = "msrp";
                String msrp = post.getStringForSpecialType(idValueField);
                // "面议" counts as no list price. The note goes through showPrice as HTML, hence the
                // &nbsp; entities.
                if (!TextUtils.isEmpty(msrp) && !msrp.equals("面议")) {
                    showPrice(" (出厂价格&nbsp;&nbsp;  " + msrp + ")");
                } else {
                    showPrice("");
                }

                // 品牌车系
                LabelTextView carLabelBrand = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelStartPoint);

                String labelArray = post.getValueByName("minor_category_name");

                String tagArray = post.getValueByName("tag_name");

                // The brand line is the minor category name, or the minor category and tag joined
                // with " / " when a tag is present. For example "A" and "B" give "A / B"; with
                // only "A" the line is just "A".
                String valBrand = "";
                if (!TextUtils.isEmpty(labelArray)) {
                    valBrand = labelArray;
                }
                if (!TextUtils.isEmpty(tagArray)) {
                    valBrand = labelArray + " / " + tagArray;
                }

                if (!TextUtils.isEmpty(valBrand)) {
                    carLabelBrand.setVisibility(View.VISIBLE);
                    carLabelBrand.showLabel("品牌车系　", valBrand, Color.rgb(0x80, 0x80, 0x80));
                } else {
                    carLabelBrand.setVisibility(View.GONE);
                }

                // subCategories 9 and 4 skip the registration date. Otherwise the year gets a year
                // suffix and the month is appended only when it parses to a number above zero, so
                // year "2015" with month "3" gives "2015年3月", and with month "0" or a non-numeric
                // month only "2015年".
                if (this.subCategory != 9 && this.subCategory != 4) {

                    // 上牌日期
                    LabelTextView carLabelRegistrationDate = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelEndPoint);
                    String licenseYear = post.getValueByName("license_year");
                    String licenseMath = post.getValueByName("license_math");

                    String valRegistration = "";
                    if (!TextUtils.isEmpty(licenseYear)) {
                        valRegistration = licenseYear + "年";
                    }
                    if (!TextUtils.isEmpty(licenseMath) && StringUtil.parseInt(licenseMath, 0) > 0) {
                        valRegistration = valRegistration.concat(licenseMath + "月");
                    }
                    if (!TextUtils.isEmpty(valRegistration)) {
                        carLabelRegistrationDate.showLabel("上牌日期　", valRegistration,
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelRegistrationDate.setVisibility(View.VISIBLE);
                    } else {
                        carLabelRegistrationDate.setVisibility(View.GONE);
                    }
                }
            }
        } else if (category == 1) {
            // 基本信息
            this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.category_container).setVisibility(View.VISIBLE);

            this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(View.VISIBLE);
            // The deal type suffix is wrapped in two non-breaking spaces and parentheses whether
            // or not deal_type is set, and showPrice inserts it as HTML.
            String dealType = "&nbsp;&nbsp;(" + this.post.getValueByName("deal_type") + ")";
            showPrice(dealType);

            // 交易宠物
            String minorCategoryName = this.post.getValueByName("minor_category_name");

            // 性别
            String petSex = this.post.getValueByName("sex");

            // 年龄
            String petAge = this.post.getValueByName("age");

            // 年龄单位
            String petAge_unit = this.post.getValueByName("age_type");

            // Each present part of the pet summary is followed by two non-breaking space entities,
            // and the age is added only when both age and its unit are present. The joined text is
            // later parsed with Html.fromHtml, so the entities render as spaces.
            StringBuffer valBrand = new StringBuffer();
            if (!TextUtils.isEmpty(minorCategoryName)) {
                valBrand.append(minorCategoryName + "&nbsp;&nbsp;");
            }
            if (!TextUtils.isEmpty(petSex)) {
                valBrand.append(petSex + "&nbsp;&nbsp;");
            }
            if (!TextUtils.isEmpty(petAge) && !TextUtils.isEmpty(petAge_unit)) {
                valBrand.append(petAge + petAge_unit + "&nbsp;&nbsp;");
            }

            {
                TextView carLabelBrand = (TextView) this.rootView
                        .findViewById(R.id.carLabelStartPoint);

                if (!TextUtils.isEmpty(valBrand.toString())) {
                    carLabelBrand.setText(Html.fromHtml(valBrand.toString()));
                    carLabelBrand.setVisibility(View.VISIBLE);
                } else {
                    carLabelBrand.setVisibility(View.GONE);
                }
            }

            // 交易位置
            {
                TextView carLabelLocation = (TextView) this.rootView
                        .findViewById(R.id.carLabelLocation);
                // getDistrictText with a two-space separator gives "district  street" when both
                // are present; when neither is present the location line is hidden.
                String tmpStr = getDistrictText("  ");
                if (!TextUtils.isEmpty(tmpStr)) {
                    carLabelLocation.setText(tmpStr);
                    carLabelLocation.setVisibility(View.VISIBLE);
                } else {
                    carLabelLocation.setVisibility(View.GONE);
                }
            }

            // 承诺
            {
                TextView carLabelPromise = (TextView) this.rootView
                        .findViewById(R.id.carLabelEndPoint);
                // The promise line is built as HTML with a grey prefix, so markup inside the
                // promise value is also interpreted.
                String promise = this.post.getValueByName("promise");
                if (!TextUtils.isEmpty(promise)) {
                    carLabelPromise
                            .setText(Html.fromHtml("<font color='#808080'>"
                                    + "卖家承诺"
                                    + "</font>" + "&nbsp;&nbsp;" + promise));
                    carLabelPromise.setVisibility(View.VISIBLE);
                } else {
                    carLabelPromise.setVisibility(View.GONE);
                }
            }

        } else if (category == 5 || category == 4) {
            // Categories 5 and 4 replace the basic info and credibility blocks with the company
            // score layout and a rating bar.
            this.rootView.findViewById(R.id.basic_info).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.credability).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.carLabelCompanyScoreLayout).setVisibility(View.VISIBLE);

            TextView infoTitleText = (TextView) this.rootView.findViewById(R.id.credability_5_text);
            RatingBar ratingStars = (RatingBar) this.rootView
                    .findViewById(R.id.card_head_sales_5_ratingbar);

            infoTitleText.setText("诚信等级　");

            // A missing or non-numeric credibility counts as 0. A value above 5 also raises the
            // star count, so 7 shows 7 of 7 stars; a value of 3 sets a rating of 3 on the layout's
            // own star count; 0 or less clears the rating.
            int credability = StringUtil.parseInt(this.post.getValueByName("credibility"), 0);

            if (credability > 0) {
                if (credability > 5) {
                    ratingStars.setNumStars(credability);
                }
                ratingStars.setRating(credability);
            } else {
                ratingStars.setRating((float) 0.0);
            }
        } else {
            // Categories not handled above reach this switch; categories without a case here get
            // no basic info changes.
            switch (this.category) {
                case 9: {
                    // 基本信息
                    this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.category_container).setVisibility(
                            View.VISIBLE);

                    this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(
                            View.VISIBLE);

                    this.rootView.findViewById(R.id.price_row).setVisibility(View.VISIBLE);
                    // 价格
                    showPrice("");

                    // 分类
                    LabelTextView carLabelDitance = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelStartPoint);
                    String labelCategory = this.post.getValueByName("minor_category_name");
                    if (!TextUtils.isEmpty(labelCategory)) {
                        carLabelDitance.setVisibility(View.VISIBLE);
                        carLabelDitance.showLabel("类别　", labelCategory,
                                Color.rgb(0x80, 0x80, 0x80));
                    } else {
                        carLabelDitance.setVisibility(View.GONE);
                    }

                    // 区域&街道
                    LabelTextView carLabelLocation = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelEndPoint);
                    // The region line uses " - " as separator, so district "A" and street "B" give
                    // "A - B", and the value is placed into HTML after a grey label.
                    String tmpStr = getDistrictText(" - ");
                    if (!TextUtils.isEmpty(tmpStr)) {
                        carLabelLocation.setText(Html.fromHtml("<font color='#808080'>"
                                + "区域" + "</font>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;"
                                + tmpStr));
                        carLabelLocation.setVisibility(View.VISIBLE);
                    } else {
                        carLabelLocation.setVisibility(View.GONE);
                    }
                    break;
                }
                case 12: {
                    // 基本信息
                    this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.category_container).setVisibility(
                            View.VISIBLE);

                    // Category 12 places its fields into views whose ids name other content, such
                    // as the price label and the age label, so the shown labels come only from the
                    // showLabel calls below.
                    LinearLayout var_one_linear = (LinearLayout) this.rootView
                            .findViewById(R.id.var_one_linear);
                    LabelTextView carLabelHometown = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelPrice);
                    LabelTextView var_one = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabel_Net_friends_age);

                    LinearLayout var_two_linear = (LinearLayout) this.rootView
                            .findViewById(R.id.var_two_linear);
                    LabelTextView carLabel_var_two = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabel_var_two);

                    LabelTextView carLabel_var_three = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelStartPoint);
                    LabelTextView carLabel_var_four = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelEndPoint);

                    // Each subCategory branch ends with its own break; any other category 12
                    // subCategory reaches the outer break with all these views left as they were.
                    if (this.subCategory == 103 || this.subCategory == 109) {
                        // 家乡
                        String hometown = this.post.getValueByName("hometown");

                        if (!TextUtils.isEmpty(hometown)) {
                            var_one_linear.setVisibility(View.VISIBLE);
                            carLabelHometown.setVisibility(View.VISIBLE);
                            carLabelHometown.showLabel("家乡　", hometown,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_one_linear.setVisibility(View.GONE);
                            carLabelHometown.setVisibility(View.GONE);
                        }
                        // 网友性别
                        String netFriendValue = this.post.getValueByName("gender1");
                        if (!TextUtils.isEmpty(netFriendValue)) {
                            var_one.setVisibility(View.VISIBLE);
                            var_one.showLabel("性别　", netFriendValue, Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_one.setVisibility(View.GONE);
                        }

                        break;
                    } else if (this.subCategory == 102) {
                        // 性别
                        String var_one_val = this.post.getValueByName("gender1");
                        if (!TextUtils.isEmpty(var_one_val)) {
                            var_one_linear.setVisibility(View.VISIBLE);
                            carLabelHometown.setVisibility(View.VISIBLE);
                            carLabelHometown.showLabel("性　　别　", var_one_val, Color.rgb(0x80, 0x80,
                                    0x80));
                        } else {
                            var_one_linear.setVisibility(View.GONE);
                            carLabelHometown.setVisibility(View.GONE);
                        }

                        // 我的技能
                        String var_two_val = this.post.getValueByName("skill");
                        if (!TextUtils.isEmpty(var_two_val)) {
                            var_one.setVisibility(View.VISIBLE);
                            var_one.showLabel("我的技能　", var_two_val,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_one.setVisibility(View.GONE);
                        }

                        // 想学技能
                        String var_trey_val = this.post.getValueByName("user_tag");
                        if (!TextUtils.isEmpty(var_trey_val)) {
                            var_two_linear.setVisibility(View.VISIBLE);
                            carLabel_var_two.showLabel("想学技能　", var_trey_val,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_two_linear.setVisibility(View.GONE);
                        }

                        // 交友条件
                        String var_four_val = "性别" + "-" +
                                this.post.getValueByName("gender2") +
                                "，" + "年龄" + "-" + this.post.getValueByName("age2");
                        carLabel_var_three.setVisibility(View.VISIBLE);
                        carLabel_var_three.showLabel("交友条件　", var_four_val,
                                Color.rgb(0x80, 0x80, 0x80));
                        break;
                    } else if (this.subCategory == 6) {
                        // 地点
                        String var_one_val = this.post.getValueByName("address");

                        if (!TextUtils.isEmpty(var_one_val)) {
                            var_one_linear.setVisibility(View.VISIBLE);
                            carLabelHometown.setVisibility(View.VISIBLE);
                            carLabelHometown.showLabel("地　　点　", var_one_val,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_one_linear.setVisibility(View.GONE);
                            carLabelHometown.setVisibility(View.GONE);
                        }
                        // 开始时间
                        String var_tow_pickTime = this.post.getValueByName("begindate") + " "
                                + this.post.getValueByName("begin_h")
                                + ":" + this.post.getValueByName("begin_M");

                        if (!TextUtils.isEmpty(this.post.getValueByName("begindate"))) {
                            var_one.setVisibility(View.VISIBLE);
                            var_one.showLabel("开始时间　", var_tow_pickTime,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_one.setVisibility(View.GONE);
                        }

                        // 结束时间
                        String var_three_ArriveTime = this.post.getValueByName("enddate") + " "
                                + this.post.getValueByName("end_h")
                                + ":" + this.post.getValueByName("end_M");
                        if (!TextUtils.isEmpty(this.post.getValueByName("enddate"))) {
                            var_two_linear.setVisibility(View.VISIBLE);
                            carLabel_var_two.showLabel("结束时间　", var_three_ArriveTime,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            var_two_linear.setVisibility(View.GONE);
                        }

                        // 费用
                        String var_four_val = this.post.getValueByName("const_type");
                        if (!TextUtils.isEmpty(var_four_val)) {
                            carLabel_var_three.setVisibility(View.VISIBLE);
                            carLabel_var_three.showLabel("费　　用　", var_four_val,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            carLabel_var_three.setVisibility(View.GONE);
                        }

                        // 人数
                        String var_five_val = this.post.getValueByName("member_num");

                        if (!TextUtils.isEmpty(var_five_val)) {
                            carLabel_var_four.setVisibility(View.VISIBLE);
                            carLabel_var_four.showLabel("人　　数　", var_five_val,
                                    Color.rgb(0x80, 0x80, 0x80));
                        } else {
                            carLabel_var_four.setVisibility(View.GONE);
                        }

                        break;
                    }
                    break;
                }
                case 10: {
                    // 基本信息
                    this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);

                    // carLabelArea here is the divider above basic info, so it is hidden together
                    // with the location line when there is no district or street.
                    View carLabelArea = this.rootView.findViewById(R.id.lineAbove_basic_info);
                    this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.price_row).setVisibility(View.VISIBLE);

                    // 价格

                    String labelArray = this.post.getValueByName("deal_type");
                    // As for category 1, the deal type is wrapped in parentheses and non-breaking
                    // spaces before being passed to showPrice as HTML.
                    labelArray = "&nbsp;&nbsp;(" + labelArray + ")";
                    showPrice(labelArray);

                    // 交易位置
                    LabelTextView carLabelStartPoint = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelStartPoint);
                    String tmpStr = getDistrictText(" - ");
                    if (!TextUtils.isEmpty(tmpStr)) {
                        carLabelStartPoint.setText(Html
                                .fromHtml("<font color='#808080'>"
                                        + "区域"
                                        + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;"
                                        + tmpStr));
                        carLabelStartPoint.setVisibility(View.VISIBLE);
                        carLabelArea.setVisibility(View.VISIBLE);
                    } else {
                        carLabelStartPoint.setVisibility(View.GONE);
                        carLabelArea.setVisibility(View.GONE);
                    }
                    break;
                }
                case 11:
                case 8: {
                    // 基本信息
                    this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.category_container).setVisibility(
                            View.VISIBLE);

                    // 期望薪资
                    LabelTextView carLabelExpectedOfSalary = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelStartPoint);
                    String findjob_salary = this.post.getValueByName("findjob_salary");

                    // Categories 11 and 8 share this case, but the expected salary label is shown
                    // only for category 11, even when category 8 has a salary value.
                    if (!TextUtils.isEmpty(findjob_salary) && this.category == 11) {
                        carLabelExpectedOfSalary.showLabel("期望薪资　", findjob_salary,
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelExpectedOfSalary.setVisibility(View.VISIBLE);
                    } else {
                        carLabelExpectedOfSalary.setVisibility(View.GONE);
                    }
                    // 出生日期
                    LabelTextView carLabelBirthday = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelEndPoint);
                    String birthdate = this.post.getValueByName("birthdate");
                    if (!TextUtils.isEmpty(birthdate)) {
                        carLabelBirthday.showLabel("出生日期　", birthdate, Color.rgb(0x80,
                                0x80, 0x80));
                        carLabelBirthday.setVisibility(View.VISIBLE);
                    } else {
                        carLabelBirthday.setVisibility(View.GONE);
                    }

                    // 性别
                    LabelTextView carLabelLocation = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelPathPoint);
                    String findjob_sex = this.post.getValueByName("findjob_sex");
                    if (!TextUtils.isEmpty(findjob_sex)) {
                        carLabelLocation.showLabel("性　　别　", findjob_sex, Color.rgb(0x80, 0x80,
                                0x80));
                        carLabelLocation.setVisibility(View.VISIBLE);
                    } else {
                        carLabelLocation.setVisibility(View.GONE);
                    }

                    // 工作年限
                    LabelTextView carLabelWorkAge = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelProvideSite);
                    String findjob_period = this.post.getValueByName("findjob_period");
                    if (!TextUtils.isEmpty(findjob_period)) {
                        carLabelWorkAge.showLabel("工作年限　", findjob_period,
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelWorkAge.setVisibility(View.VISIBLE);
                    } else {
                        carLabelWorkAge.setVisibility(View.GONE);
                    }

                    // 学历
                    LabelTextView carLabelEducationalLevel = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelDepartTime);
                    String findjob_degree = this.post.getValueByName("findjob_degree");
                    if (!TextUtils.isEmpty(findjob_degree)) {
                        carLabelEducationalLevel.showLabel("学　　历　", findjob_degree,
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelEducationalLevel.setVisibility(View.VISIBLE);
                    } else {
                        carLabelEducationalLevel.setVisibility(View.GONE);
                    }

                    // 期望职位
                    LabelTextView carLabelCabinetType = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelProductionDate3);
                    String TargetPositions = this.post.getValueByName("TargetPositions");
                    if (!TextUtils.isEmpty(TargetPositions)) {
                        carLabelCabinetType.showLabel("期望职位　", TargetPositions,
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelCabinetType.setVisibility(View.VISIBLE);
                    } else {
                        carLabelCabinetType.setVisibility(View.GONE);
                    }

                    // 区域
                    LabelTextView carLabelBoxVolume = (LabelTextView) this.rootView
                            .findViewById(R.id.carLabelBoxVolume);
                    // The district and street are joined with " - ", and the result is trimmed
                    // before display; with only a street the text would start with " - " before
                    // trimming.
                    String district_name = this.post.getValueByName("district_name");
                    String street_name = this.post.getValueByName("street_name");
                    String districtStr = "";
                    if (!TextUtils.isEmpty(district_name)) {
                        districtStr = district_name;
                    }
                    if (!TextUtils.isEmpty(street_name)) {
                        districtStr = districtStr.concat(" - "
                                + street_name);
                    }
                    if (!TextUtils.isEmpty(districtStr)) {
                        carLabelBoxVolume.showLabel("区　　域　", districtStr.trim(),
                                Color.rgb(0x80, 0x80, 0x80));
                        carLabelBoxVolume.setVisibility(View.VISIBLE);
                    } else {
                        carLabelBoxVolume.setVisibility(View.GONE);
                    }

                    break;
                }
            }
        }
        // 车辆属性
        if (this.category == 6) {
            LinearLayout carParamsLinear = (LinearLayout) this.rootView
                    .findViewById(R.id.load_more_car_info_linear);
            carParamsLinear.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.lineAbove_car_params).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.car_params_linear).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.car_params_title).setVisibility(View.VISIBLE);

            // 行驶里程
            LabelTextView carLabelLicheng = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelLicheng);
            String roadHaul = this.post.getValueByName("road_haul");
            // Mileage of "0" counts as missing; any other value gets the ten-thousand-kilometre
            // suffix, so "5" shows as "5万公里".
            if (!TextUtils.isEmpty(roadHaul) && !roadHaul.equals("0")) {
                carLabelLicheng.showLabel("行驶里程　", roadHaul + "万公里", Color.rgb(0x80, 0x80,
                        0x80));
                carLabelLicheng.setVisibility(View.VISIBLE);
                carParamsLinear.setVisibility(View.VISIBLE);
            } else {
                carLabelLicheng.setVisibility(View.GONE);
            }

            // 排量或发动机
            LabelTextView carLabelCarPailiang = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelPailiang);
            String airDisplacement = this.post.getValueByName("air_displacement");
            if (!TextUtils.isEmpty(airDisplacement)) {
                // subCategory 32 labels the same air_displacement value as engine power with a
                // horsepower suffix; every other subCategory shows it as displacement with a litre
                // suffix.
                if (this.subCategory == 32) {
                    carLabelCarPailiang.showLabel("发  动  机　", airDisplacement + "马力",
                            Color.rgb(0x80, 0x80, 0x80));
                } else {
                    carLabelCarPailiang.showLabel("排  气  量　", airDisplacement + "L",
                            Color.rgb(0x80, 0x80, 0x80));
                }
                carLabelCarPailiang.setVisibility(View.VISIBLE);
                carParamsLinear.setVisibility(View.VISIBLE);
            } else {
                carLabelCarPailiang.setVisibility(View.GONE);
            }

            // 变速箱
            LabelTextView carLabelMaintain = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelMaintain);
            String bianSuXiang = this.post.getValueByName("gearbox");
            // A gearbox value of "不限" is treated as no value and hides the row.
            if (!TextUtils.isEmpty(bianSuXiang) && !bianSuXiang.equals("不限")) {
                carLabelMaintain.showLabel("变  速  箱　", bianSuXiang,
                        Color.rgb(0x80, 0x80, 0x80));
                carLabelMaintain.setVisibility(View.VISIBLE);
                carParamsLinear.setVisibility(View.VISIBLE);
            } else {
                carLabelMaintain.setVisibility(View.GONE);
            }

            // 车辆颜色
            LabelTextView carLabelbodyColor = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelbodyColor);
            String car_color = this.post.getValueByName("car_color");
            if (!TextUtils.isEmpty(car_color)) {
                carLabelbodyColor.showLabel("车辆颜色　", car_color, Color.rgb(0x80, 0x80, 0x80));
                carLabelbodyColor.setVisibility(View.VISIBLE);
                carParamsLinear.setVisibility(View.VISIBLE);
            } else {
                carLabelbodyColor.setVisibility(View.GONE);
            }

            // 看车地点
            LabelTextView carLabelgooddoubleCode = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelgooddoubleCode);

            // The viewing location is skipped for subCategories 9 and 4, where these labels keep
            // whatever state they had.
            if (this.subCategory != 9 && this.subCategory != 4) {
                String district_name = this.post.getValueByName("district_name");
                String street_name = this.post.getValueByName("street_name");
                String districtStr = "";
                if (!TextUtils.isEmpty(district_name)) {
                    districtStr = district_name;
                }
                if (!TextUtils.isEmpty(street_name)) {
                    districtStr = districtStr.concat(" - "
                            + street_name);
                }
                if (!TextUtils.isEmpty(districtStr)) {
                    carLabelgooddoubleCode.setVisibility(View.VISIBLE);
                    carLabelgooddoubleCode
                            .showLabel("看车地点　", districtStr, Color.rgb(0x80, 0x80, 0x80));
                } else {
                    carLabelgooddoubleCode.setVisibility(View.GONE);
                }
            }
        } else if (this.category == 5 || this.category == 4) {
            this.showCompanyInfo();
        }

        // For category 7, subCategories 1 and 3 get the configuration tags and 7 and 6 get the
        // trade tags. Both run after showSecondHandInfo, so they can see stateThree in layoutMode
        // and hide the house info divider.
        if (this.category == 7) {
            if (this.subCategory == 1 || this.subCategory == 3) {
                showRentRequirements();
            } else if (this.subCategory == 7 || this.subCategory == 6) {
                showBusinessServices();
            }
        }
        //一手租房与二手房显示配置
        if (this.category == 7 && (this.subCategory == 1
                || this.subCategory == 5
                || this.subCategory == 3
                || this.subCategory == 12)) {
            View assistantContainer = this.rootView.findViewById(R.id.assistant_container);
            // When the activity source is 25 the whole assistant block with community, market and
            // address is hidden.
            boolean isMapSource = this.activity.source == 25;
            if (isMapSource) {
                assistantContainer.setVisibility(View.GONE);
            } else {
                assistantContainer.setVisibility(View.VISIBLE);
                // 小区信息
                LinearLayout communityContainer = (LinearLayout) this.rootView
                        .findViewById(R.id.community_information_container);
                LabelTextView carLabelCommunity = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelCommunity);
                ImageView arrow = (ImageView) this.rootView
                        .findViewById(R.id.community_arrow);
                String neighborhood = this.post
                        .getValueByName("xiaoqu");
                String pinyin = this.post.getValueByName("pinyin");
                String domain = "";
                // The domain falls back to the city value when the post has no domain.
                if (TextUtils.isEmpty(this.post.getValueByName("domain"))) {
                    domain = this.post.getValueByName("city");
                } else {
                    domain = this.post.getValueByName("domain");
                }
                if (!TextUtils.isEmpty(neighborhood)) {
                    carLabelCommunity.showLabel("小区　",
                            neighborhood, Color.rgb(0x80, 0x80, 0x80));
                    communityContainer.setVisibility(View.VISIBLE);
                    // The community row is shown whenever a community name exists, but it is
                    // clickable with an arrow only when both pinyin and domain are non-empty.
                    boolean isSuccessfulBinding = false;
                    arrow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(pinyin) &&
                            !TextUtils.isEmpty(domain)) {
                        isSuccessfulBinding = true;
                    }
                    if (isSuccessfulBinding) {
                        communityContainer.setOnClickListener(new CommunityDetailClickListener(this, domain, pinyin));
                    } else {
                        communityContainer.setClickable(false);
                        arrow.setVisibility(View.GONE);
                    }
                } else {
                    communityContainer.setVisibility(View.GONE);
                }
                // 行情信息
                if (this.subCategory == 5 || this.subCategory == 12) {
                    showMarketInfo();
                }
                LinearLayout addressContainer = (LinearLayout) this.rootView
                        .findViewById(R.id.address);
                LabelTextView carLabelAddress = (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelAddress);
                View addressArrow = this.rootView.findViewById(R.id.address_arrow);
                View gpsText = this.rootView.findViewById(R.id.gps_text);
                String xiaoquAddress = this.post.getValueByName("xiaoqu_address");
                if (!TextUtils.isEmpty(xiaoquAddress)) {
                    carLabelAddress.showLabel("地址　", xiaoquAddress, Color.rgb(0x80, 0x80, 0x80));
                    addressContainer.setVisibility(View.VISIBLE);
                } else {
                    addressContainer.setVisibility(View.GONE);
                }
                // The address row is clickable and shows the map hint only when getMapAddress
                // returns a non-empty string; otherwise it is made non-clickable.
                String mapAddress = this.post.getMapAddress();
                if (mapAddress != null && mapAddress.length() > 0) {
                    addressArrow.setVisibility(View.VISIBLE);
                    gpsText.setVisibility(View.VISIBLE);
                    addressContainer.setOnClickListener(new TrackedMapClickListener(this));
                } else {
                    addressContainer.setClickable(false);
                    addressArrow.setVisibility(View.GONE);
                    gpsText.setVisibility(View.GONE);
                }
            }
        }

        // These sections run for every category and each decides its own visibility.
        showDescription();
        showContact();
        {
            if (this.category == 5 || this.category == 4) {
                showCommentSummary();
            }
        }

        showOwnerCard();
        if (this.category == 7 || this.category == 14 || this.category == 6) {
            showRelatedPosts();
        }
        showAgentEntry();
        {
            if (this.category != 5 && this.category != 4) {
                // 防骗提示
                LinearLayout antiFraudTip = (LinearLayout) this.rootView
                        .findViewById(R.id.antiFraudTip);
                // The tip is hidden when the activity source is 24. Categories 1, 14, 7, 2 and 3
                // get their own text; any other category keeps the text set in the layout.
                boolean checkAntiFraudTip = this.activity.source != 24
                        && this.category != 5 && this.category != 4;
                if (checkAntiFraudTip) {
                    antiFraudTip.setVisibility(View.VISIBLE);
                    View arrowTip = this.rootView.findViewById(R.id.arrowTip);
                    TextView textViewTip = (TextView) this.rootView
                            .findViewById(R.id.antiFraudTipText);
                    if (this.category == 1) {
                        textViewTip.setText("请选择当面交易，不要提前汇款，并签订正规售犬协议！如遇欺诈行为，立即举报！");
                    } else if (this.category == 14) {
                        textViewTip.setText("让您提前汇款或者不见面交易都属于欺诈行为，请您当心不要受骗！如遇到请举报！");
                    } else if (this.category == 7) {
                        textViewTip.setText("如果您发现中介伪装个人，或者房源描述和实际有不符的地方，请立刻举报！");
                    } else if (this.category == 2 || this.category == 3) {
                        textViewTip.setText("凡是扣押证件原件，未标明收费却收取各种费用，要求购买烟酒礼品或者充值卡的，都有骗子嫌疑！");
                    }
                    arrowTip.setOnClickListener(new ReportClickListener(this));
                } else {
                    antiFraudTip.setVisibility(View.GONE);
                }
            }
        }


        {

            LinearLayout linearLayoutForCompanyPostPhone = (LinearLayout) this.rootView
                    .findViewById(R.id.linearLayoutForCompanyPostPhone);
            {
                // Source 24 hides the whole bottom contact bar, so none of the listeners below are
                // set in that case.
                if (this.activity.source == 24) {
                    linearLayoutForCompanyPostPhone.setVisibility(View.GONE);
                } else {
                    LinearLayout linearLayoutCommentSummary = (LinearLayout) this.rootView
                            .findViewById(R.id.linearLayoutPostRating);
                    LinearLayout linearLayoutChat = (LinearLayout) this.rootView
                            .findViewById(R.id.linearLayoutChat);
                    LinearLayout linearLayoutPhone = (LinearLayout) this.rootView
                            .findViewById(R.id.linearLayoutPhone);

                    // The three bottom bar parts get width 0 and weight 1 so they split the row
                    // equally. showSellerRating, called after this, may set the rating part's
                    // weight to 2.
                    LinearLayout.LayoutParams commentLayoutParams = (LinearLayout.LayoutParams) linearLayoutCommentSummary
                            .getLayoutParams();
                    commentLayoutParams.width = 0;
                    commentLayoutParams.weight = 1;
                    linearLayoutCommentSummary.setLayoutParams(commentLayoutParams);

                    LinearLayout.LayoutParams chatLayoutParams = (LinearLayout.LayoutParams) linearLayoutChat
                            .getLayoutParams();
                    chatLayoutParams.width = 0;
                    chatLayoutParams.weight = 1;
                    linearLayoutChat.setLayoutParams(chatLayoutParams);

                    LinearLayout.LayoutParams phoneLayoutParams = (LinearLayout.LayoutParams) linearLayoutPhone
                            .getLayoutParams();
                    phoneLayoutParams.width = 0;
                    phoneLayoutParams.weight = 1;
                    linearLayoutPhone.setLayoutParams(phoneLayoutParams);

                    TextView textViewSellerName = (TextView) this.rootView
                            .findViewById(R.id.textViewSellerName);
                    // The seller name uses person, then nickname, then a fixed anonymous text.
                    String nickname = this.post.getValueByName("person");
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = this.post.getValueByName("nickname");
                    }
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "匿名用户";
                    }
                    textViewSellerName.setText(nickname);

                    TextView textViewPhoneNum = (TextView) this.rootView
                            .findViewById(R.id.textViewPhoneNum);
                    // Only the first phone number is shown in the bar; the phone button is enabled
                    // and gets a call listener only when at least one number exists.
                    String[] phones = this.post.getPhone();
                    if (phones != null && phones.length > 0) {
                        textViewPhoneNum.setText(phones[0] + "");
                        textViewPhoneNum.setVisibility(View.VISIBLE);
                    } else {
                        textViewPhoneNum.setVisibility(View.GONE);
                    }

                    showSellerRating();
                    showChatButton();

                    View.OnClickListener onChatListener = new CommentDetailClickListener(this);

                    linearLayoutChat.setOnClickListener(onChatListener);

                    if (phones != null && phones.length > 0) {
                        linearLayoutPhone.setEnabled(true);
                        linearLayoutPhone.setOnClickListener(new PhoneCallListener(this));
                    } else {
                        linearLayoutPhone.setEnabled(false);
                    }
                }
            }

        }
        // The banner goes last; it may inflate a ViewStub, which changes the view tree.
        showExtraBanner();
    }

    /**
     * A null post is ignored. Unlike bindPost, layoutMode, imageAdapter, currentImageIndex and the
     * strip scroll position are kept, and the title, basic info, contact and anti-fraud sections
     * are not redone.
     */
    public final void refreshPost(GJMessagePost post) {
        if (post == null) {
            return;
        }
        this.post = post;
        boolean shouldShowImages = true;
        if (category == 7 || category == 6 || category == 1) {
            loadGallery(rootView.findViewById(R.id.imageGalleryLayout));
            shouldShowImages = false;
        } else if (category == 5 || category == 4 || category == 9) {
            hideImageStrip();
            shouldShowImages = false;
        }

        if (shouldShowImages) {
            showImages();
        }
        showViewTimes();
        if (this.category == 5 || this.category == 4) {
            showCompanyInfo();
        }

        showDescription();

        // Market info is chosen by subCategory 5 or 12 alone here.
        if (this.subCategory == 5 || this.subCategory == 12) {
            showMarketInfo();
        }
        if (this.category == 5 || this.category == 4) {
            showCommentSummary();
        }
        if (this.category == 7 || this.category == 14 || this.category == 6) {
            showRelatedPosts();
        }

        if (this.category == 14) {
            showPublishProperties();
        }
        showOwnerCard();

        showExtraBanner();

        // 服务点评
        showSellerRating();

        // 初始化联系人数据
        showChatButton();

        showAgentEntry();
    }


    /**
     * Shows the post's images in a Gallery inside the given root, which is the top gallery layout
     * or the description grid. Relative image paths get a fixed http prefix, and a null entry is
     * kept as null. With no image URLs the gallery container is hidden. The method is synchronized
     * on the renderer, as is showImageStrip.
     */
    private synchronized void loadGallery(View rootView) {

        View galleryContainer = rootView.findViewById(R.id.imageGallery);
        String[] gpsImageUrls = post.getImageUrl();

        if (gpsImageUrls != null && gpsImageUrls.length > 0) {
            Gallery gallery = (Gallery) rootView.findViewById(R.id.pictures);
            TextView indexIndicator = (TextView) rootView.findViewById(R.id.pictureIndex);
            String imageUrl;
            Vector<String> imageUrls = new Vector<String>(gpsImageUrls.length);

            for (String imageUrl1 : gpsImageUrls) {
                imageUrl = imageUrl1;
                if (imageUrl != null && !imageUrl.startsWith("http://")) {
                    imageUrl = "http://image.static.example/" + imageUrl;
                }

                imageUrls.add(imageUrl);
            }

            // The indicator shows currentImageIndex + 1 over the count, so index 0 with 5 images
            // shows "1/5".
            if (imageUrls.size() > 0) {
                indexIndicator.setText((currentImageIndex + 1) + "/" + imageUrls.size());

                // The adapter is created once per bindPost and reused by refreshPost, which only
                // swaps its URL list.
                if (imageAdapter == null) {
                    imageAdapter = new ImageGalleryAdapter(this.activity);
                    gallery.setAdapter(imageAdapter);
                }

                imageAdapter.setImageUrls(imageUrls);
            }

            galleryContainer.setVisibility(View.VISIBLE);

            // Both listeners get the same URL vector as the adapter, so selection and click
            // positions map to the same images.
            gallery.setOnItemSelectedListener(new PictureIndexSelectedListener(this, indexIndicator, imageUrls));

            // 图片点击放大
            gallery.setOnItemClickListener(new ImageItemClickListener(this, imageUrls));
        } else {
            galleryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows publish property pairs from post tag 6 in up to seven fixed labels, using each pair's
     * first as label and second as value. With 9 pairs only the first 7 are shown. Labels beyond
     * the pair count are not touched here.
     */
    private void showPublishProperties() {
        // 基本信息
        LabelTextView[] carLabels = new LabelTextView[]{(LabelTextView) this.rootView
                .findViewById(R.id.carLabelStartPoint),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelEndPoint),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelPathPoint),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelProvideSite),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelDepartTime),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelProductionDate3),
                (LabelTextView) this.rootView
                        .findViewById(R.id.carLabelBoxVolume),};

        View layoutPublishPropertyTags = this.rootView.findViewById(R.id.publishPropertiesLayout);
        ArrayList<KeyValuePair> publishPropertyTags = (ArrayList<KeyValuePair>) this.post.getTag(
                6, false);

        if (publishPropertyTags != null
                && publishPropertyTags.size() > 0) {
            layoutPublishPropertyTags.setVisibility(View.VISIBLE);
            int count = publishPropertyTags.size();
            if (count > carLabels.length) {
                count = carLabels.length;
            }

            for (int i = 0; i < count; i++) {
                carLabels[i].showLabel(publishPropertyTags.get(i).first,
                        publishPropertyTags.get(i).second, Color.rgb(0x80, 0x80, 0x80));
                carLabels[i].setVisibility(View.VISIBLE);
            }
        } else {
            layoutPublishPropertyTags.setVisibility(View.GONE);
        }
    }

    /**
     * An empty view_times hides the view count; any other value is shown as it is after a fixed
     * prefix.
     */
    private void showViewTimes() {
        TextView viewTimes = (TextView) this.rootView.findViewById(R.id.view_times);
        String viewTimesValue = this.post.getValueByName("view_times");

        if (!TextUtils.isEmpty(viewTimesValue)) {
            viewTimes.setText("浏览量  " + viewTimesValue);
            viewTimes.setVisibility(View.VISIBLE);
        } else {
            viewTimes.setVisibility(View.GONE);
        }
    }

    /**
     * 显示帖子图片
     */
    private void showImages() {
        // A missing, non-numeric or zero image_count shows nothing and leaves the strip's
        // visibility as it was.
        int imageCount = StringUtil.parseInt(this.post.getValueByName("image_count"), 0);
        if (imageCount > 0) {
            showImageStrip(this.rootView.findViewById(R.id.scrollView), imageCount);
        }
    }

    /**
     * 显示图片滚动条
     */
    private synchronized void showImageStrip(View rootView, int imageCount) {
        // Stores the scroll view and its container in the fields that scrollToImage and bindPost
        // use, so the most recent call decides which strip they act on. The container is cleared
        // and rebuilt with one thumbnail per URL.
        this.imageScrollView = (HorizontalScrollView) rootView.findViewById(R.id.picturesScrollView);
        this.imageContainer = (ViewGroup) imageScrollView.findViewById(R.id.container);

        if (imageCount > 0) {
            // Thumbnail size is the dimension resource in pixels minus 4, and the same size is
            // asked of the thumbnail URL.
            int imageWidth = this.activity.getResources().getDimensionPixelSize(
                    Dimen.post_thumbnail_width) - 4;
            int imageHeight = this.activity.getResources().getDimensionPixelSize(
                    Dimen.post_thumbnail_height) - 4;
            // The 8 dp margin becomes pixels by screen density; at density 3 it is 24 pixels.
            int imageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, this.activity.getResources().getDisplayMetrics());
            String[] gpsImageUrls;

            Vector<String> imageUrls = new Vector<String>(imageCount);
            gpsImageUrls = this.post.getImageUrl();

            String imageUrl;
            // With real URLs the list has one entry per URL, which may differ from imageCount.
            // With no URLs, imageCount copies of a fixed string without an http prefix are added,
            // and those get the loading drawable for both the loading and failed state.
            if (gpsImageUrls != null && gpsImageUrls.length != 0) {
                for (String gpsImageUrl : gpsImageUrls) {
                    imageUrl = gpsImageUrl;
                    if (!imageUrl.startsWith("http://")) {
                        imageUrl = "http://image.static.example/" + imageUrl;
                    }
                    imageUrls.add(imageUrl);
                }
            } else {
                for (int i = 0; i < imageCount; i++) {
                    imageUrls.add("wap.portal.example");
                }
            }

            imageContainer.removeAllViews();

            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView imageView = (ImageView) inflater.inflate(
                        LayoutIds.item_post_thumbnail, imageContainer, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                        .getLayoutParams();
                // Only the first thumbnail gets a left margin, and every thumbnail gets a right
                // margin, so each gap between and around thumbnails is one margin wide.
                if (i == 0) {
                    layoutParams.leftMargin = imageMargin;
                }
                layoutParams.rightMargin = imageMargin;

                imageContainer.addView(imageView);

                // 加载图片
                ImageRequest imageRequest = new ImageRequest();
                imageUrl = imageUrls.get(i);
                imageRequest.url = StringUtil.getThumbnailUrl(imageUrl, imageWidth,
                        imageHeight);
                imageRequest.group = "postImage";
                if (imageUrl != null && imageUrl.startsWith("http://")) {
                    // 下载图片
                    ImageLoader.getInstance().load(imageRequest, imageView,
                            DrawableIds.post_image_loading,
                            DrawableIds.post_image_failed);
                } else {
                    // 加载占位图片
                    ImageLoader.getInstance().load(imageRequest, imageView,
                            DrawableIds.post_image_loading,
                            DrawableIds.post_image_loading);
                }

                // Each thumbnail listener receives the whole URL list and its own index.
                imageView.setOnClickListener(new ImageClickListener(this, imageUrls, i));

            }

            this.imageScrollView.setVisibility(View.VISIBLE);
        } else {
            imageScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the strip found under the scrollView layout without touching imageScrollView or
     * imageContainer, so a later scrollToImage still acts on the last strip built by
     * showImageStrip.
     */
    private void hideImageStrip() {
        HorizontalScrollView imageScrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.scrollView).findViewById(R.id.picturesScrollView);
        imageScrollView.setVisibility(View.GONE);
    }

    /**
     * Scrolls the strip so thumbnail index starts at the left edge. It does nothing before a strip
     * exists, when it is empty, or when index is outside the child range.
     */
    public final void scrollToImage(int index) {
        if (index < 0 || this.imageScrollView == null || this.imageContainer == null || this.imageContainer.getChildCount() <= 0) {
            return;
        }

        // The first child's width is used for every step, so before layout the width is 0 and the
        // scroll moves by margins only.
        int imageWidth = this.imageContainer.getChildAt(0).getWidth();
        if (index < 0 || index >= this.imageContainer.getChildCount()) {
            return;
        }
        int imageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.activity.getResources().getDisplayMetrics());

        // For example a 200-pixel thumbnail, a 24-pixel margin and index 3 give scrollX (200 + 24)
        // × 3 = 672.
        int scrollX = (imageWidth + imageMargin) * index;
        this.imageScrollView.scrollTo(scrollX, 0);
    }

    /**
     * 显示房产信息
     */
    private synchronized void showSecondHandInfo() {
        // Fills the price and the housing basic info. subCategories 1, 3, 5 and 12 end in
        // showHouseInfo; all others fill the single-field labels here.
        this.rootView.findViewById(R.id.basic_info).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.price_container).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.category_container).setVisibility(View.VISIBLE);

        if (this.subCategory == 1 || this.subCategory == 3) {
            String estateType = this.post.getValueByName("pay_type");
            // An empty pay_type is passed on as it is, so nothing follows the price. Otherwise it
            // is wrapped as "&nbsp;&nbsp;(value)".
            showPrice(!TextUtils.isEmpty(estateType) ? "&nbsp;&nbsp;(" + estateType + ")" : estateType);
        } else if (this.subCategory == 5 || this.subCategory == 12) {
            // The unit price comes from getHousePrice and is wrapped in parentheses after the
            // total price.
            String valBrand = "&nbsp;&nbsp;(单价" + this.post.getHousePrice() + ")";
            showPrice(valBrand);
            // 房贷计算器
            LinearLayout houseLoanLayout = (LinearLayout) this.rootView
                    .findViewById(R.id.car_reference_price_row);
            // The loan calculator amount is the number before the first "元" divided by 10000, so a
            // price of "3500000元" gives 350.0. A missing price, no "元", or a non-numeric prefix
            // throws, and the catch hides the calculator row.
            String priceStr = this.post.getValueByName("price");
            try {
                float wanValue = Float.parseFloat(priceStr.substring(0, priceStr
                        .indexOf("元"))) / 10000;
                houseLoanLayout.setVisibility(View.VISIBLE);
                houseLoanLayout.setOnClickListener(new HouseCalcClickListener(this, wanValue));
            } catch (Exception ex) {
                houseLoanLayout.setVisibility(View.GONE);
            }
        } else {
            showPrice("");
        }

        // These subCategories show the publish property layout and fill labels by subCategory:
        // name for 8, region for 6–11, area and house type for 6, 7, 8, 9 and 11, rent details for
        // 10, expected area for 4 and expected layout for 2 and 4.
        if (this.subCategory != 1
                && this.subCategory != 5
                && this.subCategory != 3
                && this.subCategory != 12) {
            // 基本信息
            this.rootView.findViewById(R.id.publishPropertiesLayout).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.lineAbove_basic_info).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.price_row).setVisibility(View.VISIBLE);

            // 名称
            LabelTextView carLabelReoutModel = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelStartPoint);
            // 区域
            LabelTextView carLabelZone = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelEndPoint);
            // 面积
            LabelTextView carLabelArea = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelPathPoint);
            // 房屋类型
            LabelTextView carLabelProvideSite = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelProvideSite);
            // 最短租期
            LabelTextView carLabelMonthRent = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelDepartTime);
            // 短租房屋类型
            LabelTextView carLabelBoxVolume = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelProductionDate3);
            // 期望面积
            LabelTextView carLabelExpectedArea = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelBoxVolume);
            // 期望户型
            LabelTextView carLabelMotorSize = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelProductionDate);

            if (this.subCategory == 8) {
                String house_name = this.post.getValueByName("house_name");
                if (!TextUtils.isEmpty(house_name)) {
                    carLabelReoutModel.setText(Html
                            .fromHtml(formatLabel("名　　称&nbsp;&nbsp;", house_name)));
                    carLabelReoutModel.setVisibility(View.VISIBLE);
                } else {
                    carLabelReoutModel.setVisibility(View.GONE);
                }
            }

            {
                // 区域
                if (this.subCategory == 6 || this.subCategory == 7
                        || this.subCategory == 10 || this.subCategory == 11
                        || this.subCategory == 9 || this.subCategory == 8) {
                    String zoneNumStr = this.post.getValueByName("district_name");
                    String zoneNumberStr = this.post.getValueByName("street_name");
                    String districtStr = "";
                    if (!TextUtils.isEmpty(zoneNumStr)) {
                        districtStr = zoneNumStr;
                    }
                    if (!TextUtils.isEmpty(zoneNumberStr)) {
                        districtStr = districtStr.concat(" - "
                                + zoneNumberStr);
                    }
                    if (!TextUtils.isEmpty(districtStr)) {
                        carLabelZone.setText(Html
                                .fromHtml(formatLabel("区　　域&nbsp;&nbsp;", districtStr)));
                        carLabelZone.setVisibility(View.VISIBLE);
                    } else {
                        carLabelZone.setVisibility(View.GONE);
                    }
                }

                // 面积
                if (this.subCategory == 6 || this.subCategory == 7
                        || this.subCategory == 11 || this.subCategory == 9
                        || this.subCategory == 8) {
                    String areaStr = this.post.getValueByName("area");
                    if (!TextUtils.isEmpty(areaStr)) {
                        carLabelArea.setText(Html
                                .fromHtml(formatLabel("面　　积&nbsp;&nbsp;", areaStr)));
                        carLabelArea.setVisibility(View.VISIBLE);
                    } else {
                        carLabelArea.setVisibility(View.GONE);
                    }

                    // 房屋类型
                    String houseStyleStr = this.post
                            .getValueByName("house_type");
                    if (!TextUtils.isEmpty(houseStyleStr)) {
                        carLabelProvideSite
                                .setText(Html
                                        .fromHtml(formatLabel("房屋类型&nbsp;&nbsp;", houseStyleStr)));
                        carLabelProvideSite.setVisibility(View.VISIBLE);
                    } else {
                        carLabelProvideSite.setVisibility(View.GONE);
                    }
                }
                // subCategory 10 is not in the area set above, so here the house type label gets
                // the short rent type instead.
                if (this.subCategory == 10) {
                    // 短租类型
                    String valStr = this.post
                            .getValueByName("rent_type");
                    if (!TextUtils.isEmpty(valStr)) {
                        carLabelProvideSite
                                .setText(Html
                                        .fromHtml(formatLabel("短租类型", valStr)));
                        carLabelProvideSite.setVisibility(View.VISIBLE);
                    } else {
                        carLabelProvideSite.setVisibility(View.GONE);
                    }
                    // 最短租期
                    String rentStr = this.post.getValueByName("rent_date");

                    if (!TextUtils.isEmpty(rentStr)) {
                        carLabelMonthRent.setText(Html
                                .fromHtml(formatLabel("最短租期", rentStr + "天")));
                        carLabelMonthRent.setVisibility(View.VISIBLE);
                    } else {
                        carLabelMonthRent.setVisibility(View.GONE);
                    }

                    // 房屋类型
                    String fangxing = this.post.getValueByName("fang_xing");

                    if (!TextUtils.isEmpty(fangxing)) {
                        carLabelBoxVolume
                                .setText(Html.fromHtml(formatLabel("房屋类型", fangxing)));
                        carLabelBoxVolume.setVisibility(View.VISIBLE);
                    } else {
                        carLabelBoxVolume.setVisibility(View.GONE);
                    }
                }
            }

            // 求租
            if (this.subCategory == 4) {
                String expectedAreaStr = this.post.getValueByName("area");
                // An expected area starting with "0" is treated as missing.
                if (!TextUtils.isEmpty(expectedAreaStr)
                        && !expectedAreaStr.startsWith("0")) {
                    carLabelExpectedArea.setText(Html
                            .fromHtml(formatLabel("期望面积&nbsp;&nbsp;",
                                    expectedAreaStr)));
                    carLabelExpectedArea.setVisibility(View.VISIBLE);
                } else {
                    carLabelExpectedArea.setVisibility(View.GONE);
                }

            }

            // The expected layout comes from getRoomLayout, which joins the room, hall and bath
            // values.
            if (this.subCategory == 2 || this.subCategory == 4) {
                String expectModelStr = this.getRoomLayout();
                if (!TextUtils.isEmpty(expectModelStr)) {
                    carLabelMotorSize.setText(Html
                            .fromHtml(formatLabel("期待户型&nbsp;&nbsp;", expectModelStr)));
                    carLabelMotorSize.setVisibility(View.VISIBLE);
                } else {
                    carLabelMotorSize.setVisibility(View.GONE);
                }
            }
        } else {
            showHouseInfo();
        }
    }

    /**
     * Fills up to seven fact slots in order: room layout or house type, area, floor, house age,
     * orientation, flat type and decoration. Each present fact takes the next slot, and there are
     * exactly seven slots for at most seven facts.
     */
    private void showHouseInfo() {

        View loadMoreCarInfoLinear = this.rootView
                .findViewById(R.id.house_info_layout);

        TextView[] findViews = new TextView[]{(TextView) this.rootView
                .findViewById(R.id.blue_1),
                (TextView) this.rootView.findViewById(R.id.blue_2),
                (TextView) this.rootView.findViewById(R.id.blue_3),
                (TextView) this.rootView.findViewById(R.id.blue_4),
                (TextView) this.rootView.findViewById(R.id.blue_5),
                (TextView) this.rootView.findViewById(R.id.blue_6),
                (TextView) this.rootView.findViewById(R.id.blue_7),};

        int visibleCount = 0;

        // All slots are hidden first, so slots from a previous post do not stay visible.
        for (int i = 0; i < findViews.length; i++) {
            findViews[i].setVisibility(View.GONE);
        }

        String estateType = this.getRoomLayout(); // 户型：几室几厅几卫...
        String loucengTmp = this.post.getValueByName("house_type"); // 房屋类型

        // The room layout wins; house_type is shown only when the layout is empty.
        if (!TextUtils.isEmpty(estateType)) {
            estateType = estateType.trim();
            findViews[visibleCount].setText(estateType);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(loucengTmp)) {
            findViews[visibleCount].setText(loucengTmp);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }

        // 面积
        String estateSize = this.post.getValueByName("area");
        if (!TextUtils.isEmpty(estateSize)) {
            estateSize = estateSize.trim();
            findViews[visibleCount].setText(estateSize);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }

        // 楼层
        String floor = this.post.getValueByName("ceng");
        String floorCount = this.post.getValueByName("ceng_total");
        int floorCountValue = StringUtil.parseInt(floorCount, 0);
        // The floor needs a non-empty floor and a total that parses above zero; floor "5" with
        // total "18" gives "第5/总18层".
        if (!TextUtils.isEmpty(floor) && floorCountValue > 0) {
            findViews[visibleCount].setText("第" + floor + "/总" + floorCount + "层");
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }
        // 房龄
        String houseOldStr = this.post.getValueByName("fangling");
        String houseAge = this.post.getValueByName("niandai");
        // The house age uses fangling unless it is empty or "0"; otherwise niandai is used only
        // when it parses between 1 and 999.
        if (!TextUtils.isEmpty(houseOldStr) && !houseOldStr.equals("0")) {
            findViews[visibleCount].setText(houseOldStr.trim() + "年房龄");
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        } else {
            int tmp = StringUtil.parseInt(houseAge, 0);
            if (tmp > 0 && tmp < 1000) {
                findViews[visibleCount].setText(tmp + "年房龄");
                findViews[visibleCount++].setVisibility(View.VISIBLE);
            }

        }

        // 朝向
        String houseStyleStr = this.post.getValueByName("chaoxiang");
        if (!TextUtils.isEmpty(houseStyleStr)) {
            houseStyleStr = houseStyleStr.trim();
            findViews[visibleCount].setText(houseStyleStr);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }

        // 房型
        String huxing = this.post.getValueByName("fang_xing");
        if (!TextUtils.isEmpty(huxing)) {
            huxing = huxing.trim();
            findViews[visibleCount].setText(huxing);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }
        // 装修
        String decoration = this.post.getValueByName("zhuangxiu");
        if (!TextUtils.isEmpty(decoration)) {
            decoration = decoration.trim();
            findViews[visibleCount].setText(decoration);
            findViews[visibleCount++].setVisibility(View.VISIBLE);
        }
        // Any filled slot shows the block and its divider and stores stateThree, which the tag and
        // description steps read later.
        if (visibleCount > 0) {
            loadMoreCarInfoLinear.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.lineAbove_house_info).setVisibility(
                    View.VISIBLE);
            this.layoutMode = stateThree;
        } else {
            loadMoreCarInfoLinear.setVisibility(View.GONE);
        }

    }

    /**
     * Appends the room, hall and bath values as they are, with no separator, skipping empty values
     * and values that start with "0". For example values "3", "0" and "1" give "31". An empty
     * result means none were usable.
     */
    private String getRoomLayout() {
        StringBuilder estateType = new StringBuilder(3); // 户型：几室几厅几卫...

        String estateTypeShi = this.post.getValueByName("huxing_shi");
        String estateTypeTing = this.post.getValueByName("huxing_ting");
        String estateTypeWei = this.post.getValueByName("huxing_wei");
        if (!TextUtils.isEmpty(estateTypeShi) && !estateTypeShi.startsWith("0")) {
            estateType.append(estateTypeShi);
        }
        if (!TextUtils.isEmpty(estateTypeTing) && !estateTypeTing.startsWith("0")) {
            estateType.append(estateTypeTing);
        }
        if (!TextUtils.isEmpty(estateTypeWei) && !estateTypeWei.startsWith("0")) {
            estateType.append(estateTypeWei);
        }
        return estateType.toString();
    }

    // 价格信息
    private void showPrice(String valBrand) {
        // The suffix is HTML placed right after the price. A non-empty price other than "面议" is
        // shown orange through getPriceSpannable; otherwise a grey label and the negotiable text
        // are built. The price row is made visible in both cases.
        LinearLayout priceRow = (LinearLayout) this.rootView.findViewById(R.id.var_one_linear);
        LabelTextView carLabelPrice = (LabelTextView) this.rootView
                .findViewById(R.id.carLabelPrice);

        String str = this.post.getPrice();
        if (!TextUtils.isEmpty(str) && !str.equals("面议")) {
            String priceText = "<font color='#ff7733'>" + this.post.getPrice() + "</font>" + valBrand;
            carLabelPrice.setText(this.post.getPriceSpannable(priceText));
        } else {
            carLabelPrice.setText(Html
                    .fromHtml("<font color='#7F7F7F'>价格&nbsp;&nbsp;</font>"
                            + "&nbsp;&nbsp;" +
                            "<font color='#FF5500'>" + "面议" + "</font>"
                            + valBrand));
        }
        priceRow.setVisibility(View.VISIBLE);
    }

    /**
     * The separator is added only when a street is present. District "A" and street "B" with " - "
     * give "A - B"; only "B" gives " - B"; neither gives an empty string.
     */
    private String getDistrictText(String strValue) {
        String zoneNumStr = this.post.getValueByName("district_name");
        String zoneNumberStr = this.post.getValueByName("street_name");
        StringBuilder districtStr = new StringBuilder();
        if (!TextUtils.isEmpty(zoneNumStr)) {
            districtStr.append(zoneNumStr);
        }
        if (!TextUtils.isEmpty(zoneNumberStr)) {
            if (strValue != null) {
                districtStr.append(strValue);
            }
            districtStr.append(zoneNumberStr);
        }
        return districtStr.toString();
    }

    /**
     * Returns HTML. Label and value are placed in it as they are, so callers pass &nbsp; entities,
     * and any markup in value is interpreted.
     */
    private static String formatLabel(String label, String value) {
        // For example label "L" and value "v" give a grey "L", two non-breaking spaces, then "v".
        return "<font color='#7F7F7F'>" + label + "</font>" + "&nbsp;&nbsp;" +
                value;
    }

    /**
     * 企业信息
     */
    private void showCompanyInfo() {
        {
            // 为1时隐藏服务特色下方的分隔线
            int bottomLineState = 2;
            // Shows the company block for categories 5 and 4: quotation, service features, service
            // range, phone and address. The divider below service features is hidden only when the
            // quotation is shown and neither features nor range is present.
            this.rootView.findViewById(R.id.load_more_car_info_linear).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.company_info_divider).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.lineAbove_car_params).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.car_params_title).setVisibility(View.VISIBLE);

            View includeCompanyInfoQuotation = this.rootView.findViewById(R.id.quotation_layout);
            View quotationBottomLine = this.rootView.findViewById(R.id.quotationBottomLine);
            int visibleState;
            // The quotation row needs hasQuotation, a comment post and a non-empty quotation URL.
            if (this.post.hasQuotation() && this.post.mCommentPost != null &&
                    !TextUtils.isEmpty(this.post.mCommentPost.quotationUrl)) {
                includeCompanyInfoQuotation.setVisibility(View.VISIBLE);
                quotationBottomLine.setVisibility(View.VISIBLE);
                includeCompanyInfoQuotation.setOnClickListener(new PriceListClickListener(this));
                visibleState = 1;
            } else {
                includeCompanyInfoQuotation.setVisibility(View.GONE);
                quotationBottomLine.setVisibility(View.GONE);
                visibleState = -1;
            }
            LabelTextView labelTextViewServiceSpecialLayout = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelLicheng);
            String serviceSpecialValues = this.post
                    .getValueByName("propagandize");
            if (!TextUtils.isEmpty(serviceSpecialValues)) {

                labelTextViewServiceSpecialLayout.showLabel("服务特色　", serviceSpecialValues,
                        Color.rgb(0x80, 0x80, 0x80));
                labelTextViewServiceSpecialLayout.setVisibility(View.VISIBLE);
                visibleState = 2;
            } else {
                labelTextViewServiceSpecialLayout.setVisibility(View.GONE);
            }

            LabelTextView labelTextViewServiceRangeLayout = (LabelTextView) this.rootView
                    .findViewById(R.id.carLabelPailiang);
            String serviceRangeValues = this.post.getValueByName("businessScope");
            if (!TextUtils.isEmpty(serviceRangeValues)) {
                labelTextViewServiceRangeLayout.showLabel("提供服务　", serviceRangeValues,
                        Color.rgb(0x80, 0x80, 0x80));
                labelTextViewServiceRangeLayout.setVisibility(View.VISIBLE);
            } else {
                labelTextViewServiceRangeLayout.setVisibility(View.GONE);
                // Trace of the divider rule: bottomLineState starts at 2. With a range value it
                // stays 2 and the line shows. Without one it takes visibleState, which is 1 for
                // quotation only, 2 when features exist, or -1 with neither; only 1 hides the
                // line.
                bottomLineState = visibleState;
            }

            View labelTextViewServiceSpecialLayoutbottomLine = this.rootView
                    .findViewById(R.id.labelTextViewServiceSpecialLayoutbottomLine);
            if (bottomLineState == 1) {
                labelTextViewServiceSpecialLayoutbottomLine.setVisibility(View.GONE);
            } else {
                labelTextViewServiceSpecialLayoutbottomLine.setVisibility(View.VISIBLE);
            }

            View companyInfoContact = this.rootView.findViewById(R.id.companyInfoContact);
            ImageView phoneImage = (ImageView) this.rootView.findViewById(R.id.company_call_phone);
            ImageView phoneMsg = (ImageView) this.rootView.findViewById(R.id.company_send_msg);
            LabelTextView itemPhone = (LabelTextView) this.rootView.findViewById(R.id.item_phone);
            // Source 24 hides the call and message icons, and the later source checks keep them
            // hidden and without listeners.
            if (this.activity.source == 24) {
                phoneImage.setVisibility(View.GONE);
                phoneMsg.setVisibility(View.GONE);
            }

            String[] telphones = this.post.getPhone();
            if (telphones != null && telphones.length > 0) {
                companyInfoContact.setVisibility(View.VISIBLE);
                if (this.activity.source != 24) {
                    phoneImage.setVisibility(View.VISIBLE);
                    phoneMsg.setVisibility(View.VISIBLE);
                }
                itemPhone.showLabel("电　　话　", telphones[0] + "", Color.rgb(0x80, 0x80, 0x80));
                if (this.activity.source != 24) {
                    phoneImage.setOnClickListener(new DialPhoneClickListener(this));
                    phoneMsg.setOnClickListener(new SmsClickListener(this));
                }
            } else {
                companyInfoContact.setVisibility(View.GONE);
            }

            View companyInfoapitude = this.rootView.findViewById(R.id.companyInfoapitude);
            LabelTextView companyInfoapitudeText = (LabelTextView) this.rootView
                    .findViewById(R.id.item_address);
            ImageView gpsImage = (ImageView) this.rootView.findViewById(R.id.map_text);
            View gpsText = this.rootView.findViewById(R.id.company_gps_text);
            String address = this.post.getValueByName("address");
            // The address falls back to CompanyAddress; the row is clickable to the map only when
            // a map address exists.
            if (TextUtils.isEmpty(address)) {
                address = this.post.getValueByName("CompanyAddress");
            }
            if (!TextUtils.isEmpty(address)) {
                companyInfoapitude.setVisibility(View.VISIBLE);
                companyInfoapitudeText.showLabel("地　　址　", address, Color.rgb(0x80, 0x80, 0x80));

                String gpsData = this.post.getMapAddress();
                if (gpsData != null && gpsData.length() > 0) {
                    gpsImage.setVisibility(View.VISIBLE);
                    gpsText.setVisibility(View.VISIBLE);
                    companyInfoapitude.setEnabled(true);
                    companyInfoapitude.setOnClickListener(new MapClickListener(this));
                } else {
                    companyInfoapitude.setEnabled(false);
                    gpsImage.setVisibility(View.GONE);
                    gpsText.setVisibility(View.GONE);
                }

                companyInfoapitude.setVisibility(View.VISIBLE);
            } else {
                companyInfoapitude.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 出租求租
     */
    private void showRentRequirements() {
        // Marks each configuration tag as absent or present. The section and its divider are shown
        // even when the post has no configuration value.
        View rentRequirements = this.rootView.findViewById(R.id.rent_and_seek_layout);

        this.rootView.findViewById(R.id.lineAbove_house_config).setVisibility(View.VISIBLE);
        rentRequirements.setVisibility(View.VISIBLE);
        // 配置
        String configVal = this.post.getValueByName("peizhi");
        String[] configArray = "床,电视,宽带网,有线电视,家具,洗衣机,冰箱,煤气,暖气,热水器,空调,微波炉"
                .split(",");
        // Views are found by a tag equal to the item text. Each is first struck through in grey,
        // so every item starts as absent.
        for (String config : configArray) {
            View tag = rentRequirements.findViewWithTag(config);
            if (tag instanceof TextView) {
                // 必须启用抗锯齿才能正确显示删除线
                ((TextView) tag).getPaint().setAntiAlias(true);
                ((TextView) tag).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ((TextView) tag).setTextColor(Color.rgb(0x80, 0x80, 0x80));
            }
        }

        if (!TextUtils.isEmpty(configVal)) {
            // A configuration value moves layoutMode to stateFive, hiding the house info divider
            // when showHouseInfo had set stateThree.
            if (layoutMode == stateThree) {
                this.rootView.findViewById(R.id.lineAbove_house_info).setVisibility(View.GONE);
            }

            this.layoutMode = stateFive;

            // Each listed item loses the strike-through. Setting the flags to 0 also clears
            // anti-aliasing, and items without a matching tag are ignored.
            configArray = configVal.split(",");
            for (String config : configArray) {
                View temp = rentRequirements.findViewWithTag(config);
                if (temp instanceof TextView) {
                    ((TextView) temp).getPaint().setFlags(0);
                    if (GJApplication.themeColorEnabled) {
                        ((TextView) temp).setTextColor(this.activity.getResources().getColor(
                                ColorRes.config_selected_text));
                    } else {
                        ((TextView) temp).setTextColor(Color.rgb(0x55, 0xBB, 0x33));
                    }
                }
            }

            this.rootView.findViewById(R.id.lineAbove_house_config).setVisibility(View.VISIBLE);
            rentRequirements.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 行业类型
     */
    private void showBusinessServices() {
        // Same marking scheme as showRentRequirements for the trade tags, using the
        // comma-separated trade value. It does not show the section again at the end.
        View businessServicesview = this.rootView.findViewById(R.id.business_services_layout);

        this.rootView.findViewById(R.id.lineAbove_house_config).setVisibility(View.VISIBLE);
        businessServicesview.setVisibility(View.VISIBLE);
        String ntypeStr = this.post.getValueByName("trade");
        String[] categoryArray = "餐饮美食,酒吧KTV,洗浴健身,美容美发,服装服饰,休闲娱乐,干洗店,汽车美容,其他"
                .split(",");
        for (String category : categoryArray) {
            View temp = businessServicesview.findViewWithTag(category);
            if (temp instanceof TextView) {
                // 必须启用抗锯齿才能正确显示删除线
                ((TextView) temp).getPaint().setAntiAlias(true);
                ((TextView) temp).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ((TextView) temp).setTextColor(Color.rgb(0x80, 0x80, 0x80));
            }
        }

        if (!TextUtils.isEmpty(ntypeStr)) {
            if (layoutMode == stateThree) {
                this.rootView.findViewById(R.id.lineAbove_house_info).setVisibility(View.GONE);
            }
            this.layoutMode = stateFive;

            categoryArray = ntypeStr.split(",");
            for (String category : categoryArray) {
                View temp = businessServicesview.findViewWithTag(category);
                if (temp instanceof TextView) {
                    ((TextView) temp).getPaint().setFlags(0);
                    if (GJApplication.themeColorEnabled) {
                        ((TextView) temp).setTextColor(this.activity.getResources().getColor(ColorRes.config_selected_text));
                    } else {
                        ((TextView) temp).setTextColor(Color.rgb(0x55, 0xBB, 0x33));
                    }
                }
            }
        }
    }

    /**
     * 帖子描述组件
     */
    private void showDescription() {
        // Shows the trimmed description, or hides the container when it is empty. The branches per
        // category choose dividers, truncation and where pictures go.
        LinearLayout descriptionContainer = (LinearLayout) this.rootView
                .findViewById(R.id.description);
        TextView descriptionValue = (TextView) this.rootView.findViewById(R.id.description_value);
        LinearLayout descriptionMoreLayout = (LinearLayout) this.rootView
                .findViewById(R.id.description_more_layout);

        String descriptionStr = this.post.getValueByName("description");
        if (!TextUtils.isEmpty(descriptionStr)) {
            descriptionStr = descriptionStr.trim();


            boolean showDescriptionMore = true;

            View hr_top_dn_detail_address = this.rootView.findViewById(R.id.hr_top_dn_detail_address);
            View hr_top_company_dn_detail_address = this.rootView.findViewById(R.id.hr_top_company_dn_detail_address);
            View hr_top_child_dn_detail_description = this.rootView.findViewById(R.id.hr_top_child_dn_detail_description);
            View ll_parent_dn_detail_address = this.rootView.findViewById(R.id.ll_parent_dn_detail_address);
            if (category == 5 || category == 4) {
                // 车行

                hr_top_company_dn_detail_address.setVisibility(View.VISIBLE);
                hr_top_child_dn_detail_description.setVisibility(View.VISIBLE);
                ll_parent_dn_detail_address.setVisibility(View.GONE);

                // Text longer than 200 characters is cut to 200 plus "..." with an expand row,
                // unless the activity's collectFlag is set; a 350-character text shows its first
                // 200.
                if (descriptionStr.length() <= 200) {
                    showDescriptionMore = false;
                }
                descriptionValue.setText(showDescriptionMore && !this.activity.collectFlag
                        ? descriptionStr.substring(0, 200) + "..." : descriptionStr);
                if (showDescriptionMore && !this.activity.collectFlag) {
                    descriptionMoreLayout.setVisibility(View.VISIBLE);
                    descriptionMoreLayout.setOnClickListener(new ExpandDescriptionClickListener(this, descriptionMoreLayout, descriptionValue));
                } else {
                    descriptionMoreLayout.setVisibility(View.GONE);
                }


                {
                    // On Wi-Fi the pictures go into a gallery under the grid view; otherwise into
                    // an image strip, which also replaces the fields used by scrollToImage.
                    if (NetworkUtils.isWifi(GJApplication.getContext())) {
                        // 图片画廊
                        View scrollView = this.rootView
                                .findViewById(R.id.gridView);

                        int imageCount = StringUtil.parseInt(this.post
                                .getValueByName("image_count"), 0);
                        if (imageCount > 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            loadGallery(scrollView);
                        } else {
                            scrollView.setVisibility(View.GONE);
                        }
                    } else {
                        // 横向滑动
                        View scrollView = this.rootView
                                .findViewById(R.id.descriptionImageStrip);

                        int imageCount = StringUtil.parseInt(this.post
                                .getValueByName("image_count"), 0);
                        if (imageCount > 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            showImageStrip(scrollView, imageCount);
                        } else {
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (this.category == 9) {
                    hr_top_company_dn_detail_address.setVisibility(View.VISIBLE);
                    hr_top_child_dn_detail_description.setVisibility(View.VISIBLE);
                    ll_parent_dn_detail_address.setVisibility(View.GONE);

                    descriptionValue.setText(descriptionStr);

                    View scrollView = this.rootView
                            .findViewById(R.id.pictures_and_description_container);
                    View descriptionLabel = this.rootView
                            .findViewById(R.id.layoutPicturesAndDescription);

                    int imageCount = StringUtil.parseInt(this.post
                            .getValueByName("image_count"), 0);
                    if (imageCount > 0) {
                        showImageStrip(scrollView, imageCount);
                        descriptionLabel.setVisibility(View.VISIBLE);
                    } else {
                        descriptionLabel.setVisibility(View.GONE);
                    }
                } else if (category == 7) {
                    hr_top_company_dn_detail_address.setVisibility(View.GONE);
                    hr_top_child_dn_detail_description.setVisibility(View.GONE);
                    ll_parent_dn_detail_address.setVisibility(View.VISIBLE);
                    hr_top_dn_detail_address.setVisibility(View.GONE);

                    // For the house subCategories, layoutMode decides the dividers: stateThree
                    // hides the house info divider and shows the address one, stateFive hides the
                    // configuration divider. Other subCategories hide the price row.
                    if (this.subCategory != 3 &&
                            this.subCategory != 1 &&
                            this.subCategory != 5 &&
                            this.subCategory != 12) {
                        this.rootView.findViewById(R.id.price_row).setVisibility(View.GONE);
                    } else if (layoutMode == stateThree) {
                        this.rootView.findViewById(R.id.lineAbove_house_info).setVisibility(View.GONE);
                        hr_top_dn_detail_address.setVisibility(View.VISIBLE);
                    } else if (layoutMode == stateFive) {
                        this.rootView.findViewById(R.id.lineAbove_house_config).setVisibility(View.GONE);
                    }

                    if (descriptionStr.length() <= 200) {
                        showDescriptionMore = false;
                    }
                    descriptionValue.setText(showDescriptionMore && !this.activity.collectFlag
                            ? descriptionStr.substring(0, 200) + "..." : descriptionStr);
                    if (showDescriptionMore && !this.activity.collectFlag) {
                        descriptionMoreLayout.setVisibility(View.VISIBLE);
                        descriptionMoreLayout.setOnClickListener(new ShowFullDescriptionClickListener(this, descriptionMoreLayout, descriptionValue));
                    } else {
                        descriptionMoreLayout.setVisibility(View.GONE);
                    }

                } else if (this.category == 14) {

                    hr_top_company_dn_detail_address.setVisibility(View.GONE);
                    hr_top_child_dn_detail_description.setVisibility(View.GONE);
                    ll_parent_dn_detail_address.setVisibility(View.VISIBLE);

                    descriptionValue.setText(descriptionStr);

                    View layoutDescriptionAndGetCarAddress = this.rootView
                            .findViewById(R.id.layoutDescriptionAndGetCarAddress);
                    LabelTextView lableTextView = (LabelTextView) this.rootView
                            .findViewById(R.id.lableTextView);
                    View googleMapImageView = this.rootView
                            .findViewById(R.id.googleMapImageView);

                    // Category 14 puts the district address here, clickable to the map when a map
                    // address exists.
                    String tmpStr = getDistrictText(" - ");

                    if (!TextUtils.isEmpty(tmpStr)) {
                        String labelStr = "地址　";
                        lableTextView.showLabel(labelStr, tmpStr,
                                Color.rgb(0x80, 0x80, 0x80));
                        layoutDescriptionAndGetCarAddress
                                .setVisibility(View.VISIBLE);
                        layoutDescriptionAndGetCarAddress
                                .setVisibility(View.VISIBLE);
                        String gpsData = this.post.getMapAddress();

                        if (!TextUtils.isEmpty(gpsData)) {
                            googleMapImageView.setVisibility(View.VISIBLE);
                            layoutDescriptionAndGetCarAddress
                                    .setOnClickListener(new MapClickListener(this));
                        } else {

                            googleMapImageView.setVisibility(View.GONE);
                        }

                    } else {

                        layoutDescriptionAndGetCarAddress
                                .setVisibility(View.GONE);
                    }
                } else if (this.category == 1) {
                    hr_top_dn_detail_address.setVisibility(View.VISIBLE);
                    hr_top_company_dn_detail_address.setVisibility(View.GONE);
                    hr_top_child_dn_detail_description.setVisibility(View.GONE);
                    ll_parent_dn_detail_address.setVisibility(View.VISIBLE);

                    descriptionValue.setText(descriptionStr);

                } else {

                    hr_top_company_dn_detail_address.setVisibility(View.VISIBLE);
                    hr_top_child_dn_detail_description.setVisibility(View.VISIBLE);
                    ll_parent_dn_detail_address.setVisibility(View.GONE);

                    descriptionValue.setText(descriptionStr);
                }

            }
            descriptionContainer.setVisibility(View.VISIBLE);
        } else {
            descriptionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the market, price trend and chart rows for house posts.
     */
    private void showMarketInfo() {
        View marketInfoLayout = this.rootView.findViewById(R.id.market_info_layout);

        String hangqing = this.post.getValueByName("xiaoqu_hangqing");
        if (!TextUtils.isEmpty(hangqing)) {
            LabelTextView marketInfoText = (LabelTextView) this.rootView.findViewById(R.id.market_info_text);

            marketInfoText.showLabel("行情　", "小区成交行情", Color.rgb(0x80, 0x80, 0x80));
            marketInfoLayout.setVisibility(View.VISIBLE);

            marketInfoLayout.setOnClickListener(new NeighborhoodWebClickListener(this, hangqing));
        } else {
            marketInfoLayout.setVisibility(View.GONE);
        }

        View ljLine = this.rootView.findViewById(R.id.lj_line_bottom);
        ljLine.setVisibility(View.GONE);

        View priceTrend = this.rootView.findViewById(R.id.price_trend);
        String avgPrice = this.post.getValueByName("avg_price");
        // An avg_price of the text "null" is treated as missing.
        if (!TextUtils.isEmpty(avgPrice) && !"null".equals(avgPrice)) {
            priceTrend.setVisibility(View.VISIBLE);
            TextView priceTrendValue = (TextView) this.rootView.findViewById(R.id.price_trend_value);
            priceTrendValue.setText(avgPrice + "元/㎡");

            String avgPriceChange = this.post.getValueByName("avg_price_change");
            avgPriceChange = StringUtil.formatPriceChange(avgPriceChange);
            if (avgPriceChange != null) {
                TextView avgPriceChangeView = (TextView) this.rootView.findViewById(R.id.avg_price_change);
                ImageView imageView = (ImageView) this.rootView.findViewById(R.id.upAndDown);
                // A change starting with "-" shows the down icon and drops the sign, so "-3" is
                // shown as "3"; other values show the up icon.
                if (avgPriceChange.startsWith("-")) {
                    imageView.setImageDrawable(GJApplication.getContext().getResources()
                            .getDrawable(DrawableIds.price_down));
                    avgPriceChange = avgPriceChange.substring(1);
                } else {
                    imageView.setImageDrawable(GJApplication.getContext().getResources()
                            .getDrawable(DrawableIds.price_up));
                }
                avgPriceChangeView.setText(avgPriceChange);
            }
            priceTrend.setVisibility(View.VISIBLE);
            ljLine.setVisibility(View.VISIBLE);
        } else {
            priceTrend.setVisibility(View.GONE);
        }

        String houseQushi = this.post.getValueByName("xiaoqu_qushi");
        if (!TextUtils.isEmpty(houseQushi)) {
            ImageView houseDetail = (ImageView) this.rootView.findViewById(R.id.houseImageView);
            // The chart is sized to the screen's short side by half of it, so 720 gives 720 × 360.
            // The view starts hidden here.
            houseDetail.getLayoutParams().width = GJApplication.getScreenShortSide();
            houseDetail.getLayoutParams().height = (int) (0.5f * GJApplication.getScreenShortSide());
            houseDetail.setVisibility(View.GONE);

            ljLine.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.cacheEnabled = false;


            String imageUrl = houseQushi;
            if (!imageUrl.startsWith("http://")) {
                imageUrl = "http://image.static.example/"
                        + imageUrl;
            }

            // The chart loads only when its URL matches an underscore, digits, a dash and a later
            // underscore. It is asked at 600 × 300 when the short side exceeds 600, else 400 ×
            // 200, with caching off.
            if (Pattern.compile("_\\d*-\\d*.*_").matcher(
                    imageUrl).find()) {
                if (GJApplication.getScreenShortSide() > 600) {
                    imageRequest.url = StringUtil
                            .getSizedImageUrl(imageUrl, 600, 300, false);
                } else {
                    imageRequest.url = StringUtil
                            .getSizedImageUrl(imageUrl, 400, 200, false);
                }

                imageRequest.group = "postImage";
                ImageLoader.getInstance().load(imageRequest, houseDetail,
                        null, null);

            }
        }
    }

    /**
     * Returns the resource bitmap with 5 dp of empty space added below it. At density 2 a 40-pixel
     * icon becomes 50 pixels tall. The source bitmap is recycled after drawing, and the bounds
     * equal the new size.
     */
    public final Drawable createPaddedDrawable(int resId) {
        Resources resources = this.activity.getResources();
        Bitmap bmpOrg = BitmapFactory.decodeResource(resources, resId);
        // 增加的高度
        int newHeight = bmpOrg.getHeight() + DensityUtil2.dipToPx(5);
        Bitmap bmpRet = Bitmap.createBitmap(bmpOrg.getWidth(), newHeight,
                Bitmap.Config.ARGB_8888);
        // 原图画在顶部，底部留白
        Canvas canvas = new Canvas(bmpRet);
        canvas.drawBitmap(bmpOrg, new Rect(0, 0, bmpOrg.getWidth(), bmpOrg
                .getHeight()), new Rect(0, 0, bmpOrg.getWidth(), bmpOrg
                .getHeight()), null);
        Drawable icon = new BitmapDrawable(resources, bmpRet);
        // 设置宽高
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        if (!bmpOrg.isRecycled()) {
            bmpOrg.recycle();
        }
        return icon;
    }

    /**
     * Shows the contact block for categories other than 5 and 4: name, up to five phone numbers,
     * IM number and address.
     */
    private void showContact() {
        if (this.category != 5 && this.category != 4) {
            this.rootView.findViewById(R.id.contact_info_layout).setVisibility(View.VISIBLE);

            TextView mUserNameText = (TextView) this.rootView
                    .findViewById(R.id.user_name_text);
            String person = this.post.getValueByName("person");
            if (TextUtils.isEmpty(person)) {
                person = this.post.getValueByName("nickname");
            }
            if (TextUtils.isEmpty(person)) {
                person = "匿名用户";
            }

            mUserNameText.setText(person);

            // 初始化联系人数据
            LinearLayout contactPhonesLayout = (LinearLayout) this.rootView
                    .findViewById(R.id.call_and_sms_layout);

            ImageView mContactCall = (ImageView) this.rootView
                    .findViewById(R.id.call_phone);

            ImageView mContactSMS = (ImageView) this.rootView
                    .findViewById(R.id.send_msg);

            // 车行隐藏
            if (this.activity.source == 24) {
                mContactCall.setVisibility(View.GONE);
                mContactSMS.setVisibility(View.GONE);
            }

            TextView mContactPhone1Text = (TextView) this.rootView.findViewById(R.id.contact_phone_1);
            TextView mContactPhone2Text = (TextView) this.rootView
                    .findViewById(R.id.contact_phone_2);
            TextView mContactPhone3Text = (TextView) this.rootView
                    .findViewById(R.id.contact_phone_3);
            TextView mContactPhone4Text = (TextView) this.rootView.findViewById(R.id.phone4);
            TextView mContactPhone5Text = (TextView) this.rootView.findViewById(R.id.phone5);

            // All five phone views are hidden first; numbers beyond the fifth are not shown.
            mContactPhone1Text.setVisibility(View.GONE);
            mContactPhone2Text.setVisibility(View.GONE);
            mContactPhone3Text.setVisibility(View.GONE);
            mContactPhone4Text.setVisibility(View.GONE);
            mContactPhone5Text.setVisibility(View.GONE);

            String[] phones = this.post.getPhone();
            if (phones != null && phones.length > 0) {
                contactPhonesLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < phones.length; i++) {
                    if (i == 0) {
                        setPhoneText(mContactPhone1Text, phones[i]);
                    } else if (i == 1) {
                        setPhoneText(mContactPhone2Text, phones[i]);
                    } else if (i == 2) {
                        setPhoneText(mContactPhone3Text, phones[i]);
                    } else if (i == 3) {
                        setPhoneText(mContactPhone4Text, phones[i]);
                    } else if (i == 4) {
                        setPhoneText(mContactPhone5Text, phones[i]);
                    }
                }

                // The call and message icons get listeners whenever phones exist; for source 24
                // they are already hidden.
                mContactCall.setOnClickListener(new CallPhoneClickListener(this));

                mContactSMS.setOnClickListener(new SmsClickListener(this));
            } else {
                contactPhonesLayout.setVisibility(View.GONE);
            }

            // 没有qq号就隐藏
            LinearLayout contactQQNumLayout = (LinearLayout) this.rootView
                    .findViewById(R.id.qq_num_layout);
            String qqNum = this.post.getValueByName("im");

            if (!TextUtils.isEmpty(qqNum)) {
                TextView mContactQQNum = (TextView) this.rootView
                        .findViewById(R.id.qq_num);
                LinearLayout mSearchPostByIMButton = (LinearLayout) this.rootView
                        .findViewById(R.id.layoutSearchPostButton);

                mContactQQNum.setText(qqNum);

                contactQQNumLayout.setVisibility(View.VISIBLE);

                mSearchPostByIMButton.setOnClickListener(new PublishedPostsListener(this, qqNum));

            } else {
                contactQQNumLayout.setVisibility(View.GONE);
            }

            // 地址信息
            LinearLayout mContactAddress = (LinearLayout) this.rootView
                    .findViewById(R.id.geographical_location_layout);

            if (this.category == 5 || this.category == 4) {
                mContactAddress.setVisibility(View.GONE);
            } else {
                LabelTextView mContactAddressValue = (LabelTextView) this.rootView
                        .findViewById(R.id.isclick_tv11);

                View mickmap = this.rootView.findViewById(R.id.mickmap);
                View mickmap1 = this.rootView.findViewById(R.id.isclick);

                String address = this.post.getValueByName("address");
                if (TextUtils.isEmpty(address)) {
                    address = this.post.getValueByName("CompanyAddress");
                }
                if (!TextUtils.isEmpty(address)) {

                    mContactAddressValue.showLabel("地　　址　", address, Color.rgb(0x80, 0x80, 0x80));
                    String gpsData = this.post.getMapAddress();
                    if (gpsData != null && gpsData.length() > 0) {
                        mickmap.setVisibility(View.VISIBLE);
                        mickmap1.setVisibility(View.VISIBLE);
                        mContactAddress.setEnabled(true);
                        mContactAddress.setOnClickListener(new MapClickListener(this));
                    } else {
                        mContactAddress.setEnabled(false);
                        mickmap.setVisibility(View.GONE);
                        mickmap1.setVisibility(View.GONE);
                    }

                    mContactAddress.setVisibility(View.VISIBLE);

                } else {
                    mContactAddress.setVisibility(View.GONE);
                }
            }
        } else {
            this.rootView.findViewById(R.id.contact_info_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the number; a confirm-call listener is added unless the activity source is 24.
     */
    private void setPhoneText(TextView phoneText, String phone) {
        phoneText.setText(phone);
        phoneText.setVisibility(View.VISIBLE);
        if (this.activity.source != 24) {
            phoneText.setOnClickListener(new ConfirmCallClickListener(this, phone));
        }
    }

    /**
     * Resets the owner card to its configuration state, then shows it only when the category is
     * not 11 or 8 and detail_url exists. Share info in post tag 4 swaps in the sticker layout and
     * banner button.
     */
    private void showOwnerCard() {
        LinearLayout wrapper = (LinearLayout) this.rootView.findViewById(R.id.ownercard_wrapper);
        LinearLayout configLayout = (LinearLayout) wrapper.findViewById(R.id.ownercard_config_layout);
        LinearLayout loadedLayout = (LinearLayout) wrapper.findViewById(R.id.ownercard_sticker_layout);
        ImageView loadedButton = (ImageView) loadedLayout.findViewById(R.id.ownercard_more);

        // 显示配置layout
        configLayout.setVisibility(View.VISIBLE);

        // 隐藏贴纸 和 加载贴纸的“更多”
        loadedLayout.setVisibility(View.GONE);
        loadedButton.setVisibility(View.GONE);
        configLayout.setOnClickListener(new HookPointClickListener(this));

        PostShareInfo shareInfo = (PostShareInfo) this.post.getTag(4, false);
        boolean isHideOwnerCard = this.category == 11 || this.category == 8;

        if (isHideOwnerCard) {
            wrapper.setVisibility(View.GONE);
        } else {
            String detailUrl = this.post.getValueByName("detail_url");
            if (!TextUtils.isEmpty(detailUrl)) {
                wrapper.setVisibility(View.VISIBLE);

                if (shareInfo != null) {
                    configLayout.setVisibility(View.GONE);
                    loadedLayout.setVisibility(View.VISIBLE);
                    loadedLayout.setOnClickListener(new ConfirmPhoneClickListener(this));

                    TextView stickerText = (TextView) loadedLayout.findViewById(R.id.ownercard_sticker_text);
                    stickerText.setText(shareInfo.introduce);

                    ImageView stickerIcon = (ImageView) loadedLayout.findViewById(R.id.ownercard_sticker_icon);
                    // Only share mode 1 replaces the sticker icon; other modes keep the icon from
                    // the layout.
                    if (shareInfo.shareMode == 1) {
                        stickerIcon.setImageResource(DrawableIds.share_sticker_icon);
                    }

                    //加载按钮
                    loadedButton.setVisibility(View.VISIBLE);
                    loadImage(loadedButton, shareInfo.banner);

                    loadedButton.setOnClickListener(new ShareBannerClickListener(this, shareInfo));
                }
            } else {
                wrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sources 24 and 25 hide the block. Category 7 with at least three related posts shows the
     * recommendation header; otherwise the more-similar JSON decides. The three suggestion
     * thumbnails depend only on the related posts count.
     */
    private void showRelatedPosts() {
        LinearLayout moreresource_demo = (LinearLayout) this.rootView
                .findViewById(R.id.moreresource_demo);
        if (this.activity.source == 24 || this.activity.source == 25) {
            moreresource_demo.setVisibility(View.GONE);
        } else {
            LinearLayout sameAds = (LinearLayout) this.rootView
                    .findViewById(R.id.sameAds);
            TextView textViewSuggestion = (TextView) this.rootView
                    .findViewById(R.id.textViewSuggestion);

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray((String) this.post.getNameValues().get("relatedPosts"));
            } catch (Exception e) {

            }

            if (this.category == 7 && jsonArray != null && jsonArray.length() >= 3) {
                ClientApplication.getEventManager().recordStat(852);
                DensityUtil2.onEvent(this.activity, "house_detail_recommend_show");

                String title = "看过此房的客户还看过";
                textViewSuggestion.setText(title);

                moreresource_demo.setVisibility(View.VISIBLE);
                sameAds.setOnClickListener(new RecommendClickListener(this));
            } else {
                JSONObject object = null;
                try {
                    object = new JSONObject((String) this.post.getNameValues().get("moreSimilarPosts"));
                } catch (Exception e) {

                }

                if (object != null) {
                    String moreDesc = object.optString("moreDesc");
                    textViewSuggestion.setText(moreDesc);
                    String filterParams = object.optString("filterParams");
                    String queryParams = object.optString("queryParams");
                    try {
                        // A missing SearchPostsByJson2 object makes the next call throw, and the
                        // catch hides the block.
                        JSONObject searchObject = new JSONObject(queryParams).optJSONObject("SearchPostsByJson2");
                        int categoryId = searchObject.optInt("categoryId", -1);
                        int categoryScript = searchObject.optInt("majorCategoryScriptIndex", -1);
                        String title = object.optString("title");

                        moreresource_demo.setVisibility(View.VISIBLE);
                        sameAds.setOnClickListener(new CategoryClickListener(this,
                                categoryId, categoryScript, title, filterParams, queryParams));
                    } catch (Exception e) {
                        moreresource_demo.setVisibility(View.GONE);
                    }
                } else {
                    moreresource_demo.setVisibility(View.GONE);
                }
            }

            LinearLayout linearLayoutSuggestion = (LinearLayout) this.rootView
                    .findViewById(R.id.linearLayoutSuggestion);
            if (jsonArray != null && jsonArray.length() >= 3) {
                linearLayoutSuggestion.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    JSONObject suggestionObj = jsonArray.optJSONObject(i);
                    if (suggestionObj == null) {
                        continue;
                    }
                    final String puid = suggestionObj.optString("puid");
                    String thumbImg = suggestionObj.optString("thumb_img");
                    String price = suggestionObj.optString("price");
                    String dateValue = suggestionObj.optString("post_at");
                    String companyDate = suggestionObj.optString("license_year");
                    LinearLayout layoutSame = (LinearLayout) linearLayoutSuggestion
                            .getChildAt(i);

                    ImageView imageViewSame = (ImageView) layoutSame
                            .findViewById(R.id.imageViewSame);
                    TextView textViewSamePrice = (TextView) layoutSame
                            .findViewById(R.id.textViewSamePrice);
                    TextView textViewSameDate = (TextView) layoutSame
                            .findViewById(R.id.textViewSameDate);

                    ImageRequest imageRequest = new ImageRequest();
                    // Thumbnail width is the screen width minus 48 dp, split three ways. For 1080
                    // pixels at density 3 that is (1080 − 144) / 3 = 312, with height 234, view
                    // width 310 and request 310 × 232.
                    int width = (DensityUtil2.getScreenWidth(this.activity) - DensityUtil2.dipToPx(48)) / 3;
                    int height = width * 3 / 4;
                    imageViewSame.getLayoutParams().width = width - 2;
                    imageViewSame.getLayoutParams().height = height;
                    imageRequest.url = StringUtil.getSizedImageUrl(thumbImg, width - 2, height - 2, true);
                    imageRequest.group = "postImage";

                    ImageLoader.getInstance().load(imageRequest,
                            imageViewSame,
                            DrawableIds.post_image_loading,
                            DrawableIds.post_image_failed);

                    if (this.category == 7) {
                        textViewSamePrice.setText(this.post.getPrice("recommend_price" + i, price));
                    } else if (this.category == 14) {
                        ClientApplication.getEventManager().recordStat(845);
                        textViewSamePrice.setText(price);
                        textViewSameDate.setText(dateValue);
                        textViewSameDate.setVisibility(View.VISIBLE);
                    } else if (this.category == 6) {
                        ClientApplication.getEventManager().recordStat(847);
                        textViewSamePrice.setText(price);
                        textViewSameDate.setText(companyDate);
                        textViewSameDate.setVisibility(View.VISIBLE);
                    }

                    layoutSame.setOnClickListener(new RecommendItemClickListener(this, i, puid));
                }
            }
        }
    }

    /**
     * Missing counts become "0", and three zeros show the no-comments text. Without a comment post
     * the row is disabled and its arrow hidden.
     */
    private void showCommentSummary() {
        View carLabelCompanyScoreLayout = this.rootView.findViewById(R.id.carLabelCompanyScoreLayout);

        carLabelCompanyScoreLayout.setVisibility(View.VISIBLE);
        View carLabelCompanyScoreRightArrow = this.rootView.findViewById(R.id.carLabelCompanyScoreRightArrow);
        TextView carLabelCompanyScore = (TextView) this.rootView
                .findViewById(R.id.carLabelCompanyScore);
        String post = this.post.getValueByName("positive_comment");
        if (TextUtils.isEmpty(post)) {
            post = "0";
        }
        String moderate = this.post.getValueByName("moderate_comment");
        if (TextUtils.isEmpty(moderate)) {
            moderate = "0";
        }
        String negative = this.post.getValueByName("negative_comment");
        if (TextUtils.isEmpty(negative)) {
            negative = "0";
        }
        if ("0".equals(post) && "0".equals(moderate) && "0".equals(negative)) {
            carLabelCompanyScore.setText("暂无评价");
        } else {
            String commentAll = "好评" + post + " 中评"
                    + moderate + " 差评" + negative;
            carLabelCompanyScore.setText(commentAll);
        }

        if (this.post.mCommentPost == null) {
            carLabelCompanyScoreRightArrow.setVisibility(View.GONE);
            carLabelCompanyScoreLayout.setEnabled(false);
        } else {
            carLabelCompanyScoreRightArrow.setVisibility(View.VISIBLE);
            carLabelCompanyScoreLayout.setEnabled(true);
        }

        carLabelCompanyScore.setVisibility(View.VISIBLE);

        carLabelCompanyScoreLayout.setOnClickListener(this.commentClickListener);

    }

    /**
     * Created during field initialization with this renderer, before the constructor body runs.
     */
    private View.OnClickListener commentClickListener = new CompanyCommentClickListener(this);

    /**
     * Banner types 1 to 4 each use their own view; any other type shows nothing.
     */
    private void showExtraBanner() {
        PostBannerTag bannerTag = (PostBannerTag) this.post.getTag(5, false);

        if (bannerTag != null) {
            switch (bannerTag.bannerType) {
                case 1: {
                    ImageView imageView = (ImageView) this.rootView.findViewById(R.id.single_image);
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        loadImage(imageView, bannerTag.imageUrl);
                        bindBannerLink(bannerTag.link, imageView);
                    }
                }
                break;
                case 2: {
                    // ViewStub.inflate replaces the stub in its parent, so each stub can be
                    // inflated once; the null check skips lookups where the stub is no longer
                    // found.
                    ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.ownercard_list);
                    if (viewStub != null) {
                        View view = viewStub.inflate();

                        ImageView iconView = (ImageView) view.findViewById(R.id.single_image);
                        loadImage(iconView, bannerTag.imageUrl);

                        TextView textView = (TextView) view.findViewById(R.id.multi_text);
                        textView.setText(bannerTag.description);

                        bindBannerLink(bannerTag.link, view);
                    }
                }
                break;
                case 3: {
                    ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.supper_thread);
                    if (viewStub != null) {
                        View view = viewStub.inflate();

                        TextView bannerTitle = (TextView) view.findViewById(R.id.banner_title);
                        bannerTitle.setText(bannerTag.title);

                        loadThumbnail(view, bannerTag.thumbnailUrl, bannerTag.link);

                        // 显示箭头
                        bindBannerLink(bannerTag.link, view);
                    }
                }
                break;
                case 4: {
                    ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.paddingAD);
                    if (viewStub != null) {
                        View view = viewStub.inflate();

                        TextView bannerTitle = (TextView) view.findViewById(R.id.banner_title);
                        bannerTitle.setText(bannerTag.title);

                        loadThumbnail(view, bannerTag.thumbnailUrl, bannerTag.link);

                        TextView bannerDesc = (TextView) view.findViewById(R.id.banner_desc);
                        bannerDesc.setText(bannerTag.description);

                        // 显示箭头
                        bindBannerLink(bannerTag.link, view);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the thumbnail only when both the link and the thumbnail URL are non-empty.
     */
    private static void loadThumbnail(View containerView, String thumbnailUrl, String bannerLink) {
        if (TextUtils.isEmpty(bannerLink) || TextUtils.isEmpty(thumbnailUrl)) {
            return;
        }

        ImageView thumbnailView = (ImageView) containerView.findViewById(R.id.banner_icon);

        ImageRequest iconRequest = new ImageRequest();
        iconRequest.url = thumbnailUrl;
        iconRequest.group = "postImage";
        ImageLoader.getInstance().load(iconRequest, thumbnailView, null, null);
    }

    /**
     * Without a link the banner stays non-clickable and its arrow is not shown.
     */
    private void bindBannerLink(String bannerLink, View containerView) {
        // 可点击
        if (!TextUtils.isEmpty(bannerLink)) {
            // 显示图标
            ImageView arrowView = (ImageView) containerView.findViewById(R.id.next_arrow_image);
            if (arrowView != null) {
                arrowView.setVisibility(View.VISIBLE);
            }
            containerView.setOnClickListener(new BannerLinkClickListener(this, bannerLink));
        }
    }

    /**
     * Uses the banner loading drawable while loading and a second drawable on failure.
     */
    private static void loadImage(ImageView imageView, String imageUrl) {
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.url = imageUrl;
        imageRequest.group = "postImage";

        ImageLoader.getInstance().load(imageRequest, imageView, DrawableIds.banner_image_loading, DrawableIds.agent_listing_titlebar_back_button_logo);
    }

    /**
     * Source 24 leaves the chat view untouched. Owner type 201 or no chat support hides it;
     * otherwise online shows chat and calls showShareTip, offline shows the message text.
     */
    private void showChatButton() {
        if (this.activity.source != 24) {
            LinearLayout linearLayoutChat = (LinearLayout) this.rootView
                    .findViewById(R.id.linearLayoutChat);
            if (this.category != 5 && this.category != 4) {
                linearLayoutChat.setVisibility(View.VISIBLE);
                ImageView imageViewQQ = (ImageView) this.rootView.findViewById(R.id.imageViewQQ);
                TextView textViewIsOnline = (TextView) this.rootView
                        .findViewById(R.id.textViewIsOnline);

                int ownerType = StringUtil.parseInt(this.post.getValueByName("ownerType"), 0);

                if (ownerType != 201 && this.post.isSupportChat()) {
                    if (this.post.isOnline()) {
                        linearLayoutChat.setBackgroundResource(DrawableIds.chat_online_bg);
                        imageViewQQ.setImageResource(DrawableIds.chat_online_icon);
                        textViewIsOnline.setText("聊天");
                        textViewIsOnline.setTextColor(this.activity.getResources().getColorStateList(
                                ColorRes.chat_online_text));
                        this.activity.showShareTip();
                    } else {
                        linearLayoutChat.setBackgroundResource(DrawableIds.chat_offline_bg);
                        imageViewQQ.setImageResource(DrawableIds.chat_offline_icon);
                        textViewIsOnline.setText("留言");
                        textViewIsOnline.setTextColor(this.activity.getResources().getColorStateList(
                                ColorRes.chat_offline_text));
                    }
                    linearLayoutChat.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutChat.setVisibility(View.GONE);
                }
            } else {
                linearLayoutChat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The rating block reads the comment post from activity.post rather than this.post, and shows
     * only for category 7 house subCategories. It takes weight 2 when chat is shown, else 1.
     */
    private void showSellerRating() {
        LinearLayout linearLayoutPostRating = (LinearLayout) this.rootView
                .findViewById(R.id.linearLayoutPostRating);
        TextView textViewPhoneNum = (TextView) this.rootView.findViewById(R.id.textViewPhoneNum);
        LinearLayout linearLayoutRating = (LinearLayout) this.rootView
                .findViewById(R.id.linearLayoutRating);
        RatingBar ratingBar = (RatingBar) this.rootView.findViewById(R.id.ratingBar);
        TextView textViewCommentCount = (TextView) this.rootView
                .findViewById(R.id.textViewCommentCount);

        ImageView rightArrow = (ImageView) this.rootView.findViewById(R.id.rightArrow);

        boolean showSellerRatingLayout = false;
        if (this.category == 7
                && (this.subCategory == 1 ||
                this.subCategory == 3 ||
                this.subCategory == 5 ||
                this.subCategory == 12)) {
            showSellerRatingLayout = true;
        }

        if (showSellerRatingLayout && this.activity.post.mCommentPost != null) {
            LinearLayout.LayoutParams linearLayoutPostRatingParams = (LinearLayout.LayoutParams) linearLayoutPostRating
                    .getLayoutParams();
            linearLayoutPostRatingParams.width = 0;
            int ownerType = StringUtil.parseInt(this.post.getValueByName("ownerType"), 0);
            if (ownerType != 201 && this.post.isSupportChat()) {
                linearLayoutPostRatingParams.weight = 2;
            } else {
                linearLayoutPostRatingParams.weight = 1;
            }
            linearLayoutPostRating.setLayoutParams(linearLayoutPostRatingParams);

            linearLayoutPostRating.setOnClickListener(new SmsClickListener(this));

            ratingBar.setRating(this.activity.post.mCommentPost.creditRate);
            int commentCount = this.activity.post.mCommentPost.total; // 评论数
            String commentStr = commentCount + "人评价";
            textViewCommentCount.setText(commentStr);

            textViewPhoneNum.setVisibility(View.GONE);
            linearLayoutRating.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            linearLayoutPostRating.setClickable(false);

            String[] phones = this.post.getPhone();
            if (phones != null && phones.length > 0) {
                textViewPhoneNum.setVisibility(View.VISIBLE);
            } else {
                textViewPhoneNum.setVisibility(View.GONE);
            }

            linearLayoutRating.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Sources 24 and 23 hide the entry. Because && binds tighter than ||, only category 7 needs
     * the agent value "个人"; categories 14, 1, 6 and 10 do not.
     */
    private void showAgentEntry() {
        View layout_personal_company_listing = this.rootView.findViewById(R.id.layout_personal_company_listing);

        if (this.activity.source == 24 || this.activity.source == 23) {
            layout_personal_company_listing.setVisibility(View.GONE);
        } else {
            boolean shouldShow = false;
            String agent = this.post.getValueByName("agent");
            if (this.activity.source != 23 && (this.category == 14 ||
                    this.category == 1 ||
                    this.category == 6 ||
                    this.category == 10 ||
                    this.category == 7 && "个人".equals(agent))) {
                String phones = this.post.getValueByName("phone");
                int count = StringUtil.parseInt(this.post.getValueByName("phone_post_num"), 0);
                // A phone and a posted count above 0 are needed; a missing category name falls
                // back to "房产".
                if (!TextUtils.isEmpty(phones) && count > 0) {
                    shouldShow = true;
                    final String phone = phones;
                    String category = this.post.getValueByName("CategoryName");
                    if (TextUtils.isEmpty(category)) {
                        category = "房产";
                    }


                    TextView textView = (TextView) layout_personal_company_listing
                            .findViewById(R.id.sellerNotice);
                    textView.setText("该用户在" + category + "类别发布了" + count + "条信息");

                    layout_personal_company_listing.setOnClickListener(new PublishedPostsListener(this, phone));
                }
            }

            if (!shouldShow) {
                layout_personal_company_listing.setVisibility(View.GONE);
            } else {
                layout_personal_company_listing.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends an img tag for each normal icon whose showPage is 0 or 2, with src as url, width and
     * height, so "u", 32 and 16 give "u/32*16". A JSON error stops the loop but keeps the tags
     * already appended.
     */
    private String buildIconHtml(String title) {
        StringBuilder sb = new StringBuilder(title);
        String iconInfo = this.post.getRawValueByName("iconsInfo");
        if (!TextUtils.isEmpty(iconInfo)) {
            try {
                JSONObject obj = new JSONObject(iconInfo);
                JSONArray iconArray = obj.optJSONArray("normalIcons");
                if (iconArray != null) {
                    for (int i = 0; i < iconArray.length(); i++) {
                        JSONObject iconObj = iconArray.getJSONObject(i);
                        String url = iconObj.getString("url");
                        int w = iconObj.getInt("width");
                        int h = iconObj.getInt("height");
                        int showPage = iconObj.getInt("showPage");
                        if (showPage == 0 || showPage == 2) {
                            sb.append("<img src=\"").append(url).append("/").append(w).append("*")
                                    .append(h).append("\" />");
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return sb.toString();
    }

}
