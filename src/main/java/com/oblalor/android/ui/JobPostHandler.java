/*
 * Renders the list rows that PostListHelper assigns to category 2 and 3 posts. createView builds
 * the row with a JobViewHolder kept in its tag, and prefetch stores normal and operate icon lists
 * on the post in tag slots 2 and 3. bindView2 fills in the title, price, address, time, icons,
 * company, credibility stars and a hiring summary line. These rows have no thumbnail and no
 * labels, and their operate icons get a view of their own.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;

public final class JobPostHandler
  implements PostItemRenderer
{
  final PostListHelper owner;

  public JobPostHandler(PostListHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean canReuseView(GJMessagePost post, View view)
  {
    // A null view, or one with any id other than IdRes.jobPostItem, is not reused.
    return (view != null) && (view.getId() == IdRes.jobPostItem);
  }

  @Override
  public final View createView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater)
  {
    View localView = inflater.inflate(LayoutIds.jobPostItem, parent, false);
    JobViewHolder localJobViewHolder = new JobViewHolder(this.owner);
    localJobViewHolder.titleView = ((TextView)localView.findViewById(IdRes.title));
    localJobViewHolder.priceView = ((TextView)localView.findViewById(IdRes.price));
    localJobViewHolder.addressView = ((TextView)localView.findViewById(IdRes.address));
    localJobViewHolder.timeView = ((TextView)localView.findViewById(IdRes.publishTime));
    localJobViewHolder.normalIconsView = ((CombinationView)localView.findViewById(IdRes.normalIcons));
    // Unlike car and house rows, operate icons have their own view here and no labels view is
    // looked up.
    localJobViewHolder.operateIconsView = ((CombinationView)localView.findViewById(IdRes.operateIcons));
    localJobViewHolder.workInfoView = ((TextView)localView.findViewById(IdRes.detail));
    localJobViewHolder.ratingBar = ((RatingBar)localView.findViewById(IdRes.rating));
    localJobViewHolder.companyView = ((TextView)localView.findViewById(IdRes.company));
    localView.setTag(localJobViewHolder);
    return localView;
  }

  @Override
  public final void prefetch(GJMessagePost post)
  {
    // No labels are parsed; only slots 2 and 3 are filled, the ones bindView2 reads.
    post.setTag(2, PostListHelper.parseNormalIcons(post));
    post.setTag(3, this.owner.parseOperateIcons(post));
  }

  @Override
  public final void bindView2(View view, GJMessagePost post)
  {
    JobViewHolder localJobViewHolder = (JobViewHolder)view.getTag();
    // Both branches set the colors because a recycled row may hold another post's colors.
    if (!AppDataCache.isFlagged(post.getPuid()))
    {
      localJobViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.titleText));
      if (localJobViewHolder.priceView != null)
        localJobViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.priceText));
    }
    else
    {
      localJobViewHolder.titleView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
      if (localJobViewHolder.priceView != null)
        localJobViewHolder.priceView.setTextColor(this.owner.activity.getResources().getColor(ColorRes.flaggedText));
    }
    localJobViewHolder.titleView.setText(post.getRawValueByName("title"));
    String price = post.getPrice();
    // An empty price shows as 面议.
    if (TextUtils.isEmpty(price))
      price = "面议";
    localJobViewHolder.priceView.setText(price);
    String district = post.getRawValueByName("district_name");
    String street = post.getRawValueByName("street_name");
    // The street values 不限 and 其他 are dropped, so district D with street 不限 shows just "D".
    if ((street.equals("不限")) || (street.equals("其他")))
      street = "";
    localJobViewHolder.addressView.setText(PostListHelper.joinNonEmpty(" - ", new String[] { district, street }));
    localJobViewHolder.timeView.setText(post.getPublishTime());
    ArrayList normalIcons = (ArrayList)post.getTag(2, false);
    if ((normalIcons != null) && (normalIcons.size() > 0))
    {
      localJobViewHolder.normalIconsView.setVisibility(View.VISIBLE);
      localJobViewHolder.normalIconsView.addImageItems(normalIcons);
    }
    else
    {
      localJobViewHolder.normalIconsView.setVisibility(View.GONE);
    }
    ArrayList operateIcons = (ArrayList)post.getTag(3, false);
    // Operate icons show whenever slot 3 holds a non-empty list; there is no label fallback here.
    if ((operateIcons != null) && (operateIcons.size() > 0))
    {
      localJobViewHolder.operateIconsView.setVisibility(View.VISIBLE);
      localJobViewHolder.operateIconsView.addMixedItems(operateIcons);
    }
    else
    {
      localJobViewHolder.operateIconsView.setVisibility(View.GONE);
    }
    localJobViewHolder.companyView.setText(post.getValueByName("CompanyNameText"));
    // credibility sets both the star count and the rating, so 3 shows three filled stars; missing,
    // non-numeric or non-positive values hide the bar.
    int credibility = StringUtils.parseInt(post.getValueByName("credibility"), 0);
    if (credibility > 0)
    {
      localJobViewHolder.ratingBar.setNumStars(credibility);
      localJobViewHolder.ratingBar.setRating(credibility);
      localJobViewHolder.ratingBar.setVisibility(View.VISIBLE);
    }
    else
    {
      localJobViewHolder.ratingBar.setVisibility(View.GONE);
    }
    String needNum = post.getValueByName("need_num");
    // A need_num of "0" after trimming becomes 招聘若干人; any other value n becomes 招聘n人, so 5 gives
    // 招聘5人.
    String needNumText = !needNum.trim().equals("0") ? "招聘" + needNum + "人" : "招聘若干人";
    String workYearsText = "经验" + post.getValueByName("work_years");
    String degreeText = "学历" + post.getValueByName("degree");
    // The three parts always contain text, so all three are joined with single spaces.
    localJobViewHolder.workInfoView.setText(PostListHelper.joinNonEmpty(" ", new String[] { needNumText, workYearsText, degreeText }));
  }
}
