/*
 * Feeds the pager of a DisplayContentImageActivity: each position below the activity's imageCount
 * becomes an image page whose URL comes from the item list, and position imageCount becomes a
 * detail page about the post's author. The adapter works directly on the activity's fields,
 * reading post, imageCount, photoViewHelper and clickListener, and storing the detail page's name,
 * avatar and online views back into it. Each page is built in instantiateItem, added to the
 * container and returned as its own key.
 */
package com.oblalor.android.garield;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.lib.ui.photoview.PhotoView;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One page per image plus, when a post is given, a final detail page for its author.
 */
final class ImagePagerAdapter extends PagerAdapter {
    /**
     * Item列表
     */
    private List items = new ArrayList();
    /**
     * Owning activity; getCount and instantiateItem both read its imageCount, so the list size
     * alone does not set the page count.
     */
    final DisplayContentImageActivity activity;

    @Override
    public final int getCount() {
        // Example: imageCount 5 gives 6 pages; positions 0-4 are images and 5 is the detail page.
        // The main app's callers hand no post: their viewer has no detail page.
        return activity.imageCount + (activity.post == null ? 0 : 1);
    }

    /**
     * Builds the detail page from the activity's post, which must be non-null here. Each value is
     * first looked up by name and, when empty, taken from a fallback getter; sections left without
     * text are hidden, and the chat button and the two person layouts switch on isAgent.
     */
    private View createDetailView() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.image_post_detail_layout, null);
        this.activity.personText = (TextView) view.findViewById(R.id.image_post_detail_title_text);
        this.activity.avatarView = (ImageView) view.findViewById(R.id.image_person_head);
        TextView nameText = (TextView) view.findViewById(R.id.image_person_name_text);
        RatingBar bar = (RatingBar) view.findViewById(R.id.image_person_rate);
        this.activity.onlineText = (TextView) view.findViewById(R.id.image_person_state_text);
        View chatBtn = view.findViewById(R.id.image_button_chat);
        View callBtn = view.findViewById(R.id.image_button_call);
        ViewGroup titleLayout = (ViewGroup) view.findViewById(R.id.image_post_title_layout);
        ViewGroup attrLayout = (ViewGroup) view.findViewById(R.id.image_post_attr_layout);
        ViewGroup priceLayout = (ViewGroup) view.findViewById(R.id.image_post_price_layout);
        TextView titleText = (TextView) view.findViewById(R.id.image_post_title_text);
        TextView attrText = (TextView) view.findViewById(R.id.image_post_attr_text);
        TextView priceText = (TextView) view.findViewById(R.id.image_post_price_text);
        TextView phoneView = (TextView) view.findViewById(R.id.image_person_phone_text);
        ViewGroup person1 = (ViewGroup) view.findViewById(R.id.image_person_info_layout);
        ViewGroup person2 = (ViewGroup) view.findViewById(R.id.image_person_info_layout2);
        String per = this.activity.post.getValueByName("person");
        if (StringUtils.isEmpty(per)) {
            per = this.activity.post.getContract();
        }
        String companyName = this.activity.post.getValueByName("companyName");
        if (StringUtils.isEmpty(companyName)) {
            companyName = this.activity.post.getValueByName("CompanyNameText");
        }
        String userId = this.activity.post.getValueByName("userId");
        if (StringUtils.isEmpty(userId)) {
            userId = this.activity.post.getUserId();
        }

        String postId = this.activity.post.getValueByName("postId");
        if (StringUtils.isEmpty(postId)) {
            postId = this.activity.post.getPostId(this.activity);
        }
        String phone = this.activity.post.getValueByName("phone");
        if (StringUtils.isEmpty(phone)) {
            // Phone falls back to the first entry of getPhone, or to an empty string when that
            // array is null or has no entries.
            String[] tp = this.activity.post.getPhone();
            if (tp == null || tp.length == 0) {
                phone = "";
            } else {
                phone = this.activity.post.getPhone()[0];
            }
        }
        String credits = this.activity.post.getValueByName("creditScore");
        // -1 means no score. A missing or unparsable creditScore leaves it, and then
        // mCommentPost.creditRate is tried.
        int score = -1;
        try {
            score = Integer.parseInt(credits);
        } catch (Exception exception) {
        }

        // Example: creditScore "4" rates 4, while "4.5" fails parseInt, so mCommentPost.creditRate
        // is used when that post exists.
        if (score == -1) {
            if (this.activity.post.mCommentPost != null) {
                score = this.activity.post.mCommentPost.creditRate;
            }
        }

        DisplayContentImageActivity.setTextOrDefault(nameText, per, "示例网友");
        bar.setRating(score);
        // Runs after personText, avatarView and onlineText were assigned above, so the activity it
        // gets already holds this page's views.
        DisplayContentImageActivity.updatePosterInfo(this.activity);
        DisplayContentImageActivity.setTextOrDefault(titleText, this.activity.post.getBaiduMapAddress(), "");
        // 配置标题
        if (StringUtils.isEmpty(titleText.getText().toString())) {
            // Hidden when getBaiduMapAddress gave nothing, since setTextOrDefault was passed an
            // empty default.
            titleLayout.setVisibility(View.GONE);
        }
        String houseAttr = this.activity.post.getValueByName("houseAttribute");
        StringBuilder builder;
        // Without a houseAttribute value, the text is assembled from the xiaoqu, room layout, area
        // and chaoxiang fields in that order, each but the last given a space suffix.
        if (StringUtils.isEmpty(houseAttr)) {
            // 小区+户型+面积+朝向
            builder = new StringBuilder().append(DisplayContentImageActivity.fieldWithSuffix(this.activity, "xiaoqu", " "));
            builder = builder.append(this.activity.getRoomLayout(" "));
            builder = builder.append(DisplayContentImageActivity.fieldWithSuffix(this.activity, "area", " "));
            houseAttr = builder.append(DisplayContentImageActivity.fieldWithSuffix(this.activity, "chaoxiang", "")).toString();
        }

        DisplayContentImageActivity.setTextOrDefault(attrText, houseAttr, "");
        if (StringUtils.isEmpty(attrText.getText().toString())) {
            attrLayout.setVisibility(View.GONE);
        }
        DisplayContentImageActivity.setTextOrDefault(priceText, this.activity.post.getValueByName("price"), "");
        if (StringUtils.isEmpty(priceText.getText().toString())) {
            priceLayout.setVisibility(View.GONE);
        }

        // The avatar opens the author's info with the userId, companyName and postId resolved
        // above.
        this.activity.avatarView.setOnClickListener(new ShareRoomClickListener(this, userId, companyName, postId));
        if (!this.activity.isAgent()) {
            chatBtn.setVisibility(View.GONE);
        } else {
            chatBtn.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the button is hidden for non-agents.
        chatBtn.setOnClickListener(new ImChatClickListener(this));
        // The label is set even when phone is empty; PhoneCallClickListener then ignores clicks.
        phoneView.setText("联系方式： " + phone);
        callBtn.setOnClickListener(new PhoneCallClickListener(this, phone));

        // 经纪人信息
        if (this.activity.isAgent()) {
            person1.setVisibility(View.VISIBLE);
            person2.setVisibility(View.GONE);
        } else {
            // 个人信息
            person1.setVisibility(View.GONE);
            person2.setVisibility(View.VISIBLE);
        }

        return view;
    }
    /**
     * A null contentList keeps the empty list, so every image position then falls past its end and
     * takes the placeholder URL.
     */
    public ImagePagerAdapter(DisplayContentImageActivity context, Vector contentList) {
        super();
        this.activity = context;
        if (contentList != null) {
            this.items = contentList;
        }

    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the page for a position, adds it to the container and returns the view itself as the
     * page key, which destroyItem removes again.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Position imageCount is the detail page; getCount reaches it only when there is a post.
        if (position == this.activity.imageCount) {
            // 最后一页为帖子详情页
            view = this.createDetailView();
            // Views inflated with a null parent carry no layout params, so explicit MATCH_PARENT
            // width and height are given here.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.ganjilife_coupon_item_image_layout, null);
            // Each image page keeps its widgets and URL in an ImageViewHolder stored as the view's
            // tag, set before bindPageImage receives the view.
            ImageViewHolder imagePost = new ImageViewHolder();
            imagePost.loadImage = (ImageView) view.findViewById(R.id.loadImg);
            imagePost.photoView = (PhotoView) view.findViewById(R.id.imgShow);
            imagePost.progressView = view.findViewById(R.id.progressLay);
            view.setTag(imagePost);

            // The page starts with only the progress view visible and both the photo view and
            // loadImage hidden.
            imagePost.photoView.setVisibility(View.GONE);
            imagePost.loadImage.setVisibility(View.GONE);
            imagePost.progressView.setVisibility(View.VISIBLE);
            // Example: with 3 URLs and imageCount 4, position 3 is past the list and gets the
            // fixed string url_known instead of an index error.
            if (position >= this.items.size()) {
                imagePost.url = "url_known";
            } else {
                imagePost.url = (String) this.items.get(position);
            }

            DisplayContentImageActivity.bindPageImage(this.activity, view, imagePost.url);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imagePost.photoView.setPhotoViewHelper(this.activity.photoViewHelper);
            // Tapping the progress view or loadImage goes to the activity's shared click listener.
            imagePost.progressView.setOnClickListener(this.activity.clickListener);
            imagePost.loadImage.setOnClickListener(this.activity.clickListener);
        }

        return view;
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        // Identity check, since each page's key is the page view itself.
        if (container == object) {
            return true;
        }
        return false;
    }
}
