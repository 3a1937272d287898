/*
 * Renders the list rows that PostListHelper assigns to category 7 posts. The flow matches
 * CarPostHandler: createView builds the row and its HouseViewHolder, and prefetch stores icon and
 * label lists on the post in tag slots 1 to 3. bindView2 fills the row from the post and those
 * slots. Unlike the car rows, the price is set for every subcategory and the thumbnail depends
 * only on the owner's showThumbs switch. The address and area lines take different post fields
 * depending on the subcategory.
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

public final class HousePostHandler
  implements PostItemRenderer
{
  final PostListHelper owner;

  public HousePostHandler(PostListHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean canReuseView(GJMessagePost post, View view)
  {
    // A null view, or one with any id other than IdRes.housePostItem, is not reused.
    return (view != null) && (view.getId() == IdRes.housePostItem);
  }

  @Override
  public final View createView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater)
  {
    View localView = inflater.inflate(LayoutIds.housePostItem, parent, false);
    HouseViewHolder localHouseViewHolder = new HouseViewHolder(this.owner);
    localHouseViewHolder.thumbImage = ((ImageView)localView.findViewById(IdRes.thumb));
    localHouseViewHolder.badgeImage = ((ImageView)localView.findViewById(IdRes.thumbBadge));
    localHouseViewHolder.countImage = ((ImageView)localView.findViewById(IdRes.imageCountIcon));
    localHouseViewHolder.titleView = ((TextView)localView.findViewById(IdRes.title));
    localHouseViewHolder.priceView = ((TextView)localView.findViewById(IdRes.price));
    localHouseViewHolder.addressView = ((TextView)localView.findViewById(IdRes.address));
    localHouseViewHolder.timeView = ((TextView)localView.findViewById(IdRes.publishTime));
    localHouseViewHolder.areaView = ((TextView)localView.findViewById(IdRes.area));
    localHouseViewHolder.labelsView = ((CombinationView)localView.findViewById(IdRes.labels));
    // Labels and operate icons share one CombinationView, so bindView2 shows one list or the other
    // in it.
    localHouseViewHolder.operateIconsView = localHouseViewHolder.labelsView;
    localHouseViewHolder.normalIconsView = ((CombinationView)localView.findViewById(IdRes.normalIcons));
    localView.setTag(localHouseViewHolder);
    return localView;
  }

  @Override
  public final void prefetch(GJMessagePost post)
  {
    // Slot 2 holds normal icons, slot 1 labels and slot 3 operate icons, the same slots bindView2
    // reads.
    post.setTag(2, PostListHelper.parseNormalIcons(post));
    post.setTag(1, PostListHelper.parseLabels(post));
    post.setTag(3, this.owner.parseOperateIcons(post));
  }

  @Override
  public final void bindView2(View view, GJMessagePost post)
  {
    // Colors and visibilities are set on both branches of each check because a recycled row may
    // carry another post's values.
    HouseViewHolder localHouseViewHolder = (HouseViewHolder)view.getTag();
    int subCategoryId = post.getSubCategoryId();
    if (!AppDataCache.isFlagged(post.getPuid()))
    {
      localHouseViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.titleText));
      if (localHouseViewHolder.priceView != null)
        localHouseViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.priceText));
    }
    else
    {
      localHouseViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
      if (localHouseViewHolder.priceView != null)
        localHouseViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
    }
    localHouseViewHolder.titleView.setText(post.getRawValueByName("title"));
    // The price is set for every subcategory, and this handler never hides the price view.
    localHouseViewHolder.priceView.setText(post.getPrice());
    String text;
    String widerPlace;
    // Subcategories 5, 1 and 3 show street_name - xiaoqu; the rest show district_name -
    // street_name with the streets 不限 and 其他 dropped.
    if ((subCategoryId == 5) || (subCategoryId == 1) || (subCategoryId == 3))
    {
      widerPlace = post.getRawValueByName("street_name");
      String narrowerPlace = post.getRawValueByName("xiaoqu");
      // Example: street A with an empty xiaoqu gives just "A"; street_name is not filtered on this
      // branch.
      text = PostListHelper.joinNonEmpty(" - ", new String[] { widerPlace, narrowerPlace });
    }
    else
    {
      widerPlace = post.getRawValueByName("district_name");
      String narrowerPlace = post.getRawValueByName("street_name");
      if ((narrowerPlace.equals("不限")) || (narrowerPlace.equals("其他")))
        narrowerPlace = "";
      // District D with street 不限 gives just "D".
      text = PostListHelper.joinNonEmpty(" - ", new String[] { widerPlace, narrowerPlace });
    }
    localHouseViewHolder.addressView.setText(text);
    localHouseViewHolder.timeView.setText(post.getPublishTime());
    // Thumbnails follow showThumbs alone; when it is off, only the image-count icon can show.
    if (this.owner.showThumbs)
    {
      ViewGroup.LayoutParams localLayoutParams = localHouseViewHolder.thumbImage.getLayoutParams();
      int width = localLayoutParams.width;
      int height = localLayoutParams.height;
      // MATCH_PARENT (-1) or WRAP_CONTENT (-2) give no pixel size, so the default post thumbnail
      // size is used instead.
      if ((width <= 0) || (height <= 0))
      {
        width = GJMessagePost.thumbWidth;
        height = GJMessagePost.thumbHeight;
      }
      String thumbUrl = post.getThumbUrl(width, height);
      localHouseViewHolder.thumbImage.setVisibility(View.VISIBLE);
      localHouseViewHolder.badgeImage.setVisibility(View.GONE);
      localHouseViewHolder.countImage.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(thumbUrl))
      {
        ImageRequest localImageRequest = new ImageRequest();
        localImageRequest.url = thumbUrl;
        localImageRequest.group = "postImage";
        localImageRequest.width = width;
        localImageRequest.height = height;
        localImageRequest.resize = true;
        ImageLoader.getInstance().loadImage(localImageRequest, localHouseViewHolder.thumbImage, localHouseViewHolder.badgeImage, this.owner.loadingBitmap, null);
      }
      else
      {
        localHouseViewHolder.thumbImage.setImageBitmap(this.owner.emptyBitmap);
        localHouseViewHolder.thumbImage.setTag(null);
      }
    }
    else
    {
      localHouseViewHolder.thumbImage.setVisibility(View.GONE);
      localHouseViewHolder.badgeImage.setVisibility(View.GONE);
      // A missing or non-numeric image_count parses as 0 and hides the count icon.
      int imageCount = StringUtils.parseInt(post.getValueByName("image_count"), 0);
      if (imageCount > 0)
        localHouseViewHolder.countImage.setVisibility(View.VISIBLE);
      else
        localHouseViewHolder.countImage.setVisibility(View.GONE);
    }
    ArrayList normalIcons = (ArrayList)post.getTag(2, false);
    if ((normalIcons != null) && (normalIcons.size() > 0))
    {
      localHouseViewHolder.normalIconsView.setVisibility(View.VISIBLE);
      localHouseViewHolder.normalIconsView.addImageItems(normalIcons);
    }
    else
    {
      localHouseViewHolder.normalIconsView.setVisibility(View.GONE);
    }
    ArrayList labels;
    // Slot 3 wins whenever it is non-null, even when empty; an empty list hides the shared view,
    // and labels are then not shown.
    if (post.getTag(3, false) != null)
    {
      ArrayList operateIcons = (ArrayList)post.getTag(3, false);
      if ((operateIcons != null) && (operateIcons.size() > 0))
      {
        localHouseViewHolder.operateIconsView.setVisibility(View.VISIBLE);
        localHouseViewHolder.operateIconsView.addMixedItems(operateIcons);
      }
      else
      {
        localHouseViewHolder.operateIconsView.setVisibility(View.GONE);
      }
    }
    else
    {
      labels = (ArrayList)post.getTag(1, false);
      if ((labels != null) && (labels.size() > 0))
      {
        localHouseViewHolder.labelsView.setVisibility(View.VISIBLE);
        localHouseViewHolder.labelsView.addTextItems(labels);
      }
      else
      {
        localHouseViewHolder.labelsView.setVisibility(View.GONE);
      }
    }
    // Subcategory 3 reads house_type and all others read huxing_shi. text is reused here only
    // after the address text has been set.
    text = subCategoryId == 3 ? post.getValueByName("house_type") : post.getValueByName("huxing_shi");
    String area = post.getValueByName("area");
    // Only an area of exactly 0㎡ is blanked so joinNonEmpty drops it: text X with area 0㎡ gives
    // "X", and with 90㎡ gives "X - 90㎡".
    if ("0㎡".equals(area))
      area = "";
    localHouseViewHolder.areaView.setText(PostListHelper.joinNonEmpty(" - ", new String[] { text, area }));
  }
}
