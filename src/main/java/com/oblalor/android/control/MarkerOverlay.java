/*
 * Map overlay of markers for location entries, whose taps drive the selection state kept on its
 * XiaoquMapFragment. Tapping a marker stores the selected entry and index, swaps in a highlighted
 * marker labelled with the entry's sortOrder, and refreshes the map. When the popup parts exist,
 * it also shows the popup over the marker and centers the map on it. A tap elsewhere on the map
 * restores the previous marker's normal drawable and hides the popup. setItems must get a list in
 * the same order as the overlay items, since both are looked up by the same index.
 */
package com.oblalor.android.control;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.data.datamodel.LocationInfo;

import java.util.Vector;

final class MarkerOverlay extends ItemizedOverlay
{
  /**
   * Parallel to the overlay items: the entry at index i describes overlay item i.
   */
  private Vector items;
  final XiaoquMapFragment owner;

  public final void setItems(Vector items)
  {
    this.items = items;
  }

  public MarkerOverlay(XiaoquMapFragment fragment, Drawable defaultMarker, MapView mapView)
  {
    super(defaultMarker, mapView);
    this.owner = fragment;
  }

  @Override
  public final boolean onTap(int index)
  {
    // Throws if setItems was never called or the list is shorter than the tapped index.
    this.owner.selectedXiaoqu = ((LocationInfo)this.items.get(index));
    OverlayItem localOverlayItem = getItem(index);
    // true asks for the selected look, while the map tap handler passes false; for sortOrder 12
    // the label is 12 followed by the fixed suffix.
    BitmapDrawable localBitmapDrawable = this.owner.createMarkerDrawable(this.owner.selectedXiaoqu.sortOrder + "套", true);
    if (localOverlayItem != null)
      localOverlayItem.setMarker(localBitmapDrawable);
    updateItem(localOverlayItem);
    // Remembered so the next map tap can restore this marker's normal drawable.
    this.owner.selectedFilterIndex = index;
    this.owner.mapView.refresh();
    // Without the popup overlay and header view the marker is still highlighted, but popupVisible
    // stays false, so a later map tap will not reset it.
    if ((this.owner.popupOverlay != null) && (this.owner.headerView != null))
    {
      this.owner.headerTitle.setText(this.owner.selectedXiaoqu.name);
      this.owner.headerSubtitle.setText(this.owner.selectedXiaoqu.sortOrder + "套");
      this.owner.popupOverlay.showPopup(this.owner.headerView, localOverlayItem.getPoint(), this.owner.markerOffsetPx);
      this.owner.mapView.getController().animateTo(localOverlayItem.getPoint());
      this.owner.popupVisible = true;
    }
    // Returning true marks the marker tap as handled.
    return true;
  }

  @Override
  public final boolean onTap(GeoPoint point, MapView mapView)
  {
    // Acts only while a popup is shown; otherwise the map tap does nothing here.
    if (this.owner.popupVisible)
    {
      // The bounds check skips the restore when the stored index is negative or past the current
      // list.
      if ((this.owner.selectedFilterIndex >= 0) && (this.owner.selectedFilterIndex < this.items.size()))
      {
        BitmapDrawable localBitmapDrawable = this.owner.createMarkerDrawable(((LocationInfo)this.items.get(this.owner.selectedFilterIndex)).sortOrder + "套", false);
        OverlayItem localOverlayItem = getItem(this.owner.selectedFilterIndex);
        if (localOverlayItem != null)
          localOverlayItem.setMarker(localBitmapDrawable);
        updateItem(localOverlayItem);
      }
      if (this.owner.popupOverlay != null)
      {
        this.owner.popupOverlay.hidePop();
        this.owner.popupVisible = false;
      }
      mapView.refresh();
    }
    // Returning false leaves the tap unconsumed so the map can handle it too.
    return false;
  }
}
