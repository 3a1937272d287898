/*
 * Supplies rows for a catalog list built from a TreeNode's children, reusing a recycled row only
 * when its id matches the kind needed. Under a CarCategory parent every child is a plain name row.
 * Otherwise, String children become section headers, CarCatalog children become name rows, and
 * CarCategory children show their name plus, when hot, an icon loaded by ImageLoader. Row
 * backgrounds mark the item that sits just before a section header.
 */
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

public final class ItemListAdapter extends BaseListAdapter
{
  final CarCatalogView owner;

  public ItemListAdapter(CarCatalogView owner, Context context, TreeNode parentNode)
  {
    super(owner, context, parentNode);
    this.owner = owner;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The parent's data picks the mode: under a CarCategory parent each child is drawn as a name
    // row with icon and indicator hidden, whatever data the child holds.
    if (getParentNode().getData() instanceof CarCategory)
    {
      CategoryViewHolder holder;
      // A recycled view is reused only if it is a category row. Otherwise a new row and holder are
      // made, and the text color is set once there because no bind changes it.
      if ((convertView != null) && (convertView.getId() == IdRes.categoryItem))
      {
        holder = (CategoryViewHolder)convertView.getTag();
      }
      else
      {
        convertView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.categoryItem, parent, false);
        holder = new CategoryViewHolder();
        holder.iconView = ((ImageView)convertView.findViewById(IdRes.categoryIcon));
        holder.nameView = ((TextView)convertView.findViewById(IdRes.categoryName));
        holder.indicatorView = convertView.findViewById(IdRes.categoryIndicator);
        holder.nameView.setTextColor(this.owner.context.getResources().getColor(ColorRes.titleText));
        convertView.setTag(holder);
      }
      TreeNode node = (TreeNode)getItem(position);
      holder.nameView.setText(node.getName());
      holder.iconView.setVisibility(View.GONE);
      holder.indicatorView.setVisibility(View.GONE);
    }
    else
    {
      TreeNode node = (TreeNode)getItem(position);
      // String entries are section headers
      if (node.getData() instanceof String)
      {
        View headerView;
        // The cast requires the sectionHeader layout's root to be a TextView.
        if ((convertView != null) && (convertView.getId() == IdRes.sectionHeader))
          headerView = convertView;
        else
          headerView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.sectionHeader, parent, false);
        ((TextView)headerView).setText(node.getName());
        convertView = headerView;
        return convertView;
      }
      CategoryViewHolder holder;
      if ((convertView != null) && (convertView.getId() == IdRes.categoryItem))
      {
        holder = (CategoryViewHolder)convertView.getTag();
      }
      else
      {
        convertView = LayoutInflater.from(this.owner.context).inflate(LayoutIds.categoryItem, parent, false);
        holder = new CategoryViewHolder();
        holder.iconView = ((ImageView)convertView.findViewById(IdRes.categoryIcon));
        holder.nameView = ((TextView)convertView.findViewById(IdRes.categoryName));
        holder.indicatorView = convertView.findViewById(IdRes.categoryIndicator);
        holder.nameView.setTextColor(this.owner.context.getResources().getColor(ColorRes.titleText));
        convertView.setTag(holder);
      }
      if (node.getData() instanceof CarCatalog)
      {
        holder.nameView.setText(node.getName());
        holder.iconView.setVisibility(View.GONE);
        holder.indicatorView.setVisibility(View.GONE);
        // Catalog rows always use the last-item background.
        convertView.setBackgroundResource(DrawableIds.listItemBgLast);
        return convertView;
      }
      // Data of any other type returns the row with its text, icon and background left as they
      // were.
      if (!(node.getData() instanceof CarCategory))
        return convertView;
      CarCategory category = (CarCategory)node.getData();
      holder.nameView.setText(category.name);
      // The icon needs both the hot flag and a non-empty imageUrl; its request size comes from the
      // hotIconWidth and hotIconHeight dimensions.
      if ((category.hot) && (!TextUtils.isEmpty(category.imageUrl)))
      {
        holder.iconView.setVisibility(View.VISIBLE);
        ImageRequest request = new ImageRequest();
        request.url = category.imageUrl;
        request.width = this.owner.context.getResources().getDimensionPixelSize(Dimen.hotIconWidth);
        request.height = this.owner.context.getResources().getDimensionPixelSize(Dimen.hotIconHeight);
        ImageLoader.getInstance().displayImage(request, holder.iconView, null, null);
      }
      else
      {
        holder.iconView.setVisibility(View.GONE);
      }
      // The last item before a section header uses a different background
      if ((position < getCount() - 1) && (((TreeNode)getItem(position + 1)).getData() instanceof String))
      {
        // Example: for children header A, item 1, item 2, header B, item 3, only item 2 gets
        // listItemBgLast. The position check keeps the final item from looking past the end, so
        // item 3 gets listItemBg.
        convertView.setBackgroundResource(DrawableIds.listItemBgLast);
        return convertView;
      }
    }
    convertView.setBackgroundResource(DrawableIds.listItemBg);
    return convertView;
  }
}
