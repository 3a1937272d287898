/*
 * Adapter whose rows run as header views, then data items, then footer views. Rows outside the
 * item range are fixed: getView returns the stored view, getItem gives null and getItemId gives
 * -1. Item rows come from a ListItemCreator, which builds a view only when none is recycled and
 * binds the item on every call. getCount adds the three list sizes, so items must be set before
 * the adapter is used.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends BaseAdapter {

  protected List items;

  protected ArrayList headerViews = new ArrayList();
  
  protected ArrayList footerViews = new ArrayList();

  protected Context context;

  /**
   * 如果需要有特殊的视图处理则需要重写 {@link #getView(int, android.view.View, android.view.ViewGroup)}
   */
  protected ListItemCreator itemCreator;

  private LayoutInflater inflater;

  /**
   * Leaves items, itemCreator and the inflater unset; code using this constructor sets items
   * itself and overrides getView, as CategoryPickerAdapter does.
   */
  public ListItemAdapter(Context context) {
    this.context = context;
  }

  public ListItemAdapter(Context context, List items, ListItemCreator itemCreator) {
    this.context = context;
    this.items = items;
    this.itemCreator = itemCreator;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    if (observer != null) {
      super.unregisterDataSetObserver(observer);
    }
  }

  @Override
  public int getCount() {
    // Example: 1 header, 3 items and 1 footer give 5 rows, with rows 0 and 4 fixed.
    return items.size() + headerViews.size() + footerViews.size();
  }

  @Override
  public Object getItem(int position) {
    if (position < headerViews.size() || position >= headerViews.size() + items.size()) {
      // header 或者 footer
      return null;
    }
    // Removes the header offset: with 1 header, row 2 maps to items.get(1).
    return items.get(position - headerViews.size());
  }

  @Override
  public long getItemId(int position) {
    if (position < headerViews.size() || position >= headerViews.size() + items.size()) {
      // header 或者 footer
      return -1;
    }
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Item rows all use type 0; fixed rows report -2, the value AdapterView reserves for header
    // and footer views.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position < headerViews.size() || position >= headerViews.size() + items.size()) {
      // header 或者 footer不支持复用
      return -2;
    }
    return 0;
  }

  public final void addItems(List additionals) {
    // Neither addItems nor setItems calls notifyDataSetChanged; callers do that themselves, as
    // CategoryPickerAdapter.setNode does after setItems.
    items.addAll(additionals);
  }

  public final List getItems() {
    return items;
  }

  public void setItems(List items) {
    this.items = items;
  }

  public final void addHeaderView(View headerView) {
    headerViews.add(headerView);
    notifyDataSetChanged();
  }

  public final void removeHeaderView(View headerView) {
    headerViews.remove(headerView);
    notifyDataSetChanged();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    // The check runs before the fixed-row branch, so a missing creator fails even for header rows.
    if (itemCreator == null) {
      throw new RuntimeException("mListItemCreater can not be null!"
          + " you should completely override getView() method if you don't want to use"
          + " ListItemCreator to create and bind view");
    }
    
    View view;
    if (isFixedPosition(position)) {
      view = getFixedView(position);
    } else {
      view = convertView;
      if (convertView == null) {
        view = createView(position, convertView, parent);
      }
      bindView(position, view, parent);
    }
    return view;
  }

  protected View createView(int position, View convertView, ViewGroup parent) {
    return itemCreator.createView(parent, inflater);
  }

  protected void bindView(int position, View view, ViewGroup parent) {
    final Object item = getItem(position);
    itemCreator.bindView(position, item, view);
  }

  public final boolean isFixedPosition(int position) {
    if (position < headerViews.size() || position >= headerViews.size() + items.size()) {
      return true;
    }
    return false;
  }

  public final View getFixedView(int position) {
    if (position < headerViews.size()) {
      return (View) headerViews.get(position);
    } else if (position >= headerViews.size() + items.size()) {
      // The footer index subtracts headers and items: with 1 header and 3 items, row 4 is
      // footerViews.get(0).
      return (View) footerViews.get(position - headerViews.size() - items.size());
    }
    return null;
  }
  

}
