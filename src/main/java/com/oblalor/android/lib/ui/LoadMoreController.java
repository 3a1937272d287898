package com.oblalor.android.lib.ui;

/**
 * A list whose "more" footer can be added, removed, and set to a display state.
 */
public interface LoadMoreController {
  /**
   * Sets the state the "more" footer shows
   * 
   * @param displayType
   *            0 default, 1 loading, 2 error, 3 no more
   */
  public void setMoreViewDisplayType(int displayType);

  public boolean addMoreView();
  
  public void removeMoreView();

  public int getMoreViewDisplayType();

  public default void setLoadMoreState(int state) {
    setMoreViewDisplayType(state);
  }

  public default void enableLoadMore() {
    addMoreView();
  }

  public default void disableLoadMore() {
    removeMoreView();
  }
}
