/*
 * Represents a picture chat message and binds it to a chat list row. The row shows a local file
 * when one exists; otherwise it downloads a thumbnail from the network source and records the
 * cached file path. The holder field links the message to the row it was last bound to, and
 * download callbacks touch that row only while holder.msg still points back here, because rows are
 * recycled. After each download succeeds or fails, the message is stored again through
 * ImDataManager so the new path or failure flag persists. parse and toJson read and write a
 * two-element JSON array tagged "pic".
 */
package com.oblalor.im.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.PublishImageAdapter;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.net.FileDownloader;
import com.oblalor.im.util.ToastUtil;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM图片消息对象
 */
public class IMPictureMsg extends IMMessage implements Serializable {
    /**
     * Cache directory for downloaded thumbnails, placed under the downloader's external directory
     * and passed as the request's cacheDir in download.
     */
    private static String Dir_PATH = FileDownloader.externalDir + "garield/load/pic/";
    /**
     * Size in pixels used both for the server thumbnail URL and for decoding the local file,
     * giving a 120x120 image.
     */
    private static final int PICTURE_WIDTH = 120;
    private static final int PICTURE_HEIGHT = 120;
    private static final long serialVersionUID = 4053062025326766429L;

    /**
     * 网络url，图片数据为空时用
     */
    public String mPicNetSrc;
    /**
     * Once a download succeeds this holds the cached file, so later binds decode the file instead
     * of downloading again.
     */
    public String mPicFilePath;
    //图片下载成功与否，默认true。
    public boolean isDownSuccess = true;
    /**
     * Not serialized with the message; download, reSendFailedMsg and setListenerForFailed read it
     * directly, so they need createViewByMsg to have bound a row first.
     */
    transient ViewHolder holder;

    String mId;

    /**
     * Set only by parse; toJson writes the literal 1 rather than this field.
     */
    int mSuccess;
    public int progress;

    /**
     * Type code 4 marks a picture message; the room message class uses 3.
     */
    public IMPictureMsg() {
        mType = 4;
    }

    /**
     * 根据消息内容创建或复用视图
     */
    @Override
    public View createViewByMsg(LayoutInflater inflator,
            View cView,
            ViewGroup parent,
            int showIndex,
            BaseAdapter adapter,
            final IMChatRoomActivity activity) {
        View view = null;
        // A recycled view is detached from its parent and reused only if its tag is this class's
        // ViewHolder; rows of other message types carry other holders and would fail the cast
        // below.
        if (cView != null) {
            // cView可能没有Holder,此时重新创建视图
            parent.removeView(cView);
            Object object = cView.getTag();
            if (object != null && object instanceof ViewHolder) {
                view = cView;
            } else {
                view = createView(inflator);
            }
        } else {
            view = createView(inflator);
        }
        holder = (ViewHolder) view.getTag();
        // Claiming the holder lets late download callbacks see that a recycled row now belongs to
        // another message and leave it alone.
        holder.msg = this;
        // A local file takes priority over the network source, so no download starts when both are
        // set.
        if (mPicFilePath != null) {
            holder.downFailed.setVisibility(View.GONE);
            // loadBitmapFromFile returns null on a cache miss or out-of-memory error, leaving the
            // image view empty.
            final Bitmap tempB
                    = loadBitmapFromFile(mPicFilePath);
            holder.picImage.setImageBitmap(tempB);
            setListerForView(holder.picImage);
            // The spinner shows only for an own message that has started sending and has not
            // failed; for example isMyMsg true, isStartSend true, isSendFailed false shows it,
            // while every other combination hides it.
            if (isMyMsg && isStartSend && !isSendFailed) {
                holder.progress.setVisibility(View.VISIBLE);
            } else if (isMyMsg && (!isStartSend || isSendFailed)) {
                holder.progress.setVisibility(View.GONE);
            } else if (!isMyMsg) {
                holder.progress.setVisibility(View.GONE);
            }
        } else if (mPicNetSrc != null) {
            // After an earlier failed download the row shows the failure image and retry icon and
            // returns early, so no new download starts automatically and the padding step below is
            // skipped.
            if (!isDownSuccess) {
                holder.picImage.setImageResource(DrawableIds.loadFailed);
                setListenerForFailed(activity);
                setBackGroundForView(holder.picImage);
                return view;
            }
            holder.downFailed.setVisibility(View.GONE);
            holder.picImage.setImageResource(DrawableIds.loading);
            // Relies on holder having been set just above, since download shows the spinner on it.
            download(activity);
        }
        setBackPaddingForView(holder.picImage);
        return view;
    }

    @Override
    public void reSendFailedMsg() {
        // Shows the spinner on the bound row while the message is sent again.
        holder.progress.setVisibility(View.VISIBLE);
    }

    /**
     * 异步加载图片失败,点击图片进行重新下载
     */
    final void setListenerForFailed(final IMChatRoomActivity activity) {
        // Tapping the retry icon opens a confirm dialog; the positive button downloads again and
        // the negative button only closes it.
        holder.downFailed.setVisibility(View.VISIBLE);
        holder.downFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.showConfirmDialog("操作", "是否重新下载?",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                download(activity);
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
            }
        });
    }

    @Override
    public void download(final Context context) {
        // Without a network only a toast appears; the holder, flags and paths stay unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context.getResources().getString(StringRes.noNetwork));
        } else {
            // The cast requires the caller to pass an IMChatRoomActivity.
            final IMChatRoomActivity activity = (IMChatRoomActivity) context;
            holder.progress.setVisibility(View.VISIBLE);
            ImageRequest request = new ImageRequest();
            // A relative source gets an image host prefix chosen by GJApplication.testMode, and
            // the field is rewritten so later calls already see a full URL.
            if (!mPicNetSrc.startsWith("http://")) {
                if (GJApplication.testMode) {
                    mPicNetSrc = "http://image.ganjistatic3.com/" + mPicNetSrc;
                } else {
                    mPicNetSrc = "http://image.ganjistatic1.com/" + mPicNetSrc;
                }
            }
            request.url = StringUtils.buildThumbUrl(mPicNetSrc, PICTURE_WIDTH, PICTURE_HEIGHT, true);
            request.cacheDir = Dir_PATH;
            request.callback = new ImageCallback() {

                @Override
                public void onSuccess(final Bitmap bitmap, ImageRequest request) {
                    // Recording the file path makes the next createViewByMsg take the local-file
                    // branch.
                    mPicFilePath = request.getFilePath();
                    isDownSuccess = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row is updated only if it is still bound to this message;
                            // otherwise the new bitmap is only reflected through the stored path.
                            if (holder != null && holder.msg == IMPictureMsg.this) {
                                holder.progress.setVisibility(View.GONE);
                                holder.downFailed.setVisibility(View.GONE);
                                holder.picImage.setImageBitmap(bitmap);
                                setListerForView(holder.picImage);
                            }
                        }
                    });
                    // Runs on the callback's thread, not inside the UI runnable, and stores the
                    // message with its new path.
                    ImDataManager.getInstance().replaceMsg(context, MsgUtils.getUserId(context), currentTalkId, msgId, IMPictureMsg.this);
                }

                @Override
                public void onError() {
                    // Leaves the flag false so later binds show the failure state and wait for a
                    // manual retry.
                    isDownSuccess = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder != null && holder.msg == IMPictureMsg.this) {
                                holder.progress.setVisibility(View.GONE);
                                holder.picImage.setImageResource(DrawableIds.loadFailed);
                                setBackGroundForView(holder.picImage);
                                setListenerForFailed(activity);
                            }
                        }
                    });
                    ImDataManager.getInstance().replaceMsg(context, MsgUtils.getUserId(context), currentTalkId, msgId, IMPictureMsg.this);
                }
            };
            ImageLoader.getInstance().load(request);
        }
    }

    /**
     * 为图片添加点击事件
     */
    final void setListerForView(View v) {
        // The context is taken from the view at bind time and reused when the image is tapped.
        final Context context = v.getContext();
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DensityUtil2.onEvent("chat_bn_picture");
                Intent intent = new Intent(context, DisplayContentImageActivity.class);
                // The image source travels through DataUtils under a fresh key; the intent carries
                // only that key as "key".
                String data_key = DataUtils.creatKey();
                Vector<String> data = new Vector<String>(1);
                String imageSrc = null;
                // The network source is preferred and gets the same host prefix as in download; a
                // local path is used only when there is no network source.
                if (mPicNetSrc != null) {
                    imageSrc = mPicNetSrc;
                    if (!imageSrc.startsWith("http://")) {
                        if (GJApplication.testMode) {
                            mPicNetSrc = "http://image.ganjistatic3.com/" + mPicNetSrc;
                        } else {
                            mPicNetSrc = "http://image.ganjistatic1.com/" + mPicNetSrc;
                        }
                    }
                    data.add(mPicNetSrc);
                } else if (mPicFilePath != null) {
                    data.add(mPicFilePath);
                }
                // When neither source is set, the tap does nothing.
                if (data.size() > 0) {
                    DataUtils.putData(data_key, data);
                    intent.putExtra("key", data_key);
                    context.startActivity(intent);
                }
            }

        });
    }

    /**
     * Looks up the cached bitmap for the path at 120x120 and returns a rounded ARGB_8888 copy with
     * radius 5, so callers never hold the cached instance; an out-of-memory error yields null.
     */
    private Bitmap loadBitmapFromFile(String path) {
        Bitmap tempB = null;
        ImageRequest request = new ImageRequest();
        request.setFilePath(path);
        request.width = PICTURE_WIDTH;
        request.height = PICTURE_HEIGHT;
        try {
            Bitmap cached = ImageLoader.getInstance().getCachedBitmap(request);
            // A recycled bitmap cannot be copied, so only that case decodes again; a plain cache
            // miss returns null.
            if (cached != null && cached.isRecycled()) {
                cached = ImageLoader.getInstance().loadBitmap(request);
            }
            if (cached != null) {
                tempB = PublishImageAdapter.roundBitmap(cached.copy(Bitmap.Config.ARGB_8888, false), 5);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return tempB;
    }

    @Override
    public View createView(LayoutInflater inflator) {
        // Inflated without a parent; the holder is stored as the tag so createViewByMsg can
        // recognise reusable rows.
        View view = inflator.inflate(LayoutIds.pictureMsgItem, null);
        ViewHolder pictureMsgHolder = new ViewHolder();
        pictureMsgHolder.picImage = (ImageView) (view.findViewById(IdRes.picImage));
        pictureMsgHolder.downFailed = (ImageView) (view.findViewById(IdRes.downFailed));
        pictureMsgHolder.progress = (ProgressBar) (view.findViewById(IdRes.progress));
        view.setTag(pictureMsgHolder);
        return view;
    }

    /**
     * Holds the row's views plus a back-reference to the message bound to the row.
     */
    public static class ViewHolder {
        public ImageView picImage;
        ImageView downFailed;
        ProgressBar progress;
        IMPictureMsg msg;
    }

    @Override
    public void parse(JSONArray array) {
        // Element 0 is the type tag and element 1 the data object; optString gives an empty string
        // for a missing key, so after parse mPicNetSrc is never null.
        JSONObject obj = array.optJSONObject(1);
        mPicNetSrc = obj.optString("pic_url");
        mSuccess = obj.optInt("success");
    }

    @Override
    public String toJson() {
        // For example, a source of "a/b.jpg" yields ["pic",{"success":1,"pic_url":"a/b.jpg"}];
        // without a network source the result is null.
        if (mPicNetSrc != null) {
            StringBuffer picExtra = new StringBuffer();
            picExtra.append("[");
            picExtra.append("\"pic\"");
            picExtra.append(",");
            picExtra.append("{");
            picExtra.append("\"success\":1");
            picExtra.append(",");
            picExtra.append("\"pic_url\":\"" + mPicNetSrc + "\"");
            picExtra.append("}");
            picExtra.append("]");
            return picExtra.toString();
        }
        return null;
    }

    @Override
    public void createListItemByMsg(Context context, TextView textView) {
        // The conversation list shows a fixed "[图片]" preview instead of the image.
        textView.setTextColor(context.getResources().getColor(ColorRes.pictureTextColor));
        textView.setText("[图片]");
    }
}
