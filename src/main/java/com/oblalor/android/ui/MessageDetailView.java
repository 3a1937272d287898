/*
 * Fills a message post's detail screen. After the title and images, it shows description, info and
 * price blocks, then optional labelled rows for business hours, service area and address, a dish
 * list, and a rating summary linking to comment details. Agent tag and contact sections come last.
 * Each optional row is hidden when its post value is empty. bindMessage stores the post that
 * bindImages and bindTags read, so they assume it has already run.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.LabelTextView;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lifeservice.StringPair;

import java.util.Vector;

public final class MessageDetailView extends PostDetailView {
    public MessageDetailView(BaseDetailActivity activity, int adType, int listType, View view) {
        super(activity, adType, listType, view);
    }

    public final void bindMessage(GJMessagePost post) {

        // A null post leaves the view untouched and keeps the previously bound post.
        if (post == null) {
            return;
        }
        // Set first, because bindImages and bindTags read this field.
        this.post = post;
        bindTitle();
        bindImages();
        View descriptionView = this.rootView.findViewById(IdRes.message_description);

        descriptionView.setVisibility(View.VISIBLE);
        this.rootView.findViewById(IdRes.message_extra_info).setVisibility(View.VISIBLE);
        this.rootView.findViewById(IdRes.message_base_info).setVisibility(View.VISIBLE);
        LinearLayout priceLayout = (LinearLayout) this.rootView.findViewById(IdRes.price_layout);
        TextView priceText = (TextView) this.rootView.findViewById(IdRes.price_text);
        // The price is shown as the integer StringUtils.parseInt yields, with 0 passed as its
        // fallback.
        priceText.setText("" + StringUtils.parseInt(post.getValueByName("price"), 0));
        priceLayout.setVisibility(View.VISIBLE);
        
        LabelTextView workdayHourLabel = (LabelTextView) this.rootView.findViewById(IdRes.business_hour_label);
        String businessHour = this.post.getValueByName("business_hour");
        if (!TextUtils.isEmpty(businessHour)) {
            workdayHourLabel.showLabel("营业时间\u3000", businessHour, 0xff808080);
            workdayHourLabel.setVisibility(View.VISIBLE);
        } else {
            workdayHourLabel.setVisibility(View.GONE);
        }

        LabelTextView deliveryAreaLabel = (LabelTextView) this.rootView
                .findViewById(IdRes.service_area_label);
        
        String serviceArea = this.post.getValueByName("service_area");
        if (!TextUtils.isEmpty(serviceArea)) {
            deliveryAreaLabel.showLabel("外卖区域\u3000", serviceArea, 0xff808080);
            deliveryAreaLabel.setVisibility(View.VISIBLE);
        } else {
            deliveryAreaLabel.setVisibility(View.GONE);
        }
        
        LabelTextView addressLabel = (LabelTextView) this.rootView
                .findViewById(IdRes.address_label);
        
        // Falls back to address_r when address is empty; the row is hidden only when both are
        // empty.
        String address = this.post.getValueByName("address");
        if (TextUtils.isEmpty(address)) {
            address = this.post.getValueByName("address_r");
        }
        if (!TextUtils.isEmpty(address)) {
            // Ideographic spaces pad the two-character label to the width of the four-character
            // labels above, so the values line up.
            addressLabel.showLabel("地\u3000\u3000址\u3000", address, 0xff808080);
            addressLabel.setVisibility(View.VISIBLE);
        } else {
            addressLabel.setVisibility(View.GONE);
        }
        
        bindTags();
        // 绑定点评信息
        if (this.post.mCommentPost != null) {
            this.rootView.findViewById(IdRes.comment_section).setVisibility(View.VISIBLE);
            LinearLayout commentLayout = (LinearLayout) this.rootView.findViewById(IdRes.comment_layout);

            TextView appraiseRate = (TextView) this.rootView
                    .findViewById(IdRes.appraise_rate);
            TextView appraiseDetail = (TextView) this.rootView
                    .findViewById(IdRes.appraise_detail);
            ImageView arrowRight = (ImageView) this.rootView
                    .findViewById(IdRes.comment_arrow);

            String appraise = this.post.mCommentPost.praiseRate;
            // An empty praise rate is shown as 0%.
            appraiseRate.setText(TextUtils.isEmpty(appraise) ? "0%" : appraise);
            appraiseDetail.setText("(好评 " + post.mCommentPost.good + "人;  中评"
                    + post.mCommentPost.secondary + "人;  差评 " + post.mCommentPost.bad + "人)");
            arrowRight.setVisibility(View.VISIBLE);

            commentLayout.setOnClickListener(new CommentClickListener(this));

            LinearLayout empty = (LinearLayout) this.rootView
                    .findViewById(IdRes.comment_empty);
            empty.setVisibility(View.GONE);
        }
        bindAgentTag();
        bindContact();
    }

    @Override
    public final void bindImages() {

        // Thumbnails are bound only for a positive image_count, parsed with 0 as the fallback.
        int imageCount = StringUtils.parseInt(this.post.getValueByName("image_count"), 0);

        if (imageCount > 0) {
            bindThumbnails(this.rootView.findViewById(IdRes.image_gallery), imageCount);
        }
    }

    /**
     * Adds one row per parsed dish pair, showing the dish name and its price followed by the
     * fullwidth yuan sign, or 0 when the price is empty. The section is hidden when the dishes
     * value is empty or parses to nothing.
     */
    private void bindTags() {
        LinearLayout tagsLayout = (LinearLayout) this.rootView.findViewById(IdRes.dishes_section);
        LinearLayout dishesLayout = (LinearLayout) this.rootView.findViewById(IdRes.dishes_list);
        String dishesValue = this.post.getValueByName("dishes");

        if (!TextUtils.isEmpty(dishesValue)) {
            Vector dishes = GJMessagePost.parseDishes(dishesValue);
            if (dishes != null && dishes.size() > 0) {
                for (int i = 0; i < dishes.size(); i++) {
                    StringPair dish = (StringPair) dishes.get(i);
                    // Null pairs are skipped, but they still count toward showing the section.
                    if (dish != null) {
                        View s = inflater.inflate(
                                LayoutIds.dish_item, null, false);
                        TextView name = (TextView) s.findViewById(IdRes.dish_name);
                        TextView price = (TextView) s.findViewById(IdRes.dish_price);
                        name.setText(dish.key);
                        if (!TextUtils.isEmpty(dish.value)) {
                            price.setText(dish.value + "\uffe5");
                        } else {
                            price.setText("0\uffe5");
                        }

                        // Rows are appended to whatever the list already holds.
                        dishesLayout.addView(s);
                    }
                }
                tagsLayout.setVisibility(View.VISIBLE);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
    }
}
