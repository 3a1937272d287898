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

/**
 * Renders house posts. The address and area text depend on the subcategory.
 */
public final class HousePostHandler
  implements PostItemRenderer
{
  final PostListHelper owner;

  public HousePostHandler(PostListHelper paramPostListHelper)
  {
    this.owner = paramPostListHelper;
  }

  @Override
  public final boolean canReuseView(GJMessagePost paramGJMessagePost, View paramView)
  {
    // The id check stops a recycled row from another category's layout from being bound here.
    return (paramView != null) && (paramView.getId() == IdRes.housePostItem);
  }

  @Override
  public final View createView(GJMessagePost paramGJMessagePost, ViewGroup paramViewGroup, LayoutInflater paramLayoutInflater)
  {
    View localView = paramLayoutInflater.inflate(LayoutIds.housePostItem, paramViewGroup, false);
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
    // Labels and operate icons share one view, and bindView2 fills it with only one of them.
    localHouseViewHolder.operateIconsView = localHouseViewHolder.labelsView;
    localHouseViewHolder.normalIconsView = ((CombinationView)localView.findViewById(IdRes.normalIcons));
    localView.setTag(localHouseViewHolder);
    return localView;
  }

  @Override
  public final void prefetch(GJMessagePost paramGJMessagePost)
  {
    // Caches the parsed icon and label lists in tags 2, 1 and 3 for bindView2 to read.
    paramGJMessagePost.setTag(2, PostListHelper.parseNormalIcons(paramGJMessagePost));
    paramGJMessagePost.setTag(1, PostListHelper.parseLabels(paramGJMessagePost));
    paramGJMessagePost.setTag(3, this.owner.parseOperateIcons(paramGJMessagePost));
  }

  @Override
  public final void bindView2(View paramView, GJMessagePost paramGJMessagePost)
  {
    HouseViewHolder localHouseViewHolder = (HouseViewHolder)paramView.getTag();
    int i = paramGJMessagePost.getSubCategoryId();
    // Both branches set colors because a recycled row may still have the other state.
    if (!AppDataCache.isFlagged(paramGJMessagePost.getPuid()))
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
    localHouseViewHolder.titleView.setText(paramGJMessagePost.getRawValueByName("title"));
    localHouseViewHolder.priceView.setText(paramGJMessagePost.getPrice());
    String str1;
    String str2;
    // Subcategories 5, 1 and 3 show street and xiaoqu; all others show district and street.
    if ((i == 5) || (i == 1) || (i == 3))
    {
      str2 = paramGJMessagePost.getRawValueByName("street_name");
      String str3 = paramGJMessagePost.getRawValueByName("xiaoqu");
      str1 = PostListHelper.joinNonEmpty(" - ", new String[] { str2, str3 });
    }
    else
    {
      str2 = paramGJMessagePost.getRawValueByName("district_name");
      String str3 = paramGJMessagePost.getRawValueByName("street_name");
      // These two street values are blanked so only the district shows.
      if ((str3.equals("不限")) || (str3.equals("其他")))
        str3 = "";
      str1 = PostListHelper.joinNonEmpty(" - ", new String[] { str2, str3 });
    }
    localHouseViewHolder.addressView.setText(str1);
    localHouseViewHolder.timeView.setText(paramGJMessagePost.getPublishTime());
    if (this.owner.showThumbs)
    {
      ViewGroup.LayoutParams localLayoutParams = localHouseViewHolder.thumbImage.getLayoutParams();
      int j = localLayoutParams.width;
      int k = localLayoutParams.height;
      // Non-positive layout params mean match_parent or wrap_content, so the post's default
      // thumbnail size is used instead.
      if ((j <= 0) || (k <= 0))
      {
        j = GJMessagePost.thumbWidth;
        k = GJMessagePost.thumbHeight;
      }
      String str4 = paramGJMessagePost.getThumbUrl(j, k);
      localHouseViewHolder.thumbImage.setVisibility(0);
      localHouseViewHolder.badgeImage.setVisibility(8);
      localHouseViewHolder.countImage.setVisibility(8);
      if (!TextUtils.isEmpty(str4))
      {
        ImageRequest localImageRequest = new ImageRequest();
        localImageRequest.url = str4;
        localImageRequest.group = "postImage";
        localImageRequest.width = j;
        localImageRequest.height = k;
        localImageRequest.resize = true;
        ImageLoader.getInstance().loadImage(localImageRequest, localHouseViewHolder.thumbImage, localHouseViewHolder.badgeImage, this.owner.loadingBitmap, null);
      }
      else
      {
        localHouseViewHolder.thumbImage.setImageBitmap(this.owner.emptyBitmap);
        // Clear any tag that an earlier binding left on the recycled image view.
        localHouseViewHolder.thumbImage.setTag(null);
      }
    }
    else
    {
      localHouseViewHolder.thumbImage.setVisibility(8);
      localHouseViewHolder.badgeImage.setVisibility(8);
      // A missing or unparseable count reads as 0 and hides the count icon.
      int m = StringUtils.parseInt(paramGJMessagePost.getValueByName("image_count"), 0);
      if (m > 0)
        localHouseViewHolder.countImage.setVisibility(0);
      else
        localHouseViewHolder.countImage.setVisibility(8);
    }
    ArrayList localArrayList1 = (ArrayList)paramGJMessagePost.getTag(2, false);
    if ((localArrayList1 != null) && (localArrayList1.size() > 0))
    {
      localHouseViewHolder.normalIconsView.setVisibility(0);
      localHouseViewHolder.normalIconsView.addImageItems(localArrayList1);
    }
    else
    {
      localHouseViewHolder.normalIconsView.setVisibility(8);
    }
    ArrayList localArrayList3;
    // Operate icons take precedence over labels. A non-null empty list hides the shared view
    // without falling back to labels.
    if (paramGJMessagePost.getTag(3, false) != null)
    {
      ArrayList localArrayList2 = (ArrayList)paramGJMessagePost.getTag(3, false);
      if ((localArrayList2 != null) && (localArrayList2.size() > 0))
      {
        localHouseViewHolder.operateIconsView.setVisibility(0);
        localHouseViewHolder.operateIconsView.addMixedItems(localArrayList2);
      }
      else
      {
        localHouseViewHolder.operateIconsView.setVisibility(8);
      }
    }
    else
    {
      localArrayList3 = (ArrayList)paramGJMessagePost.getTag(1, false);
      if ((localArrayList3 != null) && (localArrayList3.size() > 0))
      {
        localHouseViewHolder.labelsView.setVisibility(0);
        localHouseViewHolder.labelsView.addTextItems(localArrayList3);
      }
      else
      {
        localHouseViewHolder.labelsView.setVisibility(8);
      }
    }
    // Subcategory 3 reads house_type and all others read huxing_shi. str1 is reused here only
    // after the address text has been set.
    str1 = i == 3 ? paramGJMessagePost.getValueByName("house_type") : paramGJMessagePost.getValueByName("huxing_shi");
    String str5 = paramGJMessagePost.getValueByName("area");
    // A zero area is blanked so joinNonEmpty leaves it out: ("X", "0㎡") gives "X".
    if ("0㎡".equals(str5))
      str5 = "";
    localHouseViewHolder.areaView.setText(PostListHelper.joinNonEmpty(" - ", new String[] { str1, str5 }));
  }
}
