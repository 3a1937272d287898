/*
 * Builds and shows a share dialog for one message post, then turns the chosen option into a share
 * through a WeChat helper, a Weibo helper or the system chooser. showShareDialog must run first,
 * since it fills shareTitle, shareUrl, phoneText, categoryName and sharePost and starts the image
 * download whose callback stores shareImage. The share methods read all of these later. Taps reach
 * ShareItemClickListener, which supplies a default icon if no image has arrived and dispatches by
 * list position. The options and texts shown depend on whether the post carries share info and on
 * the flavour flags in GJApplication.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.Dimen;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostShareInfo;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.sina.WeiboShareHelper;
import com.oblalor.android.wxshare.WXShareHelper;

import java.util.ArrayList;

public final class ShareHelper {

    Activity activity;

    GJMessagePost post;

    /**
     * Set by ShareImageCallback when the download succeeds, or to a default drawable by
     * ShareItemClickListener before sharing; it is null until one of them runs.
     */
    Bitmap shareImage;

    /**
     * Taken from the post's detail_url in showShareDialog, with a fixed fallback address when that
     * is empty; some share paths replace it with sharePost.shareUrl.
     */
    private String shareUrl;

    /**
     * Always begins with the "电话:" prefix set in showShareDialog, so it is non-empty after that
     * call even when the post has no phone number.
     */
    private String phoneText;

    /**
     * shareToWeixin and shareToWeibo both overwrite this field, so each later share starts from
     * the value the previous one left behind.
     */
    String shareTitle;

    /**
     * Read from the post's CategoryName value; when non-empty, the non-Z/Y WeChat and Weibo paths
     * wrap it in 【】 and prefix it to the title.
     */
    private String categoryName;

    private WXShareHelper weixinApi;

    /**
     * Neither this nor position is used for sharing; both are copied unchanged into the statistics
     * strings built by ShareItemClickListener.
     */
    int sourceType;

    int position;

    /**
     * 分享post
     */
    PostShareInfo sharePost;

    public ShareHelper(final Activity activity, final GJMessagePost post, final int sourceType,
            final int position) {
        this.activity = activity;
        this.post = post;
        this.sourceType = sourceType;
        this.position = position;

        // Registration is attempted only when the helper exists and WeChat is installed, and it is
        // repeated once if the first call returns false; Weibo registration below runs regardless.
        weixinApi = WXShareHelper.getInstance(activity);
        // 判断是否安装微信,然后注册到微信
        if (weixinApi != null && weixinApi.isWXAppInstalled()) {
            if (!weixinApi.registerApp()) {
                weixinApi.registerApp();
            }
        }

        WeiboShareHelper.registerApp(activity);
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // Everything below, including the dialog, is skipped when post is null.
        if (post != null) {
            // The padding is subtracted on both sides; with a 300px image width and 10px padding,
            // the requested width is 300 − 2×10 = 280.
            int screenWidth = activity.getResources().getDimensionPixelSize(Dimen.shareImagePadding);

            int width = activity.getResources().getDimensionPixelSize(Dimen.shareImageWidth)
                    - (screenWidth * 2);
            int height = activity.getResources().getDimensionPixelSize(Dimen.shareImageHeight)
                    - (screenWidth * 2);

            String imgUrl;

            // When the post's tag 4 holds a PostShareInfo, its logo and title replace the post's
            // own share image and title, and the dialog switches to the two-option list further
            // down.
            this.sharePost = (PostShareInfo) post.getTag(4, false);
            if (sharePost != null) {
                imgUrl = sharePost.shareLogo;
                shareTitle = sharePost.title;
            } else {
                imgUrl = post.getShareImgUrl(width, height);
                shareTitle = post.getShareTitle();
            }

            // 下载分享图片
            if (imgUrl != null) {
                ImageRequest ir = new ImageRequest();
                // 图片url
                ir.url = imgUrl;
                // 请求Type
                ir.type = "postImage";
                ir.callback = new ShareImageCallback(this);
                ImageLoader.getInstance().load(ir);
            }

            // Falls back to a flavour-specific title; when none of the three flags is set, the
            // title stays empty or null.
            if (TextUtils.isEmpty(shareTitle)) {
                if (GJApplication.flavorX) {
                    shareTitle = "示例生活";
                } else if (GJApplication.flavorZ) {
                    shareTitle = "示例房产经纪人";
                } else if (GJApplication.flavorY) {
                    shareTitle = "示例懒人找房";
                }
            }

            String[] phone = post.getPhone();
            String message = "电话:";
            // A phone array of {"123"} gives "电话:123", while a null or empty array gives just
            // "电话:".
            message += (null != phone && phone.length > 0) ? phone[0] : "";
            phoneText = message;
            shareUrl = post.getContentByName("detail_url");
            // 详情链接为空时使用默认地址
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "http://wap.classifieds.example";
            }
            categoryName = post.getValueByName("CategoryName");

            final Dialog dialog = GJLifeActivity.getCustomListDialog(activity);
            TextView closeView = (TextView) dialog
                    .findViewById(IdRes.dialogCancel);
            closeView.setText("取消");
            closeView.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) dialog
                    .findViewById(IdRes.dialogTitle);
            titleView.setText("分享");

            // The order here must match the position checks in ShareItemClickListener. With share
            // info, 0 is Moments and 1 is Weibo. Otherwise 0 is Moments and 1 is WeChat friend; 2
            // is Weibo, or "更多" when flavorZ or flavorY drops the Weibo entry; "更多" is always
            // last.
            ArrayList<String> list = new ArrayList<>(3);
            if (sharePost != null) {
                list.add("分享到微信朋友圈");
                list.add("分享到新浪微博");
            } else {
                list.add("分享到微信朋友圈");
                list.add("分享给微信好友");
                if (!GJApplication.flavorZ && !GJApplication.flavorY) {
                    list.add("分享到新浪微博");
                }
                list.add("更多");
            }

            ShareOptionAdapter shareAdapter = new ShareOptionAdapter(this, list);
            closeView.setOnClickListener(new ShareCloseClickListener(this, dialog));
            ListView nameList = (ListView) dialog
                    .findViewById(IdRes.dialogList);
            nameList.setAdapter(shareAdapter);
            nameList.setOnItemClickListener(new ShareItemClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * 分享到微信
     *
     * @param isFriendLine 是否是朋友圈
     */
    public void shareToWeixin(final boolean isFriendLine) {
        // Event 543 is recorded before any check, so it is counted even when WeChat is missing.
        GJApplication.getEventManager().onEvent(543);

        if (weixinApi.isWXAppInstalled()) {
            // 可以分享
            if (weixinApi.registerApp()) {
                Intent intent;
                // The flags decide which WXEntryActivity class is started: flavorZ first, then
                // flavorY, then the default package. It is started before shareWebpage is called.
                if (GJApplication.flavorZ) {
                    intent = new Intent(activity, com.oblalor.android.broker.wxapi.WXEntryActivity.class);
                } else if (GJApplication.flavorY) {
                    intent = new Intent(activity, com.oblalor.android.garield.wxapi.WXEntryActivity.class);
                } else {
                    intent = new Intent(activity, com.oblalor.android.wxapi.WXEntryActivity.class);
                }
                activity.startActivity(intent);
                String description;
                // Flavours other than Z and Y build a line-per-field description of area, contact
                // and phone. Z and Y instead use the current title as the description and replace
                // the title with a dash-joined housing summary.
                if (!GJApplication.flavorZ && !GJApplication.flavorY) {
                    // 检测用户ownerType，显示对应的文案
                    StringBuffer sp = new StringBuffer();
                    // ownerType falls back to 0 when the value cannot be parsed. For 201 the
                    // details come from address_r, the comment post's user name and phone, and
                    // phone falls back to mCommentPost.phone when the post's own phone field is
                    // empty.
                    int ownerType = StringUtils.parseInt(post.getContentByName("ownerType"), 0);
                    if (ownerType == 201) {
                        if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
                            sp.append("区域:");
                            sp.append(post.getContentByName("address_r"));
                            sp.append("\n");
                        }
                        if (post.mCommentPost != null && !TextUtils.isEmpty(post.mCommentPost.userName)) {
                            sp.append("联系人:");
                            sp.append(post.mCommentPost.userName);
                            sp.append("\n");
                        }
                        if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
                            sp.append("电话:" + post.getContentByName("phone"));
                        } else if (null != post.mCommentPost) {
                            sp.append("电话:" + post.mCommentPost.phone);
                        }
                    } else {
                        // Other owner types use district street, contract and the prepared
                        // phoneText, with a newline after every line except the phone.
                        if (null != post.getDistrictStreet() && post.getDistrictStreet().length() > 0) {
                            sp.append("区域:");
                            sp.append(post.getDistrictStreet());
                            sp.append("\n");
                        }
                        if (null != post.getContract() && post.getContract().length() > 0) {
                            sp.append("联系人:");
                            sp.append(post.getContract());
                            sp.append("\n");
                        }
                        if (!TextUtils.isEmpty(phoneText)) {
                            // Rewrites the label written with full-width spaces to its plain form
                            // and stores the result back into phoneText.
                            phoneText = phoneText.replace("电　　话", "电话");
                            sp.append(phoneText);
                        }
                    }

                    description = sp.toString();

                    if (sharePost != null && !TextUtils.isEmpty(sharePost.shareUrl)) {
                        shareUrl = sharePost.shareUrl;
                    }
                    if (!TextUtils.isEmpty(categoryName)) {
                        // A categoryName of "Rent" and a title of "Two rooms" give "【Rent】Two
                        // rooms".
                        shareTitle = "【" + categoryName + "】" + shareTitle;
                    }
                } else {

                    // The description takes the title before the title is replaced below, so it
                    // carries the original text.
                    description = shareTitle;

                    if (sharePost != null && !TextUtils.isEmpty(sharePost.shareUrl)) {
                        shareUrl = sharePost.shareUrl;
                    }

                    // With street "A", xiaoqu "B", huxing_shi "2R", huxing_ting "1L", area "80"
                    // and price "3000", the trace gives "A-B-2R1L-80-3000". A value starting with
                    // "0" is left out, but the dash after the room pair is still added whenever
                    // huxing_ting is non-empty.
                    StringBuffer sp = new StringBuffer();

                    if (post != null && !TextUtils.isEmpty(post.getStreetName())) {
                        sp.append(post.getStreetName());
                        sp.append("-");
                    }

                    // loupan_name is used only when xiaoqu is empty.
                    if (post != null && !TextUtils.isEmpty(post.getValueByName("xiaoqu"))) {
                        sp.append(post.getValueByName("xiaoqu"));
                        sp.append("-");
                    } else if (post != null && !TextUtils.isEmpty(post.getValueByName("loupan_name"))) {
                        sp.append(post.getValueByName("loupan_name"));
                        sp.append("-");
                    }
                    if (post != null && !TextUtils.isEmpty(post.getValueByName("huxing_shi"))) {
                        if (!post.getValueByName("huxing_shi").startsWith("0")) {
                            sp.append(post.getValueByName("huxing_shi"));
                        }
                        // huxing_ting is considered only when huxing_shi is non-empty.
                        if (post != null && !TextUtils.isEmpty(post.getValueByName("huxing_ting"))) {
                            if (!post.getValueByName("huxing_ting").startsWith("0")) {
                                sp.append(post.getValueByName("huxing_ting"));
                            }
                            sp.append("-");
                        }
                    }
                    if (post != null && !TextUtils.isEmpty(post.getValueByName("area"))) {
                        if (!post.getValueByName("area").startsWith("0")) {
                            sp.append(post.getValueByName("area"));
                            sp.append("-");
                        }
                    }
                    if (post != null && !TextUtils.isEmpty(post.getValueByName("price"))) {
                        if (!post.getValueByName("price").startsWith("0")) {
                            sp.append(post.getValueByName("price"));
                        }
                    }
                    // A trailing dash remains when price is empty or starts with "0", for example
                    // "A-B-".
                    shareTitle = sp.toString();
                }

                // The thumbnail is whatever the download or the click listener's default supplied.
                weixinApi.shareWebpage(shareTitle, description, shareImage,
                        shareUrl, isFriendLine);
            }
        } else {
            // 不能分享，需要安装微信客户端
            if (sharePost != null) {
                // Posts with share info get a prompt about joining the activity; plain posts get
                // an install prompt.
                DataUtils.toast(activity, "安装微信客户端，才能参加活动哦！", Toast.LENGTH_LONG);
            } else {
                DataUtils.toast(activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
            }

        }
    }

    public void shareToWeibo() {
        // Logs event 736 and registers the Weibo app again. The activity must be a GJActivity,
        // because the cast for the helper constructor throws ClassCastException otherwise.
        GJApplication.getEventManager().onEvent(736);

        WeiboShareHelper.registerApp(activity);

        WeiboShareHelper weibo = new WeiboShareHelper((GJActivity) activity);

        StringBuffer sp = new StringBuffer();
        String description;
        if (!GJApplication.flavorZ && !GJApplication.flavorY) {
            // This uses the same ownerType split as shareToWeixin, but contact and phone are
            // joined with a comma, for example "联系人:X,电话:Y".
            int ownerType = StringUtils.parseInt(post.getContentByName("ownerType"), 0);
            if (ownerType == 201) {
                if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
                    sp.append("区域:");
                    sp.append(post.getContentByName("address_r"));
                    sp.append("\n");
                }
                if (null != post.mCommentPost && !TextUtils.isEmpty(post.mCommentPost.userName)) {
                    sp.append("联系人:");
                    sp.append(post.mCommentPost.userName);
                }
                if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
                    sp.append(",电话:" + post.getContentByName("phone"));
                } else if (null != post.mCommentPost) {
                    sp.append(",电话:" + post.mCommentPost.phone);
                }

            } else {
                if (null != post.getDistrictStreet() && post.getDistrictStreet().length() > 0) {
                    sp.append("区域:");
                    sp.append(post.getDistrictStreet());
                    sp.append("\n");
                }
                // Here phoneText is appended only when a contract name is present and is never
                // null-checked, whereas the WeChat path appends it independently.
                if (null != post.getContract() && post.getContract().length() > 0) {
                    sp.append("联系人:");
                    sp.append(post.getContract());
                    sp.append(",");
                    phoneText = phoneText.replace("电　　话", "电话");
                    sp.append(phoneText);
                }
            }

            description = sp.toString();
            if (!TextUtils.isEmpty(categoryName)) {
                shareTitle = "【" + categoryName + "】" + shareTitle;
            }
        } else {
            // For flavours Z and Y the summary is like the WeChat one, except huxing_shi and
            // huxing_ting are appended even when they start with "0".
            description = shareTitle;

            if (sharePost != null && !TextUtils.isEmpty(sharePost.shareUrl)) {
                shareUrl = sharePost.shareUrl;
            }

            if (post != null && !TextUtils.isEmpty(post.getStreetName())) {
                sp.append(post.getStreetName());
                sp.append("-");
            }

            if (post != null && !TextUtils.isEmpty(post.getValueByName("xiaoqu"))) {
                sp.append(post.getValueByName("xiaoqu"));
                sp.append("-");
            } else if (post != null && !TextUtils.isEmpty(post.getValueByName("loupan_name"))) {
                sp.append(post.getValueByName("loupan_name"));
                sp.append("-");
            }
            if (post != null && !TextUtils.isEmpty(post.getValueByName("huxing_shi"))) {
                sp.append(post.getValueByName("huxing_shi"));
                if (post != null && !TextUtils.isEmpty(post.getValueByName("huxing_ting"))) {
                    sp.append(post.getValueByName("huxing_ting"));
                    sp.append("-");
                }
            }

            if (post != null && !TextUtils.isEmpty(post.getValueByName("area"))) {
                if (!post.getValueByName("area").startsWith("0")) {
                    sp.append(post.getValueByName("area"));
                    sp.append("-");
                }
            }
            if (post != null && !TextUtils.isEmpty(post.getValueByName("price"))) {
                if (!post.getValueByName("price").startsWith("0")) {
                    sp.append(post.getValueByName("price"));
                }
            }
            shareTitle = sp.toString();
        }
        // sharePost's URL takes priority; otherwise shareUrl is used, which on the non-Z/Y path is
        // still the detail URL or the fallback.
        if (sharePost != null && !TextUtils.isEmpty(sharePost.shareUrl)) {
            weibo.url = sharePost.shareUrl;
        } else {
            weibo.url = shareUrl;
        }
        // The helper's fields are all set before share is called.
        weibo.description = description;
        weibo.thumbnail = shareImage;
        weibo.title = shareTitle;
        weibo.share();
    }

    public void shareBySystem() {
        // Sends one plain text through the system chooser: a 【…】 block of post details followed
        // directly by shareUrl.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        StringBuffer sp = new StringBuffer();
        sp.append("【");
        // For ownerType 201, address "A", user "B" and phone "1" give "【区域:A，联系人:B，电话:1】",
        // followed by the URL.
        int ownerType = StringUtils.parseInt(post.getContentByName("ownerType"), 0);
        if (ownerType == 201) {
            if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
                sp.append("区域:" + post.getContentByName("address_r"));
            }
            if (null != post.mCommentPost && !TextUtils.isEmpty(post.mCommentPost.userName)) {
                sp.append("，联系人:" + post.mCommentPost.userName);
            }
            if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
                sp.append("，电话:" + post.getContentByName("phone"));
            } else if (null != post.mCommentPost) {
                sp.append("，电话:" + post.mCommentPost.phone);
            }

        } else {
            // Otherwise a non-empty title gets its own inner 【】 pair, for example
            // "【【T】区域:A，联系人:B，电话:1】".
            if (!TextUtils.isEmpty(shareTitle)) {
                sp.append("【" + shareTitle + "】");
            }
            if (null != post.getDistrictStreet() && post.getDistrictStreet().length() > 0) {
                sp.append("区域:" + post.getDistrictStreet());
            }
            if (null != post.getContract() && post.getContract().length() > 0) {
                sp.append("，联系人:" + post.getContract());
            }
            if (!TextUtils.isEmpty(phoneText)) {
                sp.append("，" + phoneText);
            }
        }
        sp.append("】");

        if (!TextUtils.isEmpty(shareUrl)) {
            sp.append(shareUrl);
        }

        intent.putExtra(android.content.Intent.EXTRA_TEXT, sp.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
