/*
 * Sends one file as a multipart/form-data POST to the service's base URL: one form part per client
 * parameter that createPost gathers, a jsonArgs part carrying an image count of one, then the file
 * part taken from a path or an open stream, then the closing boundary. The private upload performs
 * the whole exchange; the two public upload methods differ only in their data source, and any
 * ProtocolException, IOException or JSONException they catch ends in onFailure. getResponse turns
 * an HTTP 200 body whose status is 0 into onSuccess with its data string, and other statuses into
 * onFailure.
 */
package com.oblalor.im.net;

import android.content.Context;
import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.util.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file as a multipart/form-data POST on a new thread. Every UploadListener callback
 * runs on that worker thread, not on the caller's thread.
 */
public class ImageUploader {

    public static final String SOUND_TYPE = "audio/amr";
    public static final String IMAGE_TYPE = "image/jpeg";
    private static final String ATTR_NAME_INTERFACE = "interface";
    private static final String ATTR_NAME_INTERFACENAME = "UploadImages";
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private static final int BUFFER_SIZE = 1024;

    /**
     * Collects client parameters from app resources and the application object; customerId and
     * UserId are always put, while model, clientAgent, clientTest, agency and VersionId are added
     * only when non-null.
     */
    private static PostData createPost() {
        Context context = GJApplication.getContext();

        String model = GJApplication.getContext().getResources().getString(R.string.model);
        String clientAgent = GJApplication.getClientAgent();

        String clientTest = context.getResources().getString(R.string.clientTest);
        String agency = GJApplication.getAgencyID();
        String versionId = context.getResources().getString(R.string.versionId);

        PostData initPostData = new PostData();

        initPostData.put("customerId", GJApplication.CUSTOMER_ID);

        if (model != null) {
            initPostData.put("model", model);
        }

        if (clientAgent != null) {
            initPostData.put("clientAgent", clientAgent);
        }

        if (clientTest != null) {
            initPostData.put("clientTest", clientTest);
        }

        if (agency != null) {
            initPostData.put("agency", agency);
        }

        if (versionId != null) {
            initPostData.put("VersionId", versionId);
        }

        initPostData.put("UserId", GJDataHelper.getUUID(context));

        return initPostData;
    }

    /**
     * Path variant: the full local path is also sent as the part's filename.
     */
    public static void upload(final String filePath, final UploadListener listener,
            final String contentType) {
        new Thread() {

            @Override
            public void run() {
                try {
                    upload(filePath, listener, contentType, null);
                } catch (ProtocolException e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

        }.start();
    }

    /**
     * Stream variant: the part's filename is "my.jpeg" and the stream is closed after it has been
     * read to the end.
     */
    public static void upload(final InputStream inputStream, final UploadListener listener,
            final String contentType) {
        new Thread() {

            @Override
            public void run() {
                try {
                    upload(null, listener, contentType, inputStream);
                } catch (ProtocolException e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    e.printStackTrace();
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    e.printStackTrace();
                }
            }

        }.start();
    }

    private static void upload(String filePath, UploadListener listener, String contentType,
            InputStream inputStream)
            throws ProtocolException,
            IOException, JSONException {

        HttpURLConnection httpConnection = null;

        // Without an available network no connection is opened and onFailure is called directly.
        if (NetworkUtils.isNetworkAvailable(GJApplication.getContext())) {
            URL url = new URL(ServiceProtocolBasic.NEW_BASE_URL);

            PostData initPost = createPost();
            if (initPost != null) {
                httpConnection = HttpHelper.createHttpConnection(url, initPost);
            }

            // With profiling enabled, each request gets a fresh SeqID header.
            if (GJApplication.ENABLE_PROFILING) {
                String seqid = DeviceUtil.getUUID();
                httpConnection.setRequestProperty("SeqID", seqid);
            }

            // Request headers must all be set here, before getOutputStream is opened further down.
            httpConnection.setRequestProperty(ATTR_NAME_INTERFACE,
                    ATTR_NAME_INTERFACENAME);

            // Builds the jsonArgs value, which is the literal text {"imageCount":1}.
            StringBuffer imagecountSb = new StringBuffer();

            imagecountSb.append("{");
            imagecountSb.append("\"imageCount\":");
            imagecountSb.append(1);
            imagecountSb.append("}");

            StringBuilder sb = new StringBuilder();
            HashMap<CharSequence, CharSequence> params = HttpHelper
                    .buildUploadPictureParam(initPost);
            // Each parameter becomes one form part: "--" plus the boundary, CRLF, a
            // Content-Disposition line with its name, an empty line, the value and CRLF; the parts
            // follow HashMap iteration order.
            for (Map.Entry<CharSequence, CharSequence> entry : params.entrySet()) {
                // 第一行 开始的边界
                sb.append("--");
                sb.append("---------------------------7da2137580612");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                sb.append(entry.getValue());

                sb.append("\r\n");

            }

            SystemClock.uptimeMillis();
            // Opening the output stream starts the request body, so the headers above are final
            // from here on.
            BufferedOutputStream outStream = new BufferedOutputStream(
                    httpConnection.getOutputStream());

            sb.append("--");
            sb.append("---------------------------7da2137580612");
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append("jsonArgs");
            sb.append("\"");
            sb.append("\r\n\r\n");

            sb.append(imagecountSb.toString());
            sb.append("\r\n");
            // 参数头设置完以后需要两个换行，然后才是参数内容
            outStream.write(sb.toString().getBytes());

            // 发送文件数据
            StringBuilder split = new StringBuilder();

            split.append("--");
            split.append("---------------------------7da2137580612");
            split.append("\r\n");

            // The file part's header ends with a Content-Type line and an empty line, after which
            // the raw bytes follow.
            if (filePath != null) {
                split.append("Content-Disposition: form-data;" +
                        "name=\"image\";" + "filename=\"" + filePath + "\"\r\n");

            } else {
                split.append("Content-Disposition: form-data;" +
                        "name=\"image" + "\";filename=\"my.jpeg" + "\"\r\n");
            }

            // contentType is sent as given, for example SOUND_TYPE or IMAGE_TYPE.
            split.append("Content-Type: " + contentType + "\r\n\r\n");

            outStream.write(split.toString().getBytes());

            if (filePath != null) {
                writeFileDataToServer(outStream, filePath, listener);
            } else {
                writeFileDataToServer(outStream, inputStream, listener);
            }

            // The response is read only after writeFileDataToServer has written the closing
            // boundary and closed the output stream.
            getResponse(httpConnection, listener);
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    private static void writeFileDataToServer(OutputStream outStream, String filePath,
            UploadListener listener) throws IOException {
        File file = new File(filePath);
        InputStream inputStream = new FileInputStream(file);

        writeFileDataToServer(outStream, inputStream, listener);

    }

    /**
     * 通知上传进度
     */
    private static void notifyUploadProgress(int allSize, int currentUploadSize,
            UploadListener listener) {
        // The float division keeps the fraction: 512 of 2048 bytes gives 0.25, then 25. Integer
        // division would give 0 until the end.
        int progress = (int) ((currentUploadSize / (float) allSize) * 100);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private static void writeFileDataToServer(OutputStream outStream, InputStream inputStream,
            UploadListener listener)
            throws IOException {

        if (inputStream != null) {

            byte[] buffer = new byte[BUFFER_SIZE];

            // 读取文件数据至缓冲区
            int len;
            // The total is taken from available() once, before reading; a null stream skips
            // straight to the closing lines.
            int allSize = inputStream.available();
            int curUploadSize = 0;
            while (true) {
                len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                curUploadSize += len;
                notifyUploadProgress(allSize, curUploadSize, listener);
                // 从指定缓冲区向输出流写入数据
                outStream.write(buffer, 0, len);
                // Flushing each 1024-byte chunk pushes it onto the connection before the next
                // progress report.
                outStream.flush();
            }
            inputStream.close();
        }

        // A CRLF ends the file part; end_data is the same "--" plus boundary marker as the parts,
        // with a trailing "--" that closes the multipart body.
        outStream.write("\r\n".getBytes()); // 写入http请求末尾的\r\n
        outStream.flush();

        byte[] end_data = "-----------------------------7da2137580612--\r\n".getBytes();// 定义最后数据分隔线
        outStream.write(end_data);

        outStream.flush();
        outStream.close();
    }

    private static String getResponse(HttpURLConnection httpConnection, UploadListener listener)
            throws IOException, JSONException {

        String url = null;
        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            byte[] result = StreamUtil.readStream(httpConnection.getInputStream());

            if (result.length != 0 && result != null) {

                JSONObject jsonObject = new JSONObject(new String(result, "UTF-8"));

                // getInt throws JSONException when status is missing or not a number, and the
                // thread's catch turns that into onFailure.
                int status = jsonObject.getInt("status");

                if (status == 0) {
                    // optString yields an empty string when the body has no data field, and that
                    // empty string is passed to onSuccess.
                    url = jsonObject.optString("data");
                    if (listener != null) {
                        listener.onSuccess(url);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            httpConnection.disconnect();
        } else {

            if (listener != null) {
                listener.onFailure();
            }
        }
        return url;
    }

}
