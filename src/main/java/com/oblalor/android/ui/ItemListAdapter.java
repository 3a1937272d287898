package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.CarCatalog;
import com.oblalor.android.data.datamodel.CarCategory;
import com.oblalor.android.lib.ui.TreeNode;
import com.oblalor.android.ui.BaseListView.BaseListAdapter;

/**
 * Adapter for the car catalog tree. Rows are category items, or, outside a CarCategory parent,
 * also section headers.
 */
public final class ItemListAdapter extends BaseListAdapter
{
  final CarCatalogView owner;

  public ItemListAdapter(CarCatalogView paramCarCatalogView, Context paramContext, TreeNode paramTreeNode)
  {
    super(paramCarCatalogView, paramContext, paramTreeNode);
    this.owner = paramCarCatalogView;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Under a CarCategory parent, every child is a plain name row with the icon and indicator
    // hidden.
    if (getParentNode().getData() instanceof CarCategory)
    {
      CategoryViewHolder localHolder;
      if ((paramView != null) && (paramView.getId() == IdRes.categoryItem))
      {
        localHolder = (CategoryViewHolder)paramView.getTag();
      }
      else
      {
        paramView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.categoryItem, paramViewGroup, false);
        localHolder = new CategoryViewHolder();
        localHolder.iconView = ((ImageView)paramView.findViewById(IdRes.categoryIcon));
        localHolder.nameView = ((TextView)paramView.findViewById(IdRes.categoryName));
        localHolder.indicatorView = paramView.findViewById(IdRes.categoryIndicator);
        // The text color is the same for every row, so it is set once when the row is inflated.
        localHolder.nameView.setTextColor(this.owner.context.getResources().getColor(ColorRes.titleText));
        paramView.setTag(localHolder);
      }
      TreeNode localTreeNode = (TreeNode)getItem(paramInt);
      localHolder.nameView.setText(localTreeNode.getName());
      localHolder.iconView.setVisibility(8);
      localHolder.indicatorView.setVisibility(8);
    }
    else
    {
      TreeNode localTreeNode = (TreeNode)getItem(paramInt);
      // String entries are section headers
      if (localTreeNode.getData() instanceof String)
      {
        View localHeaderView;
        // Reuse only a header view. The header layout's root must be a TextView because of the
        // cast below.
        if ((paramView != null) && (paramView.getId() == IdRes.sectionHeader))
          localHeaderView = paramView;
        else
          localHeaderView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.sectionHeader, paramViewGroup, false);
        ((TextView)localHeaderView).setText(localTreeNode.getName());
        paramView = localHeaderView;
        return paramView;
      }
      CategoryViewHolder localHolder;
      if ((paramView != null) && (paramView.getId() == IdRes.categoryItem))
      {
        localHolder = (CategoryViewHolder)paramView.getTag();
      }
      else
      {
        paramView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.categoryItem, paramViewGroup, false);
        localHolder = new CategoryViewHolder();
        localHolder.iconView = ((ImageView)paramView.findViewById(IdRes.categoryIcon));
        localHolder.nameView = ((TextView)paramView.findViewById(IdRes.categoryName));
        localHolder.indicatorView = paramView.findViewById(IdRes.categoryIndicator);
        localHolder.nameView.setTextColor(this.owner.context.getResources().getColor(ColorRes.titleText));
        paramView.setTag(localHolder);
      }
      // Catalog entries always use the last-item background.
      if (localTreeNode.getData() instanceof CarCatalog)
      {
        localHolder.nameView.setText(localTreeNode.getName());
        localHolder.iconView.setVisibility(8);
        localHolder.indicatorView.setVisibility(8);
        paramView.setBackgroundResource(DrawableIds.listItemBgLast);
        return paramView;
      }
      if (!(localTreeNode.getData() instanceof CarCategory))
        return paramView;
      CarCategory localCarCategory = (CarCategory)localTreeNode.getData();
      localHolder.nameView.setText(localCarCategory.name);
      // The icon shows only for hot categories that have an image URL, sized from the hot icon
      // dimensions.
      if ((localCarCategory.hot) && (!TextUtils.isEmpty(localCarCategory.imageUrl)))
      {
        localHolder.iconView.setVisibility(0);
        ImageRequest localImageRequest = new ImageRequest();
        localImageRequest.url = localCarCategory.imageUrl;
        localImageRequest.width = this.owner.context.getResources().getDimensionPixelSize(Dimen.hotIconWidth);
        localImageRequest.height = this.owner.context.getResources().getDimensionPixelSize(Dimen.hotIconHeight);
        ImageLoader.getInstance().displayImage(localImageRequest, localHolder.iconView, null, null);
      }
      else
      {
        localHolder.iconView.setVisibility(8);
      }
      // The last item before a section header uses a different background
      if ((paramInt < getCount() - 1) && (((TreeNode)getItem(paramInt + 1)).getData() instanceof String))
      {
        paramView.setBackgroundResource(DrawableIds.listItemBgLast);
        return paramView;
      }
    }
    // Reached by category rows not followed by a header, including the final row, because the
    // bounds check skips the lookahead there.
    paramView.setBackgroundResource(DrawableIds.listItemBg);
    return paramView;
  }
}
