/*
 * Uploads a batch of images on its own thread as one multipart/form-data POST to the URL held in
 * ImageUploader, then stores the server's image URLs on the UploadItem objects it was given. run
 * sets request headers from app and login state and writes a jsonArgs part carrying the image
 * count. It then writes one part per file, re-encoding large images, and some smaller non-JPG
 * ones, as JPEG first. The reply sets ImageUploader's static uploadSucceeded flag and the
 * uploader's errorMessage, and both are passed to the uploader's listener. The UploadItem objects
 * are also held in the uploader's pendingItems, so the URLs are written under the uploader's lock.
 */
package com.oblalor.android.publish.control;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Strings;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.location.LocationHelper;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publish.model.UploadFile;
import com.oblalor.android.publish.util.UploadFiles;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one upload call; run does all the work, from request to listener call.
 */
final class ImageUploadThread extends Thread {
    /**
     * UploadItem objects built by ImageUploader.upload; the same objects sit in the uploader's
     * pendingItems, so the url set here is what isAllUploaded and getUrlMap later read.
     */
    final ArrayList items;
    final ImageUploader uploader;

    ImageUploadThread(ImageUploader imageUploader, ArrayList arrayList) {
        this.uploader = imageUploader;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        // A null or empty list makes run return at once, with no request and no listener call.
        if (this.items != null && this.items.size() != 0) {
            // Collects just the Uris in list order; this order is later matched by index against
            // the URLs in the reply.
            ArrayList arrayList = new ArrayList();
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                arrayList.add(((UploadItem) it.next()).uri);
            }
            try {
                GJApplication application = ClientApplication.getInstance();
                String str = ImageUploader.uploadUrl;
                // Any exception from here on, including a malformed URL, falls to the catch at the
                // end, which reports failure to the listener.
                HttpURLConnection connection = NetworkUtils.openConnection(application, new URL(str));
                // The 15-second limit applies to connecting only.
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("interface", "UploadImages");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                // The boundary named here must match the one written before each part and in the
                // closing line of the body.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=---------------------------7da2137580612");
                // Optional headers such as userId and Token are sent only when their value is
                // non-null and non-empty.
                String userId = DataUtils.getUUID(this.uploader.activity);
                if (userId != null && userId.length() > 0) {
                    connection.setRequestProperty("userId", userId);
                }
                String token = LoginManager.getToken(this.uploader.activity);
                if (token != null && token.length() > 0) {
                    connection.setRequestProperty("Token", token);
                }
                connection.setRequestProperty("customerId", GJApplication.appName);
                connection.setRequestProperty("contentformat", "bin");
                connection.setRequestProperty("model", this.uploader.activity.getResources().getString(Strings.deviceModel));
                connection.setRequestProperty("clientAgent", GJApplication.getClientAgent());
                connection.setRequestProperty("versionId", GJApplication.versionName);
                String string = this.uploader.activity.getResources().getString(Strings.clientTest);
                if (string != null && string.length() > 0) {
                    connection.setRequestProperty("clientTest", string);
                }
                String agencyId = GJApplication.getAgencyID();
                if (agencyId != null && agencyId.length() > 0) {
                    connection.setRequestProperty("agency", agencyId);
                }
                // SeqID is sent only when profiling is on; the same flag gates the profiling log
                // written after the reply.
                if (GJApplication.profilingEnabled) {
                    connection.setRequestProperty("SeqID", DeviceUtil.getSeqId());
                }
                // Each UploadFile supplies a part's label, file name, MIME type, resolver and
                // input stream.
                ArrayList uploadFiles = UploadFiles.fromUris(arrayList);
                StringBuilder sb = new StringBuilder();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
                // The jsonArgs part carries only the number of Uris, for example {"imageCount":3}
                // for three images.
                StringBuffer stringBuffer = new StringBuffer().append("{\"imageCount\":").append(arrayList.size()).append("}");
                sb.append("--").append("---------------------------7da2137580612").append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n").append(stringBuffer.toString()).append("\r\n");
                bufferedOutputStream.write(sb.toString().getBytes());
                // length adds the character count of the part headers to the bytes of file data;
                // it is read only by the profiling log.
                int length = sb.length();
                Iterator fileIterator = uploadFiles.iterator();
                int quality = 0;
                String extension = null;
                while (fileIterator.hasNext()) {
                    UploadFile uploadFile = (UploadFile) fileIterator.next();
                    StringBuilder partHeader = new StringBuilder();
                    partHeader.append("--").append("---------------------------7da2137580612").append("\r\n");
                    // Each file part is named by the UploadFile's label and filename and typed by
                    // its MIME type, and a blank line separates it from the data.
                    partHeader.append("Content-Disposition: form-data;name=\"" + uploadFile.getLabel() + "\";filename=\"" + uploadFile.getFileName() + "\"" + "\r\n");
                    partHeader.append("Content-Type: " + uploadFile.getMimeType() + "\r\n\r\n");
                    bufferedOutputStream.write(partHeader.toString().getBytes());
                    length = partHeader.length() + length;
                    Uri uri = uploadFile.getUri();
                    // sourceType 2 marks a file: Uri and 1 any other scheme, such as content:; it
                    // is passed to CacheUtil.getFileSize and picks the decode path below.
                    int sourceType = 1;
                    if (TextUtils.equals(uri.getScheme(), "file")) {
                        sourceType = 2;
                    }
                    long fileSize = CacheUtil.getFileSize(this.uploader.activity, uri, sourceType);
                    // file: Uris are recompressed at quality 80 and others at 50; for the others,
                    // the text after the last dot of the path is kept as extension, so "a/b.png"
                    // gives "png", and a path with no dot gives the whole path.
                    if (sourceType == 2) {
                        quality = 80;
                    } else if (sourceType == 1) {
                        String path = CacheUtil.getFilePath(this.uploader.activity, uri);
                        quality = 50;
                        extension = path.substring(path.lastIndexOf(".") + 1);
                    }
                    InputStream openInputStream;
                    // Images of 30 KB or more are scaled down and re-encoded as JPEG
                    if (fileSize >= 30720L) {
                        // inJustDecodeBounds reads only the image's width and height into options,
                        // with no pixel memory allocated.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap;
                        if (sourceType == 1) {
                            BitmapFactory.decodeFile(CacheUtil.getFilePath(this.uploader.activity, uri), options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            // When both sides are at most 600, the image's own size is the decode
                            // target; otherwise each side is capped at 600, so a 1200x800 image
                            // asks for 600x600.
                            if (width <= 600 && height <= 600) {
                                ContentResolver resolver = uploadFile.getResolver();
                                if (width > 600) {
                                    width = 600;
                                }
                                bitmap = ThumbnailUtil.decodeScaled(uri, resolver, width, height > 600 ? 600 : height, this.uploader.activity.getScreenDensity());
                            } else {
                                ContentResolver resolver = uploadFile.getResolver();
                                if (width > 600) {
                                    width = 600;
                                }
                                if (height > 600) {
                                    height = 600;
                                }
                                bitmap = ThumbnailUtil.decodeScaled(uri, resolver, width, height, this.uploader.activity.getScreenDensity());
                            }
                        } else {
                            // file: Uris take their target from the screen instead, each side
                            // capped at 600; a 1080x1920 screen gives 600x600.
                            bitmap = ThumbnailUtil.decodeScaled(uri, uploadFile.getResolver(), this.uploader.activity.getScreenShortSide() > 600 ? 600 : this.uploader.activity.getScreenShortSide(), this.uploader.activity.getScreenLongSide() > 600 ? 600 : this.uploader.activity.getScreenLongSide(), this.uploader.activity.getScreenDensity());
                        }
                        try {
                            // A failed compression is logged and leaves no stream, so that part is
                            // sent with its headers but no data.
                            openInputStream = ThumbnailUtil.compress(bitmap, Bitmap.CompressFormat.JPEG, quality);
                        } catch (Exception e3) {
                            Logger.error("demoapp", e3.getMessage());
                            openInputStream = null;
                        }
                    } else if (extension != null && !extension.equalsIgnoreCase("jpg") && fileSize < 30720L && fileSize > 0L) {
                        // A smaller file with a set extension other than jpg and a size above 0 is
                        // also re-encoded as JPEG at quality 70, with the screen-based 600 cap.
                        openInputStream = ThumbnailUtil.compress(ThumbnailUtil.decodeScaled(uri, uploadFile.getResolver(), this.uploader.activity.getScreenShortSide() > 600 ? 600 : this.uploader.activity.getScreenShortSide(), this.uploader.activity.getScreenLongSide() > 600 ? 600 : this.uploader.activity.getScreenLongSide(), this.uploader.activity.getScreenDensity()), Bitmap.CompressFormat.JPEG, 70);
                        quality = 70;
                    } else {
                        // Anything else, such as a small jpg or a size of 0 or less, is streamed
                        // unchanged from the UploadFile.
                        openInputStream = uploadFile.openInputStream();
                    }
                    if (openInputStream != null) {
                        // Copies in 128-byte chunks, flushing after each one and adding its size
                        // to length.
                        byte[] bArr = new byte[128];
                        while (true) {
                            int read = openInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(bArr, 0, read);
                            length += read;
                            bufferedOutputStream.flush();
                        }
                        // A read or write error during the copy ends the whole upload through the
                        // outer catch.
                        openInputStream.close();
                    }
                    // The CRLF ends the part's data before the next boundary line.
                    bufferedOutputStream.write("\r\n".getBytes());
                    length += 2;
                    bufferedOutputStream.flush();
                }
                // The closing line is two dashes, the boundary and two more dashes.
                byte[] bytes = "-----------------------------7da2137580612--\r\n".getBytes();
                bufferedOutputStream.write(bytes);
                int totalLength = length + bytes.length;
                bufferedOutputStream.flush();
                // The body is complete once the stream is closed; getResponseCode then waits for
                // the server's reply.
                bufferedOutputStream.close();
                int responseCode = connection.getResponseCode();
                ArrayList urls = new ArrayList();
                // Only HTTP 200 is read; any other code sets failure with a fixed network message
                // and leaves urls empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    byte[] responseBytes = StreamUtils.readBytes(connection.getInputStream());
                    // An empty body counts as a server-data failure, with the same message used
                    // for unparsable JSON.
                    if (responseBytes == null || responseBytes.length == 0) {
                        ImageUploader.uploadSucceeded = false;
                        this.uploader.errorMessage = "服务器数据异常";
                    } else {
                        try {
                            JSONObject jSONObject = new JSONObject(new String(responseBytes, "UTF-8"));
                            // status 0 means success; a missing status defaults to -1 and takes
                            // the error branch, where errMessage "Too large" with errDetail "size"
                            // gives "Too large(size)".
                            if (jSONObject.optInt("status", -1) == 0) {
                                JSONArray jSONArray = jSONObject.getJSONArray("data");
                                // uploadSucceeded and errorMessage are set inside the loop, so
                                // they change only when data holds at least one URL.
                                for (int i6 = 0; i6 < jSONArray.length(); i6++) {
                                    Logger.debug("demoapp", "成功后的Url:" + ((String) jSONArray.get(i6)));
                                    // Each entry is cast to String; a non-string entry throws
                                    // ClassCastException, which the outer catch reports as an
                                    // upload failure.
                                    urls.add((String) jSONArray.get(i6));
                                    ImageUploader.uploadSucceeded = true;
                                    this.uploader.errorMessage = null;
                                }
                            } else {
                                this.uploader.errorMessage = jSONObject.optString("errMessage") + "(" + jSONObject.optString("errDetail") + ")";
                                ImageUploader.uploadSucceeded = false;
                            }
                        } catch (JSONException e4) {
                            ImageUploader.uploadSucceeded = false;
                            this.uploader.errorMessage = "服务器数据异常";
                        }
                        // Builds one comma-separated record: sequence id, version, device id,
                        // network type with commas and pipes turned into spaces so it stays one
                        // field, 0, the interface name, request size, response size, two elapsed
                        // times, city code or -1 with no known location, connection info and
                        // system id.
                        if (GJApplication.profilingEnabled) {
                            long startMillis = SystemClock.uptimeMillis();
                            long endMillis = SystemClock.uptimeMillis();
                            LocationInfo lastLocation = LocationHelper.getInstance().getLastLocation();
                            String profilingLine = new StringBuilder().append(DeviceUtil.getSeqId()).append(",")
                                    .append(GJApplication.versionName).append(",").append(GJApplication.deviceId).append(",")
                                    .append(NetworkUtils.getNetworkType(GJApplication.getInstance()).replace(",", " ")
                                    .replace("|", " ")).append(",0").append(",UploadImages").append(",").append(totalLength)
                                    .append(",").append(responseBytes.length).append(",").append(endMillis - startMillis)
                                    .append(",").append(SystemClock.uptimeMillis() - startMillis).append(",")
                                    .append(lastLocation == null ? -1 : lastLocation.cityCode).append(",").append(NetworkUtils.getConnectionInfo())
                                    .append(",").append(LocationHelper.getSystemId()).toString();
                            GJApplication.getEventManager().logEvent(999998, profilingLine);
                        }
                    }
                } else {
                    ImageUploader.uploadSucceeded = false;
                    this.uploader.errorMessage = "网络连接异常";
                }
                connection.disconnect();
                // Results are written under the uploader's lock, the same lock held by its
                // synchronized methods such as isAllUploaded.
                synchronized (this.uploader) {
                    // With no URLs returned, every item gets an empty string rather than null, so
                    // isAllUploaded reports true while isAllUrlsFilled reports false.
                    if (urls.size() == 0) {
                        Iterator itemIterator = this.items.iterator();
                        while (itemIterator.hasNext()) {
                            ((UploadItem) itemIterator.next()).url = "";
                        }
                    } else {
                        Logger.debug("上传的图片地址", urls.toString());
                        // URLs are matched to items by position; a reply with more URLs than items
                        // throws IndexOutOfBoundsException into the catch, and one with fewer
                        // leaves the remaining items' url null.
                        for (int i = 0; i < urls.size(); i++) {
                            Uri uri2 = ((UploadItem) this.items.get(i)).uri;
                            ((UploadItem) this.items.get(i)).url = (String) urls.get(i);
                        }
                    }
                }
                // The listener is called on this worker thread, not the UI thread.
                if (this.uploader.listener != null) {
                    this.uploader.listener.onUploadResult(ImageUploader.uploadSucceeded, this.uploader.errorMessage);
                }
            } catch (Exception e5) {
                // Any exception while building, sending or reading ends here with a fixed failure
                // message; items not yet given a URL keep url null, so isAllUploaded stays false.
                ImageUploader.uploadSucceeded = false;
                this.uploader.errorMessage = "对不起，图片上传失败了";
                Logger.debug("jdoe", e5.getMessage());
                if (this.uploader.listener != null) {
                    this.uploader.listener.onUploadResult(ImageUploader.uploadSucceeded, this.uploader.errorMessage);
                }
            }
        }
    }
}
