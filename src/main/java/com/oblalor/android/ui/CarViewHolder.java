/*
 * Car row holder adding the agent and detail text views to the shared fields.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class CarViewHolder extends ItemViewHolder
{
  TextView agentView;
  TextView detailView;
  final PostListHelper owner;

  CarViewHolder(PostListHelper owner)
  {
    this.owner = owner;
  }
}
