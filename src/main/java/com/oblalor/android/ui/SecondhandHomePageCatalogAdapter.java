/*
 * Grid adapter for category cells on the secondhand home page; each cell shows a
 * GJCategorySectionItem's title and image. getView first asks ImageManager for the item's image
 * from cache or file, and on a hit shows that bitmap directly. On a miss it shows either a bundled
 * icon chosen by the item's base tag or a default bitmap, and starts an async download. The
 * listener that swaps in the downloaded bitmap is attached only for items without a base tag. Each
 * image is sized to a quarter-width column, with its height scaled from the bitmap that is shown.
 */
package com.oblalor.android.ui;

import android.app.Activity;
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

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.GJCategorySectionItem;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.Utils;

import java.util.Vector;

/**
 * 类别适配器 用于二手首页的类别选择
 * 
 */
public class SecondhandHomePageCatalogAdapter extends AbsAdapter {
    /**
     * Maps base tag ids to bundled icon drawables; the -1 entry maps to the no-image drawable.
     */
    private static SparseIntArray ICONS = new SparseIntArray();
    /**
     * Default bitmap decoded in the constructor; it serves both as the placeholder and as the size
     * reference when no cached image exists.
     */
    private Bitmap bit;

    static {
        ICONS.put(-1, R.drawable.post_list_noimg);
        ICONS.put(583, R.drawable.secondhand_appliance);
        ICONS.put(584, R.drawable.secondhand_furniture);
        ICONS.put(585, R.drawable.secondhand_daily_necessities);
        ICONS.put(586, R.drawable.secondhand_digital_products);
        ICONS.put(587, R.drawable.secondhand_mobile);
        ICONS.put(588, R.drawable.secondhand_pc);
        ICONS.put(698, R.drawable.secondhand_ibm);
        ICONS.put(589, R.drawable.secondhand_mobile_number);
        ICONS.put(590, R.drawable.secondhand_office_equipment);
        ICONS.put(591, R.drawable.secondhand_healthcare);
        ICONS.put(592, R.drawable.secondhand_artware);
        ICONS.put(593, R.drawable.secondhand_mother_to_child);
        ICONS.put(596, R.drawable.secondhand_dress);
        ICONS.put(597, R.drawable.secondhand_book);
        ICONS.put(598, R.drawable.secondhand_hairdressing);
        ICONS.put(600, R.drawable.secondhand_gift);
        ICONS.put(696, R.drawable.secondhand_complimentary);
        ICONS.put(697, R.drawable.secondhand_freeexchange);
        ICONS.put(582, R.drawable.secondhand_mixed);
        ICONS.put(700, R.drawable.secondhand_bike);
        ICONS.put(701, R.drawable.secondhand_moto);
        ICONS.put(702, R.drawable.secondhand_ebike);
    }

    /**
     * 图片下载监听器
     */
    private ImageManager.ImageLoadListener imageLoadListener = new ImageManager.ImageLoadListener() {
        // The view update is posted through runOnUiThread so it reaches the UI thread whatever
        // thread calls onSuccess; loadTask.tag carries the ImageView set in getView.
        @Override
        public void onSuccess(final Bitmap bitmap, final ImageLoadTask loadTask) {
            if ((Activity) mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {

                            ImageView img = (ImageView) loadTask.tag;
                            if (img != null) {
                                img.setImageBitmap(bitmap);
                            }
                        }

                    }
                });
            }
        }

        @Override
        public void onError() {

        }
    };

    public SecondhandHomePageCatalogAdapter(Context context, Vector<?> content) {
        super(context, content);
        bit = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.secondhand_appliance);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is passed in; every cell, new or passed in, is bound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.secondhand_firsttag_gridview_item, null);
        }
            // No holder is cached, so the views are looked up on every call; the tag is used for
            // the item instead.
            ImageView tv = (ImageView) convertView.findViewById(R.id.title);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            GJCategorySectionItem item = (GJCategorySectionItem) mContent
                    .elementAt(position);
            ImageLoadTask loader = new ImageLoadTask();
            loader.imageUrl = item.getImgUrl();
            loader.saveDirName = "actionImage";
            Bitmap bitmap = ImageManager.getInstance()
                    .loadFromCacheOrFile(loader);
            if (bitmap == null) {
                // Decodes the default again if it is null before using it for sizing.
                if (bit == null) {
                    bit = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.secondhand_appliance);
                }
                setHeight(tv, bit);
                String tagId = item.getBase_tag();
                if (!TextUtils.isEmpty(tagId)) {
                    // A numeric base tag picks the bundled icon; the download still starts but
                    // without a listener, so this cell is not updated when it ends.
                    tv.setImageResource(ICONS.get(Integer.parseInt(tagId), -1));
                    ImageManager.getInstance().asyncLoad(loader);
                } else {
                    tv.setImageBitmap(bit);
                    // Only this branch attaches the listener and the ImageView as tag, so the
                    // downloaded image replaces the default bitmap here.
                    loader.listener = imageLoadListener;
                    loader.tag = tv;
                    ImageManager.getInstance().asyncLoad(loader);
                }

            } else {
                setHeight(tv, bitmap);
                tv.setImageBitmap(bitmap);
            }

            name.setText(item.getTitle());
            // The view's tag holds the bound item rather than a view holder.
            convertView.setTag(item);
        return convertView;
    }

    private void setHeight(ImageView tv, Bitmap bit) {
        int bitmapWidth = bit.getWidth();
        int bitmapHeight = bit.getHeight();
        // Width is (screen width - 44dp) / 4, integer-divided before scaling: if 44dp is 132 px on
        // a 1080 px screen, (1080 - 132) / 4 = 237, and an 80-high, 100-wide bitmap gives 237 *
        // 0.8 = 189.6, cast down to 189.
        int actionHeight = (int) ((GJApplication.getWidth() - Utils
                .dipToPx(44)) / 4 * ((float) bitmapHeight / (float) bitmapWidth));
        tv.getLayoutParams().height = actionHeight;
        // Width uses the same column formula, so the height-to-width ratio matches the bitmap.
        tv.getLayoutParams().width = (GJApplication.getWidth() - Utils
                .dipToPx(44)) / 4;
    }
}
