/*
 * Holds the state shared by the post row handlers: the activity, the showThumbs switch, and two
 * placeholder bitmaps decoded once. It also picks a handler for each post category. Its parsers
 * turn the JSON in a post's iconsInfo field into item lists, which handlers cache on the post in
 * tag slots 1 (labels), 2 (normal icons) and 3 (operate icons). The remaining methods wrap bind
 * steps like those the handlers perform inline: title colors for flagged posts, address text,
 * thumbnail loading, icon and label lists, and the credibility rating.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostListHelper
{
    /**
     * Handlers read this on each bind, so a change applies to rows as they are next bound.
     */
    public boolean showThumbs;
    GJLifeActivity activity;
    Bitmap loadingBitmap;
    /**
     * Set on the thumbnail when a post yields no thumbnail URL.
     */
    Bitmap emptyBitmap;

    public PostListHelper(GJLifeActivity gjLifeActivity)
    {
        this.activity = gjLifeActivity;
        // Both bitmaps are decoded once here and shared by every row bound through this helper.
        this.loadingBitmap = BitmapFactory.decodeResource(gjLifeActivity.getResources(), DrawableIds.thumbLoading);
        this.emptyBitmap = BitmapFactory.decodeResource(gjLifeActivity.getResources(), DrawableIds.thumbEmpty);
    }

    /**
     * Returns a new handler on every call. Categories 2 and 3 share JobPostHandler, 4 and 5 share
     * Category4PostHandler, and any unlisted id falls to DefaultPostHandler.
     */
    public final PostItemRenderer createRenderer(GJMessagePost post)
    {
        PostItemRenderer renderer;
        switch (post.getCategoryId())
        {
            case 1:
                renderer = new Category1PostHandler(this);
                break;
            case 2:
            case 3:
                renderer = new JobPostHandler(this);
                break;
            case 4:
            case 5:
                renderer = new Category4PostHandler(this);
                break;
            case 6:
                renderer = new CarPostHandler(this);
                break;
            case 7:
                renderer = new HousePostHandler(this);
                break;
            case 14:
                renderer = new Category14PostHandler(this);
                break;
            default:
                renderer = new DefaultPostHandler(this);
                break;
        }
        return renderer;
    }

    /**
     * Reads the labels array from the iconsInfo JSON; each entry needs text, bgcolorIndex and
     * showPage. A missing or empty array, invalid JSON, or any entry lacking a field returns null
     * for the whole list, never a partial one.
     */
    static ArrayList parseLabels(GJMessagePost post)
    {
        try
        {
            String rawValueByName = post.getRawValueByName("iconsInfo");
            JSONArray jSONArray = new JSONObject(rawValueByName).optJSONArray("labels");
            if (jSONArray != null && jSONArray.length() > 0)
            {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++)
                {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    SimpleItem simpleItem = new SimpleItem();
                    simpleItem.name = jsonObject.getString("text");
                    simpleItem.minValue = jsonObject.getInt("bgcolorIndex");
                    simpleItem.maxValue = jsonObject.getInt("showPage");
                    arrayList.add(simpleItem);
                }
                return arrayList;
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Same rules as parseLabels for the normalIcons array: url, width, height and showPage are all
     * required.
     */
    static ArrayList parseNormalIcons(GJMessagePost post)
    {
        try
        {
            String rawValueByName = post.getRawValueByName("iconsInfo");
            JSONArray jSONArray = new JSONObject(rawValueByName).optJSONArray("normalIcons");
            if (jSONArray != null && jSONArray.length() > 0)
            {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++)
                {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    BaseItem item = new BaseItem();
                    item.title = jsonObject.getString("url");
                    item.width = jsonObject.getInt("width");
                    item.height = jsonObject.getInt("height");
                    item.count = jsonObject.getInt("showPage");
                    arrayList.add(item);
                }
                return arrayList;
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * An instance method because entries without fontColor take the default title color from the
     * activity's resources.
     */
    final ArrayList parseOperateIcons(GJMessagePost post)
    {
        try
        {
            String rawValueByName = post.getRawValueByName("iconsInfo");
            JSONArray jSONArray = new JSONObject(rawValueByName).optJSONArray("operateIcons");
            if (jSONArray != null && jSONArray.length() > 0)
            {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++)
                {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    ExtendedItem extendedItem = new ExtendedItem();
                    // Here url, width, height, text and fontColor are optional and default to
                    // empty or 0, but showPage is read strictly, so one entry without it makes the
                    // whole result null.
                    extendedItem.title = jsonObject.optString("url");
                    extendedItem.width = jsonObject.optInt("width");
                    extendedItem.height = jsonObject.optInt("height");
                    extendedItem.subtitle = jsonObject.optString("text");
                    String string = jsonObject.optString("fontColor");
                    if (TextUtils.isEmpty(string))
                    {
                        extendedItem.rank = activity.getResources().getColor(ColorRes.titleText);
                    } else
                    {
                        extendedItem.rank = parseHexColor(string);
                    }
                    extendedItem.score = jsonObject.getInt("showPage");
                    // Keep only icons that have text or a usable image
                    if (TextUtils.isEmpty(extendedItem.subtitle) && (TextUtils.isEmpty(extendedItem.title) || extendedItem.width <= 0 || extendedItem.height <= 0))
                        continue;
                    arrayList.add(extendedItem);
                }
                // The result is an empty, non-null list when every entry is filtered out, and the
                // car and house binders then hide the shared view instead of showing labels.
                return arrayList;
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Parses unprefixed hex digits as a long and keeps the low 32 bits, so "ff336699" becomes the
     * opaque ARGB color 0xff336699. Text that does not parse, such as a value starting with #,
     * gives 0.
     */
    private static int parseHexColor(String s)
    {
        int colorValue = 0;
        try
        {
            long color = Long.parseLong(s,16);
            colorValue = (int)color;
        }
        catch(Exception e)
        {}
        return colorValue;
    }

    /**
     * Appends the non-empty parts in order with the separator between them. Null and empty parts
     * are skipped, so (" - ", "A", "", "B") gives "A - B", and all-empty input gives an empty
     * string.
     */
    static String joinNonEmpty(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) continue;
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /** Title and price grey for flagged (already read) posts, normal colors otherwise. */
    final void prepareHolder(ItemViewHolder holder, GJMessagePost post)
    {
        boolean flagged = AppDataCache.isFlagged(post.getPuid());
        holder.titleView.setTextColor(activity.getResources().getColor(flagged ? ColorRes.flaggedText : ColorRes.titleText));
        // priceView may be null, so only the title color is set unconditionally.
        if (holder.priceView != null)
            holder.priceView.setTextColor(activity.getResources().getColor(flagged ? ColorRes.flaggedText : ColorRes.priceText));
    }

    /** District and street joined by " - "; the streets 不限 and 其他 are left out. */
    static String toDisplayAddress(GJMessagePost post)
    {
        String street = post.getRawValueByName("street_name");
        if (street.equals("不限") || street.equals("其他"))
            street = "";
        return joinNonEmpty(" - ", post.getRawValueByName("district_name"), street);
    }

    /** Loads the thumbnail when thumbnails are on; otherwise shows only the image-count flag. */
    final void updateThumbnail(ItemViewHolder holder, GJMessagePost post)
    {
        if (!showThumbs)
        {
            // hideThumbnail also hides the count icon, so the count check must come after it.
            hideThumbnail(holder);
            holder.countImage.setVisibility(StringUtils.parseInt(post.getValueByName("image_count"), 0) > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
        int width = params.width;
        int height = params.height;
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) give no pixel size, so the default post thumbnail
        // size is used for the URL and the request.
        if (width <= 0 || height <= 0)
        {
            width = GJMessagePost.thumbWidth;
            height = GJMessagePost.thumbHeight;
        }
        String url = post.getThumbUrl(width, height);
        holder.thumbImage.setVisibility(View.VISIBLE);
        holder.badgeImage.setVisibility(View.GONE);
        holder.countImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url))
        {
            ImageRequest request = new ImageRequest();
            request.url = url;
            request.group = "postImage";
            request.width = width;
            request.height = height;
            request.resize = true;
            ImageLoader.getInstance().loadImage(request, holder.thumbImage, holder.badgeImage, loadingBitmap, null);
        }
        else
        {
            holder.thumbImage.setImageBitmap(emptyBitmap);
            holder.thumbImage.setTag(null);
        }
    }

    /**
     * Hides the thumbnail, badge and image-count views together.
     */
    final void hideThumbnail(ItemViewHolder holder)
    {
        holder.thumbImage.setVisibility(View.GONE);
        holder.badgeImage.setVisibility(View.GONE);
        holder.countImage.setVisibility(View.GONE);
    }

    /** Normal icons from tag slot 2. */
    final void updateIcons(ItemViewHolder holder, GJMessagePost post)
    {
        showItems(holder.normalIconsView, (ArrayList) post.getTag(2, false), 0);
    }

    /** Stars for the post's credibility; none hides the bar. */
    final void updateRating(RatingBar ratingBar, GJMessagePost post)
    {
        int rating = StringUtils.parseInt(post.getValueByName("credibility"), 0);
        // Stars are set only for positive values, so the bar is never given zero stars; 4 gives
        // four filled stars.
        if (rating > 0)
        {
            ratingBar.setNumStars(rating);
            ratingBar.setRating(rating);
        }
        ratingBar.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
    }

    /** Operate icons from tag slot 3. */
    final void showOperateIcons(ItemViewHolder holder, GJMessagePost post)
    {
        showItems(holder.operateIconsView, (ArrayList) post.getTag(3, false), 1);
    }

    /** No operate icons: the shared view shows the labels from tag slot 1 instead. */
    final void hideOperateIcons(ItemViewHolder holder, GJMessagePost post)
    {
        showItems(holder.labelsView, (ArrayList) post.getTag(1, false), 2);
    }

    /** kind 0 images, 1 images with text, 2 text labels; an empty list hides the view. */
    private static void showItems(CombinationView view, ArrayList items, int kind)
    {
        // Null and empty lists both hide the view, so callers need no checks of their own.
        if (items == null || items.size() == 0)
        {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Any kind other than 0 or 1 is shown as text labels.
        if (kind == 0)
            view.addImageItems(items);
        else if (kind == 1)
            view.addMixedItems(items);
        else
            view.addTextItems(items);
    }
}
