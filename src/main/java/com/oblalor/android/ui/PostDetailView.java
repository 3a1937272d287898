/*
 * Fills a post's detail screen from a GJMessagePost, choosing which sections to show, fill or hide
 * from the integer pageType and subType passed to the constructor and from the post's values read
 * by name. bindPost is the full first pass. It resets the per-post state, then binds the images,
 * title and type-specific info block, and after those the description, seller, tags,
 * recommendations, banners, bottom bar and contact row, in a fixed order. bindPostRebind repeats a
 * subset after the post's data is refreshed. Nearly every helper looks up child views of rootView
 * by id on each call and sets a section GONE when its value is empty. expandState is shared by
 * bindHouseDetails, bindEquipment and bindDescription, which must run in that order because each
 * later step hides a view the earlier step showed; thumbScroll, thumbContainer, galleryAdapter and
 * imageIndex hold image state that bindPost clears for each new post.
 */
package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.KeyValuePair;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostBannerTag;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.data.post.PostData;
import com.oblalor.android.lib.ui.LabelTextView;
import com.oblalor.android.lib.ui.TextViewWithImage;
import com.oblalor.android.lib.util.DateFormatUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps only references to the activity, the root view and the inflater, plus per-post image and
 * expand state. Every bind method reads this.post, so bindPost or bindPostRebind must have stored
 * a post before any public bind method is called on its own.
 */
public class PostDetailView {
    public BaseDetailActivity activity;
    public View rootView;
    /**
     * pageType and subType start at -1 and are set once by the constructor. Every branch below
     * compares them with fixed integers, and a value that matches no branch leaves those sections
     * as the layout had them.
     */
    public int pageType = -1;
    public int subType = -1;
    /**
     * Taken from the activity in the constructor and used only by bindThumbnails to inflate one
     * ImageView per thumbnail.
     */
    public LayoutInflater inflater;
    /**
     * Integer codes stored in expandState; kindThird and kindFifth are the ones the bind methods
     * below set and compare against.
     */
    final int kindNone = -1;
    final int kindFirst = 1;
    final int kindSecond = 2;
    final int kindThird = 3;
    final int kindFourth = 4;
    final int kindFifth = 5;
    final int kindSixth = 6;
    /**
     * Reset to -1 by each bindPost. bindHouseDetails sets kindThird when it shows at least one
     * chip, bindEquipment replaces that with kindFifth when the post lists equipment, and
     * bindDescription reads the final value to hide the view the last of those steps showed.
     */
    int expandState = -1;
    Drawable placeholder = null;
    Drawable fallbackDrawable = null;
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);
    /**
     * Both stay null until bindThumbnails first runs, and they then point at the most recently
     * bound strip. bindPost and scrollThumbnailTo check them for null before use.
     */
    public HorizontalScrollView thumbScroll;
    public ViewGroup thumbContainer;
    /**
     * Reset to 0 for each new post and read by bindGallery to build the 1-based page indicator
     * text; the gallery listener receives this object and so can update it.
     */
    public int imageIndex = 0;
    /**
     * Created lazily by bindGallery and set to null by bindPost, so each new post gets a fresh
     * adapter while bindPostRebind keeps the current one and only replaces its URL list.
     */
    private ImageGalleryAdapter galleryAdapter;
    public GJMessagePost post;
    /**
     * A single instance is attached both to the comment summary layout and to the comments block
     * in bindComments, so both react to a tap in the same way.
     */
    private View.OnClickListener moreListener = new PostCommentClickListener(this);

    /**
     * Only stores references; nothing is looked up or bound until bindPost is called with a post.
     */
    public PostDetailView(BaseDetailActivity activity, int codeType, int specialType, View rootView) {
        this.activity = activity;
        this.pageType = codeType;
        this.subType = specialType;
        this.rootView = rootView;
        this.inflater = this.activity.getLayoutInflater();
    }

    /**
     * Performs the complete first bind for one post. A null post returns at once, so the screen
     * keeps whatever the previous call bound.
     */
    public void bindPost(GJMessagePost value) {
        if (value == null) {
            return;
        }
        this.post = value;
        // Clears state left by the previous post: expandState goes back to -1 before the house and
        // equipment steps set it again, the adapter is dropped so bindGallery builds a new one,
        // and the indicator starts at the first image.
        this.expandState = -1;
        this.galleryAdapter = null;
        this.imageIndex = 0;

        // Scrolls the old thumbnail strip back to its left edge and empties it, so a post without
        // images does not show the previous post's tiles.
        if (this.thumbScroll != null) {
            this.thumbScroll.scrollTo(0, 0);
        }
        if (this.thumbContainer != null) {
            thumbContainer.removeAllViews();
        }

        // Chooses one image mode from pageType: values 7, 6 and 1 use the swipe gallery, values 5,
        // 4 and 9 hide the thumbnail scroller, and any other value builds the thumbnail row from
        // image_count.
        if (this.pageType == 7
            || this.pageType == 6
            || this.pageType == 1) {
            bindGallery(this.rootView.findViewById(IdRes.xF));
        } else if (this.pageType == 5 || this.pageType == 4
            || this.pageType == 9) {
            hideGallery();
        } else {
            bindImages();
        }

        // The title, post time and view count are bound for every page type before the
        // type-specific block.
        this.bindTitle();

        // The chain below binds the type-specific info block. Each branch first makes its outer
        // sections visible and then fills labelled rows, hiding a row whose value is empty. A
        // pageType that matches none of the branches binds no info block here.
        if (this.pageType == 7) {
            bindHouseInfo();
        } else if (this.pageType == 14) {
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);

            // An empty suffix makes setPriceText show only the post's own price, or the
            // negotiable-price fallback when the post has none.
            String priceText = "";
            setPriceText(priceText);

            // The extra row below the price, its label and its arrow are all set GONE for this
            // type, after their text and image have been set.
            View dtLayout = this.rootView.findViewById(IdRes.hd);
            TextView label = (TextView) rootView.findViewById(IdRes.qt);
            ImageView arrow = (ImageView) rootView.findViewById(IdRes.it);
            dtLayout.setVisibility(View.GONE);
            label.setText("参考价格");
            arrow.setImageResource(DrawableIds.dE);
            arrow.setVisibility(View.GONE);
            label.setVisibility(View.GONE);

            // The labelled rows for this type come from the post's tag list instead of fixed field
            // names.
            bindTags();
        } else if (this.pageType == 6) {
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);
            // subType 9 fills five route rows: start, end, places passed, seats offered and
            // departure time. Any other subType shows the list-price suffix, brand and series, and
            // the registration date.
            if (this.subType == 9) {
                this.rootView.findViewById(IdRes.lv).setVisibility(View.VISIBLE);

                // The five rows are LabelTextViews, so each value is shown with a grey label
                // through showLabel rather than through plain setText.
                TextView txtStart = (LabelTextView) rootView.findViewById(IdRes.yh);
                String startValue = this.post.getValueByName("pin_che_start");
                if (!TextUtils.isEmpty(startValue)) {
                    ((LabelTextView)txtStart).showLabel("起　　点　", startValue, 0xff808080);
                    txtStart.setVisibility(View.VISIBLE);
                } else {
                    txtStart.setVisibility(View.GONE);
                }

                TextView txtEnd = (LabelTextView) rootView.findViewById(IdRes.yi);
                String endValue = this.post.getValueByName("pin_che_end");
                if (!TextUtils.isEmpty(endValue)) {
                    ((LabelTextView)txtEnd).showLabel("终　　点　", endValue, 0xff808080);
                    txtEnd.setVisibility(View.VISIBLE);
                } else {
                    txtEnd.setVisibility(View.GONE);
                }

                TextView txtRoute = (LabelTextView) rootView.findViewById(IdRes.yj);
                String routeValue = this.post.getValueByName("pin_che_tu_jing");
                if (!TextUtils.isEmpty(routeValue)) {
                    ((LabelTextView)txtRoute).showLabel("途径地点　", routeValue, 0xff808080);
                    txtRoute.setVisibility(View.VISIBLE);
                } else {
                    txtRoute.setVisibility(View.GONE);
                }

                TextView txtSeats = (LabelTextView) rootView.findViewById(IdRes.yk);
                String seats = this.post.getValueByName("seats");
                // A seats value of "0" counts as not given. A value of "3" is shown as the label
                // followed by 3个.
                if (!TextUtils.isEmpty(seats) && !seats.equals("0")) {
                    ((LabelTextView)txtSeats).showLabel("提供座位　", seats + "个", 0xff808080);
                    txtSeats.setVisibility(View.VISIBLE);
                } else {
                    txtSeats.setVisibility(View.GONE);
                }

                TextView txtDate = (LabelTextView) rootView.findViewById(IdRes.yl);
                String dateValue = this.post.getValueByName("pin_che_start_time");
                if (!TextUtils.isEmpty(dateValue)) {
                    ((LabelTextView)txtDate).showLabel("出发时间　", dateValue, 0xff808080);
                    txtDate.setVisibility(View.VISIBLE);
                } else {
                    txtDate.setVisibility(View.GONE);
                }
            } else {
                this.rootView.findViewById(IdRes.lv).setVisibility(View.GONE);

                // Asks the post to format the msrp field through a PostData request with dataType
                // 4. An empty result or the negotiable marker 面议 drops the suffix; anything else
                // is wrapped as a parenthesised list-price suffix after the main price.
                PostData priceField = new PostData();
                priceField.dataType = 4;
                priceField.key = "msrp";
                String priceText = this.post.getStringForSpecialType(priceField);
                if (TextUtils.isEmpty(priceText) || priceText.equals("面议")) {
                    this.setPriceText("");
                } else {
                    this.setPriceText(" (出厂价格&nbsp;&nbsp;  " + priceText + ")");
                }

                TextView txtAddress = (LabelTextView) rootView.findViewById(IdRes.yh);
                String pinpai = this.post.getValueByName("minor_category_name");
                String cheshi = this.post.getValueByName("tag_name");
                // Joins brand and series into one text. With brand A and series B the row reads "A
                // / B", and with only a brand it reads "A".
                String vehicaleModel = "";
                if (!TextUtils.isEmpty(pinpai)) {
                    vehicaleModel = pinpai;
                }
                if (!TextUtils.isEmpty(cheshi)) {
                    vehicaleModel = pinpai + " / " + cheshi;
                }
                if (!TextUtils.isEmpty(vehicaleModel)) {
                    txtAddress.setVisibility(View.VISIBLE);
                    ((LabelTextView) txtAddress).showLabel("品牌车系　", vehicaleModel, 0xff808080);
                } else {
                    txtAddress.setVisibility(View.GONE);
                }

                // This branch is only reached when subType is not 9, so subType 4 is the only
                // value that skips the registration-date row.
                if (subType != 9 && subType != 4) {
                    TextView txtDate = (LabelTextView) rootView.findViewById(IdRes.yi);
                    String onBoardYear = this.post.getValueByName("license_year");
                    String onBoardMonth = this.post.getValueByName("license_math");
                    // Year and month are appended separately. Year 2012 and month 5 give 2012年5月,
                    // while a month whose parsed value is not above 0 is left off, giving just
                    // 2012年.
                    String dateValue = "";
                    if (!TextUtils.isEmpty(onBoardYear)) {
                        dateValue = onBoardYear + "年";
                    }
                    if (!TextUtils.isEmpty(onBoardMonth) && StringUtils.parseInt(onBoardMonth, 0) > 0) {
                        dateValue += onBoardMonth + "月";
                    }
                    if (!TextUtils.isEmpty(dateValue)) {
                        ((LabelTextView)txtDate).showLabel("上牌日期　", dateValue, 0xff808080);
                        txtDate.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setVisibility(View.GONE);
                    }
                }
            }
        } else if (this.pageType == 5 || this.pageType == 4) {
            // Types 5 and 4 hide the price and one other section and show a credibility rating in
            // place of labelled rows.
            this.rootView.findViewById(IdRes.rI).setVisibility(View.GONE);
            this.rootView.findViewById(IdRes.mD).setVisibility(View.GONE);
            this.rootView.findViewById(IdRes.tO).setVisibility(View.VISIBLE);

            // show 诚信等级
            TextView title = (TextView) rootView.findViewById(IdRes.gR);
            RatingBar credit = (RatingBar) rootView.findViewById(IdRes.qR);
            title.setText("诚信等级　");
            final String creditValue = this.post.getValueByName("credibility");
            // credibility is parsed with a default of 0. A level above 5 first widens the bar to
            // that many stars so the whole level fits (7 gives seven stars rated 7), and a level
            // of 0 or below clears the rating.
            int creditLevel = StringUtils.parseInt(creditValue, 0);
            if (creditLevel > 0) {
                if (creditLevel > 5) {
                    credit.setNumStars(creditLevel);
                }
                credit.setRating(creditLevel);
            }
            else
            {
                credit.setRating(0);
            }
        } else if (this.pageType == 1) {
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);

            // The deal type is wrapped in brackets and leading non-breaking spaces without an
            // emptiness check, so an empty value still adds "()" after the price.
            String dealType = this.post.getValueByName("deal_type");
            dealType = "&nbsp;&nbsp;(" + dealType + ")";
            this.setPriceText(dealType);

            String typeName = this.post.getValueByName("minor_category_name");
            final String armyValue = this.post.getValueByName("sex");
            final String ageValue = this.post.getValueByName("age");
            final String ageType = this.post.getValueByName("age_type");
            // Joins category, sex and age into one HTML line, each part followed by two
            // non-breaking spaces. Age is added only when both the number and its unit are
            // present; for values "2" and "X" the part is "2X".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(typeName)) {
                builder.append(typeName + "&nbsp;&nbsp;");
            }
            if (!TextUtils.isEmpty(armyValue)) {
                builder.append(armyValue + "&nbsp;&nbsp;");
            }
            if (!TextUtils.isEmpty(ageValue) && !TextUtils.isEmpty(ageType)) {
                builder.append(ageValue).append(ageType).append("&nbsp;&nbsp;");
            }
            TextView txtType = (TextView) rootView.findViewById(IdRes.yh);
            // The line is hidden only when none of the three parts was added.
            if (!TextUtils.isEmpty(builder.toString())) {
                txtType.setText(Html.fromHtml(builder.toString()));
                txtType.setVisibility(View.VISIBLE);
            } else {
                txtType.setVisibility(View.GONE);
            }

            TextView txtAddress = (TextView) rootView.findViewById(IdRes.pd);
            // Here the district and street are joined with two spaces; other types pass " - ".
            String addressText = getAddressText("  ");
            if (!TextUtils.isEmpty(addressText)) {
                txtAddress.setText(addressText);
                txtAddress.setVisibility(View.VISIBLE);
            } else {
                txtAddress.setVisibility(View.GONE);
            }

            TextView sellerPromiseView = (TextView) rootView.findViewById(IdRes.yi);
            final String promiseValue = this.post.getValueByName("promise");
            // The seller-promise row has a grey label written as a font tag, so the text is built
            // as HTML rather than through showLabel.
            if (!TextUtils.isEmpty(promiseValue)) {
                sellerPromiseView.setText(Html.fromHtml("<font color='#808080'>卖家承诺</font>&nbsp;&nbsp;"
                        + promiseValue));
                sellerPromiseView.setVisibility(View.VISIBLE);
            } else {
                sellerPromiseView.setVisibility(View.GONE);
            }
        } else if (this.pageType == 9) {
            // Five outer sections are shown and the price line gets no suffix; the category row
            // and the area row are filled below.
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lv).setVisibility(View.VISIBLE);

            this.setPriceText("");

            TextView typeText = (LabelTextView) rootView.findViewById(IdRes.yh);
            String typeName = this.post.getValueByName("minor_category_name");
            if (!TextUtils.isEmpty(typeName)) {
                typeText.setVisibility(View.VISIBLE);
                ((LabelTextView) typeText).showLabel("类别　", typeName, 0xff808080);
            } else {
                typeText.setVisibility(View.GONE);
            }

            TextView addressText = (LabelTextView) rootView.findViewById(IdRes.yi);
            String address = getAddressText(" - ");
            if (!TextUtils.isEmpty(address)) {
                // The area row is a LabelTextView but is filled with raw HTML and four
                // non-breaking spaces instead of showLabel, so its label spacing differs from the
                // category row.
                addressText.setText(Html.fromHtml("<font color='#808080'>区域</font>&nbsp;&nbsp;&nbsp;&nbsp;" + address));
                addressText.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
            }
        } else if (pageType == 12) {
            // Only three outer sections are made visible for this type; the labelled rows are
            // looked up once and reused with different labels per subType.
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);

            LinearLayout jugexingchengLayout = (LinearLayout) rootView.findViewById(IdRes.qe);
            LabelTextView jugexingchengTextView = (LabelTextView) rootView.findViewById(IdRes.yc);
            LabelTextView jiangxianshijianTextView = (LabelTextView) rootView.findViewById(IdRes.w);
            LinearLayout xingchenshijianLayout = (LinearLayout) rootView.findViewById(IdRes.kE);
            LabelTextView xingchenshijianTextView = (LabelTextView) rootView.findViewById(IdRes.yg);
            LabelTextView ACBAddressTextView = (LabelTextView) rootView.findViewById(IdRes.yh);
            LabelTextView peopleTextView = (LabelTextView) rootView.findViewById(IdRes.yi);

            // subTypes 103 and 109 show hometown and sex; 102 shows sex, own skill, wanted skill
            // and a partner-condition line; 6 shows place, start time, end time, cost and member
            // count. Any other subType leaves all these rows as they were.
            switch (this.subType) {
                case 103:
                case 109:
                    final String extention = this.post.getValueByName("hometown");
                    if (!TextUtils.isEmpty(extention)) {
                        jugexingchengLayout.setVisibility(View.VISIBLE);
                        jugexingchengTextView.setVisibility(View.VISIBLE);
                        jugexingchengTextView.showLabel("家乡　", extention, 0xff808080);
                    } else {
                        jugexingchengLayout.setVisibility(View.GONE);
                        jugexingchengTextView.setVisibility(View.GONE);
                    }

                    // gender1 fills the second row for 103 and 109, while 102 shows the same field
                    // in the first row with a different label.
                    final String sex = this.post.getValueByName("gender1");
                    if (!TextUtils.isEmpty(sex)) {
                        jiangxianshijianTextView.setVisibility(View.VISIBLE);
                        jiangxianshijianTextView.showLabel("性别　", sex, 0xff808080);
                    } else {
                        jiangxianshijianTextView.setVisibility(View.GONE);
                    }
                    break;
                case 102:
                    final String gender = this.post.getValueByName("gender1");
                    if (!TextUtils.isEmpty(gender)) {
                        jugexingchengLayout.setVisibility(View.VISIBLE);
                        jugexingchengTextView.setVisibility(View.VISIBLE);
                        jugexingchengTextView.showLabel("性　　别　", gender, 0xff808080);
                    } else {
                        jugexingchengLayout.setVisibility(View.GONE);
                        jugexingchengTextView.setVisibility(View.GONE);
                    }

                    final String skill = this.post.getValueByName("skill");
                    if (!TextUtils.isEmpty(skill)) {
                        jiangxianshijianTextView.setVisibility(View.VISIBLE);
                        jiangxianshijianTextView.showLabel("我的技能　", skill, 0xff808080);
                    } else {
                        jiangxianshijianTextView.setVisibility(View.GONE);
                    }

                    final String wantedSkill = this.post.getValueByName("user_tag");
                    if (!TextUtils.isEmpty(wantedSkill)) {
                        xingchenshijianLayout.setVisibility(View.VISIBLE);
                        xingchenshijianTextView.showLabel("想学技能　", wantedSkill, 0xff808080);
                    } else {
                        xingchenshijianLayout.setVisibility(View.GONE);
                    }

                    // The condition line is built and shown without checking its parts. With
                    // gender2 "A" and age2 "B" it reads 性别-A，年龄-B, and with both empty only the
                    // fixed text remains.
                    String condition = "性别-" + this.post.getValueByName("gender2") + "，年龄-"
                            + this.post.getValueByName("age2");
                    ACBAddressTextView.setVisibility(View.VISIBLE);
                    ACBAddressTextView.showLabel("交友条件　", condition, 0xff808080);
                    break;
                case 6:
                    String jugexingcheng = this.post.getValueByName("address");
                    if (!TextUtils.isEmpty(jugexingcheng)) {
                        jugexingchengLayout.setVisibility(View.VISIBLE);
                        jugexingchengTextView.setVisibility(View.VISIBLE);
                        jugexingchengTextView.showLabel("地　　点　", jugexingcheng, 0xff808080);
                    } else {
                        jugexingchengLayout.setVisibility(View.GONE);
                        jugexingchengTextView.setVisibility(View.GONE);
                    }

                    final String begindate = this.post.getValueByName("begindate");
                    // The time text joins the date, a space, the hour, a colon and the minute.
                    // Only the date is checked, so an empty hour or minute still leaves the colon
                    // in place.
                    String jiangxianshijin = begindate + " " + this.post.getValueByName("begin_h") + ":" + this.post.getValueByName("begin_M");
                    if (!TextUtils.isEmpty(begindate)) {
                        jiangxianshijianTextView.setVisibility(View.VISIBLE);
                        jiangxianshijianTextView.showLabel("开始时间　", jiangxianshijin, 0xff808080);
                    } else {
                        jiangxianshijianTextView.setVisibility(View.GONE);
                    }

                    // The end time follows the same rule as the start time, but hides the whole
                    // row layout instead of a single text view.
                    final String enddate = this.post.getValueByName("enddate");
                    String xingchenshijian = enddate + " " + this.post.getValueByName("end_h") + ":" + this.post.getValueByName("end_M");
                    if (!TextUtils.isEmpty(enddate)) {
                        xingchenshijianLayout.setVisibility(View.VISIBLE);
                        xingchenshijianTextView.showLabel("结束时间　", xingchenshijian, 0xff808080);
                    } else {
                        xingchenshijianLayout.setVisibility(View.GONE);
                    }

                    final String constType = this.post.getValueByName("const_type");
                    if (!TextUtils.isEmpty(constType)) {
                        ACBAddressTextView.setVisibility(View.VISIBLE);
                        ACBAddressTextView.showLabel("费　　用　", constType, 0xff808080);
                    } else {
                        ACBAddressTextView.setVisibility(View.GONE);
                    }

                    // member_num is shown as given, with no numeric check.
                    final String numCntr = this.post.getValueByName("member_num");
                    if (!TextUtils.isEmpty(numCntr)) {
                        peopleTextView.setVisibility(View.VISIBLE);
                        peopleTextView.showLabel("人　　数　", numCntr, 0xff808080);
                    } else {
                        peopleTextView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        else if (pageType == 10) {
            // Shows the price line with the deal type in brackets and fills a single area row.
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            // detailLayout is the same view that the next line makes visible; the address check
            // below decides whether it finally stays visible or is hidden.
            View detailLayout = this.rootView.findViewById(IdRes.lY);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lv).setVisibility(View.VISIBLE);

            // As in the type 1 branch, the deal type is bracketed without an emptiness check.
            this.setPriceText("&nbsp;&nbsp;(" + this.post.getValueByName("deal_type") + ")");

            LabelTextView addressText = (LabelTextView) rootView.findViewById(IdRes.yh);
            String address = getAddressText(" - ");
            if (!TextUtils.isEmpty(address)) {
                addressText.setText(Html.fromHtml("<font color='#808080'>区域</font>&nbsp;&nbsp;&nbsp;&nbsp;" + address));
                addressText.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            }

        } else if (pageType == 11 || pageType == 8) {
            // Types 11 and 8 share the same job-seeker rows. The expected-salary row is the one
            // exception and is shown only for type 11.
            this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);

            TextView expectedSalary = (LabelTextView) rootView.findViewById(IdRes.yh);
            final String salary = this.post.getValueByName("findjob_salary");
            // For type 8 the salary row is hidden even when a salary value exists.
            if (!TextUtils.isEmpty(salary) && pageType == 11) {
                ((LabelTextView) expectedSalary).showLabel("期望薪资　", salary, 0xff808080);
                expectedSalary.setVisibility(View.VISIBLE);
            } else {
                expectedSalary.setVisibility(View.GONE);
            }

            TextView birthday = (LabelTextView) rootView.findViewById(IdRes.yi);
            final String birthdayValue = this.post.getValueByName("birthdate");
            if (!TextUtils.isEmpty(birthdayValue)) {
                ((LabelTextView) birthday).showLabel("出生日期　", birthdayValue, 0xff808080);
                birthday.setVisibility(View.VISIBLE);
            } else {
                birthday.setVisibility(View.GONE);
            }

            TextView gender = (LabelTextView) rootView.findViewById(IdRes.yj);
            final String genderValue = this.post.getValueByName("findjob_sex");
            if (!TextUtils.isEmpty(genderValue)) {
                ((LabelTextView) gender).showLabel("性　　别　", genderValue, 0xff808080);
                gender.setVisibility(View.VISIBLE);
            } else {
                gender.setVisibility(View.GONE);
            }

            TextView age = (LabelTextView) rootView.findViewById(IdRes.yk);
            final String jobAge = this.post.getValueByName("findjob_period");
            if (!TextUtils.isEmpty(jobAge)) {
                ((LabelTextView) age).showLabel("工作年限　", jobAge, 0xff808080);
                age.setVisibility(View.VISIBLE);
            } else {
                age.setVisibility(View.GONE);
            }

            TextView degree = (LabelTextView) rootView.findViewById(IdRes.yl);
            final String degreeValue = this.post.getValueByName("findjob_degree");
            if (!TextUtils.isEmpty(degreeValue)) {
                ((LabelTextView) degree).showLabel("学　　历　", degreeValue, 0xff808080);
                degree.setVisibility(View.VISIBLE);
            } else {
                degree.setVisibility(View.GONE);
            }

            TextView position = (LabelTextView) rootView.findViewById(IdRes.ym);
            final String positionValue = this.post.getValueByName("TargetPositions");
            if (!TextUtils.isEmpty(positionValue)) {
                ((LabelTextView) position).showLabel("期望职位　", positionValue, 0xff808080);
                position.setVisibility(View.VISIBLE);
            } else {
                position.setVisibility(View.GONE);
            }

            // Builds the district and then " - street". District D with street S gives "D - S"; a
            // street alone gives " - S", which trim() shortens to "- S".
            TextView address = (LabelTextView) rootView.findViewById(IdRes.wQ);
            String addressValue = this.post.getValueByName("district_name");
            final String street = this.post.getValueByName("street_name");
            if (TextUtils.isEmpty(addressValue)) {
                addressValue = "";
            }
            if (!TextUtils.isEmpty(street)) {
                addressValue = addressValue + " - " + street;
            }
            if (!TextUtils.isEmpty(addressValue)) {
                ((LabelTextView) address).showLabel("区　　域　", addressValue.trim(), 0xff808080);
                address.setVisibility(View.VISIBLE);
            } else {
                address.setVisibility(View.GONE);
            }
        }

        // A second pass for type 6 adds vehicle specs and a viewing-address row after the info
        // block above.
        if (pageType == 6) {
            // The spec container starts GONE, and any of the four rows below that has a value
            // makes it visible again, so it appears only when at least one spec exists.
            LinearLayout linear = (LinearLayout) rootView.findViewById(IdRes.iO);
            linear.setVisibility(View.GONE);
            rootView.findViewById(IdRes.dF).setVisibility(View.GONE);
            rootView.findViewById(IdRes.vu).setVisibility(View.VISIBLE);
            rootView.findViewById(IdRes.cM).setVisibility(View.VISIBLE);

            LabelTextView tradingLabel = (LabelTextView) rootView.findViewById(IdRes.X);
            final String tradingValue = this.post.getValueByName("road_haul");
            // Mileage "0" counts as absent; a value of "5" is shown as 5万公里.
            if (!TextUtils.isEmpty(tradingValue) && !tradingValue.equals("0")) {
                tradingLabel.showLabel("行驶里程　", tradingValue + "万公里", 0xff808080);
                tradingLabel.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
            } else {
                tradingLabel.setVisibility(View.GONE);
            }

            LabelTextView powerLabel = (LabelTextView) rootView.findViewById(IdRes.Y);
            final String powerValue = this.post.getValueByName("air_displacement");
            if (!TextUtils.isEmpty(powerValue)) {
                // subType 32 labels the value as engine power in 马力; any other subType labels it
                // as displacement with an "L" suffix.
                if (subType == 32)
                    powerLabel.showLabel("发  动  机　", powerValue + "马力", 0xff808080);
                else
                    powerLabel.showLabel("排  气  量　", powerValue + "L", 0xff808080);
                powerLabel.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
            } else {
                powerLabel.setVisibility(View.GONE);
            }

            LabelTextView gearBoxLabel = (LabelTextView) rootView.findViewById(IdRes.aa);
            final String gearBox = this.post.getValueByName("gearbox");
            // The gearbox value 不限 counts as absent, the same as an empty value.
            if (!TextUtils.isEmpty(gearBox) && !gearBox.equals("不限")) {
                gearBoxLabel.showLabel("变  速  箱　", gearBox, 0xff808080);
                gearBoxLabel.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
            } else {
                gearBoxLabel.setVisibility(View.GONE);
            }

            LabelTextView carColor = (LabelTextView) rootView.findViewById(IdRes.ad);
            final String color = this.post.getValueByName("car_color");
            if (!TextUtils.isEmpty(color)) {
                carColor.showLabel("车辆颜色　", color, 0xff808080);
                carColor.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
            } else {
                carColor.setVisibility(View.GONE);
            }

            // For subTypes 9 and 4 this row is left untouched, so it keeps whatever visibility the
            // layout gave it.
            LabelTextView lookAddress = (LabelTextView) rootView.findViewById(IdRes.U);
            if (subType != 9 && subType != 4) {
                String lookAddressValue = this.post.getValueByName("district_name");
                final String lookstreet = this.post.getValueByName("street_name");
                if (TextUtils.isEmpty(lookAddressValue)) {
                    lookAddressValue = "";
                }
                if (!TextUtils.isEmpty(lookstreet)) {
                    // District D with street S gives "D - S". Unlike the job-seeker row, this text
                    // is not trimmed, so a street alone shows as " - S".
                    lookAddressValue = lookAddressValue + " - " + lookstreet;
                }
                if (!TextUtils.isEmpty(lookAddressValue)) {
                    lookAddress.setVisibility(View.VISIBLE);
                    lookAddress.showLabel("看车地点　", lookAddressValue, 0xff808080);
                } else {
                    lookAddress.setVisibility(View.GONE);
                }
            }
        } else if (pageType == 5 || pageType == 4) {
            // bindCompany fills the shop block that replaces the seller rows for these two types.
            this.bindCompany();
        }

        // Must run after bindHouseInfo in the chain above, because bindEquipment reads the
        // expandState that bindHouseDetails set.
        if (pageType == 7 &&
            (subType == 1
                || subType == 3)) {
            bindEquipment();
        }

        // The neighbourhood section applies only to type 7 with subTypes 1, 5 or 3.
        if (pageType == 7 &&
            (subType == 1
                || subType == 5
                || subType == 3)) {
            // 小区
            View xiaoquLayout = rootView.findViewById(IdRes.yz);
            // activity.source 25 hides the whole neighbourhood section, including the market data
            // bound by bindCommunity.
            if (activity.source == 25) {
                xiaoquLayout.setVisibility(View.GONE);
            } else {
                xiaoquLayout.setVisibility(View.VISIBLE);

                LinearLayout jbcorLinearLayout = (LinearLayout) rootView.findViewById(IdRes.ro);
                LabelTextView nameTextView = (LabelTextView) rootView.findViewById(IdRes.cJ);
                ImageView imageview = (ImageView) rootView.findViewById(IdRes.ps);
                final String name = this.post.getValueByName("xiaoqu");
                final String pinyin = this.post.getValueByName("pinyin");
                // The city key for the detail link is domain when it is present and city
                // otherwise.
                final String cityPinyin = TextUtils.isEmpty(this.post.getValueByName("domain")) ? this.post
                        .getValueByName("city") : this.post.getValueByName("domain");

                if (!TextUtils.isEmpty(name)) {
                    nameTextView.showLabel("小区　", name, 0xff808080);
                    jbcorLinearLayout.setVisibility(View.VISIBLE);
                    imageview.setVisibility(View.VISIBLE);

                    // The row opens a detail page only when both the neighbourhood and city keys
                    // exist. Otherwise it is made non-clickable and its arrow is hidden, but the
                    // name still shows.
                    boolean canOpenDetail = !(TextUtils.isEmpty(pinyin) || TextUtils.isEmpty(cityPinyin));
                    if (canOpenDetail) {
                        jbcorLinearLayout.setOnClickListener(new XiaoquDetailClickListener(this, cityPinyin, pinyin));
                    } else {
                        jbcorLinearLayout.setClickable(false);
                        imageview.setVisibility(View.GONE);
                    }
                } else {
                    jbcorLinearLayout.setVisibility(View.GONE);
                }

                // Of the three subTypes reaching this point, only 5 gets the market section.
                if (subType == 5) {
                    bindCommunity();
                }

                // 小区地址
                LinearLayout xiaoquaddressLinearLayout = (LinearLayout) rootView.findViewById(IdRes.id);
                LabelTextView xiaoquaddress = (LabelTextView) rootView.findViewById(IdRes.xh);
                View xiaoquDivider1 = rootView.findViewById(IdRes.fK);
                View xiaoquDivider2 = rootView.findViewById(IdRes.vE);
                // The address row is shown whenever xiaoqu_address has a value; whether it is
                // tappable depends on the map address checked next.
                String addressValue1 = this.post.getValueByName("xiaoqu_address");
                if (!TextUtils.isEmpty(addressValue1)) {
                    xiaoquaddress.showLabel("地址　", addressValue1, 0xff808080);
                    xiaoquaddressLinearLayout.setVisibility(LinearLayout.VISIBLE);
                } else {
                    xiaoquaddressLinearLayout.setVisibility(LinearLayout.GONE);
                }

                // A non-empty map address shows the two dividers and makes the address row open
                // the map listener. Without one, the row is made non-clickable and both dividers
                // are hidden.
                String mapAddress = this.post.getMapAddress();
                if (mapAddress != null && mapAddress.length() > 0) {
                    xiaoquDivider1.setVisibility(View.VISIBLE);
                    xiaoquDivider2.setVisibility(View.VISIBLE);
                    xiaoquaddressLinearLayout.setOnClickListener(new XiaoquMapClickListener(this));
                } else {
                    xiaoquaddressLinearLayout.setClickable(false);
                    xiaoquDivider1.setVisibility(View.GONE);
                    xiaoquDivider2.setVisibility(View.GONE);
                }
            }
        }

        // The calls below run for every page type; a method that does not apply to a type hides
        // its own section or returns early.
        bindDescription();
        bindSeller();

        if (pageType == 5 || pageType == 4) {
            bindCommentSummary();
        }

        // bindAgentTag runs for all types and decides for itself whether its container shows.
        bindAgentTag();

        // Recommendations are bound only for types 7, 14 and 6; for the other types that area
        // keeps the layout's own state.
        if (pageType == 7
            || pageType == 14 || pageType == 6) {
            bindRecommend();
        }

        bindAgentBanner();

        // Types 5 and 4 skip this call, and bindBottomBar also hides the bar itself for those
        // types.
        if (pageType != 5 && pageType != 4) {
            bindBottomBar();
        }

        // bindContact calls bindCommentEntry and bindChatButton, so both run here as part of the
        // contact row.
        bindContact();
        bindExtraView();
    }

    /**
     * 帖子数据刷新后重新绑定
     * @param post
     */
    public void bindPostRebind(GJMessagePost post) {
        // Unlike bindPost, this keeps expandState, imageIndex and the gallery adapter, so the
        // gallery keeps its current position. It rebinds images, view count, description and the
        // data-driven sections, but not the title, the type-specific info block, the seller block,
        // the bottom bar or the contact row's layout setup.
        if (post == null)
            return;

        this.post = post;
        // Uses the same image-mode choice as bindPost. bindThumbnails clears its own container, so
        // the thumbnail path does not duplicate tiles.
        if (pageType == 7
            || pageType == 6 || pageType == 1) {
            bindGallery(this.rootView.findViewById(IdRes.xF));
        } else if (pageType == 5 || pageType == 4 || pageType == 9) {
            hideGallery();
        } else {
            bindImages();
        }

        // Only the view count is refreshed from the title area, because bindTitle is not called
        // again.
        bindViewCount();
        if (pageType == 5 || pageType == 4) {
            bindCompany();
        }
        bindDescription();
        // 小区行情
        if (subType == 5) {
            bindCommunity();
        }
        if (pageType == 5 || pageType == 4) {
            bindCommentSummary();
        }

        if (pageType == 7
            || pageType == 14 || pageType == 6) {
            bindRecommend();
        }
        // Only type 14 takes its labelled rows from the tag list, so only that type rebinds them.
        if (pageType == 14) {
            bindTags();
        }
        bindAgentTag();
        bindExtraView();
        // The comment entry and chat button are rebound directly, without bindContact's weight
        // reset and phone text.
        bindCommentEntry();
        bindChatButton();
        bindAgentBanner();
    }

    /**
     * Turns the post's image paths into full URLs, gives them to the shared adapter and wires the
     * page indicator and click handling. With no images only the gallery title view is hidden. It
     * is synchronized on this object, like bindThumbnails and bindHouseInfo.
     */
    private synchronized void bindGallery(View galleryView) {
        View galleryTitle = galleryView.findViewById(IdRes.pL);
        String[] imageUrls = post.getImageUrl();
        // A null or empty URL array takes the else branch and hides only the title view; the
        // gallery keeps its previous adapter contents.
        if (imageUrls != null && imageUrls.length > 0) {
            Gallery gallery = (Gallery) galleryView.findViewById(IdRes.nv);
            final TextView indicator = (TextView) galleryView.findViewById(IdRes.qp);
            Vector<String> realUrls = new Vector<String>(imageUrls.length);
            for (String str : imageUrls) {
                String url = str;
                if (str != null && !str.startsWith("http://")) {
                    url = "http://images.example/" + str;
                }
                realUrls.add(url);
            }

            if (realUrls.size() > 0) {
                // The indicator shows the 1-based position over the total; imageIndex 0 with five
                // URLs gives "1/5".
                indicator.setText((imageIndex + 1) + "/" + realUrls.size());
                // The adapter is created and attached to the gallery once per post; later calls
                // only replace its URL list.
                if (galleryAdapter == null) {
                    galleryAdapter = new ImageGalleryAdapter(activity);
                    gallery.setAdapter(galleryAdapter);
                }
                galleryAdapter.setImageUrls(realUrls);
            }

            galleryTitle.setVisibility(View.VISIBLE);

            // Both listeners get this object and the same URL list, so selection and clicks refer
            // to the same positions the adapter shows.
            gallery.setOnItemSelectedListener(new PageIndicatorSelectedListener(this, indicator, realUrls));
            gallery.setOnItemClickListener(new ImageItemClickListener(this, realUrls));
        } else {
            galleryTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title with any inline icons from buildIconHtml, then the time line and the view
     * count. Types 5 and 4 show the server's show_time text as it is; the other types read
     * postunixtime as seconds and format it as year-month-day.
     */
    public final void bindTitle() {
        TextViewWithImage txtTitle = (TextViewWithImage) this.rootView.findViewById(IdRes.oJ);
        final String title = this.post.getValueByName("title");
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setTextWithImages(buildIconHtml(title));
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        LinearLayout timeContainer = (LinearLayout) rootView.findViewById(IdRes.xT);
        timeContainer.setVisibility(View.VISIBLE);

        TextView txtTime = (TextView) rootView.findViewById(IdRes.sL);
        // Only types 5 and 4 show the update-time label; every other type shows the post time
        // under the publish-time label.
        if (pageType == 5 || pageType == 4) {
            final String time = this.post.getValueByName("show_time");
            if (!TextUtils.isEmpty(time)) {
                txtTime.setText("更新时间  " + time);
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }
        } else {
            final String time = this.post.getValueByName("postunixtime");
            if (!TextUtils.isEmpty(time)) {
                txtTime.setText("发布时间  "
                        + DateFormatUtils.format(Long.parseLong(time) * 1000L, "yyyy-MM-dd"));
                txtTime.setVisibility(View.VISIBLE);
            } else {
                txtTime.setVisibility(View.GONE);
            }
        }
        bindViewCount();
    }

    /**
     * Fills up to seven labelled rows from the post's tag list under key 6. Each entry is a
     * KeyValuePair whose first is the label and second the value. Rows beyond the number of tags
     * keep their previous visibility.
     */
    private void bindTags() {

        TextView tags[] = {(LabelTextView) rootView.findViewById(IdRes.yh),
                (LabelTextView) rootView.findViewById(IdRes.yi),
                (LabelTextView) rootView.findViewById(IdRes.yj),
                (LabelTextView) rootView.findViewById(IdRes.yk),
                (LabelTextView) rootView.findViewById(IdRes.yl),
                (LabelTextView) rootView.findViewById(IdRes.ym),
                (LabelTextView) rootView.findViewById(IdRes.wQ)};

        View tagResView = rootView.findViewById(IdRes.kQ);
        final ArrayList tagTexts = (ArrayList) this.post.getTag(6, false);

        if (tagTexts != null && tagTexts.size() > 0) {
            tagResView.setVisibility(View.VISIBLE);
            // Extra tags are dropped: ten tags fill the seven rows with the first seven, and three
            // tags fill only the first three rows.
            int shownCount = tagTexts.size();
            if (shownCount > tags.length) {
                shownCount = tags.length;
            }
            for (int i = 0; i < shownCount; i++) {
                ((LabelTextView)tags[i]).showLabel(((KeyValuePair) tagTexts.get(i)).first,
                        ((KeyValuePair) tagTexts.get(i)).second, 0xff808080);
                tags[i].setVisibility(View.VISIBLE);
            }
        } else {
            tagResView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows 浏览量 followed by view_times, or hides the view when the value is empty. It is called
     * from bindTitle and again from bindPostRebind.
     */
    public final void bindViewCount() {
        TextView txtCount = (TextView) rootView.findViewById(IdRes.mB);
        final String count = this.post.getValueByName("view_times");
        if (!TextUtils.isEmpty(count)) {
            txtCount.setText("浏览量  " + count);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the thumbnail strip only when image_count parses to a positive number. Otherwise the
     * strip stays as bindPost left it, scrolled back and emptied.
     */
    public void bindImages() {
        final String num = post.getValueByName("image_count");
        int photoNum = StringUtils.parseInt(num, 0);
        if (photoNum > 0) {
            View imageZoneLinearLayout = rootView.findViewById(IdRes.jj);
            bindThumbnails(imageZoneLinearLayout, photoNum);
        }
    }

    /**
     * Works like bindImages on a different container, and also shows an extra view when there are
     * images and hides it when there are none; only type 9's description path calls it.
     */
    public final void bindImageCount() {
        View imagesLinearLayout = rootView.findViewById(IdRes.lw);
        View map = rootView.findViewById(IdRes.ix);

        final String num = post.getValueByName("image_count");
        int photoNum = StringUtils.parseInt(num, 0);

        if (photoNum > 0) {
            bindThumbnails(imagesLinearLayout, photoNum);
            map.setVisibility(View.VISIBLE);
        } else {
            map.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the scroll view and its inner container inside the given layout and stores them in
     * the fields, so scrollThumbnailTo and the next bindPost act on the most recently bound strip.
     * For a positive count it inflates one ImageView per URL, spaces the tiles 8dp apart, starts
     * an image load for each and attaches a click listener that carries the URL list and the
     * tile's index.
     */
    protected final synchronized void bindThumbnails(View containerLayout, int imageCount) {
        thumbScroll = (HorizontalScrollView) containerLayout.findViewById(IdRes.xy);
        thumbContainer = (ViewGroup) thumbScroll.findViewById(IdRes.kn);

        if (imageCount > 0) {
            // The thumbnail request size is each of the two dimension resources minus 4 pixels.
            final int thumbWidth = activity.getResources().getDimensionPixelSize(
                    Dimen.e) - 4;
            final int thumbHeight = activity.getResources().getDimensionPixelSize(Dimen.t) - 4;
            // Converts 8dp to pixels for the gap between tiles; a display density of 2.0 gives
            // 16px.
            final int thumbSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    activity.getResources().getDisplayMetrics());

            Vector<String> realUrls = new Vector<String>(imageCount);

            String[] imageUrls = this.post.getImageUrl();
            // Real URLs come from the post when it has any. Otherwise imageCount identical
            // non-http entries are added so the strip still shows that many tiles, which load
            // through the non-http branch below.
            if (imageUrls != null && imageUrls.length != 0) {
                for (String url : imageUrls) {
                    if (!url.startsWith("http://")) {
                        url = "http://images.example/" + url;
                    }
                    realUrls.add(url);
                }
            } else {
                // imageUrls 为空
                for (int i = 0; i < imageCount; i++) {
                    realUrls.add("wap.example");
                }
            }

            // Old tiles are removed before new ones are added, so calling this twice for the same
            // post does not duplicate thumbnails.
            thumbContainer.removeAllViews();

            for (int i = 0; i < realUrls.size(); i++) {
                ImageView imgView = (ImageView) inflater.inflate(LayoutIds.dY,
                        thumbContainer, false);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
                // Only the first tile gets a left margin, and every tile gets a right margin, so
                // the strip has even gaps between tiles and at both ends.
                if (i == 0) {
                    layoutParams.leftMargin = thumbSpace;
                }
                layoutParams.rightMargin = thumbSpace;
                thumbContainer.addView(imgView);

                // load images here
                ImageRequest request = new ImageRequest();
                String url = realUrls.get(i);
                // The request URL is the tile's URL resized to the thumbnail dimensions by
                // StringUtils.buildThumbUrl, and it is filed under the postImage category.
                request.url = StringUtils.buildThumbUrl(url, thumbWidth,
                        thumbHeight);
                request.category = "postImage";
                // http URLs and the filler entries pass different drawable ids as the loader's
                // last argument.
                if (url != null && url.startsWith("http://")) {
                    ImageLoader.getInstance().loadImage(request, imgView,
                            DrawableIds.aO, DrawableIds.cQ);
                } else {
                    ImageLoader.getInstance().loadImage(request, imgView,
                            DrawableIds.aO, DrawableIds.aO);
                }
                // image clicked
                imgView.setOnClickListener(new PostDetailImageClickListener(this,
                        realUrls, i));
            }

            // The scroller is shown only after all tiles have been added; a count of 0 or less
            // hides it instead.
            thumbScroll.setVisibility(View.VISIBLE);
        } else {
            thumbScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the horizontal scroller inside the images block, leaving the block and its other
     * children as they are.
     */
    private void hideGallery() {
        View imagesLinearLayout = rootView.findViewById(IdRes.jj);
        View layout = (HorizontalScrollView) imagesLinearLayout.findViewById(IdRes.xy);
        layout.setVisibility(View.GONE);
    }

    /**
     * Scrolls the strip so that the tile at index sits at the left edge, assuming every tile has
     * the first tile's width. A negative index, an unbound or empty strip, or an index past the
     * last tile does nothing.
     */
    public final void scrollThumbnailTo(int index) {
        if (index < 0 || thumbScroll == null || thumbContainer == null
            || thumbContainer.getChildCount() <= 0) {
            return;
        }
        int w = thumbContainer.getChildAt(0).getWidth();
        if (index >= 0 && index < thumbContainer.getChildCount()) {
            int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    activity.getResources().getDisplayMetrics());
            // The offset is (tile width + 8dp) × index; a 100px tile, a 16px gap and index 3 give
            // 348px.
            thumbScroll.scrollTo((w + space) * index, 0);
        }
    }

    /**
     * Binds the price line, then either the compact detail chips (subTypes 1, 5 and 3) or labelled
     * rows, each row tied to its own set of subTypes.
     */
    private synchronized void bindHouseInfo() {
        this.rootView.findViewById(IdRes.rI).setVisibility(View.VISIBLE);
        this.rootView.findViewById(IdRes.aX).setVisibility(View.VISIBLE);
        this.rootView.findViewById(IdRes.ab).setVisibility(View.VISIBLE);

        // For subTypes 1 and 3 a non-empty pay type becomes a bracketed suffix. An empty pay type
        // is passed through as it is, so no suffix appears.
        if (subType == 1
            || subType == 3) {
            final String payType = post.getValueByName("pay_type");
            String priceText = payType;
            if (!TextUtils.isEmpty(payType)) {
                priceText = "&nbsp;&nbsp;(" + payType + ")";
            }
            this.setPriceText(priceText);
        } else if (this.subType == 5) {
            // subType 5 adds the unit price from getHousePrice as a suffix. It then reads the
            // total price as the text before 元, as a float divided by 10000, so 1500000元 gives
            // 150.0.
            String priceText = this.post.getHousePrice();
            priceText = "&nbsp;&nbsp;(单价" + priceText + ")";
            this.setPriceText(priceText);
            LinearLayout downPayment = (LinearLayout) rootView.findViewById(IdRes.hd);
            final String value = this.post.getValueByName("price");
            try {
                // A missing price, a price without 元, or text before it that is not a number
                // throws, and the catch hides the down-payment row.
                int end = value.indexOf("元");
                String mPrices = value.substring(0, end);
                float price = Float.parseFloat(mPrices) / 10000.0F;

                downPayment.setVisibility(View.VISIBLE);
                // The down-payment row is shown only when parsing succeeded, and its listener
                // receives the price in units of ten thousand.
                downPayment.setOnClickListener(new PostDetailCalculatorClickListener(this, price));
            } catch (Exception e) {
                downPayment.setVisibility(View.GONE);
            }
        } else {
            this.setPriceText("");
        }

        // subTypes 1, 5 and 3 use the compact chip block; every other subType uses the labelled
        // rows below, whose label HTML comes from formatLabel.
        if (this.subType == 1
            || this.subType == 5 || this.subType == 3) {
            this.bindHouseDetails();
        } else {
            // The labelled-row branch makes its three containers visible before deciding which
            // rows to fill.
            rootView.findViewById(IdRes.kQ).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lY).setVisibility(View.VISIBLE);
            this.rootView.findViewById(IdRes.lv).setVisibility(View.VISIBLE);

            LabelTextView matchNameTextView = (LabelTextView) rootView.findViewById(IdRes.yh);
            LabelTextView addressTextView = (LabelTextView) rootView.findViewById(IdRes.yi);
            LabelTextView mianjiTextView = (LabelTextView) rootView.findViewById(IdRes.yj);
            LabelTextView desTextView = (LabelTextView) rootView.findViewById(IdRes.yk);
            LabelTextView nianfenTextView = (LabelTextView) rootView.findViewById(IdRes.yl);
            LabelTextView execTextView = (LabelTextView) rootView.findViewById(IdRes.ym);
            LabelTextView housingSituationTextView = (LabelTextView) rootView
                    .findViewById(IdRes.wQ);
            LabelTextView matchTextView = (LabelTextView) rootView.findViewById(IdRes.wO);

            // Only subType 8 shows a name row.
            if (subType == 8) {
                // 名称
                String matchName = post.getValueByName("house_name");
                if (!TextUtils.isEmpty(matchName)) {
                    matchNameTextView.setText(Html.fromHtml(formatLabel("名　　称&nbsp;&nbsp;",
                            matchName)));
                    matchNameTextView.setVisibility(View.VISIBLE);
                } else {
                    matchNameTextView.setVisibility(View.GONE);
                }
            }

            // The area row applies to subTypes 6, 7, 10, 11, 9 and 8. District D with street S
            // gives "D - S", and a street alone gives " - S".
            if (subType == 6 || subType == 7
                    || subType == 10
                    || subType == 11
                    || subType == 9
                    || subType == 8) {
                String addressValue = post.getValueByName("district_name");
                final String street = post.getValueByName("street_name");
                if (TextUtils.isEmpty(addressValue)) {
                    addressValue = "";
                }
                if (!TextUtils.isEmpty(street)) {
                    addressValue = addressValue + " - " + street;
                }
                if (!TextUtils.isEmpty(addressValue)) {
                    addressTextView.setText(Html.fromHtml(formatLabel("区　　域&nbsp;&nbsp;",
                            addressValue)));
                    addressTextView.setVisibility(View.VISIBLE);
                } else {
                    addressTextView.setVisibility(View.GONE);
                }
            }

            // Floor area and house type apply to the same subTypes as the area row, except 10.
            if (subType == 6 || subType == 7
                    || subType == 11
                    || subType == 9
                    || subType == 8) {
                String mianji = post.getValueByName("area");
                if (!TextUtils.isEmpty(mianji)) {
                    mianjiTextView.setText(Html.fromHtml(formatLabel("面　　积&nbsp;&nbsp;",
                            mianji)));
                    mianjiTextView.setVisibility(View.VISIBLE);
                } else {
                    mianjiTextView.setVisibility(View.GONE);
                }

                String housingType = post.getValueByName("house_type");
                if (!TextUtils.isEmpty(housingType)) {
                    desTextView
                            .setText(Html.fromHtml(formatLabel("房屋类型&nbsp;&nbsp;", housingType)));
                    desTextView.setVisibility(View.VISIBLE);
                } else {
                    desTextView.setVisibility(View.GONE);
                }
            }

            // subType 10 shows rental type and room type. Their labels carry no trailing
            // non-breaking spaces, but formatLabel still adds two.
            if (subType == 10) {
                final String rentType = post.getValueByName("rent_type");
                String value = "";
                if (!TextUtils.isEmpty(rentType)) {
                    value = formatLabel("短租类型", rentType);
                    nianfenTextView.setText(Html.fromHtml(value));
                    nianfenTextView.setVisibility(View.VISIBLE);
                } else {
                    nianfenTextView.setVisibility(View.GONE);
                }

                final String housingName = post.getValueByName("fang_xing");
                if (!TextUtils.isEmpty(housingName)) {
                    execTextView.setText(Html.fromHtml(formatLabel("房屋类型", housingName)));
                    execTextView.setVisibility(View.VISIBLE);
                } else {
                    execTextView.setVisibility(View.GONE);
                }
            }

            if (subType == 4) {
                final String mianji = post.getValueByName("area");
                // A value that starts with "0" counts as absent, so "0" and "0-50" both hide the
                // expected-area row.
                if (!TextUtils.isEmpty(mianji) && !mianji.startsWith("0")) {
                    housingSituationTextView.setText(Html.fromHtml(formatLabel("期望面积&nbsp;&nbsp;",
                            mianji)));
                    housingSituationTextView.setVisibility(View.VISIBLE);
                } else {
                    housingSituationTextView.setVisibility(View.GONE);
                }
            }

            // subTypes 2 and 4 show the wanted layout built from the room counts.
            if (subType == 2 || subType == 4) {

                String housingValue = buildLayoutText();
                if (!TextUtils.isEmpty(housingValue)) {
                    matchTextView.setText(Html
                            .fromHtml(formatLabel("期待户型&nbsp;&nbsp;", housingValue)));
                    matchTextView.setVisibility(View.VISIBLE);
                } else {
                    matchTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills up to seven short chips in order, with tvIndex as the next free slot, so empty values
     * leave no gaps. The order is layout or type, floor area, floor, age, orientation, room type
     * and decoration. At most seven values can be added, one per view, so tvIndex stays within the
     * array.
     */
    private void bindHouseDetails() {
        View houseDetialsLinearLayout = rootView.findViewById(IdRes.jy);
        TextView textViews[] = {(TextView) rootView.findViewById(IdRes.eU),
                (TextView) rootView.findViewById(IdRes.eI),
                (TextView) rootView.findViewById(IdRes.eL),
                (TextView) rootView.findViewById(IdRes.eF),
                (TextView) rootView.findViewById(IdRes.eG),
                (TextView) rootView.findViewById(IdRes.eP),
                (TextView) rootView.findViewById(IdRes.eR)};
        // All chips are hidden first so values from an earlier post do not remain in unused slots.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.GONE);
        }

        int tvIndex = 0;
        String layoutText = buildLayoutText();
        final String houseStyle = post.getValueByName("house_type");
        // The house type is used only when the layout text built from the room counts is empty.
        if (!TextUtils.isEmpty(layoutText)) {
            textViews[tvIndex].setText(layoutText.trim());
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(houseStyle)) {
            textViews[tvIndex].setText(houseStyle);
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }
        final String area = post.getValueByName("area");
        if (!TextUtils.isEmpty(area)) {
            textViews[tvIndex].setText(area.trim());
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }

        final String floor = post.getValueByName("ceng");
        final String totalFloor = post.getValueByName("ceng_total");
        int totalFloorValue = StringUtils.parseInt(totalFloor, 0);
        // The floor chip needs both values, with a total that parses above 0; ceng 5 and
        // ceng_total 18 give 第5/总18层.
        if (!TextUtils.isEmpty(floor) && totalFloorValue > 0) {
            textViews[tvIndex].setText("第" + floor + "/总" + totalFloor + "层");
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }

        final String age = post.getValueByName("fangling");
        final String year = post.getValueByName("niandai");
        // Age comes from fangling unless it is empty or "0". In that case niandai is used only
        // when it parses to a value from 1 to 999, so 15 gives 15年房龄 and four-digit values are
        // skipped.
        if (!TextUtils.isEmpty(age) && !age.equals("0")) {
            textViews[tvIndex].setText(age.trim() + "年房龄");
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        } else {
            int yearValue = StringUtils.parseInt(year, 0);
            if (yearValue > 0 && yearValue < 1000) {
                textViews[tvIndex].setText(yearValue + "年房龄");
                textViews[tvIndex++].setVisibility(View.VISIBLE);
            }
        }
        final String position = post.getValueByName("chaoxiang");
        if (!TextUtils.isEmpty(position)) {
            textViews[tvIndex].setText(position.trim());
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }
        final String hType = post.getValueByName("fang_xing");
        if (!TextUtils.isEmpty(hType)) {
            textViews[tvIndex].setText(hType.trim());
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }
        final String renovation = post.getValueByName("zhuangxiu");
        if (!TextUtils.isEmpty(renovation)) {
            textViews[tvIndex].setText(renovation.trim());
            textViews[tvIndex++].setVisibility(View.VISIBLE);
        }
        // With at least one chip shown, the block and one more view are made visible and
        // expandState becomes kindThird. bindEquipment and bindDescription later hide that extra
        // view again based on this state.
        if (tvIndex > 0) {
            houseDetialsLinearLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(IdRes.xG).setVisibility(View.VISIBLE);
            expandState = kindThird;
        } else {
            houseDetialsLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Concatenates the room, living-room and bathroom values in that order, skipping any that is
     * empty or starts with "0". The values are appended as they are, so inputs "3室", "0厅" and "1卫"
     * give "3室1卫".
     */
    private String buildLayoutText() {
        // The initial capacity of 3 is only a starting size; the builder grows as longer values
        // are appended.
        StringBuilder builder = new StringBuilder(3);
        final String fang = post.getValueByName("huxing_shi");
        final String ting = post.getValueByName("huxing_ting");
        final String wei = post.getValueByName("huxing_wei");
        if (!TextUtils.isEmpty(fang) && !fang.startsWith("0")) {
            builder.append(fang);
        }
        if (!TextUtils.isEmpty(ting) && !ting.startsWith("0")) {
            builder.append(ting);
        }
        if (!TextUtils.isEmpty(wei) && !wei.startsWith("0")) {
            builder.append(wei);
        }
        return builder.toString();
    }

    /**
     * Shows the post's price in orange followed by priceMark, rendered through
     * post.getPriceSpannable. When the price is empty or 面议, it shows a grey 价格 label and an
     * orange-red 面议 instead, still followed by priceMark. The price container is made visible in
     * both cases.
     */
    private void setPriceText(String priceMark) {
        LinearLayout priceContainer = (LinearLayout) rootView.findViewById(IdRes.qe);
        LabelTextView priceTxt = (LabelTextView) rootView.findViewById(IdRes.yc);
        final String priceSrc = this.post.getPrice();
        String HtmlPriceText = "";
        // getPrice is called twice on this path, once for the check and once when building the
        // HTML.
        if (!TextUtils.isEmpty(priceSrc) && !priceSrc.equals("面议")) {
            HtmlPriceText = "<font color='#ff7733'>" + this.post.getPrice() + "</font>"
                    + priceMark;
            priceTxt.setText(post.getPriceSpannable(HtmlPriceText));
        } else {
            priceTxt.setText(Html.fromHtml("<font color='#7F7F7F'>价格&nbsp;&nbsp;</font>"
                    + "&nbsp;&nbsp;" + "<font color='#FF5500'>面议</font>" + priceMark));
        }

        priceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Joins district and street with the separator, which is added only before a street. D and S
     * with " - " give "D - S"; a street alone starts with the separator, a district alone has
     * none, and two empty values give an empty string.
     */
    private String getAddressText(String separator) {
        String districtName = this.post.getValueByName("district_name");
        String streetName = this.post.getValueByName("street_name");
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(districtName)) {
            addressBuilder.append(districtName);
        }
        if (!TextUtils.isEmpty(streetName)) {
            // A null separator joins district and street with nothing between them.
            if (separator != null) {
                addressBuilder.append(separator);
            }
            addressBuilder.append(streetName);
        }

        return addressBuilder.toString();
    }

    /**
     * Puts the label in a grey font tag, then appends two non-breaking spaces and the content, for
     * rendering with Html.fromHtml.
     */
    public static String formatLabel(String label, String content) {
        return "<font color='#7F7F7F'>" + label + "</font>&nbsp;&nbsp;" + content;
    }

    /**
     * Binds the shop block for types 5 and 4: quotation row, service feature, services offered,
     * the divider after them, the phone row and the address row. visibleCount holds the number of
     * the last of the first three rows that showed, or -1 when none did.
     */
    private void bindCompany() {
        // 1 means only the quotation row is shown, then the divider is hidden
        int visibleCount = -1;

        // The section containers are made visible first; each row below then hides itself when it
        // has no data.
        rootView.findViewById(IdRes.iO).setVisibility(View.VISIBLE);
        View shopInfoLayout = rootView.findViewById(IdRes.dw);
        shopInfoLayout.setVisibility(View.VISIBLE);
        View linear = rootView.findViewById(IdRes.dF);
        linear.setVisibility(View.VISIBLE);

        View moreLine = rootView.findViewById(IdRes.cM);
        moreLine.setVisibility(View.VISIBLE);

        { // 添加报价信息
            View quoteLayout = rootView.findViewById(IdRes.uN);
            View quoteDividerLine = rootView.findViewById(IdRes.x);
            // The quotation row needs three things: the post reports a quotation, a comment post
            // exists, and that comment post's quotation URL is not empty.
            if (post.hasQuotation() && post.mCommentPost != null && !TextUtils.isEmpty(post.mCommentPost.quotationUrl)) {
                quoteLayout.setVisibility(View.VISIBLE);
                quoteDividerLine.setVisibility(View.VISIBLE);

                quoteLayout.setOnClickListener(new PostDetailQuotationClickListener(this));
                visibleCount = 1;
            } else {
                quoteLayout.setVisibility(View.GONE);
                quoteDividerLine.setVisibility(View.GONE);
            }
        }

        {
            LabelTextView featureTextView = (LabelTextView) rootView.findViewById(IdRes.X);
            final String feature = post.getValueByName("propagandize");
            if (!TextUtils.isEmpty(feature)) {
                featureTextView.showLabel("服务特色　", feature, 0xff808080);
                featureTextView.setVisibility(View.VISIBLE);
                // Each later row overwrites visibleCount, so a quotation followed by a feature row
                // ends as 2 and keeps the divider.
                visibleCount = 2;
            } else {
                featureTextView.setVisibility(View.GONE);
            }
        }

        { // 提供服务
            LabelTextView contentTextView = (LabelTextView) rootView.findViewById(IdRes.Y);
            final String content = post.getValueByName("businessScope");
            if (!TextUtils.isEmpty(content)) {
                contentTextView.showLabel("提供服务　", content, 0xff808080);
                contentTextView.setVisibility(View.VISIBLE);
                visibleCount = 3;
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }

        {
            // With visibleCount -1, 2 or 3 the divider stays visible.
            View divider = rootView.findViewById(IdRes.ye);
            if (visibleCount == 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        { // 添加联系信息
            View shopPhoneLayout = rootView.findViewById(IdRes.uK);
            ImageView shopPhoneButton = (ImageView)rootView.findViewById(IdRes.jX);
            ImageView shopSmsButton = (ImageView)rootView.findViewById(IdRes.jW);

            LabelTextView shopPhoneText = (LabelTextView) rootView.findViewById(IdRes.W);
            // Source 24 hides the call and SMS buttons, and the branch below shows them again only
            // when the source is not 24.
            if (activity.source == 24) {
                shopPhoneButton.setVisibility(View.GONE);
                shopSmsButton.setVisibility(View.GONE);
            }
            final String[] phoneNumbers = this.post.getPhone();
            if (phoneNumbers != null && phoneNumbers.length > 0) {
                shopPhoneLayout.setVisibility(View.VISIBLE);
                if (activity.source != 24) {
                    shopPhoneButton.setVisibility(View.VISIBLE);
                    shopSmsButton.setVisibility(View.VISIBLE);
                }
                // Only the first number is shown in the shop phone row; the "" + concatenation
                // turns a null entry into the text "null" rather than failing.
                shopPhoneText.showLabel("电　　话　", "" + phoneNumbers[0], 0xff808080);

                shopPhoneButton.setOnClickListener(new CallClickListener(this));
                shopSmsButton.setOnClickListener(new PostDetailSmsClickListener(this));
            } else {
                shopPhoneLayout.setVisibility(View.GONE);
            }
        }

        { // 添加地址信息
            View mapLayout = rootView.findViewById(IdRes.uI);
            LabelTextView mapTextView = (LabelTextView) rootView.findViewById(IdRes.V);
            ImageView mapPoint = (ImageView) rootView.findViewById(IdRes.oI);
            View divider = rootView.findViewById(IdRes.oK);
            String address = post.getValueByName("address");
            // The address falls back to CompanyAddress when address is empty.
            if (TextUtils.isEmpty(address)) {
                address = post.getValueByName("CompanyAddress");
            }
            if (!TextUtils.isEmpty(address)) {
                mapLayout.setVisibility(View.VISIBLE);
                mapTextView.showLabel("地　　址　", address, 0xff808080);
                // The address row opens the map only when the post has a non-empty map address;
                // otherwise it is disabled and its map marker and divider are hidden.
                final String mapAddress = this.post.getMapAddress();
                if (mapAddress != null && mapAddress.length() > 0) {
                    mapPoint.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    mapLayout.setEnabled(true);
                    mapLayout.setOnClickListener(new PostDetailMapClickListener(this));
                } else {
                    mapLayout.setEnabled(false);
                    mapPoint.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                mapLayout.setVisibility(View.VISIBLE);
            } else {
                mapLayout.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 房屋配置：所有项先划掉，再恢复帖子中列出的项
     */
    private void bindEquipment() {
        // Items are matched by view tag, so a listed name with no view carrying that tag, or with
        // spaces around a comma, changes nothing.
        View eqiptView = rootView.findViewById(IdRes.oN);
        final String fujiancover = this.post.getValueByName("peizhi");
        if (!TextUtils.isEmpty(fujiancover)) {
            // When bindHouseDetails left kindThird, the view it showed is hidden again. The state
            // then becomes kindFifth, so bindDescription hides this method's extra view instead.
            if (expandState == kindThird) {
                rootView.findViewById(IdRes.xG).setVisibility(View.GONE);
            }
            expandState = kindFifth;

            // Every known item first gets strike-through and grey text, so items the post does not
            // list stay struck out.
            String[] allByTag = "床,电视,宽带网,有线电视,家具,洗衣机,冰箱,煤气,暖气,热水器,空调,微波炉"
                    .split(",");
            for (String key : allByTag) {
                View view = eqiptView.findViewWithTag(key);
                if (view instanceof TextView) {
                    ((TextView) view).getPaint().setAntiAlias(true);
                    ((TextView) view).getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    ((TextView) view).setTextColor(0xff808080);
                }
            }

            // Each listed item has its paint flags set to 0 and turns green. Setting 0 also clears
            // the anti-alias flag that the first pass set.
            String[] allByTags = fujiancover.split(",");
            for (String key : allByTags) {
                View view = eqiptView.findViewWithTag(key);
                if (view instanceof TextView) {
                    ((TextView) view).getPaint().setFlags(0);
                    ((TextView) view).setTextColor(0xff55bb22);
                }
            }
            // The extra view shown here is the one bindDescription hides when expandState is
            // kindFifth.
            rootView.findViewById(IdRes.ny).setVisibility(View.VISIBLE);
            eqiptView.setVisibility(View.VISIBLE);
        } else {
            eqiptView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the trimmed description with a layout chosen by page type, or hides the whole block
     * when the description is empty. For types 5, 4 and 7, text longer than 200 characters is cut
     * to its first 200 characters plus "...", with a tap-to-expand control, unless
     * activity.collectFlag is set, in which case the full text shows.
     */
    private void bindDescription() {
        boolean expand = false;
        LinearLayout descLayout = (LinearLayout) rootView.findViewById(IdRes.oj);
        TextView text = (TextView) rootView.findViewById(IdRes.bf);
        LinearLayout expiredTextContainer = (LinearLayout) rootView.findViewById(IdRes.fz);

        final String descValue = this.post.getValueByName("description");
        if (!TextUtils.isEmpty(descValue)) {
            String desc = "";
            if (descValue != null) {
                desc = descValue.trim();
            }
            View zoneLinearLayout = rootView.findViewById(IdRes.rk);

            View imagesLinearLayout = rootView.findViewById(IdRes.gf);
            View advertheight = rootView.findViewById(IdRes.xf);
            View expiredTextLayout = rootView.findViewById(IdRes.qk);
            // Types 5 and 4 also bind their images here, because bindPost only hid the thumbnail
            // scroller for them.
            if (pageType == 5 || pageType == 4) {
                imagesLinearLayout.setVisibility(View.VISIBLE);
                advertheight.setVisibility(View.VISIBLE);
                expiredTextLayout.setVisibility(View.GONE);
                // A 250-character description shows 200 characters plus "...", while one of
                // exactly 200 characters shows in full with the expand control hidden.
                if (desc.length() > 200) {
                    expand = true;
                }
                // The same condition decides both the cut text and the visibility of the expand
                // control, so they cannot disagree.
                text.setText(expand && !activity.collectFlag ? desc.substring(0, 200) + "..." : desc);
                if (expand && !activity.collectFlag) {
                    expiredTextContainer.setVisibility(View.VISIBLE);
                    expiredTextContainer.setOnClickListener(new ExpandDescriptionClickListener(
                            this, expiredTextContainer, text));
                } else {
                    expiredTextContainer.setVisibility(View.GONE);
                }

                // When NetworkUtils.isFastNetwork reports a fast connection, the swipe gallery is
                // used; otherwise the lighter thumbnail strip in a different container is used.
                if (NetworkUtils.isFastNetwork(GJApplication.getInstance())) {
                    View carThumbnailContainerLinearLayout = rootView.findViewById(IdRes.mT);
                    int imageCount = StringUtils.parseInt(post.getValueByName("image_count"), 0);
                    if (imageCount > 0) {
                        carThumbnailContainerLinearLayout.setVisibility(View.VISIBLE);
                        bindGallery(carThumbnailContainerLinearLayout);
                    } else {
                        carThumbnailContainerLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A count that parses to 0 or less hides this image zone without calling
                    // bindThumbnails.
                    View imageZoneLinearLayout = rootView.findViewById(IdRes.dy);
                    final String num = post.getValueByName("image_count");
                    int photoNum = StringUtils.parseInt(num, 0);
                    if (photoNum > 0) {
                        imageZoneLinearLayout.setVisibility(View.VISIBLE);
                        bindThumbnails(imageZoneLinearLayout, photoNum);
                    } else {
                        imageZoneLinearLayout.setVisibility(View.GONE);
                    }
                }
            } else if (pageType == 9) {
                // Type 9 shows the description in full with no truncation and binds images through
                // bindImageCount.
                imagesLinearLayout.setVisibility(View.VISIBLE);
                advertheight.setVisibility(View.VISIBLE);
                expiredTextLayout.setVisibility(View.GONE);
                text.setText(desc);
                bindImageCount();
            } else if (pageType == 7) {
                // For type 7 the description replaces the image and zone sections; the zone is
                // hidden here and may be shown again just below.
                imagesLinearLayout.setVisibility(View.GONE);
                advertheight.setVisibility(View.GONE);
                expiredTextLayout.setVisibility(View.VISIBLE);
                zoneLinearLayout.setVisibility(View.GONE);
                // subTypes other than 3, 1 and 5 hide one section. For those three, kindThird
                // hides the view bindHouseDetails showed and shows the zone block again, while
                // kindFifth hides the view bindEquipment showed.
                if (subType != 3 && subType != 1 && subType != 5) {
                    rootView.findViewById(IdRes.lv).setVisibility(View.GONE);
                } else if (expandState == kindThird) {
                    rootView.findViewById(IdRes.xG).setVisibility(View.GONE);
                    zoneLinearLayout.setVisibility(View.VISIBLE);
                } else if (expandState == kindFifth) {
                    rootView.findViewById(IdRes.ny).setVisibility(View.GONE);
                }
                if (desc.length() > 200) {
                    expand = true;
                }
                text.setText(expand && !activity.collectFlag ? desc.substring(0, 200) + "..." : desc);
                if (expand && !activity.collectFlag) {
                    expiredTextContainer.setVisibility(View.VISIBLE);
                    expiredTextContainer.setOnClickListener(new DescriptionExpandListener(this,
                            expiredTextContainer, text));

                } else {
                    expiredTextContainer.setVisibility(View.GONE);
                }
            } else if (pageType == 14) {
                // Type 14 shows the full description followed by a shop address row that links to
                // the map when a map address exists.
                imagesLinearLayout.setVisibility(View.GONE);
                advertheight.setVisibility(View.GONE);
                expiredTextLayout.setVisibility(View.VISIBLE);
                text.setText(desc);

                View shopLayout = rootView.findViewById(IdRes.rO);

                LabelTextView text2 = (LabelTextView) rootView.findViewById(IdRes.te);
                View mapPoint = rootView.findViewById(IdRes.hf);
                // District and street are joined with " - ", so a street alone appears as " - S".
                String addressText = getAddressText(" - ");

                if (!TextUtils.isEmpty(addressText)) {
                    text2.showLabel("地址　", addressText, 0xff808080);
                    shopLayout.setVisibility(View.VISIBLE);
                    shopLayout.setVisibility(View.VISIBLE);
                    // Without a map address the row stays visible but gets no click listener, and
                    // its marker is hidden.
                    if (!TextUtils.isEmpty(post.getMapAddress())) {
                        mapPoint.setVisibility(View.VISIBLE);
                        shopLayout.setOnClickListener(new PostDetailMapClickListener(this));
                    } else {
                        mapPoint.setVisibility(View.GONE);
                    }
                } else {
                    shopLayout.setVisibility(View.GONE);
                }

            } else if (pageType == 1) {
                // Type 1 shows the zone block alongside a full, untruncated description.
                zoneLinearLayout.setVisibility(View.VISIBLE);

                imagesLinearLayout.setVisibility(View.GONE);
                advertheight.setVisibility(View.GONE);
                expiredTextLayout.setVisibility(View.VISIBLE);

                text.setText(desc);
            } else {

                // Every remaining type shows the images and the advert spacing and the full
                // description text.
                imagesLinearLayout.setVisibility(View.VISIBLE);
                advertheight.setVisibility(View.VISIBLE);
                expiredTextLayout.setVisibility(View.GONE);
                text.setText(desc);
            }
            // Reached only with a non-empty description; the outer else hides the whole block.
            descLayout.setVisibility(View.VISIBLE);
        } else {
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定小区动态
     */
    private void bindCommunity() {
        // Source 25 skips the whole market section, leaving its views as the layout or an earlier
        // bind left them.
        if (activity.source == 25) {
            return;
        }
        // 小区成交行情
        View bZoneLinearLyout = rootView.findViewById(IdRes.tN);
        // A non-empty xiaoqu_hangqing value shows a fixed-text row that opens that value through
        // its web listener.
        final String bUrl = this.post.getValueByName("xiaoqu_hangqing");
        if (!TextUtils.isEmpty(bUrl)) {
            LabelTextView textView = (LabelTextView) rootView.findViewById(IdRes.qq);
            textView.showLabel("行情　", "小区成交行情", 0xff808080);
            bZoneLinearLyout.setVisibility(View.VISIBLE);
            bZoneLinearLyout.setOnClickListener(new XiaoquTradeWebClickListener(this, bUrl));
        } else {
            bZoneLinearLyout.setVisibility(View.GONE);
        }

        // 小区行情，均价走势
        View cZoneLinearLayout2 = rootView.findViewById(IdRes.je);
        // The trend container starts GONE here, and either an average price or a trend image makes
        // it visible again.
        cZoneLinearLayout2.setVisibility(View.GONE);
        View cZoneLinearLayout = rootView.findViewById(IdRes.pT);
        final String avg = this.post.getValueByName("avg_price");
        // The literal text "null" is treated as absent, as is an empty value.
        if (!TextUtils.isEmpty(avg) && !"null".equals(avg)) {
            cZoneLinearLayout.setVisibility(View.VISIBLE);
            TextView priceTxt = (TextView) (rootView.findViewById(IdRes.dl));
            priceTxt.setText(avg + "元/㎡");
            // 均价变化
            String change = this.post.getValueByName("avg_price_change");
            // When formatPriceChange returns null, the change text and its arrow are left
            // unchanged. A leading minus selects one arrow drawable and is stripped, so "-2.5%"
            // shows as "2.5%"; any other text uses the other drawable.
            if ((change = StringUtils.formatPriceChange(change)) != null) {
                TextView changeTextView = (TextView) rootView.findViewById(IdRes.sd);
                ImageView imageView = (ImageView) rootView.findViewById(IdRes.g);
                if (change.startsWith("-")) {
                    imageView.setImageDrawable(GJApplication.getInstance().getResources()
                            .getDrawable(DrawableIds.c));
                    change = change.substring(1);
                } else {
                    imageView.setImageDrawable(GJApplication.getInstance().getResources()
                            .getDrawable(DrawableIds.ee));
                }
                changeTextView.setText(change);
            }

            // Both containers are set visible again, which repeats the earlier setting for this
            // one.
            cZoneLinearLayout.setVisibility(View.VISIBLE);
            cZoneLinearLayout2.setVisibility(View.VISIBLE);
        } else {
            cZoneLinearLayout.setVisibility(View.GONE);
        }

        // 小区均价走势
        final String image = this.post.getValueByName("xiaoqu_qushi");
        if (!TextUtils.isEmpty(image)) {
            ImageView zrImageView = (ImageView) rootView.findViewById(IdRes.eQ);
            // The trend image is sized to the screen's short side in width and half that in
            // height, 720 by 360 for a 720px short side, and it is set GONE here.
            zrImageView.getLayoutParams().width = GJApplication.getScreenShortSide();
            zrImageView.getLayoutParams().height = (int) (GJApplication.getScreenShortSide() * 0.5f);
            zrImageView.setVisibility(View.GONE);
            cZoneLinearLayout2.setVisibility(View.VISIBLE);
            ImageRequest request = new ImageRequest();
            // Caching is turned off for this request only; the other image requests keep the
            // ImageRequest default.
            request.useCache = false;
            String url = image;
            if (!url.startsWith("http://")) {
                url = "http://images.example/" + image;
            }

            // The trend image is requested only when the URL contains an underscore, optional
            // digits, a dash, optional digits and a later underscore. Without such a match no
            // request is made and the view stays GONE.
            final String regex = "_\\d*-\\d*.*_";
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                int width = 400;
                int height = 200;
                // The requested size is 400×200, or 600×300 when the short side is above 600
                // pixels.
                if (GJApplication.getScreenShortSide() > 600) {
                    width = 600;
                    height = 300;
                }
                request.url = StringUtils.buildThumbUrl(url, width,
                        height, false);
                request.category = "postImage";
                ImageLoader.getInstance().loadImage(request, zrImageView, null, null);
            }
        }
    }


    /**
     * 返回比资源图片高 5dp 的位图 Drawable
     * 
     * @param mImageInt
     *            drawID
     */
    public final Drawable getBorderedDrawable(int mImageInt) {
        // Decodes the resource and draws it at the top of a new ARGB_8888 bitmap, leaving the
        // extra strip at the bottom transparent. It wraps the result with the activity's
        // resources, sets the bounds to the intrinsic size and recycles the decoded source once it
        // has been copied.
        Resources r = activity.getResources();
        Bitmap b = BitmapFactory.decodeResource(r, mImageInt);
        // The extra height comes from DensityUtil2.dipToPx(5.0F); the source and destination
        // rectangles are equal, so the image is copied without scaling.
        Bitmap bre = Bitmap.createBitmap(b.getWidth(),
                b.getHeight() + DensityUtil2.dipToPx(5.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bre);
        Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
        Rect dst = new Rect(0, 0, b.getWidth(), b.getHeight());
        canvas.drawBitmap(b, src, dst, null);
        Drawable d = new BitmapDrawable(r, bre);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Recycling is safe only because the pixels were already drawn into the new bitmap.
        if (!b.isRecycled()) {
            b.recycle();
        }
        return d;

    }

    /**
     * Hides the seller block for types 5 and 4, where bindCompany fills the shop block instead.
     * Otherwise it shows the nickname, up to five phone numbers, the im contact with a copy
     * action, and the address with an optional map link.
     */
    public final void bindSeller() {
        if (pageType == 5 || pageType == 4) {
            rootView.findViewById(IdRes.tm).setVisibility(View.GONE);
            return;
        }

        View linear = rootView.findViewById(IdRes.tm);
        linear.setVisibility(View.VISIBLE);

        TextView nickTextView = (TextView) rootView.findViewById(IdRes.lS);
        // The name comes from person, then nickname, then the fixed 匿名网友 text when both are empty.
        String nickname = this.post.getValueByName("person");
        if (TextUtils.isEmpty(nickname)) {
            nickname = this.post.getValueByName("nickname");
        }
        nickname = TextUtils.isEmpty(nickname) ? "匿名网友" : nickname;
        nickTextView.setText(nickname);

        LinearLayout phone = (LinearLayout) rootView.findViewById(IdRes.yK);

        ImageView callButton = (ImageView) rootView.findViewById(IdRes.bZ);
        ImageView smsButton = (ImageView) rootView.findViewById(IdRes.J);
        // Source 24 hides the call and SMS buttons. Their listeners are still attached below, and
        // setPhoneText leaves the numbers non-clickable for this source.
        if (activity.source == 24) {
            callButton.setVisibility(View.GONE);
            smsButton.setVisibility(View.GONE);
        }

        TextView[] phones = {(TextView) rootView.findViewById(IdRes.up),
                (TextView) rootView.findViewById(IdRes.uq),
                (TextView) rootView.findViewById(IdRes.ur),
                (TextView) rootView.findViewById(IdRes.uk),
                (TextView) rootView.findViewById(IdRes.ul)};
        // All five number views are hidden first so numbers from an earlier post do not remain.
        for (TextView t : phones) {
            t.setVisibility(View.GONE);
        }

        final String[] phoneNumbers = this.post.getPhone();
        if (phoneNumbers != null && phoneNumbers.length > 0) {
            phone.setVisibility(View.VISIBLE);
            // Each branch makes the same call for its own index, and numbers past the fifth have
            // no view and are skipped.
            for (int i = 0; i < phoneNumbers.length; i++) {
                if (i == 0) {
                    setPhoneText(phones[i], phoneNumbers[i]);

                } else if (i == 1) {
                    setPhoneText(phones[i], phoneNumbers[i]);
                } else if (i == 2) {
                    setPhoneText(phones[i], phoneNumbers[i]);
                } else if (i == 3) {
                    setPhoneText(phones[i], phoneNumbers[i]);
                } else if (i == 4) {
                    setPhoneText(phones[i], phoneNumbers[i]);
                }
            }
            callButton.setOnClickListener(new CallPhoneClickListener(this));
            smsButton.setOnClickListener(new PostDetailSmsClickListener(this));
        } else {
            phone.setVisibility(View.GONE);
        }

        // A non-empty im value shows that text and a copy button that receives the same value.
        LinearLayout messageLinearLayout = (LinearLayout) rootView.findViewById(IdRes.tr);
        final String message = post.getValueByName("im");
        if (!TextUtils.isEmpty(message)) {
            TextView messageTextView = (TextView) rootView.findViewById(IdRes.oU);
            LinearLayout copyButton = (LinearLayout) rootView.findViewById(IdRes.xJ);
            messageTextView.setText(message);
            messageLinearLayout.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new PostDetailCopyTextClickListener(this, message));
        } else {
            messageLinearLayout.setVisibility(View.GONE);
        }

        // The address row is the last part bound here and uses the same fallback and map rules as
        // the shop address in bindCompany.
        View mapLinearLayout = rootView.findViewById(IdRes.qS);
        if (pageType == 5 || pageType == 4) {
            mapLinearLayout.setVisibility(View.GONE);
            return;
        }
        LabelTextView mapTextView = (LabelTextView) rootView.findViewById(IdRes.ea);
        View mapPoint = rootView.findViewById(IdRes.bk);
        View divider = rootView.findViewById(IdRes.fW);

        String address = post.getValueByName("address");
        if (TextUtils.isEmpty(address)) {
            address = post.getValueByName("CompanyAddress");
        }
        if (!TextUtils.isEmpty(address)) {
            mapTextView.showLabel("地　　址　", address, 0xff808080);
            final String mapAddress = this.post.getMapAddress();
            if (mapAddress != null && mapAddress.length() > 0) {
                mapPoint.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                mapLinearLayout.setEnabled(true);
                mapLinearLayout.setOnClickListener(new PostDetailMapClickListener(this));
            } else {
                mapLinearLayout.setEnabled(false);
                mapPoint.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            mapLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mapLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one number in its own view and attaches a listener that receives that number.
     */
    private void setPhoneText(TextView textView, String phone) {
        textView.setText(phone);
        textView.setVisibility(View.VISIBLE);
        // When activity.source is 24, numbers are shown but not clickable, matching the hidden
        // call and SMS buttons above.
        if (activity.source != 24) {
            textView.setOnClickListener(new PostDetailPhoneClickListener(this, phone));
        }
    }

    /**
     * Starts from the plain share row with the banner hidden, then uses a do-while(false) block so
     * each break keeps the state reached so far. Types 11 and 8, and posts without detail_url,
     * hide the container; a post without share info keeps the plain row. With share info, the
     * banner replaces the row and shows its intro text, icon and banner image.
     */
    public final void bindAgentTag() {
        LinearLayout container = (LinearLayout) rootView.findViewById(IdRes.nN);
        LinearLayout promLinearLayout = (LinearLayout) container.findViewById(IdRes.yf);
        LinearLayout bannerLinearLayout = (LinearLayout) container.findViewById(IdRes.pm);
        ImageView bannerArrow = (ImageView) bannerLinearLayout.findViewById(IdRes.tC);

        // These defaults are set before any check, so a rebind with no share info returns the area
        // to the plain row.
        promLinearLayout.setVisibility(View.VISIBLE);
        bannerLinearLayout.setVisibility(View.GONE);
        bannerArrow.setVisibility(View.GONE);

        promLinearLayout.setOnClickListener(new PostDetailShareClickListener(this));

        // The share info is the post's tag under key 4; a null result keeps the plain share row.
        PostShareInfo info = (PostShareInfo) post.getTag(4, false);

        do {
            if (pageType == 11 || pageType == 8) {
                container.setVisibility(View.GONE);
                break;
            }

            if (TextUtils.isEmpty(post.getValueByName("detail_url"))) {
                container.setVisibility(View.GONE);
                break;
            }
            container.setVisibility(View.VISIBLE);

            if (info == null) {
                break;
            }

            // Share info replaces the plain row with the banner; the share listener stays on the
            // now hidden row.
            promLinearLayout.setVisibility(View.GONE);
            bannerLinearLayout.setVisibility(View.VISIBLE);

            // text
            bannerLinearLayout.setOnClickListener(new PrizeClickListener(this));
            final TextView tip = (TextView) bannerLinearLayout.findViewById(IdRes.pr);
            tip.setText(info.introduce);

            ImageView hotImageView = (ImageView) bannerLinearLayout.findViewById(IdRes.qX);
            // Only share mode 1 replaces the icon. Other modes keep whatever image the layout
            // already holds.
            if (info.shareMode == 1) {
                hotImageView.setImageResource(DrawableIds.L);
            }
            // The arrow view is reused as the banner image, loaded from info.banner, and gets its
            // own click listener that carries the share info.
            bannerArrow.setVisibility(View.VISIBLE);

            // banner
            loadImageInto(bannerArrow, info.banner);
            // click
            bannerArrow.setOnClickListener(new BannerClickListener(this, info));
        } while (false);
    }

    /**
     * Hides the area for source 24 or 25. Otherwise it parses relatedPosts as a JSON array. Type 7
     * with at least three entries logs show events and uses a fixed hint; anything else falls back
     * to a moreSimilarPosts object that sets the hint and a category link. The first three related
     * posts then fill the three preset tiles whenever at least three exist.
     */
    private void bindRecommend() {
        View container = rootView.findViewById(IdRes.ln);
        if (activity.source == 24 || activity.source == 25) {
            container.setVisibility(View.GONE);
            return;
        }

        LinearLayout moreHotLayout = (LinearLayout) rootView.findViewById(IdRes.ot);
        TextView hotHintText = (TextView) rootView.findViewById(IdRes.jm);

        // A missing value, a value that is not a string, or malformed JSON all end in the catch
        // and leave recommendPosts null.
        JSONArray recommendPosts = null;
        try {
            recommendPosts = new JSONArray((String) this.post.getNameValues().get("relatedPosts"));
        } catch (Exception e) {
            /* no recommend posts */
        }
        // The fixed hint applies only to type 7; types 14 and 6 always take the moreSimilarPosts
        // path, even when they have related posts.
        if (pageType == 7 && recommendPosts != null
            && recommendPosts.length() >= 3) {
            ClientApplication.getInstance().trackEvent(852);
            DensityUtil2.onEvent(activity, "house_detail_recommend_show");

            String moreText = "看过此房的客户还看过";
            hotHintText.setText(moreText);
            container.setVisibility(View.VISIBLE);
            moreHotLayout.setOnClickListener(new HouseRecommendClickListener(this));
        } else {
            // server send us more recommend tip
            JSONObject moreSimilar = null;
            try {
                moreSimilar = new JSONObject((String) this.post.getNameValues().get("moreSimilarPosts"));
            } catch (Exception e) { /* ignore */
            }

            // Without a parsable moreSimilarPosts object the container is hidden and only the
            // tiles below may still be filled.
            if (moreSimilar != null) {
                hotHintText.setText(moreSimilar.optString("moreDesc"));
                String aniFilterParams = moreSimilar.optString("filterParams");
                String aniQueryParams = moreSimilar.optString("queryParams");
                try {
                    JSONObject queryParams = new JSONObject(aniQueryParams);
                    // queryParams must hold a SearchPostsByJson2 object. When it does not,
                    // optJSONObject returns null, the next call throws, and the catch hides the
                    // container.
                    queryParams = queryParams.optJSONObject("SearchPostsByJson2");
                    // Both ids default to -1 when absent, and the listener receives them as they
                    // are together with the title and both raw parameter strings.
                    int categoryId = queryParams.optInt("categoryId", -1);
                    int  queryMajorId= queryParams.optInt("majorCategoryScriptIndex", -1);
                    String moreTitle = moreSimilar.optString("title");

                    container.setVisibility(View.VISIBLE);

                    moreHotLayout.setOnClickListener(new CategoryClickListener(this, categoryId,
                            queryMajorId, moreTitle, aniFilterParams, aniQueryParams));
                } catch (Exception e) {
                    // malformed query params, so do not show these
                    container.setVisibility(View.GONE);
                }
            } else {
                // show nothing
                container.setVisibility(View.GONE);
            }
        }

        // 推荐
        LinearLayout recommendDetailsLinearLayout = (LinearLayout) rootView
                .findViewById(IdRes.nx);

        // 显示推荐帖
        if (recommendPosts != null && recommendPosts.length() >= 3) {
            // This runs for all three types, so types 14 and 6 fill their tiles even when the
            // container was hidden by the branch above.
            recommendDetailsLinearLayout.setVisibility(View.VISIBLE);
            // Exactly three tiles are filled, matching the three preset children of the details
            // layout; a null entry leaves its tile as it was.
            for (int i = 0; i < 3; i++) {
                JSONObject obj = recommendPosts.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String puid = obj.optString("puid");
                String thumbUrl = obj.optString("thumb_img");
                String price = obj.optString("price");
                String time = obj.optString("post_at");
                String year = obj.optString("license_year");
                // Tiles are taken by child position, so the layout must have at least three
                // LinearLayout children in order.
                LinearLayout tempLinear = (LinearLayout) recommendDetailsLinearLayout.getChildAt(i);
                ImageView imageView = (ImageView) tempLinear.findViewById(IdRes.to);
                TextView textView1 = (TextView) tempLinear.findViewById(IdRes.lU);
                TextView textView2 = (TextView) tempLinear.findViewById(IdRes.qI);
                ImageRequest request = new ImageRequest();
                // Each tile is a third of the screen width minus 48dp, with a 4:3 shape. On a
                // 1080px screen where 48dp is 144px, that gives (1080 - 144) / 3 = 312 wide and
                // 234 high; the view is 310 wide and the thumbnail is requested at 310×232.
                int itemWidth = (DensityUtil2.getScreenWidth(activity) - DensityUtil2.dipToPx(48.0F)) / 3;
                int itemHeight = itemWidth * 3 / 4;
                imageView.getLayoutParams().width = itemWidth - 2;
                imageView.getLayoutParams().height = itemHeight;
                request.url = StringUtils.buildThumbUrl(thumbUrl, itemWidth - 2, itemHeight - 2,
                        true);
                request.category = "postImage";
                ImageLoader.getInstance().loadImage(request, imageView,
                        DrawableIds.aO, DrawableIds.cQ);

                // Type 7 formats the price through post.getPrice with a per-index key such as
                // recommend_price0. Types 14 and 6 show the raw price with the post time or
                // licence year and log one event per tile.
                if (pageType == 7) {
                    textView1.setText(post.getPrice("recommend_price" + i, price));
                } else if (pageType == 14) {
                    ClientApplication.getInstance().trackEvent(845);
                    textView1.setText(price);
                    textView2.setText(time);
                    textView2.setVisibility(View.VISIBLE);
                } else if (pageType == 6) {
                    ClientApplication.getInstance().trackEvent(847);
                    textView1.setText(price);
                    textView2.setText(year);
                    textView2.setVisibility(View.VISIBLE);
                }

                // Each tile's listener gets its index and puid.
                tempLinear.setOnClickListener(new PostDetailRecommendClickListener(this, i, puid));
            }
        }
    }

    /**
     * Shows the good, middle and bad counts, with each empty count defaulting to "0". Counts of 5,
     * 0 and 1 give 好评5 中评0 差评1, and three zeros give 暂无评价 instead. Without a comment post the
     * linked view is hidden and the layout disabled, but the shared listener is still attached.
     */
    private void bindCommentSummary() {
        View commentLayout = rootView.findViewById(IdRes.tO);
        commentLayout.setVisibility(View.VISIBLE);

        View linearLayout = rootView.findViewById(IdRes.hc);

        TextView textViewSummary = (TextView) rootView.findViewById(IdRes.uZ);
        String goodNum = post.getValueByName("positive_comment");
        if (TextUtils.isEmpty(goodNum)) {
            goodNum = "0";
        }
        String middleNum = post.getValueByName("moderate_comment");
        if (TextUtils.isEmpty(middleNum)) {
            middleNum = "0";
        }
        String worstNum = post.getValueByName("negative_comment");
        if (TextUtils.isEmpty(worstNum)) {
            worstNum = "0";
        }
        // The comparison is on the text, so a count sent as "00" is not treated as zero.
        if ("0".equals(goodNum) && "0".equals(middleNum) && "0".equals(worstNum)) {
            textViewSummary.setText("暂无评价");
        } else {
            String summary = "好评" + goodNum + " 中评" + middleNum + " 差评" + worstNum;
            textViewSummary.setText(summary);
        }

        if (this.post.mCommentPost == null) {
            linearLayout.setVisibility(View.GONE);
            commentLayout.setEnabled(false);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            commentLayout.setEnabled(true);
        }

        textViewSummary.setVisibility(View.VISIBLE);
        // moreListener is the same instance that bindComments attaches.
        commentLayout.setOnClickListener(moreListener);
    }

    /**
     * Shows the positive percentage and the three counts, each defaulting to "0" when empty. The
     * latest comment is shown only when username, time and content are all present, and each of
     * those two outcomes sets its own background on the summary layout.
     */
    public final void bindComments() {

        LinearLayout parentLinearLayout = (LinearLayout) this.rootView
                .findViewById(IdRes.km);
        parentLinearLayout.setVisibility(View.VISIBLE);

        LinearLayout Linearlayout = (LinearLayout) this.rootView.findViewById(IdRes.iJ);

        TextView good = (TextView) this.rootView.findViewById(IdRes.nO);
        TextView tip = (TextView) this.rootView.findViewById(IdRes.rJ);
        ImageView imageView = (ImageView) this.rootView.findViewById(IdRes.oF);

        // The percentage is shown with a "%" appended, so 92 shows as 92%.
        final String goodPercent = this.post.getValueByName("postivePercent"); // 好评率
        good.setText((TextUtils.isEmpty(goodPercent) ? "0" : goodPercent) + "%");

        // 好评
        final String goodNum = this.post.getValueByName("positive_comment");
        // 中评
        final String middleNum = this.post.getValueByName("moderate_comment");
        // 差评
        final String worstNum = this.post.getValueByName("negative_comment");
        // The counts are rendered as HTML so the non-breaking spaces between them survive.
        tip.setText(Html.fromHtml("好评 " + (TextUtils.isEmpty(goodNum) ? "0" : goodNum)
                + "人" + "&nbsp;&nbsp;中评" + (TextUtils.isEmpty(middleNum) ? "0" : middleNum)
                + "人&nbsp;&nbsp;差评 " + (TextUtils.isEmpty(worstNum) ? "0" : worstNum) + "人"));

        imageView.setVisibility(View.VISIBLE);
        Linearlayout.setOnClickListener(moreListener);

        LinearLayout commentLinearLayout = (LinearLayout) this.rootView
                .findViewById(IdRes.rA);

        final String userName = this.post.getValueByName("username");

        final String time = this.post.getValueByName("time");

        final String content = this.post.getValueByName("comment_content");

        // Any one missing field hides the comment row and returns before the name, time and
        // content views are touched.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(time) || TextUtils.isEmpty(content)) {
            Linearlayout.setBackgroundResource(DrawableIds.au);
            commentLinearLayout.setVisibility(View.GONE);
            return;
        }

        TextView nameText = (TextView) this.rootView.findViewById(IdRes.aV);
        TextView timeText = (TextView) this.rootView.findViewById(IdRes.wH);
        TextView contentText = (TextView) this.rootView.findViewById(IdRes.lt);
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }

        // The other background is used only when the comment row is shown.
        Linearlayout.setBackgroundResource(DrawableIds.l);
        commentLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示帖子中的可点击模块
     */
    public final void bindExtraView() {
        // Reads the banner tag (key 5) and shows one of four module layouts based on bannerType.
        // Type 1 uses an image already in the layout, types 2 to 4 inflate a ViewStub, and any
        // other type shows nothing. A stub that can no longer be found, for example after an
        // earlier inflate removed it from its parent, is skipped.
        PostBannerTag extra = (PostBannerTag) post.getTag(5, false);
        if (extra == null) {
            return;
        }

        // Types 2 and 4 show the content text, types 3 and 4 show a title and a cover image, and
        // every type passes jumpUrl to bindContactClick.
        switch (extra.bannerType) {
            case 1: { // show a banner picture
                ImageView extraView = (ImageView) rootView.findViewById(IdRes.vY);
                if (extraView != null) {
                    extraView.setVisibility(View.VISIBLE);
                    loadImageInto(extraView, extra.imgUrl);
                    bindContactClick(extra.jumpUrl, extraView);
                }
            }
                break;
            case 2: {
                // Type 2 loads the image into a view inside the inflated module, not into the view
                // used by type 1.
                ViewStub stub = (ViewStub) rootView.findViewById(IdRes.aA);
                if (stub != null) {
                    View stubView = stub.inflate();
                    ImageView extraView = (ImageView) stubView.findViewById(IdRes.vY);
                    loadImageInto(extraView, extra.imgUrl);

                    TextView descView = (TextView)stubView.findViewById(IdRes.ic);
                    descView.setText(extra.content);

                    bindContactClick(extra.jumpUrl, stubView);
                }
            }
                break;
            case 3: {
                ViewStub stub = (ViewStub) rootView.findViewById(IdRes.lV);
                if (stub != null) {
                    View stubView = stub.inflate();

                    TextView titleView = (TextView) stubView.findViewById(IdRes.xr);
                    titleView.setText(extra.title);
                    // The cover image loads only when both the icon and the jump link are present.
                    loadCoverImage(stubView, extra.icon, extra.jumpUrl);
                    bindContactClick(extra.jumpUrl, stubView);
                }
            }
                break;
            case 4: {
                ViewStub stub = (ViewStub) rootView.findViewById(IdRes.nB);
                if (stub != null) {
                    View stubView = stub.inflate();

                    TextView titleView = (TextView) stubView.findViewById(IdRes.xr);
                    titleView.setText(extra.title);
                    loadCoverImage(stubView, extra.icon, extra.jumpUrl);

                    TextView descView = (TextView) stubView.findViewById(IdRes.wR);
                    descView.setText(extra.content);
                    bindContactClick(extra.jumpUrl, stubView);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the icon into the cover view inside container, passing null for both drawable
     * arguments of the loader.
     */
    private static void loadCoverImage(View container, String url, String link) {
        // The cover image is loaded only when both a link and a URL are present.
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(url)) {
            return;
        }
        ImageView coverView = (ImageView) container.findViewById(IdRes.rt);
        ImageRequest request = new ImageRequest();
        request.url = url;
        request.category = "postImage";
        ImageLoader.getInstance().loadImage(request, coverView, null, null);
    }

    /**
     * Does nothing for an empty link. Otherwise it shows the optional button view, when the
     * container has one.
     */
    private void bindContactClick(String link, View container) {
        if (!TextUtils.isEmpty(link)) {
            ImageView callButton = (ImageView) container.findViewById(IdRes.oZ);
            if (callButton != null) {
                callButton.setVisibility(View.VISIBLE);
            }
            // The whole module container opens the link, not just the arrow button.
            container.setOnClickListener(new PostDetailLinkClickListener(this, link));
        }
    }

    /**
     * The shared loader for banner images in the postImage category, always passed the same two
     * drawable ids.
     */
    private static void loadImageInto(ImageView view, String path) {
        ImageRequest request = new ImageRequest();
        request.url = path;
        request.category = "postImage";
        ImageLoader.getInstance().loadImage(request, view, DrawableIds.cn,
                DrawableIds.A);
    }

    /**
     * Hides the bar for source 24 and for types 5 and 4. Otherwise it shows the report row, sets a
     * warning text for types 1, 14, 7, 2 and 3, and attaches the report listener; other types keep
     * the layout's own text.
     */
    public final void bindBottomBar() {
        LinearLayout moreBottomLayout = (LinearLayout) rootView.findViewById(IdRes.ch);
        if ((activity.source == 24) || pageType == 5 || pageType == 4) {
            moreBottomLayout.setVisibility(View.GONE);
            return;
        }
        moreBottomLayout.setVisibility(View.VISIBLE);

        View reportLayout = rootView.findViewById(IdRes.vq);
        TextView text = (TextView) rootView.findViewById(IdRes.vU);
        if (pageType == 1) {
            text.setText("请选择当面交易，不要提前汇款，并签订正规售犬协议！如遇欺诈行为，立即举报！");
        } else if (pageType == 14) {

            text.setText("让您提前汇款或者不见面交易都属于欺诈行为，请您当心不要受骗！如遇到请举报！");
        } else if (pageType == 7) {
            text.setText("如果您发现中介伪装个人，或者房源描述和实际有不符的地方，请立刻举报！");
        } else if (pageType == 2 || pageType == 3) {
            text.setText("凡是扣押证件原件，未标明收费却收取各种费用，要求购买烟酒礼品或者充值卡的，都有骗子嫌疑！");
        }
        reportLayout.setOnClickListener(new PostDetailReportClickListener(this));
    }

    /**
     * contain contact and click event
     */
    public void bindContact() {
        // container
        LinearLayout containView = (LinearLayout) this.rootView.findViewById(IdRes.Z);

        // Source 24 hides the whole contact row and skips everything below, including the comment
        // entry and the chat button.
        if (activity.source == 24) {
            containView.setVisibility(View.GONE);
            return;
        }

        // 点评，
        LinearLayout chatParent = (LinearLayout) this.rootView.findViewById(IdRes.bn);

        // whisper to chat
        LinearLayout chatLayout = (LinearLayout) this.rootView.findViewById(IdRes.yA);
        // call
        LinearLayout callLayout = (LinearLayout) this.rootView.findViewById(IdRes.yp);
        // 点评，
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chatParent
                .getLayoutParams();
        // The three items are set to width 0 with weight 1 so they share the row equally;
        // bindCommentEntry may then raise the first item's weight to 2.
        params1.width = 0;
        params1.weight = 1;
        chatParent.setLayoutParams(params1);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatLayout
                .getLayoutParams();
        params.width = 0;
        params.weight = 1;
        chatLayout.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) callLayout
                .getLayoutParams();
        params2.width = 0;
        params2.weight = 1;
        callLayout.setLayoutParams(params2);

        // The name follows the same person, nickname, anonymous order as bindSeller.
        TextView sellerText = (TextView) rootView.findViewById(IdRes.s);
        String nickname = post.getValueByName("person");
        if (TextUtils.isEmpty(nickname)) {
            nickname = post.getValueByName("nickname");
        }
        nickname = TextUtils.isEmpty(nickname) ? "匿名网友" : nickname;
        sellerText.setText(nickname);

        // phone number text
        TextView phoneText = (TextView) rootView.findViewById(IdRes.kF);
        // Only the first number is shown; with no numbers the text is hidden and the call item is
        // disabled below.
        final String[] sellerPhones = post.getPhone();
        if (sellerPhones != null && sellerPhones.length > 0) {
            phoneText.setText("" + sellerPhones[0]);
            phoneText.setVisibility(View.VISIBLE);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        // These calls must come after the weight reset above, because bindCommentEntry changes the
        // same layout params.
        this.bindCommentEntry();
        this.bindChatButton();
        chatLayout.setOnClickListener(new ChatClickListener(this));
        // The call item is enabled only when the post has at least one number.
        if (sellerPhones != null && sellerPhones.length > 0) {
            callLayout.setEnabled(true);
            callLayout.setOnClickListener(new CallServiceClickListener(this));
        } else {
            callLayout.setEnabled(false);
        }
    }

    /**
     * Source 24 returns without touching the chat view, and types 5 and 4 hide it. Otherwise it
     * shows only when ownerType does not parse to 201 and the post supports chat. An online post
     * gets the 聊天 style and asks the activity to show its share tip; an offline post gets the 留言
     * style.
     */
    private void bindChatButton() {
        if (activity.source == 24) {
            return;
        }

        LinearLayout chatLayout = (LinearLayout) this.rootView.findViewById(IdRes.yA);
        if (pageType == 5 || pageType == 4) {
            chatLayout.setVisibility(View.GONE);
            return;
        }
        chatLayout.setVisibility(View.VISIBLE);

        ImageView chatIcon = (ImageView) this.rootView.findViewById(IdRes.vh);
        TextView chatText = (TextView) this.rootView.findViewById(IdRes.ra);
        // ownerType is parsed with a default of 0, so a missing value does not block chat.
        final int ownerType = StringUtils.parseInt(this.post.getValueByName("ownerType"), 0);
        if (ownerType != 201 && this.post.isSupportChat()) {
            if (this.post.isOnline()) {
                chatLayout.setBackgroundResource(DrawableIds.bX);
                chatIcon.setImageResource(DrawableIds.bF);
                chatText.setText("聊天");
                chatText.setTextColor(activity.getResources()
                        .getColorStateList(ColorRes.D));
                activity.showShareTip();
            } else {
                chatLayout.setBackgroundResource(DrawableIds.Y);
                chatIcon.setImageResource(DrawableIds.dw);
                chatText.setText("留言");
                chatText.setTextColor(activity.getResources()
                        .getColorStateList(ColorRes.e));
            }
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Source 24 returns early. For type 7 with subTypes 1, 3 or 5, and a comment post on the
     * activity's post, the first contact item becomes a rating entry; otherwise it is made
     * non-clickable and the score and arrow are hidden.
     */
    private void bindCommentEntry() {

        if (activity.source == 24) {
            return;
        }

        LinearLayout chatParent = (LinearLayout) this.rootView.findViewById(IdRes.bn);
        TextView callText = (TextView) this.rootView.findViewById(IdRes.kF);
        LinearLayout scoreLayout = (LinearLayout) this.rootView.findViewById(IdRes.dn);
        RatingBar commentScore = (RatingBar) this.rootView.findViewById(IdRes.ey);
        TextView commentCount = (TextView) rootView.findViewById(IdRes.nK);
        ImageView arrow = (ImageView) rootView.findViewById(IdRes.y);

        // The condition repeats the neighbourhood check from bindPost, but the comment data is
        // read from activity.post rather than this.post.
        boolean isJustBoughtUser = pageType == 7
                && (subType == 1
                || subType == 3 || subType == 5);
        if (isJustBoughtUser && activity.post.mCommentPost != null) {

            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) chatParent
                    .getLayoutParams();
            param1.width = 0;
            // Weight 1 is used when the chat button is hidden (ownerType 201 or no chat support),
            // otherwise 2, so the rating entry takes twice the width beside a visible chat item.
            final String ownerType = this.post.getValueByName("ownerType");
            if (StringUtils.parseInt(ownerType, 0) == 201 || !this.post.isSupportChat()) {
                param1.weight = 1;
            } else {
                param1.weight = 2;
            }
            chatParent.setLayoutParams(param1);

            chatParent.setOnClickListener(new PostCommentClickListener(this));

            // The score and count come from the comment post; a total of 8 shows 8人评价.
            commentScore.setRating(activity.post.mCommentPost.creditRate);
            commentCount.setText(activity.post.mCommentPost.total + "人评价");

            callText.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);

        } else {
            // The phone text reappears in this case, but only when the post has at least one
            // number.
            chatParent.setClickable(false);
            final String[] sellerPhones = this.post.getPhone();
            if (sellerPhones != null && sellerPhones.length > 0) {
                callText.setVisibility(View.VISIBLE);
            } else {
                callText.setVisibility(View.GONE);
            }
            scoreLayout.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a line saying how many posts the same phone number has in this category, and links to
     * them.
     */
    private void bindAgentBanner() {
        View linearLayout = rootView.findViewById(IdRes.nw);
        final String agent = post.getValueByName("agent");

        boolean hasAgentBanner = false;

        // Allowed when the source is not 23 and the type is 14, 1, 6 or 10, or when the type is 7
        // and agent equals 个人. Because && binds tighter than ||, the agent check applies only to
        // type 7.
        boolean agentEntrance = activity.source != 23 && (
                pageType == 14
                        || pageType == 1
                        || pageType == 6
                        || pageType == 10
                        || pageType == 7
                        && ("个人".equals(agent))
        );
        // do-while(false) lets each failed check break out, leaving hasAgentBanner false.
        do
        {
            if (!agentEntrance)
            {
                break;
            }

            // The banner also needs a phone value and a phone_post_num that parses above 0.
            final String phone = this.post.getValueByName("phone");
            final int postCount = StringUtils.parseInt(this.post.getValueByName("phone_post_num"),
                    0);

            if (TextUtils.isEmpty(phone) || postCount <= 0)
            {
                break;
            }

            final String categoryName = this.post.getValueByName("CategoryName");
            TextView textView = (TextView) linearLayout.findViewById(IdRes.wA);
            // With category X and 12 posts the text reads 该用户在X类别发布了12条信息; an empty category name
            // leaves a gap in the sentence.
            textView.setText("该用户在" + categoryName + "类别发布了" + postCount + "条信息");
            linearLayout.setOnClickListener(new MyPostsClickListener(this, phone));
            hasAgentBanner = true;
        }
        while (false);

        // Visibility is set once here from the flag, so every break above hides the banner.
        linearLayout.setVisibility(hasAgentBanner ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends one img tag to the title for each entry in iconsInfo.normalIcons whose showPage is 0
     * or 2, for TextViewWithImage to render.
     */
    private String buildIconHtml(String title) {
        StringBuilder builder = new StringBuilder(title);
        // The raw value is read here rather than through getValueByName.
        String iconInfoText = this.post.getRawValueByName("iconsInfo"); // 图标

        if (!TextUtils.isEmpty(iconInfoText)) {
            try {
                JSONObject iconInfo = new JSONObject(iconInfoText);
                JSONArray icons = iconInfo.optJSONArray("normalIcons");
                if (icons != null) {
                    for (int i = 0; i < icons.length(); i++) {
                        JSONObject icon = icons.getJSONObject(i);
                        String url = icon.getString("url");
                        // Each src is url, "/", width, "*", height; url U with 40 and 20 gives
                        // U/40*20.
                        int w = icon.getInt("width"), h = icon.getInt("height");
                        int showPage = icon.getInt("showPage");
                        // Any JSON error ends the loop but keeps the icons appended so far, and a
                        // missing or empty iconsInfo returns the title unchanged.
                        if (showPage == 0 || showPage == 2) {
                            builder.append("<img src=\"").append(url).append("/").append(w)
                                    .append("*").append(h).append("\" />");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return builder.toString();
    }
}
