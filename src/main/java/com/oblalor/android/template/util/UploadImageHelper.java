/*
 * Uploads photos to one shared service URL as hand-built multipart POST bodies, and sends two
 * small form requests, one that checks a code and one that deletes an uploaded image by code. The
 * batch path goes uploadPhoto, then a background thread running postPhoto, which fills in each
 * Task's url, calls the OnCompleteListener, and leaves the results for isCompleted, isSuccess and
 * getAllSuccessUrl. The single-photo path, uploadPhotoRealTimeResponse, sends progress messages
 * through a Handler, retries on socket errors, and returns the parsed response through
 * OnCompletedListener. Before either upload writes the file bytes, it downscales or recompresses
 * the image depending on its size, Uri scheme and extension.
 */
package com.oblalor.android.template.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocManager;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能：</b>上传照片辅助<br>
 */
public class UploadImageHelper {
    /**
     * 接口相关
     */
    private static final String ATTR_NAME_INTERFACE = "interface";
    /**
     * 一次性上传文件接口名称
     */
    private static final String ATTR_NAME_INTERFACENAME = "UploadImages";
    /**
     * 采用NewBaseUrl
     */
    public static String basicURL = ServiceProtocolBasic.NEW_BASE_URL;

    /**
     * Connect timeout in milliseconds (15 s). Only uploadPhotoRealTimeResponse applies it to its
     * connection; the batch upload and the HttpClient requests do not use it.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    /**
     * 使用接口判断是否需要中断发帖异步任务
     */
    public static boolean INTERRUPTRUNNING = false;

    /**
     * 使用接口判断发帖成功与否
     */
    public static boolean postSuccess = false;

    /**
     * One photo in an upload. In the batch path, url stays null while the upload is pending,
     * becomes "" when it fails and holds a server URL when it succeeds. The single-photo path
     * never sets url and puts the parsed response in result instead.
     */
    public static class Task {
        /**
         * 图片Uri
         */
        public Uri uri;

        /**
         * 上传后返回的图片URL
         */
        public String url;

        /**
         * 上传返回结果解析后的键值对
         */
        public HashMap<String, String> result;

        /**
         * 界面修改
         */
        public Integer position;

        /**
         * 保存返回的code，用于重新上传
         */
        public String code;
    }

    /**
     * Called by postPhoto, while it holds this helper's lock, once a batch has finished, whether
     * it succeeded or failed.
     */
    public static interface OnCompleteListener {
        /**
         * <b>功能：</b>上传完成了，有可能成功也有可能失败<br>
         * <b>注意：</b><code>更新UI</code><br>
         */
        void onComplete();
    }

    /**
     * Called by uploadPhotoRealTimeResponse from its finally block, so it fires after every
     * attempt, including failed and cancelled ones.
     */
    public static interface OnCompletedListener {
        /**
         * 上传完成通知
         */
        public void onCompleted(Task task);
    }

    /**
     * 上传的图片列表
     */
    private ArrayList<Task> mTasks = new ArrayList<Task>();

    /**
     * Cleared by getAllSuccessUrl, so a caller has to set it again for the next round of uploads.
     */
    private OnCompleteListener mOnCompleteListener;

    /**
     * Gates the single-photo upload. It starts false, and while it is false the upload closes its
     * streams after the first read and returns, so a caller must set it to true before calling
     * uploadPhotoRealTimeResponse.
     */
    public boolean isUpload = false;

    public UploadImageHelper() {

    }

    /**
     * 上传多张图片
     *
     * @param picUriList 图片列表
     */
    public void uploadPhoto(ArrayList<Uri> picUriList) {
        // Creates a separate list for this call so the worker thread uploads only these photos,
        // while mTasks keeps the photos from all calls so the status methods can see them.
        final ArrayList<Task> subTasks = new ArrayList<Task>();
        for (Uri picUri : picUriList) {
            Task task = new Task();
            task.uri = picUri;
            subTasks.add(task);
        }
        mTasks.addAll(subTasks);
        // The network upload runs on a new plain thread. The listener is therefore called from
        // that thread, not from the UI thread.
        new Thread() {
            @Override
            public void run() {
                postPhoto(subTasks);
            }
        }.start();
    }

    /**
     * <b>功能：</b>移除图片<br>
     *
     * @param photos
     */
    public synchronized void removePhotoes(ArrayList<Uri> photos) {
        // Also removes the Uri from the map that getAllSuccessUrl returned earlier, so a caller
        // holding that map sees the removal.
        for (Uri uri : photos) {
            if (Uri_Urls != null) {
                Uri_Urls.remove(uri);
            }
            for (Task t : mTasks) {
                // Breaking right after the remove keeps the for-each loop valid, and it means only
                // the first Task with a given Uri is removed for each entry in photos.
                if (t.uri.equals(uri)) {
                    mTasks.remove(t);
                    break;
                }
            }
        }

    }

    HashMap<Uri, String> Uri_Urls = null;

    /**
     * Maps the Uri of every task to its url, including failed tasks whose url is "" and pending
     * tasks whose url is null. It then clears the task list and the listener. When there are no
     * tasks, no new map is made and the previous map, or null, is returned.
     */
    public HashMap<Uri, String> getAllSuccessUrl() {
        if (!mTasks.isEmpty()) {
            Uri_Urls = new HashMap<Uri, String>();
        }
        for (int i = 0; i < mTasks.size(); i++) {
            Uri_Urls.put(mTasks.get(i).uri, mTasks.get(i).url);
        }
        mTasks.clear();
        mOnCompleteListener = null;
        return Uri_Urls;
    }

    /**
     * <b>功能：</b>是否上传完成了<br>
     *
     * @return
     */
    public synchronized boolean isCompleted() {
        // Completion only needs every url to be non-null, because a failed upload sets url to "".
        // With an empty task list the method returns true.
        boolean completed = true;
        for (Task task : mTasks) {
            if (task.url == null) {
                completed = false;
                break;
            }
        }
        return completed;
    }

    /**
     * <b>功能：</b>是否全部成功了？<br>
     *
     * @return
     */
    public synchronized boolean isSuccess() {
        // Unlike isCompleted, this also treats "" as a failure. A batch that failed is therefore
        // completed but not successful.
        boolean success = true;
        for (Task task : mTasks) {
            if (TextUtils.isEmpty(task.url)) {
                success = false; // 只判断URL即可
                break;
            }
        }
        return success;
    }

    /**
     * <b>功能：</b>设置回调<br>
     *
     * @param onCompleteListener
     */
    public synchronized void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    /**
     * 校验code
     */
    public synchronized void checkByHttpClient(String code, String confirm, RequestListener listener) {
        // Builds a form POST whose one field, jsonArgs, carries a JSON object, then hands the
        // request to ServiceClient; the response goes to listener. If building the request throws,
        // the error is only logged and listener is not told.
        try {
            HttpPost post = new HttpPost(basicURL);
            setHeader(post);
            post.setHeader(ATTR_NAME_INTERFACE, "checkPcCode");
            ArrayList<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();

            StringBuilder sb = new StringBuilder();
            // code and confirm are appended without quotes, so each must already be a valid JSON
            // value. For example, code "123" and confirm "1" give {"code":123,"confirm":1}.
            // confirm is left out when it is null or empty.
            sb.append("{\"code\":").append(code);
            if (!TextUtils.isEmpty(confirm))
                sb.append(",\"confirm\":").append(confirm);
            sb.append("}");

            BasicNameValuePair basicNameValuePair = new BasicNameValuePair("jsonArgs", sb.toString());
            basicNameValuePairs.add(basicNameValuePair);
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, "UTF-8");
            post.setEntity(urlEncodedFormEntity);
            RequestEntry entry = new RequestEntry(0, post, 100, null);
            entry.setRequestListener(listener);
            ServiceClient.getInstance().issueRequestEntry(entry);

        } catch (Exception e) {
            DLog.d("ganji", e.getMessage());
        }
    }

    /**
     * 按code删除已上传的图片
     */
    public synchronized void removeByHttpClient(String url, String code, RequestListener listener) {
        try {
            HttpPost post = new HttpPost(basicURL);
            setHeader(post);
            post.setHeader(ATTR_NAME_INTERFACE, "delImageByCode");
            ArrayList<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
            // url is placed inside quotes but code is not. For example, code 42 and url a/b.jpg
            // give {"code":42,"imageUrl":"a/b.jpg"}.
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair("jsonArgs", "{\"code\":" + code
                    + ",\"imageUrl\":\"" + url + "\"}");
            basicNameValuePairs.add(basicNameValuePair);
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, "UTF-8");
            post.setEntity(urlEncodedFormEntity);
            RequestEntry entry = new RequestEntry(0, post, 100, null);
            entry.setRequestListener(listener);
            ServiceClient.getInstance().issueRequestEntry(entry);

        } catch (Exception e) {
            DLog.d("ganji", e.getMessage());
        }
    }

    /**
     * Copies the session fields from the cached "initPhoneUploadPostData" onto the request. If
     * that object is missing, no header is set at all, including the ones with fixed values.
     * SessionId and Token are sent only when they are present.
     */
    private void setHeader(HttpPost post) {
        PostData postData = (PostData) GJDataHelper.get("initPhoneUploadPostData", false);
        if (postData != null) {
            post.setHeader("Connection", "Keep-Alive");
            post.setHeader("Charset", "UTF-8");
            post.setHeader("UserId", (String) postData.get("UserId"));
            String sessionId = (String) postData.get("SessionId");
            if (sessionId != null) {
                post.setHeader("SessionId", sessionId);
            }
            String token = (String) postData.get("Token");
            if (token != null) {
                post.setHeader("Token", token);
            }

            post.setHeader("customerId",
                    (String) postData.get("customerId"));
            post.setHeader("contentformat", "bin");
            post.setHeader("model", (String) postData.get("model"));
            post.setHeader("clientAgent", (String) postData.get("clientAgent"));
            post.setHeader("mode", "vogin/lc6225");
            post.setHeader("clientTest", (String) postData.get("clientTest"));
            post.setHeader("agency", (String) postData.get("agency"));
            post.setHeader("VersionId", (String) postData.get("VersionId"));
            post.setHeader("GjData-Version", "1.0");
            post.setHeader("ReferUIID", "20");
            post.setHeader("UIID", "3");
        }
    }

    /**
     * <b>功能：</b>上传照片<br>
     *
     * @param position
     */
    public void uploadPhotoRealTimeResponse(Integer position, Uri uri, String code, Handler mHandler,
            OnCompletedListener listener) {
        // Uploads one image as one multipart request with jsonArgs {"code":<code>}. It sends
        // progress messages with code 50, arg1 = position and obj = Uri, and stores the parsed
        // response in task.result before calling listener.
        HttpURLConnection conn = null;
        Task task = new Task();
        task.position = position;
        task.uri = uri;
        task.code = code;
        // retryCount is an instance field, so all calls on this helper share it. Once it reaches
        // 5, the method sends nothing: it only notifies the listener and resets the count for the
        // next upload.
        if (retryCount >= 5) {
            if (listener != null) {
                listener.onCompleted(task);
            }
            retryCount = 0;
        } else {
            try {
                // When the network is unavailable nothing is sent, but the finally block still
                // notifies the listener and sleeps.
                if (NetworkUtils.isNetworkAvailable(GJApplication.getContext())) {
                    PhotoFile photoFile = HttpHelper.createPhotoFile(task.uri);
                    URL url = new URL(basicURL);
                    PostData postData = (PostData) GJDataHelper.get("initPhoneUploadPostData", false);
                    if (postData != null) {
                        // The connection uses the same "initPhoneUploadPostData" as setHeader.
                        // Without that data conn stays null and the method returns through the
                        // branch further down.
                        conn = HttpHelper.createHttpConnection(url, postData);
                        conn.setConnectTimeout(CONNECT_TIMEOUT);
                    }
                    if (conn != null && photoFile != null) {

                        // The SeqID header and the profiling record below share this id, so the
                        // client-side timing can be matched to the request.
                        String seqid = "";
                        if (GJApplication.ENABLE_PROFILING) {
                            seqid = DeviceUtil.getUUID();
                            conn.setRequestProperty("SeqID", seqid);
                        }
                        // The interface name is sent as a request property on the connection; it
                        // is not a form field.
                        conn.setRequestProperty(ATTR_NAME_INTERFACE, "uploadImageByCode");

                        // code is inserted without quotes, so it must be a JSON literal; for
                        // example, 42 gives {"code":42}.
                        StringBuffer codeLabel = new StringBuffer();
                        codeLabel.append("{\"code\":");
                        codeLabel.append(task.code);
                        codeLabel.append("}");

                        StringBuilder sb = new StringBuilder();
                        // 构建body
                        Map<CharSequence, CharSequence> inputs = HttpHelper.buildUploadPictureParam(postData);
                        // Each form field becomes one multipart part: "--" plus the boundary, a
                        // Content-Disposition line, a blank line, then the value. The same
                        // boundary literal must be used throughout and must match the one in the
                        // request's multipart Content-Type.
                        for (Map.Entry<CharSequence, CharSequence> input : inputs.entrySet()) {
                            sb.append("--");
                            sb.append("---------------------------7da2137580612");
                            sb.append("\r\n");
                            sb.append("Content-Disposition: form-data; name=\"" + input.getKey() + "\"\r\n\r\n");
                            sb.append(input.getValue());
                            sb.append("\r\n");
                        }

                        // Timing starts just before getOutputStream, so the times recorded later
                        // cover connecting, sending and waiting for the response.
                        long connectionStartTime = SystemClock.uptimeMillis();

                        BufferedOutputStream output = new BufferedOutputStream(conn.getOutputStream());

                        sb.append("--");
                        sb.append("---------------------------7da2137580612");
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
                        sb.append(codeLabel.toString());
                        sb.append("\r\n");
                        // The text parts go out first as one write, with the platform's default
                        // charset, and their character count starts the uploadDataLen total.
                        output.write(sb.toString().getBytes());
                        int uploadDataLen = sb.length();

                        int mQuanlity = 0;
                        String mFormate = null;

                        // 处理文件数据
                        InputStream inputStream = null;
                        Bitmap bmp = null;
                        // 缩略图规则，宽高都不超过600

                        // 每一个文件体开头都要加上这段话：
                        sb = new StringBuilder();
                        sb.append("--");
                        sb.append("---------------------------7da2137580612");
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data;name=\"" + photoFile.getFormName() + "\";filename=\""
                                + photoFile.getFilname() + "\"\r\n");
                        sb.append("Content-Type: " + photoFile.getContentType() + "\r\n\r\n");
                        output.write(sb.toString().getBytes());
                        // IO流量统计
                        uploadDataLen += sb.length();

                        // 获取图片大小
                        Uri photoUri = photoFile.getUri();
                        // 1: 非file类Uri, 2: file类Uri
                        int type = 1;
                        // Uris with the "file" scheme are type 2 and all other schemes are type 1.
                        // The type decides how the size is read and which compression quality is
                        // used.
                        if (TextUtils.equals(photoUri.getScheme(), "file")) {
                            type = 2;
                        }
                        long size = FileUtil.getFileSize(GJApplication.getContext(), photoUri, type);
                        // File Uris get JPEG quality 80. Other Uris get quality 50, and their
                        // extension is taken from the resolved path, for example "png" from
                        // ".../a.png"; this extension is used later for small images.
                        if (type == 2) {
                            mQuanlity = 80;
                        } else if (type == 1) {
                            String mUri = FileUtil.getMediaRealPath(GJApplication.getContext(), photoUri);
                            mFormate = mUri.substring(mUri.lastIndexOf(".") + 1);
                            mQuanlity = 50;
                        }
                        // Images of 30 KB or more are always decoded, scaled to at most 600 px per
                        // side and recompressed as JPEG at the quality chosen above.
                        if (size >= 30 * 1024) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A decode with inJustDecodeBounds only fills outWidth and outHeight
                            // and does not allocate a bitmap.
                            options.inJustDecodeBounds = true;

                            // Type 1 images are scaled to their own size capped at 600 per side,
                            // so 1200x900 becomes 600x600 and 400x300 stays 400x300. File Uris are
                            // scaled to the screen size capped at 600 instead.
                            if (type == 1) {
                                BitmapFactory.decodeFile(FileUtil.getMediaRealPath(GJApplication.getContext(),
                                        photoUri), options);

                                int originWidth = options.outWidth;
                                int originHeight = options.outHeight;
                                if (originWidth <= 600 && originHeight <= 600) {
                                    bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(), originWidth > 600 ? 600 : originWidth,
                                            originHeight > 600 ? 600 : originHeight, GJApplication.getDensity());
                                } else {
                                    bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                            originWidth > 600 ? 600 : originWidth,
                                            originHeight > 600 ? 600 : originHeight, GJApplication.getDensity());
                                }
                            } else {
                                bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                        GJApplication.getWidth() > 600 ? 600 : GJApplication.getWidth(),
                                        GJApplication.getHeight() > 600 ? 600 : GJApplication.getHeight(), GJApplication.getDensity());
                            }

                            // If compression fails, the error is only logged and inputStream stays
                            // null.
                            try {
                                inputStream = ThumbnailUtil.compressBitmap(bmp, Bitmap.CompressFormat.JPEG, mQuanlity);
                            } catch (Exception e) {
                                DLog.d("ganji", e.getMessage());
                            }
                        } else {
                            // Images under 30 KB with a known extension other than jpg are
                            // re-encoded as JPEG at quality 70 and sized to the screen, capped at
                            // 600. For example, a 20 KB png becomes a JPEG. A small jpg, a file
                            // Uri (no extension) or a size of 0 sends the original bytes
                            // unchanged.
                            if (mFormate != null && !mFormate.equalsIgnoreCase("jpg") && size < 30 * 1024 && size > 0) {
                                mQuanlity = 70;
                                bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                        GJApplication.getWidth() > 600 ? 600 : GJApplication.getWidth(),
                                        GJApplication.getHeight() > 600 ? 600 : GJApplication.getHeight(),
                                        GJApplication.getDensity());
                                inputStream = ThumbnailUtil.compressBitmap(bmp, Bitmap.CompressFormat.JPEG, mQuanlity);
                            } else {
                                inputStream = photoFile.getInputStream();
                            }
                        }
                        // 界面响应-begin
                        int packageNumber = inputStream.available() / 8;
                        // Progress is reported once every packagePostNumber reads. For example,
                        // 102400 available bytes give packageNumber 12800 and packagePostNumber
                        // 100; those bytes take 800 reads of 128 bytes, so progress rises eight
                        // times from 10 to 80. Messages go out only for 10 to 70.
                        int packagePostNumber = packageNumber / 128;
                        int tagArg = 0;
                        int progress = 0;
                        // 界面响应-end
                        if (inputStream != null) {
                            // The file is copied in 128-byte chunks, with a flush after each one,
                            // so cancellation and progress can be checked between chunks.
                            byte[] buffer = new byte[128];
                            int len = -1;
                            while (true) {
                                len = inputStream.read(buffer);
                                if (len == -1)
                                    break;
                                // Cancelling closes both streams and returns. The return still
                                // runs the finally block, so the listener is notified and the
                                // connection is closed.
                                if (!isUpload) {
                                    inputStream.close();
                                    output.close();
                                    return;
                                }
                                output.write(buffer, 0, len);
                                uploadDataLen += len; // IO流量统计

                                tagArg++;
                                output.flush();
                                // 每发packagePostNumber个包上报一次进度，80以上留给服务端返回结果
                                if (packagePostNumber > 0 && tagArg % packagePostNumber == 0) {
                                    // Values from 80 upward are kept for the response stage, which
                                    // reports 90 once the server has answered.
                                    progress += 10;
                                    if (progress < 80) {
                                        mHandler.obtainMessage(50,
                                                task.position, progress, photoUri).sendToTarget();
                                    }
                                }
                            }
                            inputStream.close();
                        }
                        // 每一个文件体结尾都要加换行：
                        String end_data = "\r\n";
                        // Every file part ends with a CRLF, and then the closing delimiter, which
                        // is "--" plus the boundary plus "--", ends the multipart body.
                        output.write(end_data.getBytes());
                        uploadDataLen += end_data.length();
                        output.flush();
                        // 这段代码包含了结束符，留待结束时写：
                        end_data = "-----------------------------7da2137580612--\r\n";
                        output.write(end_data.getBytes());
                        uploadDataLen += end_data.length();
                        output.flush();
                        output.close();

                        // getResponseCode waits for the server's status line, so responseGotTime
                        // measures the full round trip before the body is read.
                        conn.getResponseCode();

                        long responseGotTime = SystemClock.uptimeMillis();

                        // The response body is read in full; readStream does this in one step.
                        byte[] result = com.oblalor.android.lib.util.StreamUtil.readStream(conn.getInputStream());

                        if (GJApplication.ENABLE_PROFILING) {
                            LocationInfo loc = LocManager.getInstance().getLastKnownLocation();

                            // One comma-separated profiling line is made from these fields:
                            // sequence id, app version, device id, carrier, 0, interface name,
                            // bytes uploaded, bytes received, milliseconds until the response,
                            // total milliseconds, city code or -1 when no location is known,
                            // network type and MNC. Commas and pipes in the carrier name become
                            // spaces so the fields stay aligned.
                            final String data = seqid + "," + GJApplication.VERSION_NAME + "," + GJApplication.IMEI + ","
                                    + NetworkUtils.getNetworkCarrier(GJApplication.getContext()).replace(",", " ").replace("|", " ") + "," + 0
                                    + "," + ATTR_NAME_INTERFACENAME + "," + uploadDataLen + "," + result.length + ","
                                    + (responseGotTime - connectionStartTime) + ","
                                    + (SystemClock.uptimeMillis() - connectionStartTime) + ","
                                    + (loc == null ? -1 : loc.cityCode) + "," + NetworkUtils.getNetworkType2() + ","
                                    + LocManager.getMNC();

                            GJApplication.getUserTracer().add(999998, data);
                        }

                        // 即使没有收到结果
                        mHandler.obtainMessage(50,
                                task.position, 90, photoUri).sendToTarget();
                        // An empty body leaves task.result null; otherwise it holds the flattened
                        // key-value pairs from parser.
                        if (result != null && result.length != 0) {
                            task.result = parser(new String(result, "UTF-8"));// Parse
                            // response
                        }
                    } else {
                        // This return, taken when there is no connection or no photo file, still
                        // runs the finally block, so the listener is notified.
                        return;
                    }
                }
                // Reached after a finished upload and when the network is unavailable; both reset
                // the retry budget for the next upload.
                retryCount = 0;
            } catch (SocketException e) {
                // Socket errors and timeouts retry by calling this method again, up to 5 times.
                // Each attempt has its own finally block, so a retried upload notifies the
                // listener and sleeps once per attempt. Other exceptions are only logged.
                if (retryCount < 5) {
                    retryCount++;
                    uploadPhotoRealTimeResponse(position, uri, code, mHandler, listener);
                }
                DLog.e("UploadImageHelper", e);
            } catch (SocketTimeoutException e) {
                if (retryCount < 5) {
                    retryCount++;
                    uploadPhotoRealTimeResponse(position, uri, code, mHandler, listener);
                }
                DLog.e("UploadImageHelper", e);
            } catch (ClientProtocolException e) {
                DLog.e("UploadImageHelper", e);
            } catch (IOException e) {
                DLog.e("UploadImageHelper", e);
            } catch (Exception e) {
                DLog.e("UploadImageHelper", e);
            } finally {
                // Runs on every exit: it notifies the listener, closes the connection, then pauses
                // for 100 ms.
                if (listener != null) {
                    listener.onCompleted(task);
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // 此处线程请求较多，稍作sleep防止接口阻塞
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DLog.d("ganji", e.getMessage());
                }
            }

        }

    }

    private int retryCount = 0;
    String encode = "UTF-8";

    /**
     * <b>功能：</b>解析上传图片返回结果<br>
     * <b>注意：</b>上传图片的结果是key-value键值对JSON，如果data的值也是{类JSON串},需要递归<br>
     *
     * @param json
     * @return
     */
    public HashMap<String, String> parser(String json) {
        // Returns null for an empty input, and also when the JSON cannot be parsed because the
        // constructor throws before the map exists.
        HashMap<String, String> values = null;
        try {
            if (TextUtils.isEmpty(json)) {
            } else {
                JSONObject jsonObj = new JSONObject(json);
                values = new HashMap<String, String>();
                Iterator<String> iterator = jsonObj.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.isEmpty(key)) {
                            // Only the "data" key is expanded. If its text looks like an object,
                            // its pairs are merged into the top level and the "data" key itself is
                            // dropped. For example, {"status":0,"data":{"url":"u"}} gives
                            // {status=0, url=u}. Nested keys can overwrite outer keys that have
                            // the same name, depending on the order of the keys.
                            if ("data".equals(key)) {
                                String valSub = jsonObj.optString(key);
                                if (valSub.startsWith("{") && valSub.endsWith("}")) {
                                    values.putAll(parser(valSub));
                                } else {
                                    values.put(key, valSub);
                                }
                            } else {
                                // optString turns every value into text, so numbers, arrays and
                                // nested objects under other keys are stored as strings.
                                String value = jsonObj.optString(key);
                                values.put(key, value);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            DLog.d("ganji", e.getMessage());
        }
        return values;
    }

    /**
     * Uploads a whole batch in one multipart request with jsonArgs {"imageCount":n}. It then
     * assigns the returned URLs to the tasks by their position in the list and notifies the
     * OnCompleteListener under the helper's lock.
     */
    private void postPhoto(ArrayList<Task> task) {

        // An empty or null batch returns at once, without setting any url or calling the listener.
        if (task == null || task.size() == 0)
            return;
        ArrayList<Uri> urilist = new ArrayList<Uri>();
        for (Task t : task) {
            urilist.add(t.uri);
        }
        try {
            ArrayList<String> list = new ArrayList<String>();
            // With no network, the result list stays empty, so the code below marks every task url
            // as "" and notifies the listener.
            if (!NetworkUtils.isNetworkAvailable(TemplateManager.getContext())) {

            } else {
                URL url = new URL(basicURL);
                // The batch path reads "initPostData", while the single-photo path and setHeader
                // read "initPhoneUploadPostData".
                PostData postData = (PostData) GJDataHelper.get("initPostData", false);
                HttpURLConnection conn = null;
                if (postData != null) {
                    conn = HttpHelper.createHttpConnection(url, postData);
                }
                String seqid = "";
                if (GJApplication.ENABLE_PROFILING) {
                    seqid = DeviceUtil.getUUID();
                    conn.setRequestProperty("SeqID", seqid);
                }
                conn.setRequestProperty(ATTR_NAME_INTERFACE, ATTR_NAME_INTERFACENAME);

                // 构建jsonArg
                StringBuffer jsonArg = new StringBuffer();
                jsonArg.append("{\"imageCount\":");
                jsonArg.append(urilist.size());
                jsonArg.append("}");
                // 返回实体集合
                ArrayList<PhotoFile> photoFiles = HttpHelper.createPhotoFiles(urilist);
                StringBuilder sb = new StringBuilder();
                // 构建body
                Map<CharSequence, CharSequence> inputs = HttpHelper.buildUploadPictureParam(postData);
                // The text fields use the same part format and boundary as the single-photo
                // upload; the file parts come after the jsonArgs part.
                for (Map.Entry<CharSequence, CharSequence> input : inputs.entrySet()) {
                    sb.append("--");
                    sb.append("---------------------------7da2137580612");
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + input.getKey() + "\"\r\n\r\n");
                    sb.append(input.getValue());
                    sb.append("\r\n");
                }

                long connectionStartTime = SystemClock.uptimeMillis();

                // Timing starts before getOutputStream, so connecting is included in the times
                // recorded later.
                BufferedOutputStream output = new BufferedOutputStream(conn.getOutputStream());

                sb.append("--");
                sb.append("---------------------------7da2137580612");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
                sb.append(jsonArg.toString());
                sb.append("\r\n");
                output.write(sb.toString().getBytes());
                int uploadDataLen = sb.length();

                int mQuanlity = 0;
                String mFormate = null;

                // 处理文件数据
                for (PhotoFile photoFile : photoFiles) {
                    // Each photo gets its own part header, its bytes and a trailing CRLF inside
                    // the same output stream. An exception for any one photo aborts the whole
                    // batch.
                    InputStream inputStream = null;
                    Bitmap bmp = null;
                    // 缩略图规则，宽高都不超过600

                    // 每一个文件体开头都要加上这段话：
                    sb = new StringBuilder();
                    sb.append("--");
                    sb.append("---------------------------7da2137580612");
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data;name=\"" + photoFile.getFormName() + "\";filename=\""
                            + photoFile.getFilname() + "\"\r\n");
                    sb.append("Content-Type: " + photoFile.getContentType() + "\r\n\r\n");
                    output.write(sb.toString().getBytes());
                    // IO流量统计
                    uploadDataLen += sb.length();

                    // 获取图片大小
                    Uri photoUri = photoFile.getUri();
                    // 1: 非file类Uri, 2: file类Uri
                    int type = 1;
                    if (TextUtils.equals(photoUri.getScheme(), "file")) {
                        type = 2;
                    }
                    long size = FileUtil.getFileSize(TemplateManager.getContext(), photoUri,
                            type);
                    // The compression choices match the single-photo upload: quality 80 for file
                    // Uris and 50 for others, with the extension taken from the resolved path.
                    if (type == 2) {
                        mQuanlity = 80;
                    } else if (type == 1) {
                        String mUri = FileUtil.getMediaRealPath(TemplateManager.getContext(), photoUri);
                        mFormate = mUri.substring(mUri.lastIndexOf(".") + 1);
                        mQuanlity = 50;
                    }
                    // Photos of 30 KB or more are scaled to at most 600 px per side and re-encoded
                    // as JPEG; their original bytes are not sent.
                    if (size >= 30 * 1024) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        if (type == 1) {
                            BitmapFactory.decodeFile(FileUtil.getMediaRealPath(TemplateManager.getContext(),
                                    photoUri), options);

                            int originWidth = options.outWidth;
                            int originHeight = options.outHeight;
                            if (originWidth <= 600 && originHeight <= 600) {
                                bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(), originWidth > 600 ? 600 : originWidth,
                                        originHeight > 600 ? 600 : originHeight, TemplateManager.getDisplayDensity());
                            } else {
                                bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                        originWidth > 600 ? 600 : originWidth,
                                        originHeight > 600 ? 600 : originHeight, TemplateManager.getDisplayDensity());
                            }
                        } else {
                            bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                    TemplateManager.getScreenWidth() > 600 ? 600 : TemplateManager.getScreenWidth(),
                                    TemplateManager.getScreenHeight() > 600 ? 600 : TemplateManager.getScreenHeight(),
                                    TemplateManager.getDisplayDensity());
                        }

                        try {
                            inputStream = ThumbnailUtil.compressBitmap(bmp, Bitmap.CompressFormat.JPEG, mQuanlity);
                        } catch (Exception e) {
                            DLog.d("ganji", e.getMessage());
                        }

                    } else {
                        // Photos under 30 KB with an extension other than jpg are re-encoded at
                        // quality 70. Other small photos are sent unchanged.
                        if (mFormate != null && !mFormate.equalsIgnoreCase("jpg") && size < 30 * 1024 && size > 0) {
                            mQuanlity = 70;
                            bmp = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
                                    TemplateManager.getScreenWidth() > 600 ? 600 : TemplateManager.getScreenWidth(),
                                    TemplateManager.getScreenHeight() > 600 ? 600 : TemplateManager.getScreenHeight(),
                                    TemplateManager.getDisplayDensity());
                            inputStream = ThumbnailUtil.compressBitmap(bmp, Bitmap.CompressFormat.JPEG, mQuanlity);
                        } else {
                            inputStream = photoFile.getInputStream();
                        }
                    }

                    // If no stream could be made, for example because compression failed, the part
                    // is sent with an empty body but still ends with its CRLF.
                    if (inputStream != null) {
                        byte[] buffer = new byte[128];
                        int len = -1;
                        while (true) {
                            len = inputStream.read(buffer);
                            if (len == -1)
                                break;
                            // The interrupt flag is checked before each chunk is written. Throwing
                            // here lands in the outer catch, which marks every pending url as ""
                            // and notifies the listener.
                            if (INTERRUPTRUNNING == true) {
                                inputStream.close();
                                output.close();
                                conn.disconnect();
                                UploadImageHelper.postSuccess = false;
                                throw new IOException("upload interrupted");
                            }
                            output.write(buffer, 0, len);
                            uploadDataLen += len; // IO流量统计
                            output.flush();
                        }
                        inputStream.close();
                    }
                    // 每一个文件体结尾都要加换行：
                    String end_data = "\r\n";
                    output.write(end_data.getBytes());
                    uploadDataLen += end_data.length();
                    output.flush();
                }
                // 这段代码包含了结束符，留待结束时写：
                String end_data = "-----------------------------7da2137580612--\r\n";
                output.write(end_data.getBytes());
                uploadDataLen += end_data.length();
                output.flush();
                output.close();

                // Waits for the status line, so responseGotTime measures the whole request before
                // the body is read.
                conn.getResponseCode();

                long responseGotTime = SystemClock.uptimeMillis();

                byte[] result = StreamUtil.readStream(conn.getInputStream());

                if (GJApplication.ENABLE_PROFILING) {
                    LocationInfo loc = LocManager.getInstance().getLastKnownLocation();
                    final String data = seqid + "," + GJApplication.VERSION_NAME + "," + GJApplication.IMEI + ","
                            + NetworkUtils.getNetworkCarrier(GJApplication.getContext()).replace(",", " ").replace("|", " ") + "," + 0 + ","
                            + ATTR_NAME_INTERFACENAME + "," + uploadDataLen + "," + result.length + ","
                            + (responseGotTime - connectionStartTime) + "," + (SystemClock.uptimeMillis() - connectionStartTime) + ","
                            + (loc == null ? -1 : loc.cityCode) + "," + NetworkUtils.getNetworkType2() + ","
                            + LocManager.getMNC();

                    GJApplication.getUserTracer().add(999998, data);
                }

                // A status of 0 means success, and "data" is then read as an array of URL strings.
                // Any other status, or an empty body, leaves the list empty.
                if (result.length != 0 && result != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(new String(result, "UTF-8"));
                        int statux = jsonObject.optInt("status", -1);
                        if (statux == 0) {
                            // getJSONArray throws when "data" is missing or is not an array. The
                            // catch below only logs it, so the list stays empty and every task
                            // gets "".
                            JSONArray jsonList = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonList.length(); i++) {
                                // Each element is cast to String, so a non-string entry throws
                                // ClassCastException, which the outer catch handles as a failed
                                // batch.
                                String imageurl = (String) jsonList.get(i);
                                list.add(imageurl);
                                postSuccess = true;
                            }
                        } else {
                            String strerrMessage = jsonObject.optString("errMessage");
                            String strerrDetail = jsonObject.optString("errDetail");
                            postSuccess = false;
                        }
                    } catch (JSONException e) {
                        DLog.d("ganji", e.getMessage());
                    }
                } else {
                    postSuccess = false;
                }
                conn.disconnect();
            }

            // The lock on this helper matches the lock of the synchronized status methods, so
            // isCompleted and isSuccess see all the urls of a batch change together.
            synchronized (UploadImageHelper.this) {
                if (list.size() == 0) {
                    for (Task t : task) {
                        t.url = "";
                    }
                } else {
                    // URLs are assigned by index. If the server returns fewer URLs than photos,
                    // the remaining tasks keep a null url and isCompleted stays false; more URLs
                    // than tasks throws in get(i).
                    for (int i = 0; i < list.size(); i++) {
                        @SuppressWarnings("unused")
                        Uri uri = task.get(i).uri;
                        task.get(i).url = list.get(i);
                    }
                }
                // The listener runs on the upload thread while the lock is held.
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.onComplete();
                }
            }
        } catch (Exception e) {
            // An exception marks every still-pending url as "" and notifies the listener, so
            // isCompleted turns true for this batch while isSuccess stays false.
            DLog.e("UploadImageHelper", e);
            // Tasks that already got a URL before the failure keep it; only the tasks whose url is
            // still null are set to "".
            synchronized (UploadImageHelper.this) {
                for (Task t : task) {
                    if (t.url == null) {
                        t.url = "";
                    }
                }
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.onComplete();
                }
            }
        }
    }

}
