package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * List view that can pin section headers and host extra header views.
 */
public interface HeaderListView {

  void setPinnedPosition(int pos);

  void bindAdapter(Adapter adapter);

  Adapter getBoundAdapter();

  boolean onInterceptTouch(MotionEvent ev);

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

  default void scrollToItem(int pos) {
    setPinnedPosition(pos);
  }

  default void selectPosition(int pos) {
    setPinnedPosition(pos);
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
