package com.oblalor.android.lib.ui;

import android.view.View;

public interface ItemViewListener {
  
  /**
   * Reports whether this listener handles the given view.
   */
  public boolean canHandleView(View view);

  /**
   * 选择改变的时候
   *
   * @param view
   */
  public void onViewSelected(View view);
}
