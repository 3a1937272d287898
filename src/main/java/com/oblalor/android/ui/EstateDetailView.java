/*
 * Fills the estate detail screen from a GJMessagePost and, when set, an XiaoquDetailResult. Call
 * setDetailData before bindMessagePost, because the thumbnail strip and the surroundings rows read
 * detailData only during that bind. Each row is shown when its field is non-empty and set GONE
 * otherwise, and the property and surroundings containers are made visible as soon as any of their
 * rows is shown. The price trend is either a remote image taken from the post's xiaoqu_qushi value
 * or, when that is empty, a WebView chart. Chart data is fetched once through RequestQueue, stored
 * in chartData by PropertyCallback, and reused by setupTrendChart on later binds.
 */
package com.oblalor.android.ui;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.data.datamodel.SurroundingInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.ui.LabelTextView;
import com.oblalor.android.publishtask.XiaoquPriceRequest;
import com.oblalor.android.response.XiaoquDetailResult;
import com.oblalor.android.response.XiaoquPriceResult;

import java.util.regex.Pattern;

/**
 * Works on fields inherited from PostDetailView (rootView, inflater, activity, post, thumbScroll,
 * thumbContainer), so every view lookup below goes through rootView and needs the detail layout to
 * be inflated there already.
 */
public final class EstateDetailView extends PostDetailView
{
    /**
     * Passed to Html.fromHtml for the arrow img tags in the price summary, whose src attribute
     * holds a drawable id rather than a URL.
     */
    Html.ImageGetter scaledImageGetter = new ScaledImageGetter(this);
    /**
     * May be null; when it is, bindImages does nothing and the surroundings block is skipped.
     */
    XiaoquDetailResult detailData;
    final GestureDetector gestureDetector = new GestureDetector(new EstateChartGestureListener(this));
    /**
     * Null until PropertyCallback stores a response; while it stays null, each bind without a
     * trend image URL sends a new price request.
     */
    XiaoquPriceResult chartData;

    public EstateDetailView(BaseDetailActivity activity, int type, int index, View view)
    {
        super(activity, type, index, view);
    }

    /**
     * Only stores the result; nothing on screen changes until bindMessagePost or bindImages runs
     * again.
     */
    public final void setDetailData(XiaoquDetailResult detailData)
    {
        this.detailData = detailData;
    }

    /**
     * A null post is ignored, which leaves the previous post and screen content in place.
     * Otherwise the post replaces this.post and every section is rebuilt from it, so the method
     * can be called again when new data arrives.
     */
    public final void bindMessagePost(GJMessagePost messagePost)
    {
        if (messagePost != null)
        {
            this.post = messagePost;
            TextView nameText = (TextView)this.rootView.findViewById(IdRes.xiaoquNameText);
            String name = this.post.getValueByName("name");
            if (!TextUtils.isEmpty(name))
            {
                nameText.setText(name);
                nameText.setVisibility(View.VISIBLE);
            }
            else
            {
                nameText.setVisibility(View.GONE);
            }
            LinearLayout baseInfoLayout = (LinearLayout)this.rootView.findViewById(IdRes.xiaoquBaseInfoLayout);
            baseInfoLayout.setVisibility(View.VISIBLE);
            TextView finishDateText = (TextView)this.rootView.findViewById(IdRes.finishDateText);
            finishDateText.setVisibility(View.VISIBLE);
            // Unlike the other header fields, the completion date row always stays visible and
            // falls back to a fixed placeholder value when the field is empty.
            String finishAt = this.post.getValueByName("finish_at");
            if (!TextUtils.isEmpty(finishAt))
                finishDateText.setText("竣工时间  " + finishAt);
            else
                finishDateText.setText("竣工时间  " + "未知");
            TextView propTypeText = (TextView)this.rootView.findViewById(IdRes.propTypeText);
            String propType = this.post.getValueByName("prop_type");
            if (!TextUtils.isEmpty(propType))
            {
                propTypeText.setText(propType);
                propTypeText.setVisibility(View.VISIBLE);
            }
            else
            {
                propTypeText.setVisibility(View.GONE);
            }
            // Thumbnails are bound in the middle of the header work and depend on detailData
            // rather than on the post.
            bindImages();
            LinearLayout avgPriceLayout = (LinearLayout)this.rootView.findViewById(IdRes.avgPriceLayout);
            this.rootView.findViewById(IdRes.avgPriceHeader).setVisibility(View.VISIBLE);
            TextView avgPriceText = (TextView)this.rootView.findViewById(IdRes.avgPriceText);
            ImageView trendIcon = (ImageView)this.rootView.findViewById(IdRes.priceTrendIcon);
            TextView priceChangeText = (TextView)this.rootView.findViewById(IdRes.priceChangeText);
            String avgPrice = this.post.getValueByName("avg_price");
            // Formatted once here and used both for the sign test below and as the displayed text.
            String priceChange = StringUtils.formatNumber(this.post.getValueByName("avg_price_change"));
            int hidden;
            // The price block and its spacer are hidden when the average price is empty or is the
            // literal string "null", or when the monthly change is missing.
            if ((TextUtils.isEmpty(avgPrice)) || ("null".equals(avgPrice)) || (TextUtils.isEmpty(priceChange)))
            {
                hidden = View.GONE;
                avgPriceLayout.setVisibility(hidden);
                this.rootView.findViewById(IdRes.avgPriceSpacer).setVisibility(hidden);
            }
            else
            {
                avgPriceText.setText(avgPrice);
                // a leading minus means the price fell since last month
                if (priceChange.startsWith("-"))
                {
                    trendIcon.setImageResource(DrawableIds.trendDownArrow);
                    trendIcon.setPadding(0, 13, 0, 0);
                }
                else
                {
                    trendIcon.setImageResource(DrawableIds.trendUpArrow);
                    trendIcon.setPadding(0, 10, 0, 0);
                }
                priceChangeText.setText(priceChange);
                avgPriceLayout.setVisibility(View.VISIBLE);
                // The divider and the two rule lines are only switched on in this branch; the
                // hidden branch above touches nothing but the layout and its spacer.
                this.rootView.findViewById(IdRes.avgPriceDivider).setVisibility(View.VISIBLE);
                this.rootView.findViewById(IdRes.avgPriceTopLine).setVisibility(View.VISIBLE);
                this.rootView.findViewById(IdRes.avgPriceBottomLine).setVisibility(View.VISIBLE);
            }
            LinearLayout propertyInfoLayout = (LinearLayout)this.rootView.findViewById(IdRes.propertyInfoLayout);
            this.rootView.findViewById(IdRes.propertyInfoHeader).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.propertyInfoTopLine).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.propertyInfoBottomLine).setVisibility(View.VISIBLE);
            // The three listing-count rows are built only when GJApplication.flavorZ is false;
            // otherwise they keep whatever visibility the layout gives them.
            if (!GJApplication.flavorZ)
            {
                LinearLayout secondHandLayout = (LinearLayout)this.rootView.findViewById(IdRes.secondHandLayout);
                LinearLayout rentLayout = (LinearLayout)this.rootView.findViewById(IdRes.rentLayout);
                LinearLayout shareRentLayout = (LinearLayout)this.rootView.findViewById(IdRes.shareRentLayout);
                TextView secondHandCountText = (TextView)this.rootView.findViewById(IdRes.secondHandCountText);
                TextView rentCountText = (TextView)this.rootView.findViewById(IdRes.rentCountText);
                TextView shareRentCountText = (TextView)this.rootView.findViewById(IdRes.shareRentCountText);
                String sellNum = this.post.getValueByName("sell_num");
                // A count row is shown only when the value is non-empty and
                // StringUtils.parseInt(value, 0) gives a non-zero number. For "12", the row shows
                // the padded label followed by "12" and the unit suffix.
                if ((!TextUtils.isEmpty(sellNum)) && (StringUtils.parseInt(sellNum, 0) != 0))
                {
                    // The &nbsp; entities space out the label's characters once the text goes
                    // through Html.fromHtml.
                    secondHandCountText.setText(Html.fromHtml(formatLabel("二&nbsp;&nbsp;手&nbsp;&nbsp;房&nbsp;&nbsp;", sellNum + "套")));
                    secondHandLayout.setVisibility(View.VISIBLE);
                    propertyInfoLayout.setVisibility(View.VISIBLE);
                    // The listener reads city and pinyin from this.post at click time, so a later
                    // bind with another post changes which list the row opens.
                    secondHandLayout.setOnClickListener(new SecondHandClickListener(this));
                }
                else
                {
                    secondHandLayout.setVisibility(View.GONE);
                }
                String rentNum = this.post.getValueByName("rent_num");
                if ((!TextUtils.isEmpty(rentNum)) && (StringUtils.parseInt(rentNum, 0) != 0))
                {
                    rentCountText.setText(Html.fromHtml(formatLabel("出&nbsp;&nbsp;租&nbsp;&nbsp;房&nbsp;&nbsp;", rentNum + "套")));
                    rentLayout.setVisibility(View.VISIBLE);
                    propertyInfoLayout.setVisibility(View.VISIBLE);
                    rentLayout.setOnClickListener(new RentClickListener(this));
                }
                else
                {
                    rentLayout.setVisibility(View.GONE);
                }
                String shareNum = this.post.getValueByName("share_num");
                if ((!TextUtils.isEmpty(shareNum)) && (StringUtils.parseInt(shareNum, 0) != 0))
                {
                    shareRentCountText.setText(Html.fromHtml(formatLabel("合&nbsp;&nbsp;租&nbsp;&nbsp;房&nbsp;&nbsp;", shareNum + "套")));
                    shareRentLayout.setVisibility(View.VISIBLE);
                    propertyInfoLayout.setVisibility(View.VISIBLE);
                    shareRentLayout.setOnClickListener(new JointRentClickListener(this));
                }
                else
                {
                    shareRentLayout.setVisibility(View.GONE);
                }
            }
            // All six labels follow the same rule. When the field is non-empty, set the label and
            // value and show both the label and propertyInfoLayout; otherwise hide only the label.
            // The container is only ever made visible here, never hidden.
            LabelTextView developerLabel = (LabelTextView)this.rootView.findViewById(IdRes.developerLabel);
            LabelTextView propCompanyLabel = (LabelTextView)this.rootView.findViewById(IdRes.propCompanyLabel);
            LabelTextView parkingLabel = (LabelTextView)this.rootView.findViewById(IdRes.parkingLabel);
            LabelTextView plotRatioLabel = (LabelTextView)this.rootView.findViewById(IdRes.plotRatioLabel);
            LabelTextView greenRatioLabel = (LabelTextView)this.rootView.findViewById(IdRes.greenRatioLabel);
            LabelTextView propFeeLabel = (LabelTextView)this.rootView.findViewById(IdRes.propFeeLabel);
            String developer = this.post.getValueByName("developer");
            if (!TextUtils.isEmpty(developer))
            {
                developerLabel.setLabelAndValue("开  发  商　", developer, -8355712);
                developerLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                developerLabel.setVisibility(View.GONE);
            }
            String propCompany = this.post.getValueByName("prop_company");
            if (!TextUtils.isEmpty(propCompany))
            {
                propCompanyLabel.setLabelAndValue("物业公司　", propCompany, -8355712);
                propCompanyLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                propCompanyLabel.setVisibility(View.GONE);
            }
            String parking = this.post.getValueByName("parking");
            if (!TextUtils.isEmpty(parking))
            {
                parkingLabel.setLabelAndValue("停  车  位　", parking, -8355712);
                parkingLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                parkingLabel.setVisibility(View.GONE);
            }
            String plotRatio = this.post.getValueByName("plot_ratio");
            if (!TextUtils.isEmpty(plotRatio))
            {
                plotRatioLabel.setLabelAndValue("容  积  率　", plotRatio, -8355712);
                plotRatioLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                plotRatioLabel.setVisibility(View.GONE);
            }
            String greenRatio = this.post.getValueByName("green_ratio");
            if (!TextUtils.isEmpty(greenRatio))
            {
                // Green ratio is the one property value passed through StringUtils.formatNumber
                // before display.
                greenRatioLabel.setLabelAndValue("绿  化  率　", StringUtils.formatNumber(greenRatio), -8355712);
                greenRatioLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                greenRatioLabel.setVisibility(View.GONE);
            }
            String propFee = this.post.getValueByName("prop_fee");
            if (!TextUtils.isEmpty(propFee))
            {
                propFeeLabel.setLabelAndValue("物  业  费　", propFee, -8355712);
                propFeeLabel.setVisibility(View.VISIBLE);
                propertyInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                propFeeLabel.setVisibility(View.GONE);
            }
            // Both detailData and its facilities must be non-null. Otherwise the whole
            // surroundings block, labels included, is left exactly as a previous bind set it.
            if (this.detailData != null)
            {
                SurroundingInfo facilities = this.detailData.facilities;
                if (facilities != null)
                {
                    LinearLayout surroundingsLayout = (LinearLayout)this.rootView.findViewById(IdRes.surroundingsLayout);
                    LabelTextView foodLabel = (LabelTextView)this.rootView.findViewById(IdRes.foodLabel);
                    LabelTextView shoppingLabel = (LabelTextView)this.rootView.findViewById(IdRes.shoppingLabel);
                    LabelTextView hospitalLabel = (LabelTextView)this.rootView.findViewById(IdRes.hospitalLabel);
                    LabelTextView bankLabel = (LabelTextView)this.rootView.findViewById(IdRes.bankLabel);
                    LabelTextView busLabel = (LabelTextView)this.rootView.findViewById(IdRes.busLabel);
                    LabelTextView subwayLabel = (LabelTextView)this.rootView.findViewById(IdRes.subwayLabel);
                    LabelTextView kindergartenLabel = (LabelTextView)this.rootView.findViewById(IdRes.kindergartenLabel);
                    LabelTextView schoolLabel = (LabelTextView)this.rootView.findViewById(IdRes.schoolLabel);
                    // The eight facility labels follow the same show-or-hide rule as the property
                    // labels, with surroundingsLayout as their container.
                    if (!TextUtils.isEmpty(facilities.dining))
                    {
                        foodLabel.setLabelAndValue("美　　食　", facilities.dining, -8355712);
                        foodLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        foodLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.supermarket))
                    {
                        shoppingLabel.setLabelAndValue("商场超市　", facilities.supermarket, -8355712);
                        shoppingLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        shoppingLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.hospital))
                    {
                        hospitalLabel.setLabelAndValue("医　　院　", facilities.hospital, -8355712);
                        hospitalLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        hospitalLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.bank))
                    {
                        bankLabel.setLabelAndValue("银　　行　", facilities.bank, -8355712);
                        bankLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bankLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.transit))
                    {
                        busLabel.setLabelAndValue("公　　交　", facilities.transit, -8355712);
                        busLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        busLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.subway))
                    {
                        subwayLabel.setLabelAndValue("地　　铁　", facilities.subway, -8355712);
                        subwayLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        subwayLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.nurserySchool))
                    {
                        kindergartenLabel.setLabelAndValue("幼  儿  园　", facilities.nurserySchool, -8355712);
                        kindergartenLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        kindergartenLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(facilities.middleSchool))
                    {
                        schoolLabel.setLabelAndValue("中  小  学　", facilities.middleSchool, -8355712);
                        schoolLabel.setVisibility(View.VISIBLE);
                        surroundingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        schoolLabel.setVisibility(View.GONE);
                    }
                }
            }
            // The header and rule lines are shown even when the description is empty; in that case
            // only descriptionLayout is hidden.
            LinearLayout descriptionLayout = (LinearLayout)this.rootView.findViewById(IdRes.descriptionLayout);
            this.rootView.findViewById(IdRes.descriptionHeader).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.descriptionTopLine).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.descriptionBottomLine).setVisibility(View.VISIBLE);
            TextView descriptionTitle = (TextView)this.rootView.findViewById(IdRes.descriptionTitleText);
            TextView descriptionText = (TextView)this.rootView.findViewById(IdRes.descriptionText);
            String description = this.post.getValueByName("description");
            if (!TextUtils.isEmpty(description))
            {
                descriptionTitle.setText("小区介绍");
                descriptionText.setText(description);
                descriptionLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                descriptionLayout.setVisibility(View.GONE);
            }
            // The trend section and its title are always shown; the title is the post's name
            // joined to a fixed suffix, with no empty check.
            LinearLayout priceTrendLayout = (LinearLayout)this.rootView.findViewById(IdRes.priceTrendLayout);
            priceTrendLayout.setVisibility(View.VISIBLE);
            TextView priceTrendTitle = (TextView)this.rootView.findViewById(IdRes.priceTrendTitleText);
            String trendName = this.post.getValueByName("name");
            priceTrendTitle.setText(trendName + "房价走势");
            TextView priceSummary = (TextView)this.rootView.findViewById(IdRes.priceTrendSummaryText);
            String summaryPrice = this.post.getValueByName("avg_price");
            // Uses the same empty or literal "null" test as the price block, but does not require
            // the change value.
            if ((TextUtils.isEmpty(summaryPrice)) || ("null".equals(summaryPrice)))
            {
                hidden = View.GONE;
                priceSummary.setVisibility(hidden);
            }
            else
            {
                // The summary is built by appending spans in order: a grey label, the orange price
                // with its unit, a second grey label, an arrow image, and the change value.
                priceSummary.setText(Html.fromHtml("<font color='#7f7f7f'>评估单价</font>&nbsp;&nbsp;"));
                String unitPrice = this.post.getValueByName("avg_price") + "元/㎡";
                priceSummary.append(Html.fromHtml("<font color='#FF5500'>" + unitPrice + "</font>&nbsp;&nbsp;"));
                priceSummary.append(Html.fromHtml("<font color='#7f7f7f'>&nbsp;&nbsp;&nbsp;&nbsp;环比上月</font>&nbsp;"));
                String monthChange = StringUtils.formatNumber(this.post.getValueByName("avg_price_change"));
                String changeHtml = "";
                // When the formatted change is null, no arrow is added and changeHtml stays empty,
                // so the final append adds no text.
                if (monthChange != null)
                {
                    // the arrow image is resolved from its drawable id by the image getter
                    if (monthChange.startsWith("-"))
                    {
                        priceSummary.append(Html.fromHtml("<img src='" + DrawableIds.trendDownArrow + "'/>", this.scaledImageGetter, null));
                        // substring(1) drops the leading minus, because the down arrow already
                        // shows the direction. For example, "-120" is shown as the arrow followed
                        // by "120" in dark grey, while a rising "120" keeps its text in orange.
                        changeHtml = "&nbsp;<font color='#404040'>" + monthChange.substring(1);
                    }
                    else
                    {
                        priceSummary.append(Html.fromHtml("<img src='" + DrawableIds.trendUpArrow + "'/>", this.scaledImageGetter, null));
                        changeHtml = "&nbsp;<font color='#FF5500'>" + monthChange;
                    }
                }
                priceSummary.append(Html.fromHtml(changeHtml));
                priceSummary.setVisibility(View.VISIBLE);
            }
            ImageView trendImage = (ImageView)this.rootView.findViewById(IdRes.priceTrendImage);
            // The image is as wide as the screen's short side and half as tall. For example, a 720
            // px short side gives a 720 by 360 slot.
            trendImage.getLayoutParams().width = GJApplication.getScreenShortSide();
            trendImage.getLayoutParams().height = ((int)(0.5F * GJApplication.getScreenShortSide()));
            WebView trendChart = (WebView)this.rootView.findViewById(IdRes.priceTrendChart);
            // Both trend views start hidden; what happens next depends on whether the post carries
            // a trend image URL.
            trendImage.setVisibility(View.GONE);
            trendChart.setVisibility(View.GONE);
            String trendImageUrl = this.post.getValueByName("xiaoqu_qushi");
            if (!TextUtils.isEmpty(trendImageUrl))
            {
                String imageUrl = trendImageUrl;
                if (!trendImageUrl.startsWith("http://"))
                    imageUrl = "http://image.static1.example/" + trendImageUrl;
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.url = imageUrl;
                // only URLs carrying a size segment can be requested in a resized form
                if (Pattern.compile("_\\d*-\\d*.*_").matcher(imageUrl).find())
                {
                    // The pattern finds an underscore, digits, a hyphen, digits and a later
                    // underscore. Screens whose short side exceeds 600 px request 600 by 300,
                    // others request 400 by 200. Both keep the 2:1 shape of trendImage, so a 720
                    // px side asks for 600 by 300 and a 480 px side asks for 400 by 200.
                    if (GJApplication.getScreenShortSide() > 600)
                        imageRequest.url = StringUtils.resizeUrl(imageUrl, 600, 300, false);
                    else
                        imageRequest.url = StringUtils.resizeUrl(imageUrl, 400, 200, false);
                }
                imageRequest.tag = "postImage";
                // Loaded with no placeholder or failure drawable, unlike the thumbnails.
                ImageLoader.getInstance().load(imageRequest, trendImage, null, null);
            }
            else
            {
                // Without an image URL, the chart is drawn from chartData. The first bind requests
                // the data with the post's city and pinyin, and PropertyCallback later calls
                // setupTrendChart with this same WebView.
                if (this.chartData == null)
                {
                    XiaoquPriceRequest priceRequest = new XiaoquPriceRequest();
                    priceRequest.city = this.post.getValueByName("city");
                    priceRequest.pinyin = this.post.getValueByName("pinyin");
                    priceRequest.listener = new PropertyCallback(this, XiaoquPriceResult.class, trendChart);
                    RequestQueue.getInstance().enqueue(priceRequest);
                }
                else
                {
                    setupTrendChart(trendChart);
                }

            }
        }
    }

    /**
     * Does nothing unless detailData has at least one image, so an earlier strip stays as it was.
     * Otherwise it clears the container and adds one thumbnail per entry in images. Each URL comes
     * from thumbs at the same index, so thumbs needs at least as many entries as images.
     */
    @Override
    public final void bindImages()
    {
        if ((this.detailData != null) && (this.detailData.images != null) && (this.detailData.images.size() > 0))
        {
            this.thumbScroll = ((HorizontalScrollView)this.rootView.findViewById(IdRes.imageSection).findViewById(IdRes.imageScrollView));
            this.thumbContainer = ((ViewGroup)this.thumbScroll.findViewById(IdRes.imageContainer));
            // The requested image size is the thumbnail dimension minus 4 px; for example, a 100
            // px thumbWidth asks for 96 px. k is 8 dp converted to pixels, which is 16 px at
            // density 2.
            int i = -4 + this.activity.getResources().getDimensionPixelSize(Dimen.thumbWidth);
            int j = -4 + this.activity.getResources().getDimensionPixelSize(Dimen.thumbHeight);
            int k = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.activity.getResources().getDisplayMetrics());
            this.thumbContainer.removeAllViews();
            for (int m = 0; m < this.detailData.images.size(); m++)
            {
                ImageView thumbView = (ImageView)this.inflater.inflate(LayoutIds.thumbImageItem, this.thumbContainer, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)thumbView.getLayoutParams();
                // Only the first thumbnail gets a left margin and every one gets a right margin.
                // This gives an equal k gap at both ends of the strip and between neighbours.
                if (m == 0)
                    layoutParams.leftMargin = k;
                layoutParams.rightMargin = k;
                this.thumbContainer.addView(thumbView);
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.url = StringUtils.resizeUrl((String)this.detailData.thumbs.get(m), i, j);
                imageRequest.tag = "postImage";
                ImageLoader.getInstance().load(imageRequest, thumbView, Integer.valueOf(DrawableIds.thumbPlaceholder), Integer.valueOf(DrawableIds.thumbLoadFailed));
                // The index passed here is the position in detailData.images that the image viewer
                // opens at.
                thumbView.setOnClickListener(new EstateImageClickListener(this, m));
            }
            this.thumbScroll.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Requires chartData to be non-null, since isValid is called on it straight away. It is called
     * from bindMessagePost when data is already cached and from PropertyCallback after a request;
     * an invalid result hides the WebView.
     */
    void setupTrendChart(WebView webView)
    {
        if (this.chartData.isValid())
        {
            webView.setVisibility(View.VISIBLE);
            float density = this.activity.getResources().getDisplayMetrics().density;
            // The chart is the short side minus 24 dp wide; for example, 720 px at density 2 gives
            // 720 - 48 = 672 px.
            int chartWidth = GJApplication.getScreenShortSide() - (int)(24.0F * density);
            AllTrendChartInfo allTrendChartInfo = new AllTrendChartInfo(chartData, chartWidth);
            // the bundled chart page reads its data through this interface
            webView.addJavascriptInterface(allTrendChartInfo, "jstest");
            // The interface and the settings are set before loadUrl, so the page finds them when
            // it runs. JavaScript has to be enabled for the asset page to execute at all.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            webView.loadUrl("file:///android_asset/mchart.html");
            // Each call adds another global layout listener to the tree observer, while
            // setOnTouchListener replaces any earlier touch listener.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(this, webView));
            webView.setOnTouchListener(new TouchForwarder(this));
        }
        else
        {
            webView.setVisibility(View.GONE);
        }
    }

}
