package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a list row click to openPost with the row position; the row id is ignored.
 */
final class GridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PostListBaseActivity activity;

  GridItemClickListener(PostListBaseActivity paramPostListBaseActivity)
  {
    this.activity = paramPostListBaseActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.openPost(paramInt);
  }
}
