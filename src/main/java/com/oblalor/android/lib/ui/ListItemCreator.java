package com.oblalor.android.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * createView runs only when there is no view to reuse; bindView runs for every item row displayed.
 */
public interface ListItemCreator {

  /**
   * create a new view for display each item, call in method {@link #getView(int, android.view.View, android.view.ViewGroup)}.
   * 
   * @param parent param parent in method {@link #getView(int, android.view.View, android.view.ViewGroup)}
   *               could pass null if do not want to attach the view
   * @param inflater inflater
   * @return the root view of a item
   */
  public View createView(ViewGroup parent, LayoutInflater inflater);

  /**
   * Bind item data to the item view
   * 
   * @param position position
   * @param item item 
   * @param view the root view of the item
   */
  public void bindView(int position, Object item, View view);
}
