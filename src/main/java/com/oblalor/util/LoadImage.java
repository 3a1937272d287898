/*
 * Loads images into ImageView widgets through ImageManager's lazy loader. It picks a loading
 * bitmap and a failure bitmap for either large or list-size images. All six bitmaps are decoded
 * once in the static initializer from GJApplication.getContext(), so that context must be ready
 * before the class is first used. Callers take the shared instance from getInstance and call
 * loadImage.
 */
package com.oblalor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.StringUtil;

public class LoadImage {  //用于加载通用的图片
    private static LoadImage load = new LoadImage();
    public static final int ORIENT_PIC = 1;  //大图
    /**
     * Any whichPic value other than ORIENT_PIC, HOR_PIC included, selects the list-size bitmaps.
     */
    public static final int HOR_PIC = 2;
    public static Bitmap oriDefaultBitmap;  //默认大图
    public static Bitmap oriFailedBitmap;  //失败大图
    public static Bitmap oriZanWeiBitmap;   //大图占位图片
    public static Bitmap horDefaultBitmap;   //默认小图
    public static Bitmap horFailedBitmap;
    public static Bitmap horZanWeiBitmap;

    static {
        oriDefaultBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.icon_thumb_loading);
        oriFailedBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.icon_thumb_failed);
        oriZanWeiBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.icon_thumb_noing);
        horDefaultBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.post_list_thumb_loading);
        horFailedBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.post_list_failed);
        horZanWeiBitmap = BitmapFactory.decodeResource(GJApplication.getContext().getResources(), R.drawable.post_list_noimg);

    }

    private LoadImage() {

    }


    public static LoadImage getInstance() {
        return load;
    }

    //url：图片名称或者图片的Url ，imageView：图片加载的控件，width,height:加载图片大小
    //isShowZanWeiPic：true表示图片加载失败的处理是显示占位图；false表示显示失败图
    public void loadImage(String url, ImageView imageView, int width, int height, int whichPic, boolean isShowZanWeiPic, String saveDir) {
        ImageLoadTask task = new ImageLoadTask();
        if (!url.startsWith("http://")) {
            if (GJApplication.IS_TEST)
                url = "http://image.cdn-test.example/" + url;
            else
                url = "http://image.cdn.example/" + url;

        }

        // The URL is rewritten by StringUtil.getNewImageUrl only when both sizes are positive; for
        // example, 0 by 200 loads the URL unchanged.
        if (width > 0 && height > 0) {
            task.imageUrl = StringUtil.getNewImageUrl(url, width, height);
        } else {
            task.imageUrl = url;
        }
        task.saveDirName = saveDir;
        // The first bitmap passed to lazyLoad is the loading image. The second is shown on
        // failure: the placeholder when isShowZanWeiPic is true, otherwise the failed image.
        if (whichPic == ORIENT_PIC) {  //大图
            if (isShowZanWeiPic) {
                ImageManager.getInstance().lazyLoad(task, imageView, oriDefaultBitmap, oriZanWeiBitmap);
            } else {
                ImageManager.getInstance().lazyLoad(task, imageView, oriDefaultBitmap, oriFailedBitmap);
            }
        } else {
            if (isShowZanWeiPic) {
                ImageManager.getInstance().lazyLoad(task, imageView, horDefaultBitmap, horZanWeiBitmap);
            } else {
                ImageManager.getInstance().lazyLoad(task, imageView, horDefaultBitmap, horFailedBitmap);
            }
        }


    }

    /**
     * Passes false for isShowZanWeiPic, so a failed load shows the failed image.
     */
    public void loadImage(String url, ImageView imageView, int width, int height, int whichPic, String saveDir) {
        loadImage(url, imageView, width, height, whichPic, false, saveDir);

    }


}
