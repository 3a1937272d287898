/*
 * Renders map marker images from an inflated text view. The constructor inflates the label and
 * lays the view out at a fixed size, and setText changes the label. Each build method sets a
 * background, re-measures to that style's width and returns a snapshot of the drawing cache as a
 * drawable. Call setText before building, since each build captures the current text.
 */
package com.oblalor.android.garield.roomshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.garield.R;

final class MarkerView extends LinearLayout {
    final HouseShopMapActivity activity;
    private final String tag;
    TextView markerText;
    ImageView markerImage;

    public MarkerView(final HouseShopMapActivity activity, final Context context) {
        super(context);
        this.activity = activity;
        this.tag = "TextDrawableView";
        this.markerText = null;
        this.markerImage = null;
        this.setOrientation(LinearLayout.VERTICAL);
        this.markerText = (TextView) activity.getLayoutInflater().inflate(R.layout.bdmap_marker_view, (ViewGroup)null);
        this.addView((View)this.markerText);
        // 1073741824 is View.MeasureSpec.EXACTLY, so width and height are forced to the dimension
        // resources. Measure and layout are called by hand here so the view has a size before any
        // drawing cache is built.
        this.measure(View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_width), 1073741824), View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_height), 1073741824));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.setDrawingCacheEnabled(true);
    }

    public final Drawable buildGoldShopMarker() {
        this.markerText.setBackgroundResource(R.drawable.bg_bdmap_maker_gold_shop);
        // The gold shop style uses its own width dimension but the same height as the plain
        // marker.
        this.measure(View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_gold_shop_width), 1073741824), View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_height), 1073741824));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.setDrawingCacheEnabled(true);
        return this.createDrawable();
    }

    public final Drawable buildMarker() {
        this.markerText.setBackgroundResource(R.drawable.bg_bdmap_maker_view);
        this.measure(View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_width), 1073741824), View.MeasureSpec.makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.dimen_house_map_marker_height), 1073741824));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.setDrawingCacheEnabled(true);
        return this.createDrawable();
    }

    public final void setText(final String text) {
        this.markerText.setText((CharSequence)text);
    }

    /**
     * Destroys and rebuilds the cache so the bitmap shows the latest text and size. It then copies
     * the bitmap, because destroying or rebuilding the cache recycles the view's own bitmap. A
     * null cache yields a BitmapDrawable with no bitmap.
     */
    private Drawable createDrawable() {
        this.destroyDrawingCache();
        this.buildDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        return (Drawable) new BitmapDrawable(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
