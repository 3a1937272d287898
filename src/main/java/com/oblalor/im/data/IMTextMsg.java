/*
 * Represents a chat text message: it holds the content string, builds the chat-row view for it,
 * turns URLs and phone numbers in the text into clickable links, and writes the content as a JSON
 * string literal. createView inflates a layout and stores a ViewHolder as the view's tag, and
 * createViewByMsg reads that tag to decide whether it can reuse a recycled view. createViewByMsg
 * sets the plain text first, then extractUrl2Link may replace it with a spanned copy. URL taps
 * open CacheWebViewActivity, and phone-number taps open a confirm dialog whose positive button
 * starts a call.
 */
package com.oblalor.im.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.CacheWebViewActivity;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.ToastUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * @description: 文字消息
 */
public class IMTextMsg extends IMMessage implements Serializable{

    /**
     * Caches the content TextView lookup and is stored as the row view's tag. Its type is the
     * marker that createViewByMsg checks before reusing a view.
     */
    private class ViewHolder {
        TextView msgContentTv;
    }
    private static final long serialVersionUID = 2053062025326766429L;

    /**
     * A match counts as a phone number only if it is longer than this, so at least 5 characters,
     * with '+', '.' and '-' counted: "12345" is linked, "1234" is not.
     */
    private static final int PHONE_NUMBER_COUNT = 4; //拨打电话最短电话号码个数
    // url 正则
    private static final Pattern urlPattern = Pattern.compile("(http|https)?(\\:\\/\\/)?[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?[\\?([a-zA-Z0-9\\-\\._\\?\\,'/\\+&amp;%\\$#\\=~])]*");
    // 电话正则
    private static final Pattern telephonePattern = Pattern.compile("[\\+]?[0-9.-]+");
    public String mMsgContent;//文本消息内容

    /**
     * Content stays null here, so createViewByMsg returns null until mMsgContent is set.
     */
    public IMTextMsg() {
        this.mType = 1; // 消息类型为文本类型
    }

    /**
     * 构造成功后，该对象已经是一条响应的消息,
     *
     * @param msgContent 消息内容
     * @param answerTime 消息到达时间
     */
    public IMTextMsg(String msgContent, long answerTime) {
        this.mMsgContent = msgContent;
        this.answerTime = answerTime;
        this.mType = 1; // 消息类型为文本类型
    }

    /**
     *
     * @param msgContent 创建发送或者接受的消息都可以使用
     */
    public IMTextMsg(String msgContent, boolean isMyMsg){
        this(msgContent);
        this.isMyMsg = isMyMsg;
    }

    /**
     * @param msgContent 消息内容
     */
    public IMTextMsg(String msgContent) {
        // The arrival time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        this(msgContent,  System.currentTimeMillis() / 1000);
    }

    //提取url
    private boolean extractUrl2Link(TextView msgContentTv, final IMChatRoomActivity activity) {
        boolean hasLinkMethod = false;
        // The scheme part is optional in the pattern, so a bare domain such as "abc.com" also
        // matches. Only the first match is linked, because this is an if and not a loop.
        Matcher matcher = urlPattern.matcher(mMsgContent);
        SpannableStringBuilder spanBuilder = null;
        // url
        if (matcher.find()) {
            final String url = mMsgContent.substring(matcher.start(), matcher.end());
            spanBuilder = new SpannableStringBuilder(mMsgContent);
            spanBuilder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    if (GJApplication.flavorZ) {
                        DensityUtil2.onEvent("chat_bn_url");
                    }
                    Intent intent = new Intent(activity, CacheWebViewActivity.class);
                    // The intent is started from the activity passed in by createViewByMsg.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("URL", url);
                    activity.startActivity(intent);
                }

            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // phone number
        matcher = telephonePattern.matcher(mMsgContent);
        // Every match is examined. A digit run inside the linked URL can get its own span over the
        // same characters.
        while (matcher.find()) {

            // Phone links are also skipped whenever the inherited field type equals 2.
            if ((matcher.end() - matcher.start()) > PHONE_NUMBER_COUNT && type != 2) {
                final String telephone = mMsgContent.substring(matcher.start(), matcher.end());
                // The builder is created lazily, so URL and phone spans share one copy of the text
                // and nothing is built when there are no links.
                if (spanBuilder == null) {
                    spanBuilder = new SpannableStringBuilder(mMsgContent);
                }
                spanBuilder.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {

                        // Shows a toast instead of a dialog when the number is blank or a single
                        // character.
                        if (telephone == null || telephone.trim().length() <= 1) {
                            ToastUtil.showToast("电话号码为空");
                        } else {
                            activity.showConfirmDialog("提示", "" + telephone, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (GJApplication.flavorZ) {
                                        DensityUtil2.onEvent("chat_bn_calling");
                                    }
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + telephone));
                                    activity.startActivity(intent);
                                    if (GJApplication.flavorY) {
                                        if (isMyMsg) {
                                            DensityUtil2.onEvent("chat_Cmobilenumber_show");
                                        } else {
                                            DensityUtil2.onEvent("chat_Bmobilenumber_show");
                                        }
                                    }
                                }
                            }, null);
                            // The button labels are set after showConfirmDialog, on the dialog it
                            // has just shown.
                            activity.setDialogLeftButtonText(activity.getString(StringRes.call_confirm_left_btn));
                            activity.setDialogRightButtonText(activity.getString(StringRes.call_confirm_right_btn));
                        }
                    }

                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The text is replaced only when at least one span was added; otherwise the plain text set
        // by createViewByMsg remains.
        if (spanBuilder != null) {
            msgContentTv.setText(spanBuilder);
            // Without LinkMovementMethod the TextView would not deliver clicks to the
            // ClickableSpans.
            msgContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            // 出现链接,需要限制长按效果
            hasLinkMethod = true;
        }

        return hasLinkMethod;
    }

    @Override
    public View createViewByMsg(final LayoutInflater inflater, View parent, ViewGroup group, int position, BaseAdapter baseAdapter, final IMChatRoomActivity activity) {
        // Null or empty content yields no view at all.
        if (TextUtils.isEmpty(mMsgContent)) {
            return null;
        }

        View newView;
        if (parent != null) {
            // The recycled view is detached from the group before it is reused or dropped.
            group.removeView(parent);

            Object tag = parent.getTag();
            // Reuse happens only when the tag is this class's ViewHolder; any other view is
            // replaced by a freshly inflated one.
            if (tag == null || !(tag instanceof IMTextMsg.ViewHolder)) {
                newView = createView(inflater);
            } else {
                newView = parent;
            }
        } else {
            newView = createView(inflater);
        }

        //设置消息的具体内容
        final IMTextMsg.ViewHolder viewHolder = (IMTextMsg.ViewHolder) newView.getTag();
        if(mMsgContent != null) {
            viewHolder.msgContentTv.setText(mMsgContent);
        }

        //如果设置了点击事件，重设长按事件
        final View fParent = newView;
        // LinkMovementMethod consumes touches on the TextView, so a long press is forwarded to the
        // row view. This keeps the row's own long-click behaviour working when links are present.
        if (extractUrl2Link(viewHolder.msgContentTv, activity)) {
            viewHolder.msgContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    fParent.performLongClick();
                    // Returning true marks the long press as handled so the TextView does not act
                    // on it a second time.
                    return true;
                }
            });
        }
        return newView;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View newView;
        // The layout depends on who sent the message, and the holder is attached as the tag that
        // createViewByMsg expects.
        if (isMyMsg) {
            newView = inflater.inflate(LayoutIds.im_text_msg_mine, null);
        } else {
            newView = inflater.inflate(LayoutIds.im_text_msg_other, null);
        }
        IMTextMsg.ViewHolder viewHolder = new IMTextMsg.ViewHolder();
        viewHolder.msgContentTv = (TextView) newView.findViewById(IdRes.msg_content_tv);
        newView.setTag(viewHolder);
        return newView;
    }

    @Override
    public void parse(JSONArray msgContent) {
    }

    @Override
    public String toJson() {
        // Null content yields null rather than an empty JSON string.
        String jsonTxt = null;
        if (mMsgContent != null) {
            // 先转义反斜杠，再转义引号
            String escaped = mMsgContent.replace("\\", "\\\\");
            escaped = escaped.replace("\"", "\\\"");
            jsonTxt = "\"" + escaped.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")+"\"";
        }
        return jsonTxt;
    }

    @Override
    public void createListItemByMsg(Context context, TextView itemView){
        // The text and colour are applied only when content is non-null; otherwise itemView keeps
        // whatever it showed before.
        final Resources resource = context.getResources();
        if (mMsgContent != null) {
            itemView.setText(mMsgContent);
            itemView.setTextColor(resource.getColor(ColorRes.im_list_item_text));
        }
    }

}
