/*
 * Tracks images picked for a post and uploads them in the background, starting one
 * ImageUploadThread per upload call. Each Uri is wrapped in an UploadItem that is kept in
 * pendingItems and also handed to the thread, which fills in its url. isAllUploaded,
 * isAllUrlsFilled and getUrlMap read those urls back, and removeItems drops items. The listener
 * set with setListener hears each batch's result and also the notice sent by startUpload.
 */
package com.oblalor.android.publish.control;

import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageUploader {
    /**
     * Static, so it is shared by every uploader; ImageUploadThread reads it when it opens its
     * connection.
     */
    public static String uploadUrl = ApiRequests.datashareUrl;
    /**
     * Static, so the last batch to finish, from any uploader, decides its value; ImageUploadThread
     * sets it before calling the listener.
     */
    public static boolean uploadSucceeded = false;
    /**
     * Set by ImageUploadThread; null after a batch that returned URLs.
     */
    String errorMessage;
    ImageUploadListener listener;
    PubBaseTemplateActivity activity;
    /**
     * Holds the items of every upload call until removeItems drops them; url is null while
     * pending, empty when the server gave none, and otherwise the server URL.
     */
    private ArrayList pendingItems = new ArrayList();
    /**
     * Built by getUrlMap and pruned by removeItems.
     */
    private HashMap urlMap = null;

    public ImageUploader(PubBaseTemplateActivity pubBaseTemplateActivity) {
        this.activity = pubBaseTemplateActivity;
    }

    /**
     * A null list is ignored; null Uris are still queued, just not logged.
     */
    public final void upload(ArrayList arrayList) {
        if (arrayList != null) {
            ArrayList items = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Uri uri = (Uri) it.next();
                UploadItem uploadItem = new UploadItem();
                uploadItem.uri = uri;
                if (uri != null) {
                    Logger.debug("demoapp", "上传之前的URL:" + uri.toString());
                }
                items.add(uploadItem);
            }
            // Items join pendingItems before the thread starts, so isAllUploaded turns false at
            // once for this batch.
            this.pendingItems.addAll(items);
            new ImageUploadThread(this, items).start();
        }
    }

    /**
     * Returns false for a null or empty list without uploading; otherwise it first tells the
     * listener false with a fixed wait notice, then starts the upload and returns true.
     */
    public final boolean startUpload(ArrayList arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        if (this.listener != null) {
            this.listener.onUploadResult(false, "图片还未上传完成，请稍后提交！");
        }
        upload(arrayList);
        return true;
    }

    /**
     * Each Uri removes its map entry and only the first matching pending item; the break right
     * after remove stops the iterator from being used once the list has changed, so a Uri queued
     * twice must be listed twice.
     */
    public final synchronized void removeItems(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            if (this.urlMap != null) {
                this.urlMap.remove(uri);
            }
            Iterator pendingIterator = this.pendingItems.iterator();
            while (pendingIterator.hasNext()) {
                UploadItem uploadItem = (UploadItem) pendingIterator.next();
                if (uploadItem.uri.equals(uri)) {
                    this.pendingItems.remove(uploadItem);
                    break;
                }
            }
        }
    }

    /**
     * Builds a fresh map from every pending Uri to its url, null included, and keeps it for
     * removeItems; for a Uri queued twice, the later item's url wins.
     */
    public final HashMap getUrlMap() {
        this.urlMap = new HashMap();
        for (int i = 0; i < this.pendingItems.size(); i++) {
            this.urlMap.put(((UploadItem) this.pendingItems.get(i)).uri, ((UploadItem) this.pendingItems.get(i)).url);
        }
        return this.urlMap;
    }

    /**
     * True when no pending item still has a null url, which counts items given an empty string as
     * done; also true when nothing is pending.
     */
    public final synchronized boolean isAllUploaded() {
        boolean z;
        Iterator it = this.pendingItems.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((UploadItem) it.next()).url == null) {
                    z = false;
                    break;
                }
            } else {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Stricter than isAllUploaded because an empty url also counts as missing, so it is true only
     * when every pending item has a server URL or none are pending.
     */
    public final synchronized boolean isAllUrlsFilled() {
        boolean z;
        Iterator it = this.pendingItems.iterator();
        while (true) {
            if (it.hasNext()) {
                if (TextUtils.isEmpty(((UploadItem) it.next()).url)) {
                    z = false;
                    break;
                }
            } else {
                z = true;
                break;
            }
        }
        return z;
    }

    public final synchronized void setListener(ImageUploadListener imageUploadListener) {
        this.listener = imageUploadListener;
    }
}
