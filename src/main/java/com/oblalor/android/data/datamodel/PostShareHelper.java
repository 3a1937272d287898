/*
 * Holds one row of a post's detail (type, label, value) and builds views for that detail: a bold
 * header, a sideways strip of the post's pictures and a share button. Call bind with the activity
 * and post first. Without a post, inflateGallery returns an empty strip. share, which the button's
 * ShareClickListener runs, does nothing unless both the activity and the post are set.
 * highlightPrice and inflateHeaderView are static and use only their arguments.
 */
package com.oblalor.android.data.datamodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;

/**
 * One row of a post's detail (type, label, value) and the helper that builds the detail's
 * header, picture strip and share block.
 */
public class PostShareHelper extends GJMessagePostItem {
    /** 行类型，取值同GJMessagePostItem.TYPE_* */
    public int type;
    /**
     * The row strings start empty, but the three-argument constructor stores whatever it is given,
     * including null.
     */
    public String label = "";
    public String value = "";
    public String key = "";
    public String name = "";

    /**
     * Both stay null until bind, and share and inflateGallery check for that.
     */
    Activity activity;
    GJMessagePost post;

    public PostShareHelper() {
    }

    /**
     * The type goes to the superclass constructor and is also stored in this class's own type
     * field.
     */
    public PostShareHelper(int type) {
        super(type);
        this.type = type;
    }

    public PostShareHelper(int type, String label, String value) {
        super(type, label, value);
        this.type = type;
        this.label = label;
        this.value = value;
    }

    /** 绑定要分享的帖子 */
    public void bind(Activity activity, GJMessagePost post) {
        this.activity = activity;
        this.post = post;
    }

    /** 价格用醒目颜色显示 */
    public static Spanned highlightPrice(String price) {
        // A null price becomes an empty colored span, not the text "null".
        return Html.fromHtml("<font color=\"#ff6600\">" + (price == null ? "" : price) + "</font>");
    }

    /** 详情页头部：以粗体显示行的值 */
    public static View inflateHeaderView(LayoutInflater inflater, ViewGroup group, PostShareHelper item) {
        // The view is built in code and not added to group, so the caller must attach it.
        TextView view = new TextView(inflater.getContext());
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(18);
        view.setPadding(16, 16, 16, 8);
        view.setText(item.value);
        return view;
    }

    /** 帖子图片的横向列表 */
    public View inflateGallery(LayoutInflater inflater, ViewGroup group) {
        // The strip sits inside the scroll view so that a long row of thumbnails scrolls sideways.
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        LinearLayout strip = new LinearLayout(inflater.getContext());
        scroll.addView(strip);
        if (post != null) {
            for (String url : post.getImageUrl()) {
                ImageView iv = new ImageView(inflater.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is fixed at GJMessagePost.thumbWidth by thumbHeight, and the
                // request below asks for the same size.
                strip.addView(iv, new LinearLayout.LayoutParams(GJMessagePost.thumbWidth, GJMessagePost.thumbHeight));
                ImageRequest request = new ImageRequest();
                request.url = url;
                request.category = "postImage";
                request.width = GJMessagePost.thumbWidth;
                request.height = GJMessagePost.thumbHeight;
                // Each image is requested with no callbacks, and the shared loader fills iv when
                // the picture arrives.
                ImageLoader.getInstance().load(request, iv, null, null);
            }
        }
        return scroll;
    }

    /** 分享栏：一个分享按钮 */
    public View inflateShareView(LayoutInflater inflater, ViewGroup group, PostShareHelper item) {
        // The share block is just the single button.
        return inflateShareButtons(inflater, group, item);
    }

    /** 分享按钮，点击后用系统分享发送帖子标题和链接 */
    public View inflateShareButtons(LayoutInflater inflater, ViewGroup group, PostShareHelper item) {
        Button button = new Button(inflater.getContext());
        // A null or empty label falls back to "分享", so a row built with label "" shows "分享".
        button.setText(item.label == null || item.label.length() == 0 ? "分享" : item.label);
        button.setOnClickListener(new ShareClickListener(this));
        return button;
    }

    /** 打开系统分享 */
    void share() {
        if (activity == null || post == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, post.getValueByName("title"));
        // Title and link are joined by one space: title "A" and URL "u" give "A u".
        intent.putExtra(Intent.EXTRA_TEXT, post.getValueByName("title") + " " + post.getUrl());
        // The chooser lets the user pick which app receives the text.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
