/*
 * Binds CategoryItem rows to an icon and a title. The icon comes from the ImageLoader cache when
 * it is there; otherwise a local placeholder or bundled drawable is shown and a load is requested.
 * A static SparseIntArray maps numeric category ids to bundled drawables. Finished loads go
 * through CategoryIconLoadCallback, which posts a SetImageBitmapTask to the UI thread that draws
 * only into a request's target view. scaleImage sizes each ImageView from the screen's short side
 * and the bitmap's aspect ratio.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.Vector;

public final class CategoryIconAdapter extends ContentAdapter {
    private Bitmap placeholderBitmap;

    /**
     * Keys are the integers parsed from CategoryItem.getId. Entries are filled once in the static
     * block and shared by every adapter instance.
     */
    private static SparseIntArray iconResIds;

    private ImageCallback loadCallback;

    static {
        iconResIds = new SparseIntArray();
        iconResIds.put(-1, DrawableIds.category_icon_fallback);
        iconResIds.put(583, DrawableIds.category_icon_default);
        iconResIds.put(584, DrawableIds.category_icon_584);
        iconResIds.put(585, DrawableIds.category_icon_585);
        iconResIds.put(586, DrawableIds.category_icon_586);
        iconResIds.put(587, DrawableIds.category_icon_587);
        iconResIds.put(588, DrawableIds.category_icon_588);
        iconResIds.put(698, DrawableIds.category_icon_698);
        iconResIds.put(589, DrawableIds.category_icon_589);
        iconResIds.put(590, DrawableIds.category_icon_590);
        iconResIds.put(592, DrawableIds.category_icon_592);
        iconResIds.put(593, DrawableIds.category_icon_593);
        iconResIds.put(596, DrawableIds.category_icon_596);
        iconResIds.put(597, DrawableIds.category_icon_597);
        iconResIds.put(598, DrawableIds.category_icon_598);
        iconResIds.put(600, DrawableIds.category_icon_600);
        iconResIds.put(696, DrawableIds.category_icon_696);
        iconResIds.put(697, DrawableIds.category_icon_697);
        iconResIds.put(582, DrawableIds.category_icon_582);
        iconResIds.put(700, DrawableIds.category_icon_700);
        iconResIds.put(701, DrawableIds.category_icon_701);
        iconResIds.put(702, DrawableIds.category_icon_702);
        iconResIds.put(659, DrawableIds.category_icon_659);
        iconResIds.put(287, DrawableIds.category_icon_287);
    }

    public CategoryIconAdapter(Context context, Vector items) {
        super(context, items);
        // One callback instance serves every load this adapter starts.
        loadCallback = new CategoryIconLoadCallback(this);

        // Decoded once per adapter and reused for every row that misses the cache.
        placeholderBitmap = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.category_icon_default);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Bitmap bmp = null;

        // A row is inflated only when no view is passed in. Every row, new or passed in, is bound
        // below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(LayoutIds.category_icon_item, null);
        }

            ImageView iv = (ImageView) view.findViewById(IdRes.header_view);
            TextView tv = (TextView) view.findViewById(IdRes.category_name);

            CategoryItem item = (CategoryItem) mContent.elementAt(position);

            ImageRequest iconReq = new ImageRequest();
            iconReq.url = item.getImgUrl();
            iconReq.type = "actionImage";
            bmp = ImageLoader.getInstance().getCachedBitmap(iconReq);
            if(bmp == null) {
                // The placeholder is decoded again here only if the constructor's decode gave
                // null.
                if(placeholderBitmap == null) {
                    placeholderBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        DrawableIds.category_icon_default);
                }
                bmp = placeholderBitmap;

                // On a cache miss the row is sized from the placeholder's proportions, not from
                // the icon still being loaded.
                scaleImage(iv, bmp);

                String sid = item.getId();
                if (!TextUtils.isEmpty(sid)) {
                    // Integer.parseInt throws NumberFormatException for an id that is not a
                    // decimal integer. A mapped id shows its bundled drawable at once. An unmapped
                    // id gets the default -1 passed to get.
                    int id = Integer.parseInt(sid);
                    iv.setImageResource(iconResIds.get(id, -1));
                    // No target is assigned to this request, and SetImageBitmapTask draws only
                    // into request.target.
                    iconReq.callback = loadCallback;
                    ImageLoader.getInstance().load(iconReq);
                } else {
                    iv.setImageBitmap(bmp);
                    iconReq.callback = loadCallback;
                    // With the ImageView as target, the callback can put the loaded bitmap into
                    // this row once the load finishes.
                    iconReq.target = iv;
                    ImageLoader.getInstance().load(iconReq);
                }
            } else {
                scaleImage(iv, bmp);
                iv.setImageBitmap(bmp);
            }

            tv.setText(item.getTitle());

            view.setTag(item);
        return view;
    }

    /**
     * The width is a quarter of the short side minus 20dp, and the height follows the bitmap's
     * height/width ratio. For example, with a short side of 1080px and 20dp at 60px, the width is
     * 270 - 60 = 210. A 100x150 bitmap gives a scale of 1.5 and a height of 315. Only the layout
     * params are changed.
     */
    private static void scaleImage(ImageView iv, Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        final float scale = (float) height / width;
        int iconWidth = GJApplication.getScreenShortSide() / 4 -
                DensityUtil2.dipToPx(20.0F);
        height = (int) (iconWidth * scale);

        iv.getLayoutParams().height = height;
        iv.getLayoutParams().width = GJApplication.getScreenShortSide() / 4 -
                DensityUtil2.dipToPx(20.0F);
    }
}
