/*
 * Adapter for a list of category items shown in one of two layouts chosen by mode. In mode 1 each
 * row shows a captioned picture loaded through the shared image loader; in any other mode it shows
 * a text title with a divider. The picture size comes from the screen's short side, so two
 * pictures fit across. The default bitmap sets the aspect ratio and is also drawn as a placeholder
 * until the shared callback delivers the real bitmap.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.CategoryItem;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

public final class ActionListAdapter extends ContentAdapter {

    /**
     * Default image, decoded once and used as the aspect-ratio source. It stays null until
     * setMode(1) runs or an uncached image row is drawn.
     */
    private Bitmap placeholder = null;

    /**
     * 1 selects the image layout; any other value selects the text layout.
     */
    private int mode;

    private int itemWidth;

    /**
     * One callback shared by every image request this adapter makes.
     */
    private ImageCallback callback = new ActionImageCallback(this);

    private Vector items;

    private int imageHeight;

    private int imageWidth;

    private Activity activity;

    public ActionListAdapter(Activity a, Vector items) {
        super(a, items);
        this.items = items;
        this.activity = a;
    }

    public final void setMode(int mode) {
        this.mode = mode;

        if (this.mode == 1) {
            this.placeholder = BitmapFactory.decodeResource(mContext
                    .getResources(), DrawableIds.action_image_default);

            // Height is half the short side minus 20dp, scaled by the placeholder's height/width.
            // Example: short side 720px, 20dp = 30px, so the width is 345; a 200x100 placeholder
            // gives 345 * 0.5 = 172.5, truncated to 172.
            imageHeight = (int) (((GJApplication.getScreenShortSide() - DensityUtil2
                    .dipToPx(20)) / 2) * (placeholder.getHeight() / Float
                    .valueOf(placeholder.getWidth())));
            imageWidth = (GJApplication.getScreenShortSide() - DensityUtil2
                    .dipToPx(20)) / 2;
        }
    }

    @Override
    public final View getView(final int position, View convertView,
            final ViewGroup parent) {

        View view = convertView;

        // Recycled rows are reused as they are, so each branch sets the visibility of both frames
        // again.
        if (view == null) {
            view = mInflater.inflate(LayoutIds.action_list_item,
                    null);
        }

        TextView titleView = (TextView) view.findViewById(
                IdRes.action_title);
        ImageView actionImage = (ImageView) view.findViewById(
                IdRes.action_image);
        TextView captionView = (TextView) view.findViewById(
                IdRes.action_caption);
        LinearLayout textModeFrame = (LinearLayout) view.findViewById(
                IdRes.action_text_layout);
        LinearLayout imageModeFrame = (LinearLayout) view.findViewById(
                IdRes.action_image_layout);

        View split = view.findViewById(IdRes.action_split);

        CategoryItem item = (CategoryItem) items.elementAt(position);

        if (this.mode == 1) {
            imageModeFrame.setVisibility(View.VISIBLE);
            textModeFrame.setVisibility(View.GONE);

            ImageRequest imageRequest = new ImageRequest();
            // The item's image URL goes through StringUtils.resizeUrl with the computed slot width
            // and height.
            imageRequest.url = StringUtils.resizeUrl(item.getImgUrl(),
                    imageWidth, imageHeight);
            imageRequest.tag = "actionImage";
            imageRequest.callback = callback;
            imageRequest.imageView = actionImage;

            // On a cache hit the bitmap is drawn at once. On a miss the placeholder is shown and a
            // load is started, whose result comes back through the shared callback.
            Bitmap thumbnail = ImageLoader.getInstance().getCachedBitmap(
                    imageRequest);
            if (thumbnail == null) {
                // Repeats the sizing from setMode when the placeholder was never decoded, for
                // example when setMode(1) was not called.
                if (this.placeholder == null) {
                    this.placeholder = BitmapFactory.decodeResource(mContext
                            .getResources(), DrawableIds.action_image_default);

                    imageHeight = (int) (((GJApplication
                            .getScreenShortSide() - DensityUtil2.dipToPx(20)) / 2) * (placeholder
                            .getHeight() / Float.valueOf(placeholder.getWidth())));
                    imageWidth = (GJApplication
                            .getScreenShortSide() - DensityUtil2.dipToPx(20)) / 2;
                }

                captionView.setVisibility(View.VISIBLE);
                captionView.setText(item.getTitle());

                // The slot size is set before the placeholder is drawn, so the row already has its
                // final dimensions.
                actionImage.getLayoutParams().height = imageHeight;
                actionImage.getLayoutParams().width = imageWidth;

                actionImage.setImageBitmap(this.placeholder);
                ImageLoader.getInstance().load(imageRequest);
            } else {
                captionView.setText(item.getTitle());

                actionImage.getLayoutParams().height = imageHeight;
                actionImage.getLayoutParams().width = imageWidth;
                actionImage.setImageBitmap(thumbnail);
            }
        } else {
            textModeFrame.setVisibility(View.VISIBLE);
            imageModeFrame.setVisibility(View.GONE);

            titleView.setText(item.getTitle());
            // The divider is hidden at positions 2, 5, 8 and so on, which is the last row of each
            // group of three.
            if (position % 3 == 2) {
                split.setVisibility(View.GONE);
            } else {
                split.setVisibility(View.VISIBLE);
            }
        }

        // Despite the setter's name, this stores the mode value, not the row position, on the
        // item. The item then becomes the view's tag.
        item.setPosition(this.mode);
        view.setTag(item);

        return view;
    }

    public final void setItemWidth(int width) {
        this.itemWidth = width;
    }
}
