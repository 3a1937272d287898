/*
 * Fills a LinearLayout with a row of items in one of three forms: images loaded from the URL in
 * each item's title, image and caption pairs, or text tags on numbered backgrounds. The XML
 * constructor reads the declared layout height and width and stores them as pixels. Each add
 * method then calls adjustSizes, so item height and text size shrink to fit that height. Every add
 * method removes all children and clears the tracking lists first, so a second call replaces the
 * row instead of appending. itemHeight, itemWidth and textSize are fields kept across calls, so
 * sizes fitted once carry into later calls.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.e_2;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CombinationView extends LinearLayout
{
    /**
     * Keys 1 through 10 are style numbers; addTextItems looks up each SimpleItem's minValue here
     * to pick the tag background.
     */
    private static Map iconResources= new HashMap();

    static
    {
        iconResources.put(Integer.valueOf(1), DrawableIds.tagBackground1);
        iconResources.put(Integer.valueOf(2), DrawableIds.tagBackground2);
        iconResources.put(Integer.valueOf(3), DrawableIds.tagBackground3);
        iconResources.put(Integer.valueOf(4), DrawableIds.tagBackground4);
        iconResources.put(Integer.valueOf(5), DrawableIds.tagBackground5);
        iconResources.put(Integer.valueOf(6), DrawableIds.tagBackground6);
        iconResources.put(Integer.valueOf(7), DrawableIds.tagBackground7);
        iconResources.put(Integer.valueOf(8), DrawableIds.tagBackground8);
        iconResources.put(Integer.valueOf(9), DrawableIds.tagBackground9);
        iconResources.put(Integer.valueOf(10), DrawableIds.tagBackground10);
    }

    private Context context;
    /**
     * Lookups in this namespace read only android:-prefixed attributes, such as
     * android:layout_height.
     */
    private String namespaceUri= "http://schemas.android.com/apk/res/android";
    private List imageViews= new ArrayList();
    private List textViews= new ArrayList();
    /**
     * addTextItems fills textParams and addImageItems fills imageParams; addMixedItems fills
     * neither, and every add method empties both first.
     */
    public List textParams= new ArrayList();
    public List imageParams= new ArrayList();
    /**
     * Text size in scaled pixels, the unit TextView.setTextSize(float) takes; adjustSizes may
     * lower it to fit the declared height.
     */
    private float textSize= 12.0F;
    /**
     * -2 equals LinearLayout.LayoutParams.WRAP_CONTENT, so until a height is fitted the sizes
     * passed to LayoutParams mean wrap content.
     */
    private float itemHeight= -2.0F;
    private float itemWidth= -2.0F;
    /**
     * Stays -2 when there are no attributes and becomes -1 when the declared value does not parse;
     * any negative value keeps adjustSizes from changing the sizes.
     */
    private float heightPx= -2.0F;
    private float widthPx= -2.0F;
    protected e_2 imageLoader;
    private int defaultWidth= -1;
    private int defaultHeight= -1;

    public CombinationView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets imageLoader and reads the declared size from the raw
     * android:layout_height and android:layout_width strings.
     */
    public CombinationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.imageLoader = e_2.a();
        float width = -1.0F;
        if (attrs != null)
        {
            String heightValue = attrs.getAttributeValue(this.namespaceUri, "layout_height");
            String widthValue = attrs.getAttributeValue(this.namespaceUri, "layout_width");
            attrs.getAttributeValue(this.namespaceUri, "paddingTop");
            attrs.getAttributeValue(this.namespaceUri, "paddingBottom");
            float height = -1.0F;
            // Only a plain number, optionally ending in dp or dip, parses here; any other text
            // leaves the size at -1.
            if (!TextUtils.isEmpty(heightValue))
                height = parseDip(heightValue);
            if (!TextUtils.isEmpty(widthValue))
                width = parseDip(widthValue);
            // A negative result means no usable number, so it is stored unchanged; only
            // non-negative values pass through DensityUtil2.dipToPx.
            if (!(height < 0.0F))
                height = DensityUtil2.dipToPx(height);
            this.heightPx = height;
            if (!(width < 0.0F))
                width = DensityUtil2.dipToPx(width);
            this.widthPx = width;
        }
    }

    /**
     * Replaces all children with one image per item. The view and params lists are cleared first,
     * so they hold only the current items.
     */
    public final void addImageItems(List items)
    {
        removeAllViews();
        clearItems();
        if ((items != null) && (items.size() > 0))
        {
            // bili is set once outside the loop, so an item with no positive height reuses the
            // ratio of the item before it, or 1 for the first item.
            float bili = 1.0F;
            adjustSizes();
            Iterator iterator = items.iterator();
            while (iterator.hasNext())
            {
                BaseItem item = (BaseItem)iterator.next();
                if (item == null)
                    continue;
                ImageView imageView = new ImageView(this.context);
                LinearLayout.LayoutParams params;
                // Example: itemHeight 40 and an item 80 wide by 20 high give bili 2 and a width of
                // 160; an item with no positive width keeps the itemWidth left by the previous
                // item, and that value persists into later calls.
                if (this.itemHeight > 0.0F)
                {
                    // Scale the image width to keep its aspect ratio at the item height
                    if (item.height > 0)
                        bili = 1.0F * this.itemHeight / item.height;
                    if (item.width > 0)
                        this.itemWidth = (bili * item.width);
                    params = new LinearLayout.LayoutParams((int)this.itemWidth, (int)this.itemHeight);
                }
                else
                {
                    // Reached only while itemHeight was never fitted, and itemWidth changes only
                    // in the branch above, so both dimensions are still -2 and the image wraps its
                    // content.
                    params = new LinearLayout.LayoutParams((int)this.itemWidth, (int)this.itemHeight);
                }
                // The 5 px right margin separates items and is not scaled by density.
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 5, 0);
                imageView.setLayoutParams(params);
                ImageRequest request = new ImageRequest();
                // The item's title field carries the image URL, which is handed to
                // ImageLoader.getInstance() with no callbacks.
                request.url = item.title;
                ImageLoader.getInstance().load(request, imageView, null, null);
                imageViews.add(imageView);
                imageParams.add(params);
                addView(imageView);
            }
        }
    }

    /**
     * Adds, for each non-null ExtendedItem, an image sized as in addImageItems followed by a
     * single-line caption; unlike addImageItems it fits sizes even for a null or empty list and
     * records no layout params.
     */
    public final void addMixedItems(List items)
    {
        removeAllViews();
        clearItems();
        adjustSizes();
        if ((items != null) && (items.size() > 0))
        {
            float bili = 1.0F;
            Iterator iterator = items.iterator();
            while (iterator.hasNext())
            {
                ExtendedItem item = (ExtendedItem)iterator.next();
                if (item != null)
                {
                    ImageView imageView = new ImageView(this.context);
                    LinearLayout.LayoutParams params;
                    if (this.itemHeight > 0.0F)
                    {
                        if (item.height > 0)
                            bili = 1.0F * this.itemHeight / item.height;
                        // The width changes only when the scaled width is positive, so an item
                        // without a width keeps the previous itemWidth.
                        if ((bili * item.width) > 0.0F)
                            this.itemWidth = (bili * item.width);
                        params = new LinearLayout.LayoutParams((int)this.itemWidth, (int)this.itemHeight);
                    }
                    else
                    {
                        params = new LinearLayout.LayoutParams((int)this.itemWidth, (int)this.itemHeight);
                    }
                    params.gravity = Gravity.CENTER;
                    params.setMargins(0, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    TextView textView = new TextView(this.context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.gravity = Gravity.CENTER;
                    params2.setMargins(0, 0, 5, 0);
                    textView.setLayoutParams(params2);
                    textView.setLayoutParams(params2);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(this.textSize);
                    textView.setGravity(Gravity.CENTER);
                    // An empty subtitle leaves the caption blank, but the TextView is still added,
                    // so images and captions stay paired.
                    if (!TextUtils.isEmpty(item.subtitle))
                        textView.setText(item.subtitle);
                    // rank is passed straight to setTextColor, so it must already be a packed ARGB
                    // color value.
                    textView.setTextColor(item.rank);
                    ImageRequest request = new ImageRequest();
                    request.url = item.title;
                    ImageLoader.getInstance().load(request, imageView, null, null);
                    imageViews.add(imageView);
                    textViews.add(textView);
                    addView(imageView);
                    addView(textView);
                }
            }
        }
    }

    /**
     * Adds one single-line text tag per SimpleItem, with the background chosen by its minValue.
     */
    public final void addTextItems(List items)
    {
        removeAllViews();
        clearItems();
        adjustSizes();
        if ((items != null) && (items.size() > 0))
        {
            int i = items.size();
            for (int j = 0; j < i; j++)
            {
                SimpleItem item = (SimpleItem)items.get(j);
                if (item == null)
                    return;
                TextView textView = new TextView(this.context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 5, 0);
                textView.setLayoutParams(params);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(this.textSize);
                // Padding and the right margin are raw pixels, not scaled by screen density.
                textView.setPadding(5, 5, 5, 5);
                textView.setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(item.name))
                    textView.setText(item.name);
                // Unknown styles fall back to the first background
                if (iconResources.containsKey(Integer.valueOf(item.minValue)))
                {
                    textView.setBackgroundResource(((Integer)iconResources.get(Integer.valueOf(item.minValue))).intValue());
                }
                else
                {
                    textView.setBackgroundResource(((Integer)iconResources.get(Integer.valueOf(1))).intValue());
                }
                textParams.add(params);
                textViews.add(textView);
                addView(textView);
            }
        }
    }

    private void clearItems()
    {
        imageViews.clear();
        textViews.clear();
        textParams.clear();
        imageParams.clear();
    }

    /**
     * Removes every dp and dip substring and parses the rest: 48dp and 48dip give 48, while
     * wrap_content, 48px and 48sp give -1.
     */
    private static float parseDip(String value)
    {
        try
        {
            return Float.parseFloat(value.replaceAll("dp", "").replaceAll("dip", ""));
        }
        catch (NumberFormatException e)
        {
            return -1.0F;
        }
    }

    // Fits the item height and the text size to the height declared in the layout
    private void adjustSizes()
    {
        // itemHeight takes heightPx when it is still unset or larger than heightPx, so it never
        // exceeds a positive declared height.
        if (((this.itemHeight < 0.0F) && (this.heightPx > 0.0F)) || ((0.0F < this.heightPx) && (this.heightPx <= this.itemHeight)))
            this.itemHeight = this.heightPx;
        // In pixels the text is round(textSize * scaledDensity); when heightPx is no larger,
        // textSize becomes heightPx divided by scaledDensity, rounded. Example: textSize 12 at
        // scaledDensity 2 is 24 px, and a heightPx of 20 gives a new textSize of 10.
        if (((this.textSize < 0.0F) && (this.heightPx > 0.0F)) || ((0.0F < this.heightPx) && (this.heightPx <= (int)(0.5F + this.textSize * GJApplication.getInstance().getResources().getDisplayMetrics().scaledDensity))))
            this.textSize = (int)(0.5F + this.heightPx / GJApplication.getInstance().getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }
}
