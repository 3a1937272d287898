/*
 * Sends pictures and pairing codes to the upload server, using session headers and form fields
 * taken from the "initPhoneUploadPostData" TextStore in DataUtils. submitPcCode only builds a form
 * POST and queues it, so its listener hears back asynchronously. uploadImage runs on the calling
 * thread: it opens a connection, writes a multipart body by hand, shrinks or re-encodes the
 * picture, posts progress to the Handler, reads the reply through parseResponse and always hands
 * an UploadResult to the callback. Set active to true before calling uploadImage, since the write
 * loop stops when it is false. retryCount is instance state shared across calls and across its own
 * recursive retries.
 */
package com.oblalor.android.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publish.model.UploadFile;
import com.oblalor.android.publish.util.PublishUploadUtils;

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
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片帮助类.
 */
public final class UploadImageHelper {

    /**
     * 上传图片的URL地址.
     */
    public static String uploadUrl = ApiRequests.datashareUrl;

    public static boolean logEnabled = false;

    public static boolean debugMode = false;

    private ArrayList pendingUploads = new ArrayList();

    HashMap cache = null;

    /**
     * 为false时中止正在写入的上传.
     */
    public boolean active = false;

    /**
     * 上传失败重新请求的次数.
     */
    private int retryCount = 0;

    String charset = "UTF-8";

    /**
     * 提交PC端的code.
     * 
     * @param code code
     * @param confirm 确认码
     * @param listener 回调接口
     */
    public final synchronized void submitPcCode(final String code, final String confirm,
            final HttpCompleteListener listener) {
        // Any exception, including a bad charset or a queue failure, is only logged here, and the
        // listener is then not invoked.
        try {
            HttpPost httpPost = new HttpPost(uploadUrl);
            // When no post data has been stored, the request still goes out, but it carries only
            // the interface header.
            TextStore textStore = (TextStore) DataUtils.get(
                    "initPhoneUploadPostData", false);
            if (textStore != null) {
                httpPost.setHeader("Connection", "Keep-Alive");
                httpPost.setHeader("Charset", "UTF-8");
                httpPost.setHeader("UserId", (String) textStore.filter("UserId"));
                String sessionId = (String) textStore.filter("SessionId");
                if (sessionId != null) {
                    httpPost.setHeader("SessionId", sessionId);
                }
                String token = (String) textStore.filter("Token");
                if (token != null) {
                    httpPost.setHeader("Token", token);
                }
                httpPost.setHeader("customerId",
                        (String) textStore.filter("customerId"));
                httpPost.setHeader("contentformat", "bin");
                httpPost.setHeader("model", (String) textStore.filter("model"));
                httpPost.setHeader("clientAgent",
                        (String) textStore.filter("clientAgent"));
                httpPost.setHeader("mode", "vogin/lc6225");
                httpPost.setHeader("clientTest",
                        (String) textStore.filter("clientTest"));
                httpPost.setHeader("agency", (String) textStore.filter("agency"));
                httpPost.setHeader("VersionId",
                        (String) textStore.filter("VersionId"));
                httpPost.setHeader("GjData-Version", "1.0");
                // set the special header for relative uiid
                httpPost.setHeader("ReferUIID", "20");
                httpPost.setHeader("UIID", "3");
            }

            httpPost.setHeader("interface", "checkPcCode");
            // jsonArgs
            ArrayList arrayList = new ArrayList();
            // The JSON is concatenated without quoting, so code and confirm must already be valid
            // JSON values; for example, code "123456" and confirm "1" give
            // {"code":123456,"confirm":1}, and an empty confirm drops that field.
            StringBuilder builder = new StringBuilder();
            builder.append("{\"code\":");
            builder.append(code);
            if (!TextUtils.isEmpty(confirm)) {
                builder.append(",\"confirm\":");
                builder.append(confirm);
            }
            builder.append("}");
            arrayList.add(new BasicNameValuePair("jsonArgs", builder.toString()));
            // The JSON travels as a single url-encoded form field named jsonArgs.
            httpPost.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
            final HttpTask httpTask = new HttpTask(0, httpPost, 100, null);
            httpTask.setListener(listener);
            // The queue sends the request later, so this method returns before any reply and
            // reports the outcome only through the listener.
            RequestQueue.getInstance().enqueue(httpTask);
        } catch (Exception e) {
            Logger.logMessage("ganji", e.getMessage());
        }
    }

    /**
     * 上传一个图片(每次一个图片).
     * 
     * @param requestType 请求类型
     * @param imageUri 图片url
     * @param pcCode PC code
     * @param handler 用于跟新状态
     * @param callback 回调接口
     */
    public final void uploadImage(final Integer requestType, final Uri imageUri, final String pcCode,
            final Handler handler, final UploadCallback callback) {
        long startTimestamp = 0;
        long endTimestamp = 0;
        String seqId = "";
        HttpURLConnection conn = null;
        // The result is filled in step by step, and whatever it holds when the finally block runs
        // is what the callback receives; response stays null unless a reply body was parsed.
        UploadResult uploadResult = new UploadResult();
        uploadResult.requestType = requestType;
        uploadResult.imageUri = imageUri;
        uploadResult.pcCode = pcCode;
        // Guards the recursive retries from the socket catch blocks: once five retries are used,
        // the callback gets an empty result and the counter resets for the next upload.
        if (retryCount >= 5) {
            if (callback != null) {
                callback.onResult(uploadResult);
            }
            retryCount = 0;
            return;
        }
        try {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(GJApplication.getInstance());
            if (!networkAvailable) {
                // The finally block still runs after this return, so with no network the callback
                // gets a result with a null response.
                retryCount = 0;
                return;
            }
            UploadFile uploadFile = null;
            Uri uri = uploadResult.imageUri;
            ContentResolver contentResolver = GJApplication.getInstance().getContentResolver();
            ArrayList uploadNames = PublishUploadUtils.generateNames(1);
            String encodedPath = uri.getEncodedPath();
            // The file name is the last segment of the encoded path; for example,
            // ".../images/abc.jpg" gives "abc.jpg".
            String substring = encodedPath.substring(encodedPath.lastIndexOf('/') + 1);
            String str = (String) uploadNames.get(0);
            uploadFile = new UploadFile(contentResolver, substring, str, "image/jpeg", uri);
            URL url = new URL(uploadUrl);
            TextStore initPhoneUploadPostData = (TextStore) DataUtils.get("initPhoneUploadPostData", false);
            if (initPhoneUploadPostData != null) {
                // The stored post data supplies the connection headers; without it, conn stays
                // null and the block below is skipped, so nothing is sent.
                conn = PublishUploadUtils.openConnection(url, initPhoneUploadPostData);
                conn.setConnectTimeout(15000);
            }
            if (conn != null && uploadFile != null) {
                if (GJApplication.profilingEnabled) {
                    seqId = DeviceUtil.getSeqId();
                    conn.setRequestProperty("SeqID", seqId);
                }
                conn.setRequestProperty("interface", "uploadImageByCode");
                StringBuffer jsonArgs = new StringBuffer();
                jsonArgs.append("{\"code\":");
                jsonArgs.append(uploadResult.pcCode);
                jsonArgs.append("}");

                // 建立文件上传内容
                StringBuilder extraParams = new StringBuilder();
                // Every field from the stored post data becomes its own multipart part, each
                // opened by the boundary line and a Content-Disposition header, ahead of the
                // jsonArgs part.
                Map headers = PublishUploadUtils.buildFormFields(initPhoneUploadPostData);
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) headers
                        .entrySet()) {
                    extraParams.append("--");
                    extraParams.append("---------------------------7da2137580612");
                    extraParams.append("\r\n");
                    extraParams.append("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n");
                    extraParams.append(entry.getValue());
                    extraParams.append("\r\n");
                }
                // Timing starts before the output stream is opened, so the measured interval
                // covers writing the body as well as waiting for the response.
                startTimestamp = SystemClock.uptimeMillis();
                BufferedOutputStream outputStream = new BufferedOutputStream(conn.getOutputStream());
                extraParams.append("--");
                extraParams.append("---------------------------7da2137580612");
                extraParams.append("\r\n");
                extraParams.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n");
                extraParams.append(jsonArgs.toString());
                extraParams.append("\r\n");

                outputStream.write(extraParams.toString().getBytes());
                int postSize = extraParams.length();
                StringBuilder imageTypeParams = new StringBuilder();
                imageTypeParams.append("--");
                imageTypeParams.append("---------------------------7da2137580612");
                imageTypeParams.append("\r\n");
                // Opens the file part; its form name comes from the generated upload name, and its
                // filename is the path segment worked out earlier.
                imageTypeParams.append("Content-Disposition: form-data;" + "name=\""
                        + uploadFile.getLabel() + "\";" + "filename=\"" + uploadFile.getFileName() + "\"" + "\r\n");
                imageTypeParams.append("Content-Type: " + uploadFile.getMimeType() + "\r\n\r\n");
                outputStream.write(imageTypeParams.toString().getBytes());
                postSize += imageTypeParams.length();
                Uri path = uploadFile.getUri();
                // 2: file方式的Uri, 1: content方式的Uri
                int method = TextUtils.equals(path.getScheme(), "file") ? 2 : 1;
                int swidth = 0;
                int sheight = 0;
                // 获得缓存大小
                long cacheSize = CacheUtil.getCachedSize(GJApplication.getInstance(), path, method);
                int qualityNum = 0;
                String type = null;
                // File Uris are re-encoded at quality 80 and content Uris at 50, but only in the
                // large-image branch below; small images use quality 70 or no re-encoding.
                if (method == 2) {
                    qualityNum = 80;
                } else if (method == 1) {
                    String filePath;
                    filePath = CacheUtil.getFilePath(GJApplication.getInstance(), path);
                    // Only content Uris get an extension; for example, "/sdcard/a.png" gives
                    // "png", while file Uris leave type null.
                    type = filePath.substring(filePath.lastIndexOf(".") + 1);
                    qualityNum = 50;
                }
                InputStream imageByte;
                // 小于30k的图片: 非jpg的缩放后以质量70上传, 其余直接上传原图
                if (cacheSize < 30720L) {
                    // A small non-jpg picture from a content Uri is scaled to screen sides capped
                    // at 600 and re-encoded as JPEG at 70; file Uris, jpg files and a cached size
                    // of 0 send the original stream.
                    if (type != null && !type.equalsIgnoreCase("jpg")
                            && cacheSize < 30720L && cacheSize > 0L) {
                        imageByte = ThumbnailUtil.compressBitmap(
                                ThumbnailUtil.scaleBitmap(path, uploadFile.getResolver(),
                                        GJApplication
                                                .getScreenShortSide() > 600
                                                        ? 600
                                                        : GJApplication.getScreenShortSide(),
                                        GJApplication.getScreenLongSide() > 600
                                                ? 600
                                                : GJApplication.getScreenLongSide(),
                                        GJApplication.getDensity()),
                                Bitmap.CompressFormat.JPEG,
                                70);
                    } else {
                        imageByte = uploadFile.openInputStream();
                    }
                } else {
                    Bitmap bitmap = null;
                    // 缩放为长宽都不超过600的图片
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and does not load the pixels.
                    options.inJustDecodeBounds = true;
                    if (method == 1) {
                        BitmapFactory.decodeFile(CacheUtil.getFilePath(GJApplication.getInstance(), path), options);
                        swidth = options.outWidth;
                        sheight = options.outHeight;
                        // Each side is clamped to 600 on its own before the scale call; for
                        // example, a 1200x800 source passes 600x600 as the target.
                        if (swidth > 600
                                || sheight > 600) {
                            bitmap = ThumbnailUtil.scaleBitmap(path, uploadFile.getResolver(),
                                    swidth > 600 ? 600
                                            : swidth,
                                    sheight > 600 ? 600
                                            : sheight,
                                    GJApplication.getDensity());
                        } else {
                            bitmap = ThumbnailUtil.scaleBitmap(path, uploadFile.getResolver(),
                                    swidth > 600 ? 600
                                            : swidth,
                                    sheight > 600 ? 600
                                            : sheight,
                                    GJApplication.getDensity());
                        }
                    } else {
                        // File Uris are not measured here: the target is the screen's short and
                        // long sides, each capped at 600.
                        bitmap = ThumbnailUtil.scaleBitmap(path, uploadFile.getResolver(),
                                GJApplication
                                        .getScreenShortSide() > 600
                                                ? 600
                                                : GJApplication.getScreenShortSide(),
                                GJApplication.getScreenLongSide() > 600
                                        ? 600
                                        : GJApplication.getScreenLongSide(),
                                GJApplication.getDensity());
                    }
                    // If compression throws, imageByte becomes null and no picture bytes are
                    // written.
                    try {
                        imageByte = ThumbnailUtil.compressBitmap(
                                bitmap,
                                Bitmap.CompressFormat.JPEG,
                                qualityNum);
                    } catch (Exception e) {
                        Logger.logMessage("ganji", e.getMessage());
                        imageByte = null;
                    }
                }

                // Sets the progress step to one eighth of the stream, counted in 128-byte reads;
                // for example, 1,024,000 available bytes give 1,000 reads, or 128,000 bytes, per
                // step.
                int availableBlockCount = imageByte.available()
                        / 8
                        / 128;
                if (imageByte != null) {
                    byte[] blockData =
                            new byte[128];
                    int tempBufferLen = 0;
                    // progress rises by 10 at each step, and messages go out only while it is
                    // below 80, so the Handler sees 10 to 70, with what 50, arg1 the request type
                    // and obj the Uri.
                    int progress = 0;
                    int count = 0;
                    // 写入内容
                    while ((tempBufferLen = imageByte.read(blockData)) != -1) {
                        // Clearing active between reads stops the upload here: both streams close
                        // and the method returns without reading a response, though the finally
                        // block still reports and disconnects.
                        if (this.active) {
                            outputStream.write(blockData, 0, tempBufferLen);
                            postSize += tempBufferLen;
                            count += 1;
                            // Flushing after every 128-byte block means the progress tracks bytes
                            // actually pushed to the connection, not bytes buffered in memory.
                            outputStream.flush();
                            if (count
                                    % (availableBlockCount == 0 ? 1
                                            : availableBlockCount) == 0) {
                                progress = progress + 10;
                                if (progress < 80) {
                                    handler
                                            .obtainMessage(
                                                    50,
                                                    uploadResult.requestType
                                                            .intValue(),
                                                    progress,
                                                    path)
                                            .sendToTarget();
                                }
                            }
                        } else {
                            imageByte.close();
                            outputStream.close();
                            return;
                        }
                    }
                    imageByte.close();
                }
                // Ends the file part with CRLF before the closing boundary.
                outputStream.write("\r\n".getBytes());
                postSize += "\r\n".length();
                outputStream.flush();

                // The closing boundary is the part boundary with a trailing "--", marking the end
                // of the multipart body.
                byte[] wtFileEndBt =
                        "-----------------------------7da2137580612--\r\n"
                                .getBytes();
                outputStream.write(wtFileEndBt);
                // baseCount is the approximate request size reported in the profiling stats.
                int baseCount = postSize + wtFileEndBt.length;
                outputStream.flush();
                outputStream.close();
                // Asking for the response code completes the request and waits for the server's
                // status, so endTimestamp marks when the reply arrived.
                conn.getResponseCode();
                endTimestamp = SystemClock.uptimeMillis();
                byte[] content = StreamUtils.readBytes(conn.getInputStream());
                // The stats are one comma-separated record, so the network operator's commas and
                // pipes are replaced with spaces to keep the fields aligned; the city code is -1
                // when no location is known.
                if (GJApplication.profilingEnabled) {
                    LocationInfo locationInfo = LocationHelper.getInstance().getLastLocation();
                    StringBuilder statsBuilder = new StringBuilder();
                    statsBuilder.append(seqId).append(",").append(GJApplication.versionName).append(",")
                            .append(GJApplication.deviceId).append(",")
                            .append(NetworkUtils.getNetworkOperator(GJApplication.getInstance()).replace(",", " ").replace("|", " ")).append(",0,")
                            .append("UploadImages").append(",")
                            .append(baseCount).append(",")
                            .append(content.length).append(",")
                            .append(endTimestamp - startTimestamp).append(",")
                            .append(SystemClock.uptimeMillis() - startTimestamp).append(",")
                            .append(locationInfo == null ? -1 : locationInfo.cityCode).append(",")
                            .append(NetworkUtils.getNetworkType()).append(",").append(LocationHelper.getSystemId());
                    GJApplication.getEventManager().track(999998, statsBuilder.toString());
                }
                // Progress 90 is sent once the reply has been read, whether or not its body
                // parses.
                handler.obtainMessage(50,
                        uploadResult.requestType.intValue(),
                        90,
                        path).sendToTarget();
                // An empty body leaves response null, which the callback can tell apart from a
                // parsed reply.
                if (content != null && content.length != 0) {
                    uploadResult.response = parseResponse(new String(content, "UTF-8"));
                }
                // A completed exchange resets the counter, so the next upload starts with a full
                // set of retries.
                retryCount = 0;
            }
        } catch (SocketException e) {
            if (retryCount < 5) {
                retryCount = retryCount + 1;
                uploadImage(requestType, imageUri, pcCode, handler, callback);
            }
            Logger.logException("UploadImageHelper", e);
        } catch (SocketTimeoutException e) {
            if (retryCount < 5) {
                retryCount = retryCount + 1;
                uploadImage(requestType, imageUri, pcCode, handler, callback);
            }
            Logger.logException("UploadImageHelper", e);
        } catch (ClientProtocolException e) {
            Logger.logException("UploadImageHelper", e);
        } catch (IOException e) {
            Logger.logException("UploadImageHelper", e);
        } catch (Exception e) {
            Logger.logException("UploadImageHelper", e);
        } finally {
            // Runs on every exit path, including the network check, the aborted write and each
            // recursive retry; it reports the result, releases the connection and pauses 100 ms.
            if (callback != null) {
                callback.onResult(uploadResult);
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.logMessage("ganji", e.getMessage());
            }
        }
    }

    /**
     * 解析服务端响应信息.
     * 
     * @param content 返回信息
     * @return 解析后的数据
     */
    public final HashMap parseResponse(final String content) {
        // Returns null for empty input or for text that is not a JSON object; otherwise every
        // value is stored as its string form.
        HashMap map = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                map = new HashMap();
                Iterator keys = json.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (!TextUtils.isEmpty(key)) {
                            // The "data" object is flattened into the same map by recursion; for
                            // example, {"code":0,"data":{"url":"x"}} gives {code="0", url="x"}. If
                            // a nested key matches an outer key, the one stored last wins.
                            if ("data".equals(key)) {
                                String dataJson = json.optString(key);
                                // A "data" value that is not an object, such as a plain string or
                                // an array, is kept under the key "data" as text.
                                if (dataJson.startsWith("{") && dataJson.endsWith("}")) {
                                    map.putAll(parseResponse(dataJson));
                                } else {
                                    map.put(key, dataJson);
                                }
                            } else {
                                map.put(key, json.optString(key));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.logMessage("ganji", e.getMessage());
        }
        return map;
    }
}
