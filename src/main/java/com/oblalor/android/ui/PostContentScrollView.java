/*
 * Builds a post-detail page as a vertical column of row views inside a scroll view. bind() stores
 * the post and its row descriptors and resets per-post state, and render() clears the column and
 * asks createItemView for one view per descriptor. createItemView picks a layout by the
 * descriptor's type code and fills it from both the descriptor and the bound post's named values.
 * Several rows change their margins, dividers or presence based on the type of the row built just
 * before them, tracked in lastItemType. The gallery view, the description's collapse state and the
 * fetched price trend data are kept across renders of the same bound post; page-view count changes
 * and scrollToIndex both lead to a fresh render.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.data.paging.MapLauncher;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostContentBinder;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lifeservice.StringPair;
import com.oblalor.android.publishtask.XiaoquPriceRequest;
import com.oblalor.android.response.XiaoquPriceResult;
import com.oblalor.android.sina.WeiboShareHelper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostContentScrollView extends ScrollView implements PostContentBinder,
    PostCache.OnPageViewCountsChangedListener {
  /**
   * Holds the gallery's image views; populateImageViews clears and refills it, and the general
   * gallery branch reads its children by index.
   */
  ViewGroup galleryContainer;

  /**
   * Gallery index to scroll to when the general gallery row is next built; -1 means none is
   * pending. bind sets it to 0 and the gallery row consumes it once.
   */
  int pendingImageIndex;

  private LinearLayout contentLayout;

  private LayoutInflater layoutInflater;

  GJActivity activity;

  private int imageWidth;

  private int imageHeight;

  /**
   * Gallery image spacing in pixels: 8 dp, for example 24 px at density 3.
   */
  int imageMargin;

  /**
   * Only its size is used here, as the image count label on the average-price row; null and empty
   * both show "0".
   */
  Vector<?> subsidiaryInfo;

  /**
   * Page variant code set through setType, -1 until set; values 13, 14 and 15 change which rows
   * are built and how they look.
   */
  int pageType = -1;

  GJMessagePost post;

  private Vector<?> items;

  /**
   * Price trend result for the chart row; null means it has not been fetched for the current post,
   * and bind clears it so a new post fetches again.
   */
  XiaoquPriceResult trendData;

  /**
   * Cached per bound post so later renders reuse it instead of inflating a new gallery; bind
   * clears it.
   */
  HorizontalScrollView galleryScrollView;

  private PostShareHelper shareHelper;

  /**
   * Whether the description row is shown in full. It is decided when a new puid is first measured
   * and then reused on re-renders of that post.
   */
  boolean expanded = true;

  /**
   * Line limit for a collapsed description; static, so every instance shares it.
   */
  private static int maxCollapsedLines = 10;

  /**
   * Type code of the descriptor handled just before the current one; the report, map, divider,
   * recommendation and nearby rows read it. It is never reset, so the first row of a render sees
   * the last row of the previous render.
   */
  private int lastItemType;

  /**
   * Puid whose description was last measured; -1 forces the description row to measure again,
   * which bind arranges for each new post.
   */
  private int lastPuid = -1;

  /**
   * Precondition: the context must be a GJActivity, since it is cast without a check and a
   * ClassCastException would follow otherwise.
   */
  public PostContentScrollView(Context context, AttributeSet attr) {
    super(context, attr);
    // This single vertical layout is the scroll view's only child; every row is added to it and
    // render empties it first.
    this.contentLayout = new LinearLayout(context);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    addView(this.contentLayout);
    this.layoutInflater = LayoutInflater.from(context);
    this.activity = (GJActivity) context;
    Resources resources = this.activity.getResources();
    int horizontalSpace = resources
        .getDimensionPixelSize(Dimen.content_horizontal_padding);
    // Gallery image size is the configured dimension minus the horizontal padding on both sides;
    // for example 320 px with 16 px padding gives 288 px.
    this.imageWidth = resources
        .getDimensionPixelSize(Dimen.gallery_image_width)
        - horizontalSpace * 2;
    this.imageHeight = resources
        .getDimensionPixelSize(Dimen.gallery_image_height)
        - horizontalSpace * 2;
    this.imageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, resources.getDisplayMetrics());
    this.shareHelper = new PostShareHelper();
    // The post is still null at this point; bind binds the helper again with the real post.
    this.shareHelper.bind(this.activity, this.post);
    WeiboShareHelper.registerApp(this.activity.getApplicationContext());
  }

  public final void setType(int type) {
    this.pageType = type;
  }

  public final void setSubsidiaryInfo(Vector vector) {
    this.subsidiaryInfo = vector;
  }

  private View.OnClickListener copyClickListener = new CopyTextClickListener(this);

  /**
   * Stores the post and its descriptors and resets every per-post field; nothing is drawn until
   * render is called.
   */
  @Override
  public final void bind(GJMessagePost msg, Vector vtr) {
    this.post = msg;
    this.items = vtr;
    // Zero makes the first gallery render scroll back to the first image.
    this.pendingImageIndex = 0;
    // Forces the description length to be measured again for the new post.
    this.lastPuid = -1;
    // Reset before the new post's description is measured.
    this.expanded = true;
    // Dropping the cached gallery and trend data makes the next render inflate a fresh gallery and
    // request new price data.
    this.galleryScrollView = null;
    this.trendData = null;
    this.shareHelper.bind(this.activity, this.post);
  }

  /**
   * Page-view counts may change on any thread; the rows are drawn again on the UI thread.
   */
  @Override
  public final void onChanged(HashMap<String, Integer> pageViewCounts) {
    post(new RenderRunnable(this));
  }

  @Override
  public final void render() {
    // With no descriptors bound, render does nothing and any rows already shown stay in place.
    if (this.items != null) {
      this.contentLayout.removeAllViews();
      // Bottom padding of 48 dp is applied for every page type except 13 and 15; those keep
      // whatever padding the layout already had.
      if (this.pageType != 13) {
        if (this.pageType != 15)
          this.contentLayout.setPadding(0, 0, 0, DensityUtil2.dipToPx(48.0F));
      }
      // Reset before the rows are built; the map row writes its own position here while the loop
      // runs.
      this.mapItemIndex = -1;
      for (int i = 0; i < this.items.size(); i++) {
        PostShareHelper shareHelper;
        // Precondition: every element must be a PostShareHelper descriptor; any other type throws
        // ClassCastException.
        shareHelper = (PostShareHelper) this.items.get(i);
        View view = createItemView(shareHelper, null, this.contentLayout, i);
        // A null view means the row is left out of the page.
        if (view != null)
          this.contentLayout.addView(view);
      }
    }
  }

  /**
   * Position of the map row in the current render, or -1 until that row is built; the house-list
   * row compares its own position with it.
   */
  private int mapItemIndex = -1;

  final GestureDetector gestureDetector = new GestureDetector(
      new ChartGestureListener(this));

  /**
   * Copied from the bound post at the start of each createItemView call, so every branch of one
   * call sees the same value.
   */
  int categoryId;

  /**
   * Resolves the img tags built below, whose src is a drawable resource id turned into a string,
   * for the price arrows and the premier icon.
   */
  Html.ImageGetter imageGetter = new DrawableImageGetter(this);

  /**
   * Width in pixels handed to the trend chart: the screen's short side minus 32 dp.
   */
  private int chartWidth;

  /**
   * Builds one row for a descriptor and returns it, or returns null when the row should not
   * appear. Most branches inflate a layout, cache child views in a PostContentViewHolder tag and
   * fill them from the descriptor's prefix, label and value plus the bound post's named values.
   * The group is only the layout parent for inflation; callers add the result themselves. The v
   * parameter is not read.
   */
  private View createItemView(PostShareHelper post, View v,
      ViewGroup group, int postion) {
    View view = null;

    LayoutInflater inflater = this.layoutInflater;

    // A null descriptor returns at once, and lastItemType is left as it was.
    if (post == null) {

      return view;
    }

    // Most branches below read this.post without a null check, so a post must be bound before
    // rendering.
    if (this.post != null)
      this.categoryId = this.post.getCategoryId();

    // Type codes with no case here (6, 8, 13 and 15) produce no view, but they still update
    // lastItemType.
    switch (post.type) {
      case -1:
        view = PostShareHelper.inflateHeaderView(inflater, group, post);
        break;

      // Plain labelled text row. The housePrice label gets a special layout; other labels split
      // out a highlighted price; an unlabelled value is shown as HTML.
      case 0:
        PostContentViewHolder holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_text_item,
            group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        holder.subtitleView = (TextView) view
            .findViewById(IdRes.highlight_text);
        holder.priceView = (TextView) view
            .findViewById(IdRes.label_text);
        holder.areaView = (TextView) view
            .findViewById(IdRes.calculator_button);
        holder.dividerView = view.findViewById(IdRes.verify_button);
        view.setTag(holder);

        holder = (PostContentViewHolder) view.getTag();
        // Line spacing of 5 dp is the default; the housePrice layout below sets it back to 0.
        holder.titleView.setLineSpacing(
            DensityUtil2.dipToPx(5.0F), 1.0F);
        // All optional parts start hidden, and each branch below reveals only what it fills.
        holder.priceView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.areaView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);

        holder.phoneView = null;
        if (!TextUtils.isEmpty(post.label)) {

          int subCategoryId = this.post.getSubCategoryId();
          // House-price layout only for flavorX, category 7, subcategories 5, 12, 3 or 1, and the
          // label housePrice.
          if (GJApplication.flavorX
              && this.post.getCategoryId() == 7
              && (subCategoryId == 5 || subCategoryId == 12
                  || subCategoryId == 3 || subCategoryId == 1)
              && "housePrice".equals(post.label)) {
            holder.titleView.setText(PostShareHelper
                .highlightPrice(post.value));
            holder.titleView.setLineSpacing(0, 1.0F);
            try {
              // The verify button appears only when the show-content type is 1 and premier_status
              // is "102".
              if ((this.post.getShowContentType() == 1)
                  && ("102".equals(this.post.getValueByName("premier_status")))) {
                holder.dividerView
                    .setVisibility(View.VISIBLE);
                holder.dividerView
                    .setOnClickListener(new PostContentVerifyClickListener(
                        this));
              }
              // For example "<font color='#FF5500'>85.5 万" yields "85.5" once spaces are stripped,
              // and 85.5 is given to the calculator button.
              String substring = post.value;
              // the total price sits between the opening font tag and "万"
              substring = substring.substring(
                  substring.indexOf(">") + 1,
                  substring.indexOf("万"));
              substring = substring.replaceAll(" ", "");
              float price = Float.parseFloat(substring);

              holder.areaView.setVisibility(View.VISIBLE);
              holder.areaView
                  .setOnClickListener(new CalculatorClickListener(
                      this, price));
            } catch (Exception ex) {
            }
            break;
          }

          // Fallback rendering: the grey prefix, a colon and two non-breaking spaces, then the
          // value as HTML.
          String string = "<font color='#7f7f7f'>"
              + post.prefix + ":</FONT>&nbsp;&nbsp;"
              + post.value;
          String s = post.value;
          // Assumes the value starts with the orange font tag; the text up to the first closing
          // tag is the price and the rest is plain trailing text.
          if ((!TextUtils.isEmpty(s))
              && (s.contains("<font color='#FF5500'>"))) {
            try {

              String value = null;
              int ss = s.indexOf("</font>");
              // For example "<font color='#FF5500'>3000</font>/month" gives the price "3000" and
              // the trailing text "/month". Without a closing tag the index is -1, substring
              // throws, and the catch shows the whole string instead.
              value = s.substring(
                  "<font color='#FF5500'>".length(),
                  ss);
              holder.priceView
                  .setText(Html
                      .fromHtml("<font color='#7f7f7f'>"
                          + post.prefix + ":</FONT>&nbsp;&nbsp;"));
              holder.priceView
                  .setVisibility(View.VISIBLE);

              holder.subtitleView
                  .setText(PostShareHelper
                      .highlightPrice("<font color='#FF5500'>"
                          + value + "</font>"));
              holder.subtitleView
                  .setVisibility(View.VISIBLE);
              value = s.substring(ss
                  + "</font>".length());
              holder.titleView.setText(value);
            } catch (Exception e) {
              holder.titleView.setText(Html
                  .fromHtml(string));
            }
          } else
            holder.titleView.setText(Html
                .fromHtml(string));
          break;
        }

        // An unlabelled row with no value is returned hidden rather than null, so it is still
        // added and still counts as the previous row.
        if ((post.value == null)
            || ("".equals(post.value))) {
          view.setVisibility(View.GONE);

          break;
        }
        view.setVisibility(View.VISIBLE);
        holder.titleView.setText(Html.fromHtml(post.value));
        break;

      // Title row. The value is split at its last "/" into a main title and a suffix.
      case 1:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_title_item,
            group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        holder.addressView = (TextView) view
            .findViewById(IdRes.title_suffix_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        holder.phoneView = null;

        // For example "A/B/C" gives "A/B" as the title and "C" as the suffix. Text with no "/" is
        // shown whole and the suffix is hidden. A null value throws here.
        int s = post.value.lastIndexOf("/");
        if (s >= 0) {
          String city = post.value.substring(0, s);
          String address = post.value.substring(s + 1);
          holder.titleView.setText(city);
          holder.addressView.setText(address);
          holder.addressView.setVisibility(View.VISIBLE);
        } else {
          holder.titleView.setText(post.value);
          holder.addressView.setVisibility(View.GONE);
        }
        if (this.post != null) {
          TextView viewCount = (TextView) view
              .findViewById(IdRes.view_times_text);
          // Page type 13 shows the prop_type value in the view-count slot; other pages show
          // view_times, or hide the slot when it is empty.
          if (this.pageType == 13) {
            viewCount.setText(this.post
                .getValueByName("prop_type"));
            viewCount.setVisibility(View.VISIBLE);
          } else {
            String viewTimes = this.post
                .getValueByName("view_times");
            if (TextUtils.isEmpty(viewTimes))
              viewCount.setVisibility(View.GONE);
            else {
              viewCount.setText("浏览次数 : " + viewTimes);
              viewCount.setVisibility(View.VISIBLE);
            }
          }
        }
        // The title divider is shown for flavorX in categories 6, 7 and 1. Otherwise it is hidden
        // when the post has images, and shown when it does not. Page type 13 always shows it.
        if (this.pageType != 13) {
          boolean flag = false;
          if (StringUtil.parseInt(this.post
              .getValueByName("image_count"), 0) > 0)
            flag = true;
          if ((GJApplication.flavorX)
              && ((this.categoryId == 6)
                  || (this.categoryId == 7) || (this.categoryId == 1))) {
            view.findViewById(IdRes.title_divider)
                .setVisibility(View.VISIBLE);
            break;
          }
          if (flag) {
            view.findViewById(IdRes.title_divider)
                .setVisibility(View.GONE);
            break;
          }
        }
        view.findViewById(IdRes.title_divider)
            .setVisibility(View.VISIBLE);
        break;

      // Phone row. areaView holds the call button here, and smsButton holds the second action.
      case 3:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_phone_item,
            group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        holder.phoneView = (TextView) view
            .findViewById(IdRes.phone_text);

        holder.areaView = (TextView) view
            .findViewById(IdRes.call_button);
        holder.smsButton = (TextView) view
            .findViewById(IdRes.more_button);

        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        String title = post.prefix + ":";
        String value = post.value;
        holder.titleView.setText(title);
        holder.phoneView.setText(value);
        // Call and SMS buttons are offered only inside PostContentActivity; in any other host both
        // are hidden.
        if (this.activity instanceof PostContentActivity) {
          holder.areaView.setVisibility(View.VISIBLE);
          holder.smsButton.setVisibility(View.VISIBLE);
          holder.areaView.setOnClickListener(new PostContentCallClickListener(
              this));
          holder.smsButton
              .setOnClickListener(new PostContentSmsClickListener(
                  this));
        } else {
          holder.areaView.setVisibility(View.GONE);
          holder.smsButton.setVisibility(View.GONE);
        }
        break;

      // Contact row. With a prefix, the label is grey and the value dark; without one, the raw
      // value is shown as plain text.
      case 4:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(
            LayoutIds.post_detail_contact_item, group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        if (!TextUtils.isEmpty(post.prefix)) {
          String html = "<font color='#7f7f7f'>" + post.prefix
              + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>"
              + post.value + "</FONT>";
          Spanned spanned = Html.fromHtml(html);
          holder.titleView.setText(spanned);
        } else {
          holder.titleView.setText(post.value);
        }

        break;
      // Dish list row. GJMessagePost.parseDishes returns null when there is nothing usable to
      // show, and then the row shows the prefix with a no-data note.
      case 19:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(
            LayoutIds.post_detail_dishes_item, group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        holder.bottomLayout = (LinearLayout) view
            .findViewById(IdRes.dish_list);
        holder.bottomDividerView = view
            .findViewById(IdRes.expand_divider);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        Vector<?> dishes = GJMessagePost.parseDishes(post.value);
        if (dishes == null) {
          String html = "<font color='#7f7f7f'>" + post.prefix
              + ":</FONT>&nbsp;&nbsp;暂时没有数据";
          holder.titleView.setText(Html.fromHtml(html));

          break;
        }
        // Only the first six dishes are added now. With more than six, the expand button hands
        // the full vector to ExtraItemsClickListener. An empty or "null" price is shown as "0",
        // and "￥" is appended after it.
        if (dishes.size() > 0) {
          // With dishes present, the prefix is shown without a colon and the dish rows below carry
          // the content.
          holder.titleView
              .setText(Html.fromHtml("<font color='#7f7f7f'>"
                  + post.prefix + "</font>"));
          holder.bottomDividerView
              .setVisibility(dishes.size() > 6 ? View.VISIBLE : View.GONE);
          for (int baseValue = 0; baseValue < Math.min(6, dishes.size()); baseValue++) {
            StringPair dDish = (StringPair) dishes
                .get(baseValue);
            // Each dish row is inflated with no parent and added to the holder's list container.
            View dishwrapper = inflater
                .inflate(LayoutIds.dish_item,
                    null, false);
            ((TextView) dishwrapper
                .findViewById(IdRes.content_text))
                .setText(dDish.key);
            // For example a dish value of "null" or "" becomes "0￥", and "25" becomes "25￥".
            value = (dDish.value == null)
                || ("".equals(dDish.value)) ? "0"
                : dDish.value;
            if ("null".equalsIgnoreCase(value))
              value = "0";
            value = value + "￥";

            ((TextView) dishwrapper
                .findViewById(IdRes.dish_price_text))
                .setText(value);
            holder.bottomLayout.addView(dishwrapper);
          }
          if (dishes.size() > 6) {
            view.findViewById(IdRes.expand_button)
                .setOnClickListener(
                    new ExtraItemsClickListener(
                        this, holder, dishes,
                        inflater));
          }
        } else {
          // This branch is reached only when the vector is empty, so the no-data text is always
          // the one set here.
          holder.bottomDividerView
              .setVisibility(View.GONE);

          if (dishes.size() == 0) {
            String html = "<font color='#7f7f7f'>"
                + post.prefix
                + ":</FONT>&nbsp;&nbsp;暂时没有数据";
            holder.titleView.setText(Html.fromHtml(html));
          }
        }
        break;

      // Report row. Its top margin depends on the row before it, and the value is set in raw
      // pixels.
      case 7:
        view = inflater.inflate(
            LayoutIds.post_detail_report_item, group, false);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();

        // A margin of 8 follows a recommendation (27) or share (23) row; after any other row the
        // margin is 0.
        if (lastItemType != 27
            && lastItemType != 23)
          param.topMargin = 0;
        else
          param.topMargin = 8;
        // This holder is not stored as the view's tag; it only carries the report layout to the
        // click listener.
        holder = new PostContentViewHolder(this);
        holder.tagLayout = (LinearLayout) view
            .findViewById(IdRes.report_layout);
        holder.tagLayout
            .setOnClickListener(new ReportClickListener(
                this));

        break;

      // Average-price row. It shows a thumbnail with the image count, the average price per square
      // meter, and the change from the previous month.
      case 16:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(
            LayoutIds.post_detail_average_price_item, group, false);

        holder.contactLayout = (RelativeLayout) view
            .findViewById(IdRes.thumb_layout);
        holder.avatarImage = (ImageView) view
            .findViewById(IdRes.thumb_image);
        holder.nameView = (TextView) view
            .findViewById(IdRes.image_count_text);
        holder.timeView = (TextView) view
            .findViewById(IdRes.average_price_text);
        holder.countView = (TextView) view.findViewById(IdRes.price_change_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        String imageUrlString = this.post
            .getValueByName("thumb_image");
        // A missing or empty thumb_image hides the whole thumbnail block. A relative path is given
        // the image host prefix before being sized by buildImageUrl.
        if ((imageUrlString != null) && (imageUrlString.length() > 0)) {
          if (!imageUrlString.startsWith("http://")) {
            imageUrlString = "http://images.example/"
                + imageUrlString;
          }
          ImageRequest req = new ImageRequest();
          req.url = (StringUtil.buildImageUrl(imageUrlString,
              this.imageWidth, this.imageHeight));
          req.type = ("postImage");
          ImageLoader.getInstance().loadImage(
              req,
              holder.avatarImage,
              Integer.valueOf(DrawableIds.image_loading),
              Integer.valueOf(DrawableIds.image_load_failed));

          holder.contactLayout
              .setOnClickListener(new GalleryClickListener(
                  this));

          if ((this.subsidiaryInfo != null)
              && (this.subsidiaryInfo.size() > 0)) {
            holder.nameView
                .setText(this.subsidiaryInfo.size() + "");
          } else {
            holder.nameView.setText("0");
          }
        } else {
          holder.contactLayout.setVisibility(View.GONE);
        }
        String htmlText = "<font color='#7f7f7f'>" + post.prefix
            + "</font>&nbsp;&nbsp;";
        holder.timeView.setText(Html.fromHtml(htmlText));
        htmlText = this.post.getValueByName("avg_price")
            + "元/㎡";
        htmlText = "<font color='#FF5500'>" + htmlText
            + "</font>&nbsp;&nbsp;";
        // The average price is appended after the prefix in orange, for example "12000元/㎡"; a
        // missing avg_price shows as "null元/㎡".
        holder.timeView.append(Html.fromHtml(htmlText));
        htmlText = "<font color='#7f7f7f'>环比上月:</font>&nbsp;&nbsp;";
        holder.countView.setText(Html.fromHtml(htmlText));

        imageUrlString = StringUtil
            .formatPriceChange(this.post
                .getValueByName("avg_price_change"));
        htmlText = "";
        // A leading "-" selects the down arrow and drops the sign in dark text; any other value
        // gets the up arrow in orange. A null change appends an empty string, with no arrow.
        if (imageUrlString != null)
          if (imageUrlString.startsWith("-")) {
            holder.countView
                .append(Html.fromHtml(
                    "<img src='" + DrawableIds.price_down_arrow
                        + "'/>", this.imageGetter, null));
            htmlText = "<font color='#404040'>"
                + imageUrlString.substring(1);
          } else {
            holder.countView
                .append(Html.fromHtml(
                    "<img src='" + DrawableIds.price_up_arrow
                        + "'/>", this.imageGetter, null));
            htmlText = "<font color='#FF5500'>"
                + imageUrlString;
          }
        holder.countView.append(Html.fromHtml(htmlText));

        break;
      // Divider row. Each break before the final inflate leaves view null, so the divider is left
      // out.
      case 9:
        int subCategoryId = this.post.getSubCategoryId();

        // After a title row, flavorX pages other than type 13 in categories 6, 7 and 1 skip the
        // divider, because the title row already shows its own divider in that case.
        if (this.lastItemType == 1
            && GJApplication.flavorX
            && this.pageType != 13
            && ((this.categoryId == 6)
                || (this.categoryId == 7) || (this.categoryId == 1)))
          break;

        if ((this.categoryId == 7)
            && ((subCategoryId == 3) || (subCategoryId == 1)
                || (subCategoryId == 5)
                || (subCategoryId == 12))) {
          // The divider after the description is dropped when the post has a pinyin and a domain
          // or city, which are the values the community row uses to appear.
          if ("divider_after_description".equals(post.key)) {
            String pinyin = this.post
                .getValueByName("pinyin");
            String mapAddress = TextUtils
                .isEmpty(this.post
                    .getValueByName("domain")) ? this.post
                .getValueByName("city") : this.post
                .getValueByName("domain");
            boolean flag = false;
            if ((!TextUtils.isEmpty(pinyin))
                && (!TextUtils
                    .isEmpty(mapAddress)))
              flag = true;
            if (flag)
              break;
          } else if ("divider_befor_contact".equals(post.key)) {
            String houseNum = this.post
                .getValueByName("xiaoqu_house_num");
            String recommend = this.post
                .getValueByName("nearby_recommend");
            // Reduced, this keeps the divider only when the previous row was a description (11),
            // or when the previous row was the nearby-recommend row (21) and both xiaoqu_house_num
            // and nearby_recommend are null or "0". Every other combination breaks with no
            // divider.
            if ((((houseNum != null)
                && ((houseNum == null)
                    || (!houseNum.matches("[0-9]+")) || (!"0"
                    .equals(houseNum))))
                || ((recommend != null) && ((recommend == null) || (!recommend
                    .equals("0"))))
                || (this.lastItemType != 21))
                && (this.lastItemType != 11))
              break;
          }
        } else if (((this.categoryId == 5) || (this.categoryId == 4))
            && ("divider_before_description".equals(post.key))
            && (this.post.hasQuotation()))
          break;
        view = inflater.inflate(LayoutIds.post_detail_divider,
            group, false);
        break;

      // Copy row: the text with an optional grey prefix, plus a copy button.
      case 10:
        view = inflater.inflate(LayoutIds.post_detail_copy_item,
            group, false);
        TextView titleView = (TextView) view
            .findViewById(IdRes.content_text);
        String va = null;
        if (!TextUtils.isEmpty(post.prefix)) {
          va = "<font color='#7f7f7f'>" + post.prefix
              + ":</FONT>&nbsp;&nbsp;" + post.value;
          titleView.setText(Html.fromHtml(va));
        } else {
          titleView.setText(Html.fromHtml(post.value));
        }
        View divider = view
            .findViewById(IdRes.copy_button);
        // The button's tag holds the raw value, without the prefix markup, for the
        // copyClickListener shared by all copy rows.
        divider.setTag(post.value);
        divider.setOnClickListener(copyClickListener);
        break;

      // Description row. It can collapse to maxCollapsedLines with an expand control, and the
      // expanded state is kept per puid.
      case 11:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(
            LayoutIds.post_detail_description_item, group, false);
        holder.titleView = ((TextView) view
            .findViewById(IdRes.content_text));
        holder.tagDividerView = view
            .findViewById(IdRes.expand_divider);
        View expandContent = view
            .findViewById(IdRes.expand_button);
        expandContent
            .setOnClickListener(new ExpandContentClickListener(
                this, holder));
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        holder.phoneView = null;
        String text = "";
        // Surrounding whitespace is trimmed; a null or empty value becomes an empty string.
        if (TextUtils.isEmpty(post.value))
          text = "";
        else
          text = post.value.trim();
        // Collapsing applies only to flavorX posts in category 7; in every other case the expand
        // divider is hidden and the text has no line limit set here.
        if ((GJApplication.flavorX)
            && (this.post.getCategoryId() == 7)) {
          int puidi = StringUtil
              .parseInt(this.post.getPuid(), -1);
          // Re-rendering the same post keeps the current state, which the expand listener may have
          // changed, instead of measuring again.
          if ((puidi != -1) && (puidi == this.lastPuid)) {
            if (this.expanded) {
              // A limit of 10000 lines means the text is effectively never cut off.
              holder.titleView.setMaxLines(10000);
              holder.tagDividerView
                  .setVisibility(View.GONE);
            } else {
              holder.titleView.setMaxLines(maxCollapsedLines);
              holder.tagDividerView
                  .setVisibility(View.VISIBLE);
            }
          } else if ((puidi != -1)
              && (puidi != this.lastPuid)) {
            // estimate the number of lines the text needs at full width
            int line = (int) holder.titleView.getPaint()
                .measureText(text);
            int mark = GJApplication
                .getScreenShortSide()
                - DensityUtil2.dipToPx(32.0F);
            // Usable width is the screen's short side minus 32 dp. If that came to 0 the division
            // would throw.
            int lines = line / mark;
            if (line % mark != 0)
              lines++;
            if (lines > maxCollapsedLines) {
              holder.titleView.setMaxLines(maxCollapsedLines);
              holder.tagDividerView
                  .setVisibility(View.VISIBLE);
              this.expanded = false;
            } else {
              holder.tagDividerView
                  .setVisibility(View.GONE);
              this.expanded = true;
            }
            // A puid that does not parse as an int gives -1, and then neither branch runs, so the
            // row keeps the layout's defaults.
            this.lastPuid = StringUtil
                .parseInt(this.post.getPuid(), -1);
          }

        } else {
          holder.tagDividerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.prefix)) {
          String html = "<font color='#7f7f7f'>" + post.prefix
              + ":</FONT>&nbsp;&nbsp;" + text;
          holder.titleView.setText(Html.fromHtml(html));
          break;
        }

        holder.titleView.setText(Html.fromHtml(text));
        break;

      // Section header row showing only the descriptor's prefix.
      case 12:
        view = inflater.inflate(LayoutIds.post_detail_section_title,
            group, false);
        holder = new PostContentViewHolder(this);
        holder.titleView = (TextView) view
            .findViewById(IdRes.section_title_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        holder.titleView.setText(post.prefix);

        break;

      // Quotation row. It needs a quotation on the post and a commentOwnerInfo JSON with a
      // non-empty tiezi_city_id; otherwise view stays null.
      case 26:
        if (!this.post.hasQuotation()) {
          view = null;
          break;
        }
        String infoMap = this.post.getValueByName("commentOwnerInfo");
        if (TextUtils.isEmpty(infoMap)) {
          view = null;
        } else {
          try {
            JSONObject infoObject = new JSONObject(
                infoMap);
            String postCityId = infoObject.optString("tiezi_city_id");
            if (!TextUtils.isEmpty(postCityId)) {
              view = inflater.inflate(
                  LayoutIds.post_detail_quotation_item,
                  group, false);
              view.setOnClickListener(new QuotationClickListener(
                  this, postCityId));
            }
          } catch (Exception ex) {
          }
        }

        break;
      // Image gallery row, built in one of three ways: by the share helper, as an owner-type-201
      // gallery, or as the general gallery driven by the post's image URL array.
      case 5:

        // On pages other than type 13, flavorX or flavorY in categories 6, 7 or 1 delegate the
        // gallery entirely to the share helper.
        if ((pageType != 13) && (GJApplication.flavorX ||GJApplication.flavorY
            ) && ((categoryId == 6 || categoryId == 7) || categoryId ==1)) {
          view = shareHelper.inflateGallery(inflater,group);
          break;
        }

        // ownerType defaults to 0 when it is missing or not a number.
        int ownerType = StringUtil.parseInt(this.post
            .getContentByName("ownerType"), 0);
        if (ownerType == 201) {
          int count = StringUtil.parseInt(this.post
              .getContentByName("image_count"), 0);
          // The gallery scroll view is created once per bound post and then returned on later renders. Only the
          // first image is loaded here, from ThumbImageUrls. The other placeholders are created
          // from image_count, with negative counts treated as 0.
          if (galleryScrollView == null) {
            view = inflater.inflate(
                LayoutIds.post_detail_gallery, group, false);
            galleryScrollView = (HorizontalScrollView) view
                .findViewById(IdRes.gallery_scroll);
            galleryContainer = (ViewGroup) galleryScrollView
                .findViewById(IdRes.gallery_container);
            populateImageViews(count < 0 ? 0 : count);
            if (count> 0) {
              String postUrl =this.post.getContentByName("ThumbImageUrls");
              ImageView imageView = (ImageView) galleryContainer.getChildAt(0);

              ImageRequest req = new ImageRequest();
              req.url = (StringUtil.buildImageUrl(postUrl,
                  this.imageWidth, this.imageHeight));
              req.type = ("postImage");
              ImageLoader.getInstance().loadImage(
                  req,
                  imageView,
                  Integer.valueOf(DrawableIds.image_loading),
                  Integer.valueOf(DrawableIds.image_load_failed));
            }
          } else {
            view = galleryScrollView;
          }
          break;
        }

        // Relative URLs are given the image host prefix only in postUrlList, which the click
        // listeners receive; the loader is given the raw entries through buildImageUrl.
        String[] postUrls = this.post.getImageUrl();
        Vector<String> postUrlList = new Vector<String>();
        for (String url : postUrls) {
          if (!url.startsWith("http://")) {
            url = "http://images.example/" + url;
          }
          postUrlList.add(url);
        }

        // A post with no image URLs gets no gallery row.
        if (postUrls.length <= 0) {
          view = null;
          break;
        }

        if (galleryScrollView == null) {
          view = inflater.inflate(
              LayoutIds.post_detail_gallery, group, false);
          galleryScrollView = (HorizontalScrollView) view
              .findViewById(IdRes.gallery_scroll);
          galleryContainer = (ViewGroup) galleryScrollView
              .findViewById(IdRes.gallery_container);
          populateImageViews(postUrls.length);
        } else {
          view = galleryScrollView;
        }
        int childCount = postUrls.length;
        // A cached gallery whose image count no longer matches is rebuilt, so child j always
        // exists for each URL j.
        if (childCount != galleryContainer.getChildCount()) {
          populateImageViews(childCount);
        }
        for (int j = 0; j < childCount; j++) {

          ImageView imageView = (ImageView) galleryContainer
              .getChildAt(j);
          ImageRequest req = new ImageRequest();
          req.url = (StringUtil.buildImageUrl(postUrls[j],
              this.imageWidth, this.imageHeight));
          req.type = ("postImage");

          ImageLoader.getInstance().loadImage(
              req,
              imageView,
              Integer.valueOf(DrawableIds.image_loading),
              Integer.valueOf(DrawableIds.image_load_failed));
          imageView.setOnClickListener(new PostContentImageClickListener(
              this, j, postUrlList));
        }

        // A pending index is consumed once and reset to -1. The scroll is posted to the container
        // so it runs after layout, when the child positions are known.
        if (this.pendingImageIndex >= 0) {
          int position = this.pendingImageIndex;
          this.pendingImageIndex = -1;
          this.galleryContainer.post(new ScrollToPositionRunnable(
              this, position));
        }
        break;

      // Premier badge row. It appears only when premier_status is "102"; otherwise view stays
      // null.
      case 14:
        if ("102".equals(this.post.getValueByName("premier_status"))) {
          holder = new PostContentViewHolder(this);
          view = inflater.inflate(LayoutIds.post_detail_premier_item,
              group, false);
          holder.titleView = ((TextView) view
              .findViewById(IdRes.content_text));
          view.setTag(holder);
          holder = (PostContentViewHolder) view.getTag();
          // With a prefix, the row shows the grey prefix, the premier icon, then the value.
          // Without one, only the value is rendered as HTML.
          if (!TextUtils.isEmpty(post.prefix)) {
            String html = "<font color='#7f7f7f'>" + post.prefix
                + ":</FONT>&nbsp;&nbsp;";
            holder.titleView.setText(Html.fromHtml(html));
            holder.titleView
                .append(Html.fromHtml(
                    "<img src='" + DrawableIds.premier_icon
                        + "'/>", this.imageGetter, null));
            html = "&nbsp;&nbsp;" + post.value;
            holder.titleView.append(Html.fromHtml(html));
            break;
          }
          holder.titleView.setText(Html.fromHtml(post.value));
        }
        break;

      // Map row: an address line plus an optional map entry. It is clickable only when the post's
      // map address reverses to a "lat,lng"-style pair.
      case 2:
        view = inflater.inflate(LayoutIds.post_detail_map_item,
            group, false);
        View viewMoreInfo = view
            .findViewById(IdRes.map_entry);
        va = "<font color='#7f7f7f'>" + post.prefix
            + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>"
            + post.value + "</FONT>";
        ((TextView) view.findViewById(IdRes.address_text))
            .setText(Html.fromHtml(va));
        RelativeLayout rl = (RelativeLayout) view
            .findViewById(IdRes.map_layout);
        View vUnderline = view
            .findViewById(IdRes.top_divider);
        param = (LinearLayout.LayoutParams) view.getLayoutParams();
        param.bottomMargin = 0;
        ImageView imageView = (ImageView) view
            .findViewById(IdRes.map_image);
        ImageView gotoMapView = (ImageView) view
            .findViewById(IdRes.map_arrow);
        String coordinate = MapLauncher
            .reverseCoordinate(this.post
                .getMapAddress());
        boolean mapVisible = false;
        // The top margin is 0 in both branches; only the underline depends on the previous row,
        // hidden for flavorX unless the previous row was plain text (0).
        if ((GJApplication.flavorX)
            && (this.lastItemType != 0)) {
          param.topMargin = 0;
          vUnderline.setVisibility(View.GONE);
        } else {
          param.topMargin = 0;
          vUnderline.setVisibility(View.VISIBLE);
        }
        // With no usable coordinate, the arrow, background and underline are removed, and the
        // bottom margin of -8 px pulls the next row up.
        if ((coordinate == null)
            || (TextUtils.isEmpty(coordinate))
            || (coordinate.length() == 0)
            || (!coordinate.contains(","))) {
          gotoMapView.setVisibility(View.GONE);
          rl.setBackgroundColor(Color.TRANSPARENT);
          vUnderline.setVisibility(View.GONE);
          param.bottomMargin = -8;

        } else {
          // For example "12.5,34.5" splits into two non-empty parts and enables the map; "12.5,"
          // leaves an empty second part and falls back to the address only.
          String[] loca = coordinate.split(",");
          if ((loca == null) || (loca.length < 2)
              || (TextUtils.isEmpty(loca[0]))
              || (TextUtils.isEmpty(loca[1]))) {
            gotoMapView.setVisibility(View.GONE);
            rl.setBackgroundColor(Color.TRANSPARENT);
            vUnderline.setVisibility(View.GONE);
            param.bottomMargin = -8;
          } else {
            mapVisible = true;
            gotoMapView.setVisibility(View.VISIBLE);
          }
        }
        // The map image starts hidden in every case, before any static image is requested.
        imageView.setVisibility(View.GONE);
        // The row's position is recorded even when no map is shown.
        this.mapItemIndex = postion;
        if (mapVisible) {
          viewMoreInfo
              .setOnClickListener(new MapClickListener(
                  this));
          // The static map is requested only with a network connection. Its width is the screen's
          // short side minus the horizontal map margin on both sides, and its center and marker
          // are both the coordinate.
          if (NetworkUtils.isNetworkAvailable(activity)) {
            int width = (int) (GJApplication
                .getScreenShortSide() - activity
                .getResources()
                .getDimension(Dimen.map_horizontal_margin) * 2.0F);
            int height = (int) activity
                .getResources().getDimension(
                    Dimen.map_image_height);
            ImageRequest req = new ImageRequest();
            req.url = MessageFormat
                .format("http://api.map.baidu.com/staticimage?width={0}&height={1}&zoom=15&center={2}&markers={2}&markerStyles=m,A,0xFF0000",
                    String.valueOf(width),
                    String.valueOf(height),
                    coordinate);
            req.width = (width);
            req.height = (height);
            ImageLoader.getInstance().loadImage(
                req,
                imageView,
                null,
                null);
          }
        }
        break;
      // Community row showing the prefix, the value and "套", for example "Count 120套". The whole
      // row opens the category listener for this descriptor.
      case 17:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_xiaoqu_item,
            group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        if (!TextUtils.isEmpty(post.prefix)) {
          String bundStr = "<font color='#7f7f7f'>" + post.prefix
              + "</font>&nbsp;&nbsp;" + post.value + "套";
          holder.titleView.setText(Html.fromHtml(bundStr));
        } else {
          holder.titleView.setText(Html.fromHtml(post.value));
        }
        view.setOnClickListener(new XiaoquCategoryClickListener(
            this, post));
        break;
      // Nearby-recommend row, shown only when nearby_recommend is set and is not "0".
      case 21:
        // 小区周边推荐
        view = inflater.inflate(LayoutIds.post_detail_community_item,
            group, false);
        String domain = this.post.getValueByName("domain");
        String pinyin = this.post.getValueByName("pinyin");
        String recommend = this.post
            .getValueByName("nearby_recommend");
        String housValues = this.post
            .getValueByName("xiaoqu_house_num");
        subCategoryId = StringUtil
            .parseInt(this.post
                .getValueByName("major_category"), -1);

        param = (LinearLayout.LayoutParams) view.getLayoutParams();
        // For flavorX, a top margin of 8 px and a divider are used after a text (0) or map (2)
        // row, or when the house count is missing, empty or "0". Otherwise neither is used.
        if (GJApplication.flavorX
            && (lastItemType == 0
                || lastItemType == 2
                || housValues == null
                || TextUtils
                    .isEmpty(housValues)
                ||  (housValues != null
                        && housValues.matches("[0-9]+")
                && "0".equals(housValues)))) {
          param.topMargin = 8;
          view.findViewById(IdRes.top_divider)
              .setVisibility(View.VISIBLE);
        } else {
          param.topMargin = 0;
          view.findViewById(IdRes.top_divider)
              .setVisibility(View.GONE);
        }

        // The row is hidden rather than null, so it is still added to the page and still counts as
        // the previous row.
        if ((recommend != null) && (!TextUtils.isEmpty(recommend))
            && ((recommend == null)
            || (!recommend.equals("0"))))

        {
          view.setVisibility(View.VISIBLE);
          TextView tv_communrecommend = (TextView) view
              .findViewById(IdRes.community_title_text);
          tv_communrecommend.setText(post.prefix);
        } else {
          view.setVisibility(View.GONE);
        }

        view.setOnClickListener(new MajorCategoryClickListener(
            this, post));
        break;
      // House-list row. It is built only when domain and pinyin are set and major_category parses
      // as an int; otherwise view stays null.
      case 20:
        domain = this.post.getValueByName("domain");
        pinyin = this.post.getValueByName("pinyin");
        housValues = this.post
            .getValueByName("xiaoqu_house_num");
        subCategoryId = StringUtil
            .parseInt(this.post
                .getValueByName("major_category"), -1);
        boolean xiaoquInfoVisible = !TextUtils.isEmpty(domain)
            && !TextUtils.isEmpty(pinyin)
            && subCategoryId != -1;
        if (xiaoquInfoVisible) {
          view = inflater.inflate(LayoutIds.post_detail_community_item,
              group, false);
          LinearLayout.LayoutParams xiaoquinfoparams = (LinearLayout.LayoutParams) view.getLayoutParams();
          xiaoquinfoparams.bottomMargin = 0;
          // Drops the top margin when this row sits directly above the map row recorded earlier in
          // this render.
          if (postion == mapItemIndex - 1) {
            xiaoquinfoparams.topMargin = 0;
          }
          // A positive count shows the prefix plus the count and "套", for example "15" gives
          // prefix + "15套". A digit string too large for an int throws NumberFormatException,
          // which is not caught here.
          if ((housValues != null
              && housValues.matches("[0-9]+")
              && Integer.valueOf(housValues)
                  .intValue() > 0)) {
            view.setVisibility(View.VISIBLE);
            TextView xinluma = (TextView) view
                .findViewById(IdRes.community_title_text);
            xinluma.setText(post.prefix + housValues
                + "套");
          } else if ((housValues != null
              && !TextUtils
                  .isEmpty(housValues))
              && (housValues == null
                  || !housValues.matches("[0-9]+") || !"0"
                      .equals(housValues))) {
            view.setVisibility(View.VISIBLE);
            TextView xinluma = (TextView) view
                .findViewById(IdRes.community_title_text);
            xinluma.setText(post.prefix);
          } else {
            view.setVisibility(View.GONE);
          }

          view.setOnClickListener(new HouseListClickListener(
              this, subCategoryId, post,
              domain, pinyin));

        }

        break;
      // Orange prefix-only row; the descriptor's value is not shown, and an empty prefix leaves
      // the text view as inflated.
      case 22:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_text_item,
            group, false);
        holder.titleView = (TextView) view
            .findViewById(IdRes.content_text);
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        String prefixHtml = "";
        if (!TextUtils.isEmpty(post.prefix)) {
          prefixHtml = "<font color='#FF5500'>" + post.prefix
              + ":</font>";
          holder.titleView.setText(Html.fromHtml(prefixHtml));
        }
        break;

      // Share row: flavorX gets the share helper's full share view, and other builds get its share
      // buttons.
      case 23:
        if (GJApplication.flavorX) {
          view = shareHelper.inflateShareView(inflater,
              group, post);
        } else {
          view = shareHelper.inflateShareButtons(inflater,
              group, post);
        }
        break;

      // Configuration row. Each comma-separated entry of peizhi is looked up as a view tag inside
      // the layout.
      case 24:
        view = inflater.inflate(LayoutIds.post_detail_config_item,
            group, false);

        String peizhi = this.post.getValueByName("peizhi");
        // With no peizhi value, the row is still returned, with no item checked.
        if (TextUtils.isEmpty(peizhi))
          break;

        String tags[] = peizhi.split(",");
        for (String strTag : tags) {
          // Entries with no matching view, or whose match is not a TextView, are skipped; each
          // match gets the checked icon on its left.
          Object vis = view.findViewWithTag(strTag);
          if (vis instanceof TextView) {
            Drawable icon = getResources()
                .getDrawable(
                    DrawableIds.config_checked_icon);
            ((TextView) vis)
                .setCompoundDrawablesWithIntrinsicBounds(
                    icon, null, null, null);
          }
        }
        break;

      // Community-name row. Page type 15 shows it as plain grey-labelled text; other pages make it
      // a link when a pinyin and a domain or city are known.
      case 25:

        if (this.pageType == 15) {
          view = inflater.inflate(
              LayoutIds.post_detail_text_item, group, false);
          ((TextView) view.findViewById(IdRes.content_text))
              .setText(Html.fromHtml("<font color=\"#808080\">"
                  + post.prefix
                  + ":</font>&nbsp;&nbsp;"
                  + post.value));
          break;
        }

        pinyin = this.post.getValueByName("pinyin");
        // The domain is preferred, and the city is used only when the domain is empty.
        String city = TextUtils.isEmpty(this.post
            .getValueByName("domain")) ? this.post
            .getValueByName("city") : this.post
            .getValueByName("domain");
        boolean hasCategoryInfo = (!TextUtils.isEmpty(pinyin))
            && (!TextUtils.isEmpty(city));
        if (hasCategoryInfo) {
          view = inflater.inflate(LayoutIds.post_detail_community_item,
              group, false);
          ((TextView) view.findViewById(IdRes.community_title_text))
              .setText(Html.fromHtml("<font color=\"#808080\">"
                  + post.prefix + "：</font>" + post.value));
          view.setOnClickListener(new CommunityClickListener(
              this, city, pinyin));
        } else {
          view = null;
        }

        break;

      // Recommendation block with a header and up to three related posts. Its top margin and
      // divider depend on whether a share row (23) came just before.
      case 27:
        view = inflater.inflate(LayoutIds.post_detail_recommend_item,
            group, false);
        LinearLayout.LayoutParams lineparam = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (GJApplication.flavorX
            && lastItemType == 23) {
          lineparam.topMargin = 0;
          view.findViewById(IdRes.top_divider).setVisibility(
              View.GONE);
        } else {
          lineparam.topMargin = 8;
          view.findViewById(IdRes.top_divider).setVisibility(
              View.VISIBLE);
        }
        RelativeLayout rlRecommend = (RelativeLayout) view
            .findViewById(IdRes.recommend_header);
        LinearLayout llRecommend = (LinearLayout) view
            .findViewById(IdRes.recommend_list);
        TextView des = (TextView) rlRecommend
            .findViewById(IdRes.community_title_text);
        JSONObject moreObj = this.post.moreSimilarPostsObj;
        JSONArray recommandArray = this.post.relatedPostsArr;
        // A "more similar posts" object takes priority for the header. Otherwise category 7 needs
        // at least three related posts and a page type other than 14; failing both, the block is
        // hidden.
        if (moreObj != null) {
          des.setText(moreObj.optString("moreDesc"));
          rlRecommend
              .setOnClickListener(new CategoryFilterClickListener(
                  this, moreObj));
        } else if ((this.categoryId == 7)
            && (recommandArray != null)
            && (recommandArray.length() >= 3)) {
          if (this.pageType != 14) {
            des.setText("看过此房的客户还看过");
            // The header-shown event is tracked only when this fixed category-7 header is used.
            ClientApplication.getInstance()
                .trackEvent(852);
            DensityUtil2.onEvent(this.activity,
                "house_detail_recommend_show");
            rlRecommend
                .setOnClickListener(new RecommendHouseClickListener(
                    this));
          } else {
            view.setVisibility(View.GONE);
          }
        } else {
          view.setVisibility(View.GONE);
        }
        // The list is filled whenever at least three related posts exist, even if the block was
        // hidden above. Exactly the first three children of the list are used, and null entries
        // are skipped.
        if ((recommandArray != null)
            && (recommandArray.length() >= 3)) {
          llRecommend.setVisibility(View.VISIBLE);
          int attr = 0;
          for (attr = 0; attr < 3; attr++) {
            JSONObject obj = recommandArray
                .optJSONObject(attr);
            if (obj != null) {
              String puid = obj.optString("puid");
              String thumbImg = obj
                  .optString("thumb_img");
              obj.optString("title");
              String postat = obj.optString("post_at");
              String price = obj.optString("price");
              String licenseYear = obj
                  .optString("license_year");
              RelativeLayout recommandItem = (RelativeLayout) llRecommend
                  .getChildAt(attr);
              ImageView recommandImage = (ImageView) recommandItem
                  .findViewById(IdRes.recommend_image);
              TextView txtRecomandPrice = (TextView) recommandItem
                  .findViewById(IdRes.recommend_price_text);
              TextView txtRecomandTime = (TextView) recommandItem
                  .findViewById(IdRes.recommend_extra_text);
              txtRecomandPrice.setText(price);
              // Category 6 shows the license year and category 14 the posting time. Category 7
              // hides the extra line and takes the price from the post's getPrice for
              // "recommend_price" plus the index, falling back to the JSON price.
              if (this.post.getCategoryId() == 6) {
                ClientApplication.getInstance()
                    .trackEvent(847);
                txtRecomandTime.setText(licenseYear);
              } else if (this.post.getCategoryId() == 14) {
                ClientApplication.getInstance()
                    .trackEvent(845);
                txtRecomandTime.setText(postat);
              }else if (this.categoryId == 7) {

                txtRecomandTime.setVisibility(View.GONE);
                price = this.post.getPrice("recommend_price" + attr,price);
                txtRecomandPrice.setText(price);
                txtRecomandPrice.setPadding(8, 3, 3, 3);
              }

              recommandItem.setVisibility(View.VISIBLE);

              ImageRequest req = new ImageRequest();
              
              // Three thumbnails share the screen width minus 26 dp at a 4:3 ratio; for example
              // 1080 px minus 78 px at density 3 gives 1002 / 3 = 334 px wide and 334 * 3 / 4 =
              // 250 px high.
              int w=(DensityUtil2.getScreenWidth(this.activity)-DensityUtil2.dipToPx(26.0f))/3;
              int h = w*3/4;
              recommandImage.getLayoutParams().height = h;
              recommandImage.getLayoutParams().width = w;
              req.url = (StringUtil.getSizedImageUrl(
                  thumbImg, w,h, true));
              req.type = ("postImage");
              ImageLoader.getInstance().loadImage(
                  req,
                  recommandImage,
                  Integer.valueOf(DrawableIds.image_loading),
                  Integer.valueOf(DrawableIds.image_load_failed));
              
              recommandItem
                  .setOnClickListener(new RecommendPostClickListener(
                      this, attr, puid));
            }
          }
        }
        break;

      // Price trend row. It shows the estate name, its price summary and the trend chart, whose
      // data is fetched once per bound post.
      case 18:
        holder = new PostContentViewHolder(this);
        view = inflater.inflate(LayoutIds.post_detail_price_chart_item,
            group, false);
        holder.chartTitleView = ((TextView) view
            .findViewById(IdRes.chart_title_text));
        holder.statusView = ((TextView) view
            .findViewById(IdRes.chart_price_text));
        holder.webView = ((WebView) view
            .findViewById(IdRes.chart_webview));
        view.setTag(holder);
        holder = (PostContentViewHolder) view.getTag();
        // A missing name value shows as "null" followed by the prefix.
        String name = this.post.getValueByName("name") + post.prefix;
        holder.chartTitleView.setText(name);
        holder.statusView.setText(Html
            .fromHtml("<font color='#7f7f7f'>评估单价:</font>&nbsp;&nbsp;"));
        value = this.post.getValueByName("avg_price")
            + "元/㎡";
        String valueHtml = "<font color='#FF5500'>" + value
            + "</font>&nbsp;&nbsp;";
        holder.statusView.append(Html.fromHtml(valueHtml));
        valueHtml = "<font color='#7f7f7f'>环比上月</font>&nbsp;&nbsp;";
        holder.statusView.append(Html.fromHtml(valueHtml));

        String change = StringUtil.formatPriceChange(this.post
            .getValueByName("avg_price_change"));
        value = "";
        // Same arrow rule as the average-price row: a leading "-" gives the down arrow and drops
        // the sign; a null change appends nothing visible.
        if (change != null) {
          if (change.startsWith("-")) {
            holder.statusView.append(Html.fromHtml(
                "<img src='" + DrawableIds.price_down_arrow + "'/>",
                this.imageGetter, null));
            value = "<font color='#404040'>"
                + change.substring(1);
          } else {
            holder.statusView
                .append(Html.fromHtml(
                    "<img src='" + DrawableIds.price_up_arrow
                        + "'/>", this.imageGetter, null));
            value = "<font color='#FF5500'>" + change;
          }
        }
        holder.statusView.append(Html.fromHtml(value));

        // Without data, a request is queued with the post's city and pinyin, and the callback is
        // given this holder. Once trendData is set, later renders build the chart directly.
        if (this.trendData == null) {
          XiaoquPriceRequest r = new XiaoquPriceRequest();
          r.city = this.post.getValueByName("city");
          r.pinyin = this.post
              .getValueByName("pinyin");
          r.listener = (new DetailLoadCallback(this,
              XiaoquPriceResult.class, holder));
          RequestQueue.getInstance().enqueue(r);
        } else {
          setupTrendChart(holder);
        }
        break;

    }

    // Recorded for every non-null descriptor, including ones that produced no view, such as a
    // skipped divider or an unknown type.
    this.lastItemType = post.type;
    return view;
  }

  /**
   * Shows the price chart in the holder's WebView when the stored trend data is valid, and hides
   * the WebView otherwise. Precondition: trendData is non-null, since isValid is called on it
   * directly.
   */
  void setupTrendChart(
      final PostContentViewHolder viewHolder) {
    if (this.trendData.isValid()) {
      viewHolder.webView.setVisibility(View.VISIBLE);
      float density = this.activity.getResources()
          .getDisplayMetrics().density;

      // For example a 720 px short side at density 2 gives 720 - 64 = 656 px of chart width.
      this.chartWidth = GJApplication
          .getScreenShortSide()
          - (int) (density * 32.0f);

      AllTrendChartInfo info = new AllTrendChartInfo(
          this.trendData, this.chartWidth);
      // The chart data object is exposed to the page's JavaScript under the name "jstest" before
      // the asset page loads, so the page can read it when it runs.
      viewHolder.webView.addJavascriptInterface(info,
          "jstest");
      WebSettings settings = viewHolder.webView
          .getSettings();
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setJavaScriptEnabled(true);
      settings.setBuiltInZoomControls(true);
      viewHolder.webView.loadUrl("file:///android_asset/mchart.html");
      // A layout listener and a touch-forwarding listener are attached on each call, and each
      // receives this view.
      viewHolder.webView.getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new SelfRemovingLayoutListener(this, viewHolder));

      viewHolder.webView
          .setOnTouchListener(new TouchForwardListener(
              this));
    } else {
      viewHolder.webView.setVisibility(View.GONE);
    }
  }

  /**
   * Clears the gallery container and inflates imageCount image views into it; a count of 0 leaves
   * it empty. Only the first view gets a left margin, and every view gets a right margin, so all
   * images are evenly spaced, for example 8 dp before the first image and after each one.
   */
  private void populateImageViews(int imageCount) {
    this.galleryContainer.removeAllViews();
    for (int i = 0; i < imageCount; i++) {// 创建图片容器，设置边距
      ImageView imageView = (ImageView) this.layoutInflater
          .inflate(LayoutIds.gallery_image_item,
              this.galleryContainer, false);
      LinearLayout.LayoutParams imageparam = (LinearLayout.LayoutParams) imageView
          .getLayoutParams();
      if (i == 0) {
        imageparam.leftMargin = this.imageMargin;
      }
      imageparam.rightMargin = this.imageMargin;
      this.galleryContainer.addView(imageView);
    }
  }

  /**
   * Stores the target image and rebuilds every row. The general gallery branch then consumes the
   * index and scrolls to that image after layout.
   */
  public final void scrollToIndex(int index) {
    this.pendingImageIndex = index;
    render();
  }

  /**
   * Returns a new ARGB_8888 bitmap 5 dp taller than the input, for example 200×100 becomes 200×110
   * at density 2, and draws the input onto it through a Canvas. The input bitmap is left as it
   * was.
   */
  public static Bitmap appendBottomSpace(Bitmap bitmap) {
    int height = bitmap.getHeight();
    int width = bitmap.getWidth();
    int offset = DensityUtil2.dipToPx(5.0F);
    Bitmap output = Bitmap.createBitmap(width, height + offset,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    canvas.drawBitmap(bitmap, new Rect(0, 0, output.getWidth(), output
        .getHeight()), new Rect(0, 0, output.getWidth(), output
        .getHeight()), null);
    return output;
  }
}
