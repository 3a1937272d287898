/*
 * Builds image requests from relative or absolute image URLs and hands them to the data-layer
 * image loader with loading and failure placeholders. The static loadImage prefixes relative paths
 * with a host chosen by test mode and builds a thumbnail URL when a size is given. It picks
 * placeholder drawables from the max and altFailImage flags. The instance methods lead into
 * loadInternal, which sizes the URL to the view's inner area, waits through an ImageSizeListener
 * until layout gives the view a size, or shows an empty image when the URL is empty.
 */
package com.oblalor.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.StringUtils;

public final class ImageLoader
{
    /**
     * The singleton is created eagerly when the class loads, and the private constructor keeps it
     * the only instance.
     */
    private static ImageLoader instance = new ImageLoader();
    private final int reserved = 0;

    private ImageLoader()
    {
    }

    public static ImageLoader getInstance()
    {
        return instance;
    }
    
    /**
     * url must not be null, because startsWith is called on it directly.
     */
    public static void loadImage(String url, ImageView view, int expectWidth, int expectHeight, int max, boolean altFailImage, String tag)
    {
        ImageRequest request = new ImageRequest();
        
        if (!url.startsWith("http://"))
        {
            if (GJApplication.testMode)
            {
                url = "http://image-test.example/".concat(url);
            }
            else
            {
                url = "http://image.example/".concat(url);
            }
        }
        
        // A zero or negative width or height, such as the -1 that loadImageDefault passes,
        // requests the image unsized. A thumbnail URL is built only when both are positive.
        if (expectWidth <= 0 || expectHeight <= 0)
        {
            request.url = url;
        }
        else
        {
            request.url = StringUtils.getThumbUrl(url, expectWidth, expectHeight);
        }
        
        request.tag = tag;
        
        // A max of exactly 1 selects the single-image placeholders, and any other value selects
        // the general ones. altFailImage then swaps in the alternative failure drawable.
        if (max == 1)
        {
            if (altFailImage)
            {
                com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, Integer.valueOf(DrawableIds.img_loading_single), Integer.valueOf(DrawableIds.img_failed_single_alt));
            }
            else
            {
                com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, Integer.valueOf(DrawableIds.img_loading_single), Integer.valueOf(DrawableIds.img_failed_single));
            }
        }
        else
        {
            if (altFailImage)
            {
                com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, Integer.valueOf(DrawableIds.img_loading), Integer.valueOf(DrawableIds.img_failed_alt));
            }
            else
            {
                com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, Integer.valueOf(DrawableIds.img_loading), Integer.valueOf(DrawableIds.img_failed));
            }
        }
    }

    /**
     * Forwards to loadImage with no size, the single-image placeholders and the standard failure
     * image, using s as the request tag.
     */
    public final void loadImageDefault(String url, ImageView view, int max, int reserved, int expectIdx, String s)
    {
        loadImage(url, view, -1, -1, 1, false, s);
    }
    
    public final void displayImage(ImageView view, String url, boolean crop, int loadingResId, int errorResId, int emptyResId)
    {
        loadResIds(view, url, crop, loadingResId, errorResId, emptyResId);
    }

    /**
     * The resource ids are boxed so that loadInternal can tell them apart from Bitmaps by type.
     */
    public final void loadResIds(ImageView view, String url, boolean crop, int loadingResId, int errorResId, int emptyResId)
    {
        loadInternal(view, url, crop, Integer.valueOf(loadingResId), Integer.valueOf(errorResId), Integer.valueOf(emptyResId));
    }

    public final void loadWithBitmaps(ImageView view, String url, boolean crop, Bitmap loadingBitmap, Bitmap errorBitmap, Bitmap emptyBitmap)
    {
        loadInternal(view, url, crop, loadingBitmap, errorBitmap, emptyBitmap);
    }
    
    /**
     * loadingImage, errorImage and emptyImage are each either an Integer resource id or a Bitmap.
     * A null view or any null image makes the call return without doing anything.
     */
    private void loadInternal(ImageView view, String url, boolean crop, Object loadingImage, Object errorImage, Object emptyImage)
    {
        if (view == null || loadingImage == null || errorImage == null || emptyImage == null)
            return;

        if (!StringUtils.isEmpty(url))
        {
            if (!url.startsWith("http://"))
            {
                if (GJApplication.testMode)
                {
                    url = "http://image.example/".concat(url);
                }
                else
                {
                    url = "http://image.example/".concat(url);
                }
            }

            ImageRequest request = new ImageRequest();
            // The inner size excludes padding, so a 200x100 view with 10 padding on every side
            // yields 180 wide and 80 high.
            int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            // Before layout, getWidth and getHeight return 0. In that case the request goes to a
            // layout listener that fills in the URL once the view has a size.
            if (height <= 0 || width <= 0)
            {
                // 尺寸未知时等布局完成再加载
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeListener(this, view, request, url, crop, loadingImage, errorImage));
            } 
            else
            {
                request.url = (StringUtils.getSizedImageUrl(url, width, height, crop));
                // This is the same tag that ImageSizeListener uses, so deferred and immediate
                // loads are tagged alike.
                request.tag = ("garield_postimage");
                com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, loadingImage, errorImage);
            }
        } 
        else if (emptyImage instanceof Bitmap)
        {
            // An empty url shows emptyImage directly without making a request. A Bitmap is set as
            // it is, and a resource id is resolved through the application's resources.
            view.setImageBitmap((Bitmap) emptyImage);
        } 
        else if (emptyImage instanceof Integer)
        {
            final int id = ((Integer) emptyImage).intValue();
            view.setImageDrawable(GJApplication.getInstance().getResources().getDrawable(id));
        }
    }
}
