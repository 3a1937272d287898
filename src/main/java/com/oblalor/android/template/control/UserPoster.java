/*
 * Publishes a post on a background thread. onPublish stores the request fields and starts a Thread
 * on this object; run uploads through onUpLoadUserData, passes the parsed reply fields to the
 * OnPostListener, then clears isPosting and releases the request. onCancel sets the static
 * SocketHttpRequester.INTERRUPTRUNNING flag and interrupts the thread. run, onPublish and
 * onUpLoadUserData all synchronize on this object, so a new onPublish blocks until a running
 * upload finishes. getTimeStamp and writeDealInfo append timestamped lines to a file in external
 * storage.
 */
package com.oblalor.android.template.control;

import android.os.Environment;
import android.util.Log;

import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamode.IReleaser;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.template.util.HttpHelper;
import com.oblalor.android.template.util.SocketHttpRequester;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserPoster implements IReleaser, Runnable {

    public synchronized void onPublish(IData initPostData, IData userPostData, ArrayList<String> photoUriList,
                                       boolean isLogined, OnPostListener listener, boolean isResume, int fromType) {
        // isPosting is set before the thread starts, so isPosting() reports true as soon as this
        // returns.
        this.isPosting = true;
        this.mInitPostData = initPostData;
        this.mUserPostData = userPostData;
        this.mPhotoUriList = photoUriList;
        this.mIsLogined = isLogined;
        this.mPostListener = listener;
        this.mIsResume = isResume;
        this.mFromType = fromType;
        this.mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public synchronized void run() {
        // The flag is static and shared, so it is cleared here to stop an earlier onCancel from
        // aborting this upload.
        SocketHttpRequester.INTERRUPTRUNNING = false;
        boolean result = onUpLoadUserData(mInitPostData, mUserPostData, mPhotoUriList, mIsResume, mFromType);
        if (mPostListener != null) {
            // Only code is reset for each upload. The other result fields keep values from earlier
            // uploads unless this reply overwrote them.
            mPostListener.onPostOver(result, message, detail, tags, postId, postName, userId, puid, premiered);
        }
        isPosting = false;
        // Drops the request data and the listener after reporting, so another post needs a new
        // onPublish call.
        release();
    }

    public boolean isPosting() {
        return isPosting;
    }

    /**
     * 用户填写信息上传缓存数据接口
     *
     * @param initPostData 初始化发布数据
     * @param userPostData 用户填写信息
     * @param photoUriList 照片列表
     * @param fromType     发布来源类型
     * @return 是否发布成功
     */
    public synchronized boolean onUpLoadUserData(IData initPostData, IData userPostData,
                                                 ArrayList<String> photoUriList, boolean isResume, int fromType) {
        boolean ret = false;
        // Resetting to -1 means any exception, or an empty reply, leaves the result false.
        code = -1;
        String postUri = HttpHelper.buildHttpBasicURL(initPostData, 1, isResume, fromType);
        try {
            byte[] stream = SocketHttpRequester.postData(postUri, initPostData, userPostData, photoUriList, "UTF-8",
                    fromType);
            if (stream != null && stream.length > 0) {
                JSONObject jsonObject = new JSONObject(new String(stream, "UTF-8"));
                if (jsonObject != null) {
                    // A Code of 0 means success. Any other value takes the Message and Detail
                    // branch instead.
                    code = StringUtil.parseInt(jsonObject.getString("Code"), 0);
                    if (code == 0) {
                        postId = jsonObject.getString("PostId");
                        postName = jsonObject.getString("PostName");
                        userId = jsonObject.getString("UserId");
                        puid = jsonObject.getString("puid");
                        // premiered changes only when the key is present and non-null; otherwise
                        // it keeps its previous value, which starts as true.
                        if (!jsonObject.isNull("premiered")) {
                            premiered = jsonObject.getBoolean("premiered");
                        }
                        // 解析tags
                        JSONArray jsonArray = jsonObject.getJSONArray("tags");
                        tags = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            tags[i] = jsonArray.getString(i);
                        }

                    } else {
                        message = jsonObject.getString("Message");
                        detail = jsonObject.getString("Detail");
                    }
                }
            } else {
                // A null or empty reply leaves code at -1, so the call fails with this message.
                message = "抱歉，服务器正在维护，请您稍后重试。";
            }

        } catch (IllegalStateException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        ret = (code == 0);
        return ret;
    }

    /**
     * Result fields written by onUpLoadUserData and passed to the listener in run.
     */
    int code = -1;
    String postId = null;
    String postName = null;
    String message = null;
    String detail = null;
    String userId = null;
    String puid = null;
    boolean premiered = true;
    String[] tags = null;

    /**
     * 得到系统日期
     */
    public String getTimeStamp() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so minute 5 prints
        // as "5".
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        Log.i("GJStatisticsModel", year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * 写交易信息
     */
    public void writeDealInfo(String str_log, String name) {
        FileWriter writer = null;
        try {
            // The file is opened in append mode under the external storage root, and each call
            // adds one line.
            writer = new FileWriter(Environment.getExternalStorageDirectory() + "/" + name, true);
            writer.write(getTimeStamp() + " : " + str_log + "\r\n");
        } catch (Exception ex) {
            System.out.println("书写日志发生错误：" + ex.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCancel() {
        SocketHttpRequester.INTERRUPTRUNNING = true;
        if (this.mThread != null) {
            this.mThread.interrupt();
        }
    }

    private OnPostListener mPostListener;
    private IData mInitPostData;
    private IData mUserPostData;
    private ArrayList<String> mPhotoUriList;
    private boolean mIsLogined;
    private boolean mIsResume = false;
    private boolean isPosting = false;
    private int mFromType;
    private Thread mThread;

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    @Override
    public void release() {
        this.mThread = null;
        if (mInitPostData != null) {
            mInitPostData.release();
            this.mInitPostData = null;
        }
        if (mUserPostData != null) {
            this.mUserPostData = null;
        }
        if (mPhotoUriList != null) {
            // The list is the same reference passed to onPublish, so clearing it also empties the
            // caller's list. mUserPostData, by contrast, is only dropped and not released.
            this.mPhotoUriList.clear();
            this.mPhotoUriList = null;
        }
        this.mPostListener = null;
    }

}
