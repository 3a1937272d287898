package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * List view that can pin section headers and host extra header views.
 */
public interface HeaderListView {

  void setPinnedPosition(int pos);

  void setAdapter(Adapter adapter);

  Adapter getAdapter();

  boolean onInterceptTouch(MotionEvent ev);

  void addHeaderView(View v);

  boolean removeHeaderView(View v);

  int getFirstVisible();

  int getLastVisible();

  int getHeaderCount();

  int getSectionCount();
}
