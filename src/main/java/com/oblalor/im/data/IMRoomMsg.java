/*
 * Represents a shared post in chat and binds it to a row showing a thumbnail, title, area and
 * price. Tapping the row opens the post. When GJApplication.usePostDetailActivity is set, the
 * detail activity is started for a result with the post ids. Otherwise the post is fetched through
 * ApiRequestSender and handed over via DataUtils. parse reads the data object at array index 1,
 * and toJson writes a "url"-tagged array back.
 */
package com.oblalor.im.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.details.control.PostDetailActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.ToastUtil;

import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM房屋发布对象
 */
public class IMRoomMsg extends IMMessage implements Serializable {
    private static final long serialVersionUID = 1053062025326766429L;
    public String mRoomImageSrc;//暂不使用此值
    /**
     * Both parse and createViewByMsg expand a relative value into a full URL with the host chosen
     * by GJApplication.testMode.
     */
    public String mRoomImageNetSrc;
    public String mRoomMsg;//标题
    public String mRoomAddressMsg;
    public String mPrice;
    /**
     * Written by toJson twice, as the "src" field and as the array's third element.
     */
    public String mUrl = "";
    /**
     * Written into toJson without quotes, so it must already be a bare JSON value such as a
     * number.
     */
    public String mPuid;
    /**
     * Defaults to an empty string, not null, so the missing-ids check in clickRoomItem is
     * satisfied whenever this default is kept.
     */
    public String mPostId = "";
    public String mCompany;

    /**
     * Type code 3 marks a post message; parse fills the fields afterwards.
     */
    public IMRoomMsg() {
        mType = 3;
    }

    /**
     * Builds a message from local values; the ids and network image stay unset.
     */
    public IMRoomMsg(String imageSrc, String msg, String addr, String price) {
        mRoomImageSrc = imageSrc;
        mRoomMsg = msg;
        mRoomAddressMsg = addr;
        mPrice = price;
        mType = 3;
    }

    @Override
    public View createViewByMsg(LayoutInflater inflater,
            View cView,
            ViewGroup parent,
            int showIndex,
            BaseAdapter adapter,
            final IMChatRoomActivity activity) {
        View view = null;
        // A recycled view is detached and reused only when its tag is this class's ViewHolder;
        // otherwise a fresh row is inflated.
        if (cView != null) {
            parent.removeView(cView);
            Object object = cView.getTag();
            if (object != null && object instanceof ViewHolder) {
                view = cView;
            } else {
                view = createView(inflater);
            }
        } else {
            view = createView(inflater);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // A null or empty source shows the default avatar bitmap; otherwise ImageLoader fetches a
        // 120x90 thumbnail into the "postImage" cache with the loading and failed bitmaps as
        // placeholders.
        if (!TextUtils.isEmpty(mRoomImageNetSrc)) {
            // parse already expands the source, so this covers values assigned directly to the
            // public field.
            if (!mRoomImageNetSrc.startsWith("http://")) {
                if (GJApplication.testMode) {
                    mRoomImageNetSrc = "http://image.ganjistatic3.com/" + mRoomImageNetSrc;
                } else {
                    mRoomImageNetSrc = "http://image.ganjistatic1.com/" + mRoomImageNetSrc;
                }
            }
            ImageRequest request = new ImageRequest();
            request.url = StringUtils.buildThumbUrl(mRoomImageNetSrc, 120, 90);
            request.cacheDir = "postImage";
            ImageLoader.getInstance().display(request, holder.roomImageView, IMChatRoomActivity.loadingBitmap, IMChatRoomActivity.failedBitmap);
        } else {
            holder.roomImageView.setImageBitmap(IMChatRoomActivity.defaultAvatarBitmap);
        }
        if (mRoomMsg != null) {
            holder.roomMsgTv.setText(mRoomMsg);
        }
        if (mRoomAddressMsg != null) {
            holder.roomAddTv.setText(mRoomAddressMsg);
        }
        if (mPrice != null) {
            holder.priceTv.setText(mPrice);
        }
        final Context context = view.getContext();
        // The whole row is the click target, and its listener is replaced on every bind.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DensityUtil2.onEvent("chat_bn_houses");
                clickRoomItem(context, activity);
            }
        });
        setBackPaddingForView(view);
        return view;
    }

    /**
     * Shows an error toast when both ids are null or no activity is given. Otherwise it opens the
     * detail activity, or downloads the post when that activity is disabled.
     */
    public void clickRoomItem(Context context, IMChatRoomActivity activity) {
        if ((mPuid == null && mPostId == null) || activity == null) {
            ToastUtil.showToast("帖子信息不全！");
            return;
        }
        Intent intent = new Intent();
        if (GJApplication.usePostDetailActivity) {
            // The activity keeps this message while the detail screen runs, which is started with
            // request code 6 and source code 24.
            activity.roomMessage = this;
            intent.setClassName(context, PostDetailActivity.class.getName());
            intent.putExtra("puid", mPuid);
            intent.putExtra("postid", mPostId);
            intent.putExtra("extra_from", 24);
            intent.putExtra("extra_from_im_chatroom", true);
            activity.startActivityForResult(intent, 6);
        } else {
            downLoadPostDetail(mPuid, context);
        }
    }

    /**
     * Requests the post by puid; a result code of 0 means success, and the body is then read as a
     * stream and parsed into a post list.
     */
    private void downLoadPostDetail(final String puid, final Context context) {
        ApiRequestSender sender = ApiRequestSender.getInstance();
        sender.sendKeyedRequest(context, new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpTask httpTask) {
                if (httpTask.resultCode == 0) {
                    PostListResult list;
                    Object body = httpTask.body;
                    InputStream inputStream = (InputStream) body;
                    list = ApiResponseParser.parsePostFromStream(inputStream);
                    if (list != null) {
                        // Only the first parsed post is shown; it is stored under a fresh
                        // DataUtils key that the intent carries as "extra_post".
                        GJMessagePost post = list.posts.get(0);
                        Intent intent = new Intent();
                        // The target activity is named by a class-name string rather than a class
                        // reference.
                        intent.setClassName(context, "com.oblalor.android.garield.details.control.PostDetailActivity");
                        intent.putExtra("from", false);
                        String key = DataUtils.creatKey();
                        DataUtils.putData(key, post);
                        intent.putExtra("extra_post", key);
                        context.startActivity(intent);
                        return;
                    }
                }
                // Reached after a non-zero result code or a null parse result, since the success
                // path returns early; the toast needs an Activity context to post to the UI
                // thread.
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("获取帖子详情失败！");
                        }
                    });
                }
            }
        }, puid);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.roomMsgItem, null);
        // The holder is a non-static inner class, so it is created through this instance.
        ViewHolder holder = this.new ViewHolder();
        holder.roomImageView = (ImageView) (view.findViewById(IdRes.roomImage));
        holder.roomMsgTv = (TextView) (view.findViewById(IdRes.roomMsg));
        holder.roomAddTv = (TextView) (view.findViewById(IdRes.roomAddr));
        holder.priceTv = (TextView) (view.findViewById(IdRes.price));
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        ImageView roomImageView;
        TextView roomMsgTv;
        TextView roomAddTv;
        TextView priceTv;
    }

    @Override
    public void parse(JSONArray array) {
        // optString returns an empty string for missing keys, so after parse all these fields are
        // non-null and toJson's guard always passes.
        JSONObject obj = array.optJSONObject(1);
        mPrice = obj.optString("price");
        mPuid = obj.optString("puid");
        mRoomAddressMsg = obj.optString("area");
        mRoomImageNetSrc = obj.optString("img");
        if (!TextUtils.isEmpty(mRoomImageNetSrc)) {
            if (!mRoomImageNetSrc.startsWith("http://")) {
                if (GJApplication.testMode) {
                    mRoomImageNetSrc = "http://image.ganjistatic3.com/" + mRoomImageNetSrc;
                } else {
                    mRoomImageNetSrc = "http://image.ganjistatic1.com/" + mRoomImageNetSrc;
                }
            }
        }
        mRoomMsg = obj.optString("title");
        mCompany = obj.optString("company");
    }

    /**
     * For example, after parsing title "T" and puid 123 with the other fields empty and mUrl left
     * empty, this yields
     * ["url",{"src":"","title":"T","img":"","area":"","price":"","company":"","puid":123},""]; it
     * returns null only when title, area and puid are all null.
     */
    @Override
    public String toJson() {
        if (mRoomMsg != null || mRoomAddressMsg != null || mPuid != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            buffer.append("\"url\"");
            buffer.append(",");
            buffer.append("{");
            if (mUrl != null) {
                buffer.append("\"src\":\"" + mUrl + "\"");
                buffer.append(",");
            }
            if (mRoomMsg != null) {
                buffer.append("\"title\":\"" + mRoomMsg + "\"");
                buffer.append(",");
            }
            if (mRoomImageNetSrc != null) {
                buffer.append("\"img\":\"" + mRoomImageNetSrc + "\"");
                buffer.append(",");
            }
            if (mRoomAddressMsg != null) {
                buffer.append("\"area\":\"" + mRoomAddressMsg + "\"");
                buffer.append(",");
            }
            if (mPrice != null) {
                buffer.append("\"price\":\"" + mPrice + "\"");
                buffer.append(",");
            }
            if (mCompany != null) {
                buffer.append("\"company\":\"" + mCompany + "\"");
                buffer.append(",");
            }
            if (mPuid != null) {
                buffer.append("\"puid\":" + mPuid);
            }
            buffer.append("}");
            buffer.append(",");
            buffer.append("\"" + mUrl + "\"");
            buffer.append("]");
            return buffer.toString();
        }
        return null;
    }

    @Override
    public void createListItemByMsg(Context context, TextView textView) {
        // The "[帖子]" prefix is four characters long, so the span from 0 to 4 colors just the
        // prefix; a null title leaves the text view untouched.
        if (mRoomMsg != null) {
            textView.setTextColor(context.getResources().getColor(ColorRes.postTextColor));
            String more = "[帖子]";
            String roomText = more + mRoomMsg;
            SpannableStringBuilder spa = new SpannableStringBuilder(roomText);
            spa.setSpan(new ForegroundColorSpan(0xff3e9317), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spa);
        }
    }
}
