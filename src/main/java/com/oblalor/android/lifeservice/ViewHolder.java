/*
 * Holds the views of one list row for reuse by LifeListAdapter; the two-argument constructor
 * ignores its byte and calls the one-argument form.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
  View contentView;
  ImageView imageView;
  final LifeListAdapter adapter;
  View root;
  TextView titleView;
  TextView priceView;

  ViewHolder(LifeListAdapter adapter)
  {
    this.adapter = adapter;
  }

  ViewHolder(LifeListAdapter adapter, byte unused)
  {
    this(adapter);
  }
}
