/*
 * Describes one image fetch for ImageLoader and derives from it the disk path, the memory cache
 * key and whether a result still belongs to its view. The path is the first non-empty folder name
 * among several alias fields, followed by the MD5 of the url. It is computed once and then kept.
 * The cache key joins the url, or the path when there is no url, with the requested size.
 */
package com.oblalor.android.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.StringUtil;

import java.io.File;

/**
 * One request of ImageLoader: what to fetch, at what size, in which cache folder, and whom to tell.
 */
public class ImageRequest {
    public String url;
    // 未缩放的原始地址
    public String sourceUrl;
    public int width = GJApplication.getWidth();
    public int height = GJApplication.getHeight();
    public ImageCallback callback;
    // 缓存目录名，各调用处名称不同
    public String type, category, group, requestType, imageType, cacheDir;
    public Object tag;
    // 显示结果的视图
    public Object target;
    public ImageView imageView;
    public Object position;
    public int index;
    public boolean resize, needResize;
    public boolean useCache = true, allowCache = true, cacheEnabled = true;
    private String filePath;

    /** 缓存目录名 */
    String getDirName() {
        // The array order sets precedence, so cacheDir wins over category, and so on. When all are
        // empty, a String tag is used; otherwise the folder is "postImage".
        for (String s : new String[] {cacheDir, category, type, group, requestType, imageType}) {
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return tag instanceof String ? (String) tag : "postImage";
    }

    boolean isCacheable() {
        return useCache && allowCache && cacheEnabled;
    }

    /** 内存缓存的key */
    String getCacheKey() {
        // Because size is part of the key, the same url at 480x800 and at 100x100 is cached as two
        // bitmaps, for example "u|480|800".
        return (url == null ? getFilePath() : url) + "|" + width + "|" + height;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public String getFilePath() {
        if (filePath == null && url != null) {
            // Computed only once and then stored, and a path set earlier through setFilePath takes
            // its place. With neither a path nor a url the result stays null.
            String dir = FileUtil.getPathSDCardFirst(GJApplication.getContext(), getDirName());
            FileUtil.createDir(dir);
            filePath = dir + File.separator + StringUtil.MD5(url);
        }
        return filePath;
    }

    /** 绑定的视图换了请求后，本请求失效 */
    public boolean isValid() {
        // A request with no view, or whose view has no tag, counts as valid. Otherwise only the
        // request most recently tagged on that view by ImageLoader.loadImage is valid.
        ImageView v = imageView != null ? imageView : target instanceof ImageView ? (ImageView) target : null;
        return v == null || v.getTag(R.id.tag_id_image_lazyload) == null || v.getTag(R.id.tag_id_image_lazyload) == this;
    }

    @Override
    public String toString() {
        return "url: " + url + ", width: " + width + ", height: " + height + ", path: " + filePath;
    }
}
