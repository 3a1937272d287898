/*
 * Renders used-car posts as grid cells. The adapter returns itself as the renderer for every post,
 * inflates one car-item layout with a view holder, and binds the title, year and mileage, a
 * highlighted price with a struck-through original price, and a sized thumbnail. Cell and image
 * sizes are computed once in the constructor and reused for both the layout and the image request,
 * so the loaded bitmap fits its slot. prefetch does nothing.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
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

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CarPostItemRenderer extends PostListAdapter implements PostItemRenderer {
    /**
     * Matches the first run of digits in the msrp value.
     */
    private Pattern pricePattern;
    private int itemWidth;
    private int imageHeight;
    private Bitmap placeholderBitmap;

    public CarPostItemRenderer(final Activity context) {
        super(context);
        this.pricePattern = Pattern.compile("(\\d+)");
        // Half of the screen's short side after one grid gap, e.g. (720 - 20) / 2 = 350 px per
        // cell.
        this.itemWidth = (GJApplication.getScreenShortSide() - (int)context.getResources().getDimension(Dimen.postGridSpacing)) / 2;
        // Keeps a 140:105 (4:3) ratio using integer division, e.g. 350 * 105 / 140 = 262.
        this.imageHeight = this.itemWidth * 105 / 140;
        // Two empty 0×0 header views are added ahead of every post row.
        final View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        this.addHeaderView(view);
        final View view2 = new View(context);
        view2.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        this.addHeaderView(view2);
        // Decoded once and shared by every cell as the placeholder shown while its thumbnail
        // loads.
        this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.postImageLoading);
    }

    @Override
    protected final PostItemRenderer createItemRenderer(final GJMessagePost gjMessagePost) {
        // The adapter itself renders every post, because all cells use the same layout.
        return this;
    }

    @Override
    public final boolean canReuseView(final GJMessagePost gjMessagePost, final View view) {
        // Any recycled view can be rebound, because createView only ever inflates carPostItem with
        // a CarPostViewHolder tag.
        return view != null;
    }

    @Override
    public final View createView(final GJMessagePost gjMessagePost, final ViewGroup viewGroup, final LayoutInflater layoutInflater) {
        final View inflate = layoutInflater.inflate(LayoutIds.carPostItem, viewGroup, false);
        final CarPostViewHolder carPostViewHolder = new CarPostViewHolder();
        carPostViewHolder.image = (ImageView)inflate.findViewById(IdRes.carImage);
        carPostViewHolder.title = (TextView)inflate.findViewById(IdRes.carTitle);
        carPostViewHolder.subtitle = (TextView)inflate.findViewById(IdRes.carInfo);
        carPostViewHolder.price = (TextView)inflate.findViewById(IdRes.carPrice);
        this.useSoftwareLayer(carPostViewHolder.title);
        this.useSoftwareLayer(carPostViewHolder.subtitle);
        this.useSoftwareLayer(carPostViewHolder.price);
        // bindView2 casts this tag back, so it can only bind views that came from createView.
        inflate.setTag(carPostViewHolder);
        return inflate;
    }

    @Override
    public final void bindView2(final View view, final GJMessagePost gjMessagePost) {
        final CarPostViewHolder carPostViewHolder = (CarPostViewHolder)view.getTag();
        carPostViewHolder.title.setText(gjMessagePost.getValueByName("title"));
        // A missing year leaves the subtitle starting with two spaces before the mileage;
        // otherwise "年" is appended, e.g. "2012年  5万公里".
        String licenseYear = gjMessagePost.getValueByName("license_year");
        if (TextUtils.isEmpty(licenseYear)) {
            licenseYear = "";
        }
        else {
            licenseYear = licenseYear + "年";
        }
        carPostViewHolder.subtitle.setText(licenseYear + "  " + gjMessagePost.getValueByName("road_haul") + "万公里");
        final String price = gjMessagePost.getPrice();
        String valueByName = gjMessagePost.getValueByName("msrp");
        if (!TextUtils.isEmpty(valueByName)) {
            final Matcher matcher = this.pricePattern.matcher(valueByName);
            if (matcher.find()) {
                // The digits are read as an amount and scaled to ten-thousands, e.g. "158000"
                // gives 15.8 and the text " 原价15.8万"; if no digits are found, the raw msrp text is
                // kept.
                final double msrpInTenThousands = StringUtils.parseInt(matcher.group(1), 0) / 10000.0;
                valueByName = " 原价" + new DecimalFormat("#.#").format(msrpInTenThousands) + "万";
            }
        }
        // Example: price "12万" with the msrp above gives "特价12万 原价15.8万".
        final String format = String.format("特价%s%s", price, valueByName);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // Offset 2 skips the "特价" prefix, and the end drops the price's last character, so for
        // "12万" only "12" is enlarged and coloured; Math.max keeps the end at 2 or more. Flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 2, Math.max(2, price.length() + 2 - 1), 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(view.getResources().getColor(ColorRes.priceHighlight)), 2, Math.max(2, price.length() + 2 - 1), 33);
        if (valueByName.length() > 0) {
            // Strikes through everything after "原价", e.g. "15.8万".
            spannableStringBuilder.setSpan(new StrikethroughSpan(), format.indexOf("原价") + 2, format.length(), 33);
        }
        carPostViewHolder.price.setText(spannableStringBuilder);
        // With no positive cell width, the image view is left exactly as it was.
        if (this.itemWidth > 0) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)carPostViewHolder.image.getLayoutParams();
            layoutParams.height = this.imageHeight;
            carPostViewHolder.image.setLayoutParams(layoutParams);
            final String thumbPath = gjMessagePost.getValueByName("resize_thumb_img");
            if (!TextUtils.isEmpty(thumbPath)) {
                String url;
                if (thumbPath.startsWith("http://")) {
                    url = thumbPath;
                }
                else {
                    url = "http://image.static-host.example/" + thumbPath;
                }
                // Both the URL and the request carry the cell size, so the bitmap that is fetched
                // matches the slot.
                final String imageUrl = StringUtils.getSizedImageUrl(url, this.itemWidth, this.imageHeight, true);
                final ImageRequest imageRequest = new ImageRequest();
                imageRequest.url = imageUrl;
                imageRequest.type = "postImage";
                imageRequest.width = this.itemWidth;
                imageRequest.height = this.imageHeight;
                imageRequest.needResize = true;
                ImageLoader.getInstance().loadImage(imageRequest, carPostViewHolder.image, null, this.placeholderBitmap, null);
                // Returning here skips the empty-image drawable, which is shown only for posts
                // without a thumbnail.
                return;
            }
            carPostViewHolder.image.setImageResource(DrawableIds.postImageEmpty);
        }
    }

    @Override
    public final void prefetch(final GJMessagePost gjMessagePost) {
    }
}
