package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.GJMessagePost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state for post list rows: the owning activity, two placeholder bitmaps and the thumbnail
 * switch that every renderer created here reads at bind time.
 */
public final class PostListHelper
{
    public boolean showThumbs;
    GJLifeActivity activity;
    Bitmap loadingBitmap;
    Bitmap emptyBitmap;

    public PostListHelper(GJLifeActivity gjLifeActivity)
    {
        this.activity = gjLifeActivity;
        // Both bitmaps are decoded once here and shared by all renderers, so rows never decode the
        // resource while binding.
        this.loadingBitmap = BitmapFactory.decodeResource(gjLifeActivity.getResources(), DrawableIds.thumbLoading);
        this.emptyBitmap = BitmapFactory.decodeResource(gjLifeActivity.getResources(), DrawableIds.thumbEmpty);
    }

    /**
     * Returns a new renderer on every call. Categories 2 and 3 share one renderer, as do 4 and 5;
     * any id not listed falls to the default renderer.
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
     * Any exception, including a missing field in a single entry, discards the whole list and
     * returns null. An absent or empty "labels" array also returns null, never an empty list.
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
     * Same null rules as parseLabels. Every field is required, so one incomplete icon drops all of
     * them.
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
     * Instance method because the default font color comes from the activity's resources. Only
     * showPage is required; if it is missing, the whole list comes back null.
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
                return arrayList;
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Parsed as a long so eight-digit ARGB values above Integer.MAX_VALUE still fit. The cast
     * keeps the low 32 bits, so "FF336699" becomes 0xFF336699. Unparseable input gives 0.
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
     * Skips null and empty parts and places the separator only between kept ones: (" - ", "A", "",
     * "B") gives "A - B". If every part is empty, the result is "".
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
}
