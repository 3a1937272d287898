/*
 * Holder that caches a list row's view and its title, subtitle and count text views.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.TextView;

final class ViewHolder2
{
  TextView countView;
  View itemView;
  TextView subtitleView;
  TextView titleView;

  private ViewHolder2()
  {
  }

  ViewHolder2(byte unused)
  {
    this();
  }
}
