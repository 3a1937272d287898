package com.oblalor.android.lib.ui;

/**
 * Lets an index bar scroll a list and report or hide its index.
 */
public interface IndexController {
  /**
   * Scroll to the item at the position
   * 
   * @param position
   *            the position of the item
   */
  public void scrollToIndex(int position);

  public boolean addMoreView();
  
  public void removeMoreView();

  public int getIndexCount();

  public default void setLoadMoreState(int state) {
    scrollToIndex(state);
  }

  public default void enableLoadMore() {
    addMoreView();
  }

  public default void disableLoadMore() {
    removeMoreView();
  }
}
