/*
 * Grid item click handler that passes the tapped position to the post list activity's openPost.
 * The view and row id go unused.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PostListBaseActivity activity;

  GridItemClickListener(PostListBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.openPost(position);
  }
}
