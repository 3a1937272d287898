/*
 * Renders the list rows that PostListHelper assigns to category 6 posts, using the owner's
 * activity, showThumbs switch and placeholder bitmaps. createView inflates a row and keeps a
 * CarViewHolder in its tag. prefetch parses the post's icon data into tag slots 1, 2 and 3.
 * bindView2 then fills the holder from those slots and the post's fields. Subcategory 9 rows drop
 * the price and thumbnail and show pin_che_tu_jing and pin_che_start_time in place of the agent
 * and detail text.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;

public final class CarPostHandler
  implements PostItemRenderer
{
  final PostListHelper owner;

  public CarPostHandler(PostListHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean canReuseView(GJMessagePost post, View view)
  {
    // A null view is never reused; any other view is reused only if its id is IdRes.carPostItem,
    // so rows whose ids other handlers check are not reused here.
    return (view != null) && (view.getId() == IdRes.carPostItem);
  }

  @Override
  public final View createView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater)
  {
    View localView = inflater.inflate(LayoutIds.carPostItem, parent, false);
    CarViewHolder localCarViewHolder = new CarViewHolder(this.owner);
    localCarViewHolder.thumbImage = ((ImageView)localView.findViewById(IdRes.thumb));
    localCarViewHolder.badgeImage = ((ImageView)localView.findViewById(IdRes.thumbBadge));
    localCarViewHolder.countImage = ((ImageView)localView.findViewById(IdRes.imageCountIcon));
    localCarViewHolder.titleView = ((TextView)localView.findViewById(IdRes.title));
    localCarViewHolder.priceView = ((TextView)localView.findViewById(IdRes.price));
    localCarViewHolder.timeView = ((TextView)localView.findViewById(IdRes.publishTime));
    localCarViewHolder.normalIconsView = ((CombinationView)localView.findViewById(IdRes.normalIcons));
    localCarViewHolder.labelsView = ((CombinationView)localView.findViewById(IdRes.labels));
    // Operate icons and labels share one CombinationView, and bindView2 fills it with one list or
    // the other.
    localCarViewHolder.operateIconsView = localCarViewHolder.labelsView;
    localCarViewHolder.agentView = ((TextView)localView.findViewById(IdRes.agent));
    localCarViewHolder.detailView = ((TextView)localView.findViewById(IdRes.detail));
    localView.setTag(localCarViewHolder);
    return localView;
  }

  @Override
  public final void prefetch(GJMessagePost post)
  {
    // Slot 2 holds normal icons, slot 1 labels and slot 3 operate icons; each parser returns null
    // on a missing array or a parse error.
    post.setTag(2, PostListHelper.parseNormalIcons(post));
    post.setTag(1, PostListHelper.parseLabels(post));
    post.setTag(3, this.owner.parseOperateIcons(post));
  }

  @Override
  public final void bindView2(View view, GJMessagePost post)
  {
    // Each color and visibility below is set on both branches because the row may be recycled from
    // a post with other values.
    CarViewHolder localCarViewHolder = (CarViewHolder)view.getTag();
    int subCategoryId = post.getSubCategoryId();
    if (!AppDataCache.isFlagged(post.getPuid()))
    {
      localCarViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.titleText));
      if (localCarViewHolder.priceView != null)
        localCarViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.priceText));
    }
    else
    {
      localCarViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
      if (localCarViewHolder.priceView != null)
        localCarViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
    }
    localCarViewHolder.titleView.setText(post.getRawValueByName("title"));
    String text;
    // Subcategory 9 hides the price; other rows set it visible again so a row recycled from a
    // subcategory 9 post does not stay hidden.
    if (subCategoryId == 9)
      localCarViewHolder.priceView.setVisibility(View.GONE);
    else
    {
      localCarViewHolder.priceView.setVisibility(View.VISIBLE);
      text = post.getPrice();
      localCarViewHolder.priceView.setText(text);
    }
    localCarViewHolder.timeView.setText(post.getPublishTime());
    // Subcategory 9 hides all three images whatever showThumbs says; otherwise showThumbs chooses
    // between loading the thumbnail and showing only the image-count icon.
    if (subCategoryId == 9)
    {
      localCarViewHolder.thumbImage.setVisibility(View.GONE);
      localCarViewHolder.badgeImage.setVisibility(View.GONE);
      localCarViewHolder.countImage.setVisibility(View.GONE);
    }
    else if (this.owner.showThumbs)
    {
      ViewGroup.LayoutParams localLayoutParams = localCarViewHolder.thumbImage.getLayoutParams();
      int width = localLayoutParams.width;
      int height = localLayoutParams.height;
      // Non-positive sizes such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) carry no pixel size, so
      // the default post thumbnail size is used for the URL and the request.
      if ((width <= 0) || (height <= 0))
      {
        width = GJMessagePost.thumbWidth;
        height = GJMessagePost.thumbHeight;
      }
      String thumbUrl = post.getThumbUrl(width, height);
      localCarViewHolder.thumbImage.setVisibility(View.VISIBLE);
      localCarViewHolder.badgeImage.setVisibility(View.GONE);
      localCarViewHolder.countImage.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(thumbUrl))
      {
        ImageRequest localImageRequest = new ImageRequest();
        localImageRequest.url = thumbUrl;
        localImageRequest.group = "postImage";
        localImageRequest.width = width;
        localImageRequest.height = height;
        localImageRequest.resize = true;
        ImageLoader.getInstance().loadImage(localImageRequest, localCarViewHolder.thumbImage, localCarViewHolder.badgeImage, this.owner.loadingBitmap, null);
      }
      else
      {
        localCarViewHolder.thumbImage.setImageBitmap(this.owner.emptyBitmap);
        localCarViewHolder.thumbImage.setTag(null);
      }
    }
    else
    {
      localCarViewHolder.thumbImage.setVisibility(View.GONE);
      localCarViewHolder.badgeImage.setVisibility(View.GONE);
      // A missing or non-numeric image_count parses as 0, which hides the count icon.
      int imageCount = StringUtils.parseInt(post.getValueByName("image_count"), 0);
      if (imageCount > 0)
        localCarViewHolder.countImage.setVisibility(View.VISIBLE);
      else
        localCarViewHolder.countImage.setVisibility(View.GONE);
    }
    ArrayList normalIcons = (ArrayList)post.getTag(2, false);
    if ((normalIcons != null) && (normalIcons.size() > 0))
    {
      localCarViewHolder.normalIconsView.setVisibility(View.VISIBLE);
      localCarViewHolder.normalIconsView.addImageItems(normalIcons);
    }
    else
    {
      localCarViewHolder.normalIconsView.setVisibility(View.GONE);
    }
    ArrayList labels;
    // Operate icons take precedence whenever slot 3 is non-null, even if that list is empty; an
    // empty list hides the shared view, so labels are not shown either.
    if (post.getTag(3, false) != null)
    {
      ArrayList operateIcons = (ArrayList)post.getTag(3, false);
      if ((operateIcons != null) && (operateIcons.size() > 0))
      {
        localCarViewHolder.operateIconsView.setVisibility(View.VISIBLE);
        localCarViewHolder.operateIconsView.addMixedItems(operateIcons);
      }
      else
      {
        localCarViewHolder.operateIconsView.setVisibility(View.GONE);
      }
    }
    else
    {
      labels = (ArrayList)post.getTag(1, false);
      if ((labels != null) && (labels.size() > 0))
      {
        localCarViewHolder.labelsView.setVisibility(View.VISIBLE);
        localCarViewHolder.labelsView.addTextItems(labels);
      }
      else
      {
        localCarViewHolder.labelsView.setVisibility(View.GONE);
      }
    }
    if (subCategoryId == 9)
    {
      // The 途径： prefix is added only to a non-empty value.
      text = post.getValueByName("pin_che_tu_jing");
      if (!TextUtils.isEmpty(text))
        text = "途径：" + text;
    }
    else
    {
      text = post.getValueByName("agent");
    }
    localCarViewHolder.agentView.setText(text);
    // Subcategory 9 shows pin_che_start_time after 出发：, subcategory 1 shows license year and road
    // haul, and all others show the address.
    if (subCategoryId == 9)
    {
      text = post.getValueByName("pin_che_start_time");
      if (!TextUtils.isEmpty(text))
        text = "出发：" + text;
    }
    else if (subCategoryId == 1)
    {
      String licenseYear = post.getValueByName("license_year");
      if (!TextUtils.isEmpty(licenseYear))
        licenseYear = licenseYear + "年上牌";
      String roadHaul = post.getValueByName("road_haul");
      if (!TextUtils.isEmpty(roadHaul))
        roadHaul = roadHaul + "万公里";
      // Example: license_year 2015 and road_haul 6 give "2015年上牌 6万公里"; with road_haul empty only
      // "2015年上牌" remains, since joinNonEmpty skips empty parts.
      text = PostListHelper.joinNonEmpty(" ", new String[] { licenseYear, roadHaul });
    }
    else
    {
      String district = post.getRawValueByName("district_name");
      String street = post.getRawValueByName("street_name");
      // The street values 不限 and 其他 are dropped, so district X with street 其他 shows just X.
      if ((street.equals("不限")) || (street.equals("其他")))
        street = "";
      text = PostListHelper.joinNonEmpty(" - ", new String[] { district, street });
    }
    localCarViewHolder.detailView.setText(text);
  }
}
