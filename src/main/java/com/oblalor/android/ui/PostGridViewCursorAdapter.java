/*
 * Fills a two-column grid of listing cells with a thumbnail and three text lines: the title,
 * mileage plus license year, and a highlighted sale price followed by a struck-through original
 * price. The constructor works out one thumbnail size from the screen width. Every cell then uses
 * that size for its layout height, the resized image URL and the image load request. newView
 * builds each cell once and stores its widgets in a ViewHolder tag, and bindView reads that tag
 * back, so bindView relies on the cell having been created by newView.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtil;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostGridViewCursorAdapter extends PostCursorAdapter {

    /**
     * Widget references are cached once per cell, so binding does not repeat the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView thumb;

        TextView title1; // 标题

        TextView title2; // 标题2，格式为：行驶里程+ 车龄

        TextView title3; // 标题3，格式为：特价 价格 原价（W） 价格

    }

    private int mThumbWidth;
    private int mThumbHeight;

    private Bitmap mLoadingBitmap;

    /**
     * Only the first run of digits in the msrp value is captured and used; any text before or
     * after it is ignored.
     */
    private Pattern mPricePattern = Pattern.compile("(\\d+)");

    public PostGridViewCursorAdapter(Activity context) {
        super(context);
        // 计算缩略图宽度
        mThumbWidth = (GJApplication.getWidth() - (int) context.getResources().getDimension(
                R.dimen.g_widget_margin)) / 2;
        // 计算缩略图高度，与宽度比例固定
        mThumbHeight = mThumbWidth * 105 / 140;
        // 顶部加两个占位符
        View placeHolderView = new View(context);
        placeHolderView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        addHeaderView(placeHolderView);
        placeHolderView = new View(context);
        placeHolderView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        addHeaderView(placeHolderView);

        // Decoded once here and shared by every cell as the image shown while its thumbnail loads.
        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.post_list_thumb_loading);
    }

    @Override
    protected View newView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_post_gridview, parent, false);
        // 找到面板项控件，并记录，用以后面填充数据
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumb = (ImageView) view.findViewById(R.id.thumb);
        viewHolder.title1 = (TextView) view.findViewById(R.id.title1);
        viewHolder.title2 = (TextView) view.findViewById(R.id.title2);
        viewHolder.title3 = (TextView) view.findViewById(R.id.title3);
        // 关闭硬件加速
        disableHardwareAccelerate(viewHolder.title1);
        disableHardwareAccelerate(viewHolder.title2);
        disableHardwareAccelerate(viewHolder.title3);
        // 关联
        view.setTag(viewHolder);

        return view;
    }

    @Override
    protected void bindView(View view, GJMessagePost post) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // 填充内容
        // 标题
        viewHolder.title1.setText(post.getValueByName("title"));
        // 标题2，格式为：行驶里程（万公里） 车龄
        String licenseYear = post.getValueByName("license_year");
        // A missing or empty license year drops the year part entirely, so no bare suffix is
        // shown.
        if (TextUtils.isEmpty(licenseYear)) {
            licenseYear = "";
        } else {
            licenseYear += "年";
        }
        viewHolder.title2.setText(post.getValueByName("road_haul") + "万公里  " + licenseYear);
        // 特价
        String price = post.getPrice();
        String msRP = post.getValueByName("msrp");
        // When digits are found, the raw msrp is replaced by a label in units of ten thousand,
        // e.g. 158000 becomes 15.8 and the label " 原价15.8万". The "#.#" pattern also drops a zero
        // decimal, so 150000 shows as 15; with no digits the raw text is kept.
        if (!TextUtils.isEmpty(msRP)) {
            Matcher matcher = mPricePattern.matcher(msRP);
            if (matcher.find()) {
                double temp = StringUtil.parseInt(matcher.group(1), 0) / 10000.0;
                DecimalFormat df = new DecimalFormat("#.#");
                msRP = " 原价" + df.format(temp) + "万";
            }
        }
        // 标题3，格式为：特价 价格 原价（W） 价格
        String title3 = String.format("特价%s%s", price, msRP);
        // The two-character prefix comes first, so every price span starts at index 2.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(title3);
        // 价格放大标橙
        spannableBuilder.setSpan(new RelativeSizeSpan(1.2f), 2, Math.max(2, 2 + price.length()
                - 1),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end index 2 + price.length() - 1 leaves the last price character unstyled, e.g. with
        // "12.5万" only "12.5" is enlarged and coloured. Math.max stops the end from falling below
        // the start when the price is empty.
        spannableBuilder.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.g_orange)), 2,
                Math.max(2, 2 + price.length() - 1),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 原价划线
        if (msRP.length() > 0) {
            // The strike starts just past the two characters of the first "原价" and runs to the end
            // of the text, so it covers the original price and its unit.
            int msRPBegin = title3.indexOf("原价");
            spannableBuilder.setSpan(new StrikethroughSpan(), msRPBegin + 2, title3.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.title3.setText(spannableBuilder);

        // The whole thumbnail step is skipped when the computed width is not positive.
        if (mThumbWidth > 0) {
            // 图片按照指定的高度显示
            RelativeLayout.LayoutParams thumbLayoutParams = (RelativeLayout.LayoutParams) viewHolder.thumb
                    .getLayoutParams();
            // Only the height is forced here; the width comes from the item layout.
            thumbLayoutParams.height = mThumbHeight;
            viewHolder.thumb.setLayoutParams(thumbLayoutParams);

            // 计算图片url
            String thumbUrl = post.getValueByName("resize_thumb_img");
            if (!TextUtils.isEmpty(thumbUrl)) {
                if (!thumbUrl.startsWith("http://")) {
                    thumbUrl = "http://img.static.example/" + thumbUrl;
                }
                // StringUtil rewrites the URL with the cell's width and height before the load
                // request is built.
                thumbUrl = StringUtil.getSizedImageUrl(thumbUrl, mThumbWidth, mThumbHeight, true);
                // 设置缩略图
                ImageLoadTask loadTask = new ImageLoadTask();
                loadTask.imageUrl = thumbUrl;
                loadTask.saveDirName = "postImage";
                loadTask.requestWidth = mThumbWidth;
                loadTask.requestHeight = mThumbHeight;
                loadTask.playAnimation = true;

                // The shared loading bitmap is shown until the download finishes; no alternative
                // view and no failure bitmap are passed.
                ImageManager.getInstance().lazyLoad(loadTask, viewHolder.thumb, null, mLoadingBitmap,
                        null);
            } else {
                // A post without a thumbnail URL shows the fixed no-image drawable.
                viewHolder.thumb.setImageResource(R.drawable.post_list_noimg);
            }
        }
    }
}
