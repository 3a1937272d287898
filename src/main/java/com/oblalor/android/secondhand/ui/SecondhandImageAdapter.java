/*
 * Feeds a Gallery with banner images that repeat without end. getCount reports Integer.MAX_VALUE,
 * and every position is reduced modulo the bitmap count to pick a bitmap and its matching
 * SecondhandTagYunying. A newly inflated view stores both in view tags, while a recycled view is
 * drawn from the tags it already carries. Each getView call also tells the hosting
 * SecondHandActivity which page index to highlight, so the context must be that activity or the
 * cast fails.
 */
package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.R;
import com.oblalor.android.secondhand.control.SecondHandActivity;
import com.oblalor.android.secondhand.data.SecondhandTagYunying;

import java.util.Vector;

public class SecondhandImageAdapter extends BaseAdapter
{

    private Context context;
    private Vector<Bitmap> bitmaps;
    private Vector<SecondhandTagYunying> yunyingTags;
    /**
     * Lets the handler's inner class call notifyDataSetChanged on this adapter.
     */
    private SecondhandImageAdapter self;

    public SecondhandImageAdapter(Vector<SecondhandTagYunying> yunyingTags,
            Vector<Bitmap> bitmaps, Context context)
    {
        this.yunyingTags = yunyingTags;
        this.bitmaps = bitmaps;
        this.context = context;
        self = this;
    }

    @Override
    public int getCount()
    {
        // The gallery can scroll indefinitely; modulo maps any position back into the list, so
        // position 7 with 3 bitmaps shows bitmap 1. An empty bitmaps vector makes that modulo
        // throw ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position)
    {
        return bitmaps.get(position % bitmaps.size());

    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        Bitmap image;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_yunying,
                    null);
            // Each page fills the gallery in both directions.
            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(params);

            image = bitmaps.get(position % bitmaps.size());
            // The yunying vector is indexed with the bitmap count as well, so it needs at least as
            // many entries as there are bitmaps.
            SecondhandTagYunying yunying = yunyingTags.get(position % bitmaps.size());

            convertView.setTag(R.id.secondhand_bitmap, image);
            convertView.setTag(R.id.secondhand_yunying,
                    yunyingTags.get(position % bitmaps.size()));
        } else {
            image = (Bitmap) convertView.getTag(R.id.secondhand_bitmap);
            SecondhandTagYunying tag = (SecondhandTagYunying) convertView
                    .getTag(R.id.secondhand_yunying);

        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.post_list_noimg)).getBitmap();
            imageView.setImageBitmap(bitmap);
        }
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ((SecondHandActivity) context).changePointView(position % bitmaps.size());
        return convertView;

    }

    /**
     * A message with what 0 refreshes the gallery, and any other code does nothing. It runs on the
     * Looper of the thread that created the adapter, and any exception during handling is
     * swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            try {
                switch (msg.what) {
                    case 0:
                        self.notifyDataSetChanged();
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
            }
        };
    };
}
