/*
 * House row holder adding the view for the type-and-area line.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class HouseViewHolder extends ItemViewHolder
{
  TextView areaView;
  final PostListHelper owner;

  HouseViewHolder(PostListHelper owner)
  {
    this.owner = owner;
  }
}
