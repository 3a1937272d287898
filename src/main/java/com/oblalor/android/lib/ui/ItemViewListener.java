package com.oblalor.android.lib.ui;

import android.view.View;

public interface ItemViewListener {
  
  /**
   * Reports whether this listener handles the given view.
   */
  public boolean canHandleView(View view);

  /**
   * Adds the view as a footer.
   *
   * @param view
   */
  public void addFooterView(View view);
}
