package com.oblalor.android.lib.ui;

import android.view.View;

public interface FooterViewSupport {
  
  /**
   * Removes the footer view and reports whether it was one.
   */
  public boolean removeFooterView(View view);

  /**
   * Adds the view as a footer.
   *
   * @param view
   */
  public void addFooterView(View view);
}
