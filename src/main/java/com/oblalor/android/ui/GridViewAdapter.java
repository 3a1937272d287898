/*
 * Binds photo cells, at most mRemainCount of them and sized so four fit across the screen; each
 * shows a rounded thumbnail of a GalleryEntity with its upload state. Two maps keyed by position
 * drive that state: maps chooses between a progress view and a failed view with a retry button,
 * and progressMaps holds percent done. The constructor and setContents seed the maps;
 * updateProgress and setShowBar change them and refresh the grid. The handler from setHandler gets
 * a message on retry and another once every position reaches 100. When there are fewer photos than
 * mRemainCount, a final add-photo cell is appended.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

public class GridViewAdapter extends AbsAdapter {
    /**
     * Square cell side: screen width minus 2×10 dp padding and 3×5 dp gaps, divided by 4; at 720
     * px and density 2 it is (720 - 40 - 30) / 4 = 162 px.
     */
    private int itemWidth = 0;

    /**
     * Per position: true shows the progress bar, false shows the failure icon and retry button.
     */
    public HashMap<Integer, Boolean> maps;
    /**
     * Per-position upload progress from 0 to 100, where 100 counts as done.
     */
    public HashMap<Integer, Integer> progressMaps;
    /**
     * Maximum number of cells; below it, one extra add-photo cell is appended.
     */
    public int mRemainCount = 8;
    private Handler myHandler;

    /**
     * With null content the maps stay null, which getView checks before reading them; setContents
     * creates them later.
     */
    public GridViewAdapter(Context context, Vector<?> content) {
        super(context, content);
        int newWidth = GJApplication.getWidth();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 获得GridView的左右边距和item之间的间隔
        float pading = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        float imgSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                dm);
        itemWidth = (int) ((newWidth - 2 * pading - 3 * imgSpace) / 4);
        if (content != null) {
            maps = new HashMap<Integer, Boolean>();
            progressMaps = new HashMap<Integer, Integer>();
            for (int i = 0; i < content.size(); i++) {
                maps.put(i, true);
                progressMaps.put(
                        i, ((GalleryEntity) content.get(i)).url == null ? 0 : 100);
            }
        }
    }

    public void setHandler(Handler handler) {
        this.myHandler = handler;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photo, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.photoImageView =
                    (ImageView) convertView.findViewById(R.id.page_gridview_photo);
            viewHolder.photo_layout = (RelativeLayout) convertView.findViewById(R.id.photo_layout);
            viewHolder.photo_layout.getLayoutParams().width = itemWidth;
            viewHolder.photo_layout.getLayoutParams().height = itemWidth;
            viewHolder.statusImageView = (ImageView) convertView.findViewById(R.id.status);
            viewHolder.progressBar =
                    (ProgressBar) convertView.findViewById(R.id.progressbar);
            viewHolder.reuploadButton =
                    (Button) convertView.findViewById(R.id.reupload_photo);
            convertView.setTag(viewHolder);
        }
        final ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        // The add-photo cell is the last position while there are fewer than mRemainCount photos;
        // with 8 photos, the last position is a photo.
        if (position == getCount() - 1
                && (mContent == null || mContent.size() < mRemainCount)) {
            try {
                System.gc();
                Resources res = mContext.getResources();
                InputStream is = res.openRawResource(R.drawable.add_photo);
                Bitmap addBitmap = BitmapFactory.decodeStream(is);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        DLog.d("ganji", e.getMessage());
                    }
                }
                // The image is scaled to an itemWidth square only when it is narrower, then given
                // 5 px corners; toRoundCorner returns null when it runs out of memory, which
                // leaves the image cleared.
                if (addBitmap.getWidth() < itemWidth) {
                    addBitmap =
                            ThumbnailUtil.extractThumbnail(
                                    addBitmap, itemWidth, itemWidth, 0);
                }
                addBitmap = toRoundCorner(addBitmap, 5);
                mViewHolder.photoImageView.setImageBitmap(addBitmap);
            } catch (OutOfMemoryError e) {
                DLog.d("ganji", e.getMessage());
                System.gc();
            }
            // A recycled view may come from a photo cell, so its progress, retry and status views
            // are hidden here.
            mViewHolder.progressBar.setVisibility(View.INVISIBLE);
            mViewHolder.reuploadButton.setVisibility(View.GONE);
            mViewHolder.statusImageView.setVisibility(View.GONE);
        } else {
            final GalleryEntity entity = (GalleryEntity) mContent.get(position);
            // Reset first for the same recycling reason; the branches below turn it back on as
            // needed.
            mViewHolder.statusImageView.setVisibility(View.GONE);
            if (maps != null && maps.get(position)) {
                mViewHolder.progressBar.setVisibility(View.VISIBLE);
                mViewHolder.reuploadButton.setVisibility(View.GONE);
                mViewHolder.progressBar.setProgress(progressMaps.get(position));
                if (progressMaps.get(position) == 100) {
                    mViewHolder.statusImageView.setVisibility(View.VISIBLE);
                    mViewHolder.statusImageView.setImageResource(R.drawable.ic_status_success);
                }
            } else if (maps != null && !maps.get(position)) {
                mViewHolder.statusImageView.setVisibility(View.VISIBLE);
                mViewHolder.statusImageView.setImageResource(R.drawable.ic_status_fail);
                mViewHolder.progressBar.setVisibility(View.GONE);
                mViewHolder.progressBar.setProgress(0);
                // Resetting progress to 0 keeps updateProgress from counting a failed upload as
                // finished.
                if (progressMaps != null) {
                    progressMaps.put(position, 0);
                }
                mViewHolder.reuploadButton.setVisibility(View.VISIBLE);
                mViewHolder.reuploadButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Posts what 49 with arg1 as the position and obj as the entity's uri;
                        // setHandler must have been called first.
                        myHandler.obtainMessage(49,
                                position,
                                0,
                                entity.uri).sendToTarget();
                    }
                });
            }
            try {
                // The path is resolved again on each bind and stored on the entity.
                String path = uriToFilePath(entity.uri);
                entity.path = path;
                ImageLoadTask loadTask = new ImageLoadTask();
                loadTask.setFilePath(path);
                System.gc();
                loadTask.requestWidth = itemWidth;
                loadTask.requestHeight = itemWidth;
                Bitmap bitmap =
                        ImageManager.getInstance().loadFromCacheOrFile(loadTask);
                // A recycled cached bitmap cannot be drawn, so it is decoded from the file again.
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap =
                            ImageManager.getInstance().loadFromFile(loadTask);
                }
                if (bitmap != null) {
                    // The cached bitmap is shared, so a copy is rounded and recycled instead.
                    bitmap = toRoundCorner(bitmap.copy(Bitmap.Config.ARGB_8888, false), 5);
                    mViewHolder.photoImageView.setImageBitmap(bitmap);
                } else {
                    // A bitmap that cannot be loaded shows the loading-failed drawable instead.
                    try {
                        Resources res = mContext.getResources();
                        Bitmap failBitmap =
                                BitmapFactory.decodeStream(res.openRawResource(R.drawable.post_image_loading_failed));
                        mViewHolder.photoImageView.setImageBitmap(failBitmap);
                    } catch (OutOfMemoryError e) {
                        DLog.d("ganji", e.getMessage());
                        System.gc();
                    }
                }
            } catch (OutOfMemoryError err) {
                // Running out of memory while loading also falls back to the failed drawable, with
                // that decode guarded in turn.
                err.printStackTrace();
                System.gc();
                try {
                    Resources res = mContext.getResources();
                    Bitmap failBitmap =
                            BitmapFactory.decodeStream(res.openRawResource(R.drawable.post_image_loading_failed));
                    mViewHolder.photoImageView.setImageBitmap(failBitmap);
                } catch (OutOfMemoryError e) {
                    DLog.d("ganji", e.getMessage());
                    System.gc();
                }
            }
        }
        return convertView;
    }

    /**
     * Reads the MediaStore DATA column for uri. A null cursor or any exception while reading it
     * falls back to uri.getPath(), and the cursor is closed in every case.
     */
    private String uriToFilePath(Uri uri) {
        Cursor cursor = null;
        String filePath;
        try {
            String[] proj = {
                MediaStore.Images.Media.DATA
            };
            cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(column_index);
            } else {
                filePath = uri.getPath();
            }
        } catch (Exception e) {
            filePath = uri.getPath();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Stores the value, refreshes the grid, then posts what 53 when every entry is at least 100;
     * an empty map counts as finished. Example: {0: 100, 1: 40} posts nothing, and a later update
     * of 1 to 100 posts it; any later call also posts.
     */
    public void updateProgress(Integer index, int progress) {
        progressMaps.put(index, progress);
        this.notifyDataSetChanged();
        boolean finish = true;
        for (Integer i : progressMaps.values()) {
            if (i < 100) {
                finish = false;
                break;
            }
        }
        if (finish) {
            myHandler.obtainMessage(53).sendToTarget();
        }
    }

    /**
     * Set whether to show progress bar
     * 
     * @param notifyDataSetChanged notify data changed immediately
     */
    public void setShowBar(Integer index, Boolean show, Boolean notifyDataSetChanged) {
        // false makes getView show the failed state; passing false for notify lets callers batch
        // several changes before one refresh.
        maps.put(index, show);
        if (notifyDataSetChanged) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Both maps are rebuilt by index before the content is handed on, so no entry from the old
     * list stays on a new position; null content leaves the maps as they were.
     */
    @Override
    public void setContents(Vector<?> content) {
        if (content != null) {
            if (maps == null) {
                maps = new HashMap<Integer, Boolean>();
                progressMaps = new HashMap<Integer, Integer>();
            } else {
                maps.clear();
                progressMaps.clear();
            }
            GalleryEntity entity;
            for (int i = 0; i < content.size(); i++) {
                entity = (GalleryEntity) content.get(i);
                maps.put(i, true);
                // 如果url不为null，说明是已发布的照片，进度条设置为已成功100%，否则为未发布，0%
                String url = entity.url;
                progressMaps.put(i, url == null ? 0 : 100);
            }
        }
        super.setContents(content);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 3 photos give 4 cells; 8 or more give 8, so photos past the eighth are not
        // shown.
        return count < mRemainCount ? count + 1 : mRemainCount;
    }

    /**
     * Child views of one cell, stored on it with setTag so recycled views skip findViewById.
     */
    class ViewHolder {
        ImageView photoImageView;
        ImageView statusImageView;
        ProgressBar progressBar;
        Button reuploadButton;
        RelativeLayout photo_layout;
    }

    /**
     * Draws a white rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside the
     * rectangle are kept, which leaves transparent corners of radius pixels. On success the input
     * is recycled, so callers must not use it afterward. Returns null for null input or when
     * allocating the output runs out of memory.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = null;
        if (bitmap != null) {
            try {
                output =
                        Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                final Paint paint = new Paint();
                final Rect rect =
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(rect);
                final float roundPx = pixels;
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(android.graphics.Color.WHITE);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
                bitmap.recycle();
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
        return output;
    }
}
