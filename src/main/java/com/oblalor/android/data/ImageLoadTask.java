/*
 * Describes one image to load: where it comes from, where its file goes, the size to decode, its
 * cache key and who to notify. ImageManager sorts these tasks by creation time and compares each
 * with the task stored on its ImageView to decide whether the work is still wanted.
 */
package com.oblalor.android.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.StringUtil;

import java.io.File;

public class ImageLoadTask implements Comparable<ImageLoadTask> {

    // 图片请求的最大宽度
    public int requestWidth = GJApplication.getWidth();

    // 图片请求的最大高度
    public int requestHeight = GJApplication.getHeight();

    // 附加数据，imageUrl为空时用来生成文件名
    public Object tag;

    // 图片在网络地址
    public String imageUrl;

    // 任务结束后的callback
    public ImageManager.ImageLoadListener listener;

    // 是否写入内存缓存
    public boolean memoryCacheable = true;

    // 设定存储文件的路径
    public void setFilePath(String path) {
        mFilePath = path;
    }

    // 取得存储文件的路径，未设定时按imageUrl的MD5生成
    public String getFilePath() {
        // Computed once and kept, so later changes to imageUrl, tag or saveDirName do not move the
        // file; without a URL the name comes from tag, or from the current time when tag is null
        // too.
        if (mFilePath == null) {
            String fileName;
            if (TextUtils.isEmpty(imageUrl)) {
                fileName = tag == null ? String.valueOf(System.currentTimeMillis()) : tag.toString();
            } else {
                fileName = StringUtil.MD5(imageUrl);
            }
            mFilePath = FileUtil.getPathSDCardFirst(GJApplication.getContext(), saveDirName);
            FileUtil.createDir(mFilePath);
            mFilePath = mFilePath + File.separator + fileName;
        }
        return mFilePath;
    }

    // 是否有效，由schedule时的UI元来设定，在执行时判断是否直接跳过任务
    public boolean isValid() {
        return imageView == null ? true : equals(imageView.getTag(R.id.tag_id_image_lazyload));
    }

    // 图片的缓存key，也可以是文件的存储路径
    public String getCacheKey() {
        StringBuilder sb = new StringBuilder();
        // Size is part of the key, so the same URL requested at 480x800 and at 240x400 makes two
        // entries, for example "a.jpg|480|800" and "a.jpg|240|400".
        sb.append(imageUrl == null ? getFilePath() : imageUrl).append("|").append(requestWidth).append("|").append(requestHeight);
        return sb.toString();
    }

    // 文件路径
    private String mFilePath;

    // 图片的存放文件夹
    public String saveDirName = "postImage";

    // 是否使用动画
    public boolean playAnimation = false;

    // 创建Task的时间，用来排序
    public long addTime = System.currentTimeMillis();

    // 对应的UI元，变化后理应不执行任务
    protected ImageView imageView;

    @Override
    public int compareTo(ImageLoadTask another) {
        // Older tasks sort first, which makes ImageManager's network queue first in, first out.
        return (int) (addTime - another.addTime);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ImageLoadTask) {
            ImageLoadTask task = (ImageLoadTask) o;
            // Tasks are equal when both imageUrl and tag are equal or both null; size and path are
            // ignored, so isValid accepts a different task object for the same image.
            result = (imageUrl != null && imageUrl.equals(task.imageUrl) || imageUrl == task.imageUrl)
                    && (tag != null && tag.equals(task.tag) || tag == task.tag);
        }
        return result;
    }

    @Override
    public String toString() {
        return "requestWidth: " + requestWidth + ", requestHeight: " + requestHeight + ", tag: " + tag + ", imageUrl: " + imageUrl + ", localPath: " + getFilePath();
    }
}
