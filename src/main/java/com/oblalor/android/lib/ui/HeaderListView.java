/*
 * Contract for a list-like scrolling view that hosts extra header and footer views and scrolls to
 * an item. Implementers provide the abstract methods. Each default method only forwards an
 * alternate name to one of them: setAdapter reaches bindAdapter, selectPosition reaches
 * scrollToItem, and every first or last visible getter reaches getFirstVisible or getLastVisible.
 */
package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * List, grid or waterfall view that hosts extra header and footer views and scrolls to an item.
 */
public interface HeaderListView {

  void scrollToItem(int pos);

  void bindAdapter(Adapter adapter);

  Adapter getBoundAdapter();

  boolean superOnTouchEvent(MotionEvent ev);

  void addHeaderView(View v);

  boolean removeHeaderView(View v);

  void addFooter(View v);

  boolean removeFooter(View v);

  int getBottom();

  int getFirstVisible();

  int getLastVisible();

  int getHeaderCount();

  default void setAdapter(Adapter adapter) {
    bindAdapter(adapter);
  }

  default void selectPosition(int pos) {
    scrollToItem(pos);
  }

  default int getFirstVisibleItem() {
    return getFirstVisible();
  }

  default int getFirstVisibleIndex() {
    return getFirstVisible();
  }

  default int getLastVisibleItem() {
    return getLastVisible();
  }

  default int getLastVisibleIndex() {
    return getLastVisible();
  }
}
