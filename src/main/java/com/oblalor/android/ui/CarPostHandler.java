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
 * Renders car posts. Subcategory 9 reads the pin_che_* fields and shows neither price nor images.
 */
public final class CarPostHandler
  implements PostItemRenderer
{
  final PostListHelper owner;

  public CarPostHandler(PostListHelper paramPostListHelper)
  {
    this.owner = paramPostListHelper;
  }

  @Override
  public final boolean canReuseView(GJMessagePost paramGJMessagePost, View paramView)
  {
    // The id check stops a recycled row from another category's layout from being bound here.
    return (paramView != null) && (paramView.getId() == IdRes.carPostItem);
  }

  @Override
  public final View createView(GJMessagePost paramGJMessagePost, ViewGroup paramViewGroup, LayoutInflater paramLayoutInflater)
  {
    View localView = paramLayoutInflater.inflate(LayoutIds.carPostItem, paramViewGroup, false);
    CarViewHolder localCarViewHolder = new CarViewHolder(this.owner);
    localCarViewHolder.thumbImage = ((ImageView)localView.findViewById(IdRes.thumb));
    localCarViewHolder.badgeImage = ((ImageView)localView.findViewById(IdRes.thumbBadge));
    localCarViewHolder.countImage = ((ImageView)localView.findViewById(IdRes.imageCountIcon));
    localCarViewHolder.titleView = ((TextView)localView.findViewById(IdRes.title));
    localCarViewHolder.priceView = ((TextView)localView.findViewById(IdRes.price));
    localCarViewHolder.timeView = ((TextView)localView.findViewById(IdRes.publishTime));
    localCarViewHolder.normalIconsView = ((CombinationView)localView.findViewById(IdRes.normalIcons));
    localCarViewHolder.labelsView = ((CombinationView)localView.findViewById(IdRes.labels));
    // One view serves both operate icons and labels, and bindView2 fills it with only one of the
    // two.
    localCarViewHolder.operateIconsView = localCarViewHolder.labelsView;
    localCarViewHolder.agentView = ((TextView)localView.findViewById(IdRes.agent));
    localCarViewHolder.detailView = ((TextView)localView.findViewById(IdRes.detail));
    localView.setTag(localCarViewHolder);
    return localView;
  }

  @Override
  public final void prefetch(GJMessagePost paramGJMessagePost)
  {
    // Stores the parsed lists in tags 2, 1 and 3, so bindView2 reads cached lists instead of
    // parsing JSON.
    paramGJMessagePost.setTag(2, PostListHelper.parseNormalIcons(paramGJMessagePost));
    paramGJMessagePost.setTag(1, PostListHelper.parseLabels(paramGJMessagePost));
    paramGJMessagePost.setTag(3, this.owner.parseOperateIcons(paramGJMessagePost));
  }

  @Override
  public final void bindView2(View paramView, GJMessagePost paramGJMessagePost)
  {
    CarViewHolder localCarViewHolder = (CarViewHolder)paramView.getTag();
    int i = paramGJMessagePost.getSubCategoryId();
    // Colors are set in both branches on every bind because a recycled row may still carry the
    // other state.
    if (!AppDataCache.isFlagged(paramGJMessagePost.getPuid()))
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
    localCarViewHolder.titleView.setText(paramGJMessagePost.getRawValueByName("title"));
    String str;
    if (i == 9)
      localCarViewHolder.priceView.setVisibility(8);
    else
    {
      localCarViewHolder.priceView.setVisibility(0);
      str = paramGJMessagePost.getPrice();
      localCarViewHolder.priceView.setText(str);
    }
    localCarViewHolder.timeView.setText(paramGJMessagePost.getPublishTime());
    if (i == 9)
    {
      localCarViewHolder.thumbImage.setVisibility(8);
      localCarViewHolder.badgeImage.setVisibility(8);
      localCarViewHolder.countImage.setVisibility(8);
    }
    else if (this.owner.showThumbs)
    {
      ViewGroup.LayoutParams localLayoutParams = localCarViewHolder.thumbImage.getLayoutParams();
      int j = localLayoutParams.width;
      int k = localLayoutParams.height;
      // Layout params are non-positive for match_parent or wrap_content, so the post's default
      // thumbnail size is used instead.
      if ((j <= 0) || (k <= 0))
      {
        j = GJMessagePost.thumbWidth;
        k = GJMessagePost.thumbHeight;
      }
      String str2 = paramGJMessagePost.getThumbUrl(j, k);
      localCarViewHolder.thumbImage.setVisibility(0);
      localCarViewHolder.badgeImage.setVisibility(8);
      localCarViewHolder.countImage.setVisibility(8);
      if (!TextUtils.isEmpty(str2))
      {
        ImageRequest localImageRequest = new ImageRequest();
        localImageRequest.url = str2;
        localImageRequest.group = "postImage";
        localImageRequest.width = j;
        localImageRequest.height = k;
        localImageRequest.resize = true;
        ImageLoader.getInstance().loadImage(localImageRequest, localCarViewHolder.thumbImage, localCarViewHolder.badgeImage, this.owner.loadingBitmap, null);
      }
      else
      {
        localCarViewHolder.thumbImage.setImageBitmap(this.owner.emptyBitmap);
        // Clear any tag that an earlier binding left on the recycled image view.
        localCarViewHolder.thumbImage.setTag(null);
      }
    }
    else
    {
      localCarViewHolder.thumbImage.setVisibility(8);
      localCarViewHolder.badgeImage.setVisibility(8);
      // A missing or unparseable count reads as 0 and hides the count icon.
      int m = StringUtils.parseInt(paramGJMessagePost.getValueByName("image_count"), 0);
      if (m > 0)
        localCarViewHolder.countImage.setVisibility(0);
      else
        localCarViewHolder.countImage.setVisibility(8);
    }
    ArrayList localArrayList1 = (ArrayList)paramGJMessagePost.getTag(2, false);
    if ((localArrayList1 != null) && (localArrayList1.size() > 0))
    {
      localCarViewHolder.normalIconsView.setVisibility(0);
      localCarViewHolder.normalIconsView.addImageItems(localArrayList1);
    }
    else
    {
      localCarViewHolder.normalIconsView.setVisibility(8);
    }
    ArrayList localArrayList3;
    // Operate icons take precedence. A non-null empty list, as when every icon was filtered out,
    // hides the shared view, and labels are not shown.
    if (paramGJMessagePost.getTag(3, false) != null)
    {
      ArrayList localArrayList2 = (ArrayList)paramGJMessagePost.getTag(3, false);
      if ((localArrayList2 != null) && (localArrayList2.size() > 0))
      {
        localCarViewHolder.operateIconsView.setVisibility(0);
        localCarViewHolder.operateIconsView.addMixedItems(localArrayList2);
      }
      else
      {
        localCarViewHolder.operateIconsView.setVisibility(8);
      }
    }
    else
    {
      localArrayList3 = (ArrayList)paramGJMessagePost.getTag(1, false);
      if ((localArrayList3 != null) && (localArrayList3.size() > 0))
      {
        localCarViewHolder.labelsView.setVisibility(0);
        localCarViewHolder.labelsView.addTextItems(localArrayList3);
      }
      else
      {
        localCarViewHolder.labelsView.setVisibility(8);
      }
    }
    // Prefixes are added only to non-empty values, so an absent field leaves the text empty rather
    // than showing a bare prefix.
    if (i == 9)
    {
      str = paramGJMessagePost.getValueByName("pin_che_tu_jing");
      if (!TextUtils.isEmpty(str))
        str = "途径：" + str;
    }
    else
    {
      str = paramGJMessagePost.getValueByName("agent");
    }
    localCarViewHolder.agentView.setText(str);
    if (i == 9)
    {
      str = paramGJMessagePost.getValueByName("pin_che_start_time");
      if (!TextUtils.isEmpty(str))
        str = "出发：" + str;
    }
    else if (i == 1)
    {
      // Suffixes go only on non-empty values, so a missing license_year or road_haul drops out of
      // the join instead of showing a bare unit.
      String str1 = paramGJMessagePost.getValueByName("license_year");
      if (!TextUtils.isEmpty(str1))
        str1 = str1 + "年上牌";
      String str3 = paramGJMessagePost.getValueByName("road_haul");
      if (!TextUtils.isEmpty(str3))
        str3 = str3 + "万公里";
      str = PostListHelper.joinNonEmpty(" ", new String[] { str1, str3 });
    }
    else
    {
      String str4 = paramGJMessagePost.getRawValueByName("district_name");
      String str5 = paramGJMessagePost.getRawValueByName("street_name");
      // These two street values are blanked so only the district shows: district "A" with either
      // of them gives "A".
      if ((str5.equals("不限")) || (str5.equals("其他")))
        str5 = "";
      str = PostListHelper.joinNonEmpty(" - ", new String[] { str4, str5 });
    }
    localCarViewHolder.detailView.setText(str);
  }
}
