/*
 * Grid adapter for images picked for a post. Each GalleryEntity's content URI is resolved to a
 * file path and drawn as a rounded thumbnail, and while fewer than maxCount images exist an extra
 * last cell shows an add-image picture. checkedStates holds a per-position state flag and
 * progressMap a per-position percentage. setContents resets both, setChecked and setProgress
 * update them, and getView turns them into a progress bar, delete icon or retry button. When every
 * tracked progress reaches 100, the handler from setHandler gets message 53; a retry tap sends it
 * message 49.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class PublishImageAdapter extends ContentAdapter {
    /**
     * Side length in pixels of each square cell, computed once in the constructor.
     */
    private int imageSize = 0;

    Handler handler;

    /**
     * Cap on the cell count; it also decides whether the add cell is shown.
     */
    private int maxCount = 8;

    /**
     * Position to Boolean. True shows the progress bar; false shows the delete icon and a retry
     * button.
     */
    public HashMap checkedStates;

    /**
     * Position to Integer percent; 100 counts as done.
     */
    public HashMap progressMap;

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;

    }

    public PublishImageAdapter(Context context, Vector paths) {

        super(context, null);
        int width = GJApplication.getScreenShortSide();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int PADDING_LEFT_RIGHT = 8;
        final int PADDING_OUTER = 5;
        float padding_left_right = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, PADDING_LEFT_RIGHT, dm);
        float padding_outer = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, PADDING_OUTER, dm);
        // Four cells per row: the short side minus 8dp on each side and three 5dp gaps, divided by
        // 4. Example: 720px at density 2 gives (720 - 32 - 30) / 4 = 164px.
        imageSize = (int) ((width - padding_left_right * 2 - padding_outer * 3) / 4);

    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        // Cells are sized once at inflation, and recycled views keep that size.
        if (view == null) {
            view = mInflater.inflate(LayoutIds.publish_image_item, parent, false);
            PublishViewHolder holder = new PublishViewHolder(this);
            holder.photoView = (ImageView) view
                    .findViewById(IdRes.publish_image);
            holder.container = (RelativeLayout) view
                    .findViewById(IdRes.publish_image_container);
            holder.container.getLayoutParams().width = imageSize;
            holder.container.getLayoutParams().height = imageSize;
            holder.deleteView = (ImageView) view
                    .findViewById(IdRes.publish_image_state);
            holder.progressBar = (ProgressBar) view.findViewById(IdRes.publish_image_progress);
            holder.retryButton = (Button) view.findViewById(IdRes.publish_image_retry);
            view.setTag(holder);
        }
        final PublishViewHolder holder = (PublishViewHolder) view.getTag();

        // The last position is the add cell only while there are fewer items than maxCount. At the
        // cap, getCount equals maxCount and the last position is a real image.
        if (position == this.getCount() - 1
                && (mContent == null || mContent.size() < this.maxCount)) {
            try {
                System.gc();
                InputStream is = mContext.getResources().openRawResource(
                        DrawableIds.image_add_bg);
                Bitmap image = BitmapFactory.decodeStream(is);
                try {  
                    if (is != null) {
                        is.close();  
                    }  
  
                } catch (IOException e) {  
                    Logger.log("appLog", e.getMessage()); 
                } 
                // Only a resource narrower than the cell is scaled up to the cell size.
                if (image.getWidth() < imageSize) {
                    image = ThumbnailUtil.scaleBitmap(image, imageSize, imageSize, 0);
                }
                // roundBitmap recycles its input, so only the returned bitmap may be used
                // afterwards.
                image = roundBitmap(image, 5);
                holder.photoView.setImageBitmap(image);
                
            } catch (OutOfMemoryError e) {
                Logger.log("appLog", e.getMessage());
                System.gc();
            }

            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.retryButton.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            final GalleryEntity attachment = (GalleryEntity) mContent
                    .get(position);

            // The delete icon starts hidden and reappears only at 100% or in the false state.
            holder.deleteView.setVisibility(View.GONE);

            // Needs an entry for this position in checkedStates, and in progressMap on the true
            // branch; setContents creates one for each content item.
            if (checkedStates != null
                    && (Boolean) checkedStates.get(Integer.valueOf(position))) {

                holder.progressBar.setVisibility(View.VISIBLE);
                holder.retryButton.setVisibility(View.GONE);

                holder.progressBar.setProgress((Integer) progressMap
                        .get(Integer.valueOf(position)));
                if (((Integer) progressMap.get(Integer.valueOf(position)))
                        .intValue() == 100) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setImageResource(DrawableIds.delete_photo);
                }
            } else if (checkedStates != null
                    && !(Boolean) checkedStates.get(Integer.valueOf(position))) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setImageResource(DrawableIds.delete);
                holder.progressBar.setVisibility(View.GONE);

                holder.progressBar.setProgress(0);
                if (progressMap != null) {
                    progressMap.put(Integer.valueOf(position), 0);
                }

                holder.retryButton.setVisibility(View.VISIBLE);
                holder.retryButton.setOnClickListener(new PublishImageRetryClickListener(
                                this, position, attachment));
            }
            
            try {
                // The resolved path is written back to the attachment and used as the request url.
                String displayName = resolvePath(attachment.uri);
                attachment.path = displayName;
                ImageRequest request = new ImageRequest();
                request.url = displayName;
                System.gc();
                request.width = imageSize;
                request.height = imageSize;
                Bitmap image = ImageLoader.getInstance().getCachedBitmap(request);
                // A cached bitmap that has been recycled is fetched again through the loader.
                if (image != null && image.isRecycled()) {
                    image = ImageLoader.getInstance().fetchBitmap(request);
                }
                if (image != null) {
                    // The cached bitmap is shared, so a copy is rounded and recycled instead.
                    image = roundBitmap(image.copy(Bitmap.Config.ARGB_8888, false), 5);
                    holder.photoView.setImageBitmap(image);
                } else {
                    try {
                        image = BitmapFactory.decodeStream(mContext.getResources().openRawResource(DrawableIds.image_noimg_bg));
                        holder.photoView.setImageBitmap(image);
                    } catch (OutOfMemoryError e) {
                        Logger.log("appLog", e.getMessage());
                        System.gc();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                try {
                    Bitmap image = BitmapFactory.decodeStream(mContext.getResources().openRawResource(DrawableIds.image_noimg_bg));
                    holder.photoView.setImageBitmap(image);
                } catch (OutOfMemoryError ex2) {
                    Logger.log("appLog", ex2.getMessage());
                    System.gc();
                }
            }
        }
        return view;
    }

    /**
     * Queries the content resolver for the URI's DATA column. When the query returns no cursor or
     * throws, the URI's own path is used, and any open cursor is closed in the finally block.
     */
    private String resolvePath(Uri uri) {
        Cursor cursor = null;
        String path = null;
        try {
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            cursor = mContext.getContentResolver().query(uri,
                    filePathColumn, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(columnIndex);
            }
            if (cursor == null) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            path = uri.getPath();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Stores the percent and redraws, then scans every tracked position; message 53 is sent only
     * when none is below 100. Needs setContents and setHandler to have run first.
     */
    public final void setProgress(Integer position, int progress) {
        boolean result = true;
        progressMap.put(position, progress);
        this.notifyDataSetChanged();

        Iterator iterator = this.progressMap.values().iterator();
        while (iterator.hasNext()) {
            if (((Integer) iterator.next()).intValue() < 100) {
                result = false;
                break;
            }
        }

        if (result) {
            this.handler.obtainMessage(53).sendToTarget();
        }
    }

    /**
     * Passing notify false lets a caller change several states before a single redraw.
     */
    public final void setChecked(Integer position, Boolean state, Boolean notify) {
        this.checkedStates.put(position, state);
        if (notify.booleanValue()) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Every item starts in the true state, with progress 100 if it already has a url and 0
     * otherwise. A null vector leaves both maps as they were and is still passed to the
     * superclass.
     */
    @Override
    public final void setContents(Vector content) {
        if (content != null) {
            if (this.checkedStates == null) {
                this.checkedStates = new HashMap();
                this.progressMap = new HashMap();
            } else {
                this.checkedStates.clear();
                this.progressMap.clear();
            }

            for (int i = 0; i < content.size(); i++) {
                GalleryEntity attachment = (GalleryEntity) content.get(i);

                this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(true));
                this.progressMap.put(Integer.valueOf(i), (attachment.url == null ? 0
                                : 100));
            }
        }
        super.setContents(content);
    }

    // 未达到上限时末尾多出一个添加图片的单元格
    @Override
    public final int getCount() {
        // Example with maxCount 8: five images give 6 cells; eight or more give exactly 8.
        int count = super.getCount();
        if (count < this.maxCount) {
            count++;
        } else {
            count = this.maxCount;
        }
        return count;
    }
    
    /**
     * Draws a white rounded rectangle with a fixed 5px radius, then draws the bitmap over it with
     * SRC_IN, so only pixels inside the shape remain. The input is recycled and the new bitmap
     * returned. Null input returns null, and an OutOfMemoryError while creating the output also
     * returns null.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int pixelRound) {
        if (bitmap == null) {
            return null;
        }
        Bitmap outBitmap = null;
        try {
            outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 5.0F;

            paint.setAntiAlias(true);
            // Cleared to transparent, so the corners outside the rounded rectangle stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return outBitmap;
    }
    
}
