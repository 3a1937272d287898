/*
 * Shows a post's images full screen, one per ViewPager page, above a bottom bar with a title,
 * attribute line, price, a position counter and buttons for saving, favoriting, chatting and
 * calling. onCreate first runs loadIntentData, which pulls the URL list and an optional post out
 * of AppDataCache by keys passed in the intent. It then builds the bar and pager and sends a keyed
 * request for the post's puid. Each page is filled by bindPageImage, which tries three loader
 * requests in turn. Results that arrive later go through imageCallback to showPageImage, which
 * finds the matching page by source URL. Pressing back returns the last shown index as the
 * activity result.
 */
package com.oblalor.android.garield;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.favorite.FavoriteManager;
import com.oblalor.android.favorite.FavoriteManagerFactory;
import com.oblalor.android.garield.database.RoomRecordHelper;
import com.oblalor.android.garield.searchroom.ChatOpener;
import com.oblalor.android.lib.ui.photoview.OnViewTapListener;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StorageType;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.common.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The static helpers below take the activity as their first argument and work directly on its
 * package-private fields.
 */
public class DisplayContentImageActivity extends GJLifeActivity implements View.OnClickListener {

    GJMessagePost post;
    /**
     * Zero-based index of the page in view. It is seeded from the intent, and read by
     * updateIndexText, the download button and the back-key result.
     */
    int currentIndex;
    /**
     * Page count shown in the counter. It is never below imageUrls.size() after loadIntentData,
     * and padding stops at 8 pages.
     */
    int imageCount;
    private Context appContext;
    View backButton;
    private TextView indexText;
    ViewPager viewPager;
    ViewGroup bottomLayout;
    ImageCallback imageCallback;
    TextView personText;
    TextView onlineText;
    ImageView avatarView;
    /**
     * Own copy of the post's name/value map, taken in loadIntentData when a post was passed; it
     * stays empty otherwise.
     */
    HashMap<String, String> nameValues;
    private String puid;
    /**
     * May be padded with "url_known" entries up to imageCount. bindPageImage draws those as silent
     * placeholders.
     */
    Vector<String> imageUrls;
    /**
     * True only while onCreate has jumped to a nonzero starting page; clearInitialIndexPending
     * resets it.
     */
    boolean initialIndexPending;
    boolean ready;
    /**
     * Stays null until agent info arrives. updatePosterInfo and getPhotoUrl each test it and its
     * baseInfo before reading.
     */
    BrokerInfo agentData;
    Handler handler;
    public final String favoriteSuccessMessage;
    public final String favoriteFailureMessage;
    public final String unfavoriteSuccessMessage;
    public final String unfavoriteFailureMessage;
    /**
     * Same literal as the placeholder URL checked in bindPageImage and appended in loadIntentData.
     */
    public final String urlKnown;
    View.OnClickListener clickListener;
    OnViewTapListener photoViewHelper;

    public DisplayContentImageActivity() {
        this.nameValues = new HashMap<String, String>(0);
        this.puid = null;
        this.imageUrls = new Vector<String>(0);
        this.initialIndexPending = false;
        this.ready = true;
        this.agentData = null;
        // The handler and the two listeners are built with a reference to this activity, so they
        // can reach its state.
        this.handler = new DisplayImageHandler(this);
        this.favoriteSuccessMessage = "\u6536\u85cf\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u5728\u201c\u770b\u623f\u8bb0\u201d\u4e2d\u67e5\u770b\u3001\u5907\u6ce8\u623f\u6e90\u54e6";
        this.favoriteFailureMessage = "\u6536\u85cf\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5";
        this.unfavoriteSuccessMessage = "\u53d6\u6d88\u6536\u85cf\u6210\u529f";
        this.unfavoriteFailureMessage = "\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5";
        this.urlKnown = "url_known";
        this.clickListener = new ImageClickListener(this);
        this.photoViewHelper = new PhotoTapListener(this);
    }

    /**
     * Bridge to the private getFieldWithSuffix; it needs a non-null post.
     */
    static String fieldWithSuffix(DisplayContentImageActivity activity, String s, String s2) {
        return activity.getFieldWithSuffix(s, s2);
    }

    /**
     * Fills one pager page through the ImageViewHolder stored as the view's tag. It makes the view
     * visible before checking the tag, so a view without a holder is left visible but unfilled.
     */
    static void bindPageImage(DisplayContentImageActivity activity, View view, String url) {
        Bitmap bitmap = null;
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        final Object tag = view.getTag();
        final ImageViewHolder holder = (ImageViewHolder) tag;
        if (tag == null || !(tag instanceof ImageViewHolder)) {
            return;
        }
        // Only a real URL is loaded. An empty URL or the "url_known" placeholder goes straight to
        // the loading drawable.
        if (!TextUtils.isEmpty(url) && !"url_known".equals(url)) {
            holder.data = null;
            final ImageRequest imageRequest = new ImageRequest();
            imageRequest.category = "postImage_details";
            // The first attempt asks for a copy sized to the app's width and height; sourceUrl
            // keeps the raw URL that showPageImage matches pages by.
            imageRequest.url = StringUtils.getSizedImageUrl(url, GJApplication.getWidth(), GJApplication.getHeight());
            imageRequest.sourceUrl = url;
            imageRequest.width = GJApplication.getWidth();
            imageRequest.height = GJApplication.getHeight();
            holder.data = imageRequest;
            // The callback rides on the request, so a load that finishes later reaches this
            // activity's imageCallback.
            imageRequest.callback = activity.imageCallback;
            try {
                System.gc();
                // A cached bitmap that has already been recycled cannot be drawn, so it is decoded
                // again from the same request.
                bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(imageRequest);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(imageRequest);
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                System.gc();
            }
            // Fall back to the original URL, then to the default-size image.
            if (bitmap == null) {
                // The failed sized entry is removed from the loader before the unsized URL is
                // tried under the same category.
                com.oblalor.android.data.ImageLoader.getInstance().removeBitmap(imageRequest);
                final ImageRequest detailsRequest = new ImageRequest();
                detailsRequest.category = "postImage_details";
                detailsRequest.url = url;
                detailsRequest.sourceUrl = url;
                detailsRequest.callback = activity.imageCallback;
                try {
                    System.gc();
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(detailsRequest);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(detailsRequest);
                    }
                } catch (OutOfMemoryError outOfMemoryError2) {
                    outOfMemoryError2.printStackTrace();
                    System.gc();
                }
            }
            // Third try: StringUtils.getImageUrl of the raw URL under the "postImage" category.
            // The entry removed is again the first sized request, not the second one.
            if (bitmap == null) {
                com.oblalor.android.data.ImageLoader.getInstance().removeBitmap(imageRequest);
                final ImageRequest defaultSizeRequest = new ImageRequest();
                defaultSizeRequest.category = "postImage";
                defaultSizeRequest.url = StringUtils.getImageUrl(url);
                defaultSizeRequest.sourceUrl = url;
                defaultSizeRequest.callback = activity.imageCallback;
                try {
                    System.gc();
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(defaultSizeRequest);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(defaultSizeRequest);
                    }
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    System.gc();
                }
            }
            // Exactly one of photoView and loadImage ends up visible, and the progress view is
            // hidden in every branch.
            if (bitmap != null) {
                holder.progressView.setVisibility(View.GONE);
                holder.loadImage.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.setImageBitmap(bitmap);
            } else {
                holder.progressView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                holder.loadImage.setVisibility(View.VISIBLE);
                try {
                    holder.loadImage.setImageDrawable(GJApplication.getAppContext().getResources().getDrawable(R.drawable.post_image_loding));
                } catch (OutOfMemoryError outOfMemoryError4) {
                    outOfMemoryError4.printStackTrace();
                }
            }
        } else {
            holder.progressView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            holder.loadImage.setVisibility(View.VISIBLE);
            try {
                holder.loadImage.setImageDrawable(GJApplication.getAppContext().getResources().getDrawable(R.drawable.post_image_loding));
            } catch (OutOfMemoryError outOfMemoryError5) {
                Logger.error("haitang", outOfMemoryError5.getMessage());
            }
            // Placeholder pages stay silent; only a genuinely empty URL raises the toast.
            if (!"url_known".equals(url)) {
                activity.toast("\u65e0\u6cd5\u663e\u793a\u6b64\u56fe\u7247\uff01");
            }
        }
    }

    /**
     * The activity argument is ignored; this only forwards to setSelectedState.
     */
    static void updateSelectedState(DisplayContentImageActivity activity, View view, boolean selected) {
        setSelectedState(view, selected);
    }

    /**
     * Drops the toast when the activity is finishing or flagged as stopped unexpectedly, so late
     * callbacks don't toast over a closing screen.
     */
    static void toastIfActive(DisplayContentImageActivity activity, String message) {
        if (!activity.mApplicationStopedUnexpectedly && !activity.isFinishing()) {
            activity.toast(message);
        }
    }

    /**
     * Always clears the flag and returns false, whatever pending is.
     */
    static boolean clearInitialIndexPending(DisplayContentImageActivity activity, boolean pending) {
        activity.initialIndexPending = false;
        return false;
    }

    /**
     * Rewrites the poster line, the online line and the avatar from post and agentData. With no
     * post, both text views get the same fixed text.
     */
    static void updatePosterInfo(DisplayContentImageActivity activity) {
        if (activity.personText != null) {
            final TextView personText = activity.personText;
            String text;
            if (activity.post == null) {
                text = "\u8be5\u5957\u623f\u6e90\u7531\u6d77\u68e0\u7f51\u53cb\u53d1\u5e03";
            } else {
                String company = "";
                if (activity.agentData != null && activity.agentData.baseInfo != null) {
                    company = activity.agentData.baseInfo.companyName;
                }
                // A company name equal to this fixed literal is treated as empty, so it is left
                // out of the line.
                if ("\u6682\u65e0\u516c\u53f8\u540d\u79f0".equals(company)) {
                    company = "";
                }
                final String person = activity.post.getValueByName("person");
                text = new StringBuilder("\u8be5\u5957\u623f\u6e90\u7531")
                        .append(StringUtils.isEmpty(company) ? "" : company)
                        .append(StringUtils.isEmpty(person) ? "\u6d77\u68e0\u7f51\u53cb" : person)
                        .append("\u53d1\u5e03").toString();
            }
            personText.setText(text);
        }
        if (activity.onlineText != null) {
            final TextView onlineText = activity.onlineText;
            String text;
            if (activity.post == null) {
                text = "\u8be5\u5957\u623f\u6e90\u7531\u6d77\u68e0\u7f51\u53cb\u53d1\u5e03";
            } else {
                final boolean online = activity.post.isOnline();
                int contactCount;
                if (activity.agentData != null && activity.agentData.baseInfo != null) {
                    contactCount = activity.agentData.baseInfo.agentContactNum;
                } else {
                    // -1 marks agent data that has not arrived; that case shows the fixed loading
                    // text. Otherwise the count is printed with a suffix, e.g. 12 gives "12"
                    // followed by that suffix.
                    contactCount = -1;
                }
                text = new StringBuilder().append(online ? "[\u5728\u7ebf] " : "[\u79bb\u7ebf] ")
                        .append(contactCount == -1 ? "\u52a0\u8f7d\u4e2d..." : contactCount + "\u4eba\u8054\u7cfb\u8fc7").toString();
            }
            onlineText.setText(text);
        }
        if (activity.avatarView != null && activity.post != null) {
            ImageLoader.getInstance().displayImage(activity.avatarView, activity.getPhotoUrl(), true, R.drawable.ic_default_headphoto_square,
                    R.drawable.ic_default_headphoto_square, R.drawable.ic_default_headphoto_square);
        }
        // When the post has no "photo" value, whatever getPhotoUrl resolves (possibly the agent
        // avatar) is stored back into the post.
        if (activity.post != null && StringUtils.isEmpty(activity.post.getValueByName("photo"))) {
            activity.post.put("photo", activity.getPhotoUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is set, onCreate skips all setup and leaves the activity with no views
        // bound.
        if (!mApplicationStopedUnexpectedly) {
            appContext = getApplicationContext();
            setContentView(R.layout.activity_display_image_c);
            // On false, loadIntentData has already called finish(); the second finish() here is
            // harmless.
            if (loadIntentData()) {
                backButton = (ImageView) findViewById(R.id.image_button_back);
                backButton.setOnClickListener(new BackClickListener(this));
                bottomLayout = (ViewGroup) findViewById(R.id.image_bottom_layout);
                this.bottomLayout.setOnTouchListener(new BottomTouchListener(this));
                final View inflate = LayoutInflater.from(this).inflate(R.layout.image_display_bottom_layout, null);
                final TextView textView = (TextView) inflate.findViewById(R.id.image_post_title_text);
                indexText = (TextView) inflate.findViewById(R.id.image_index_text);
                TextView attrText = (TextView) inflate.findViewById(R.id.image_post_attr_text);
                TextView priceText = (TextView) inflate.findViewById(R.id.image_post_price_text);
                // indexText was assigned just above; updateIndexText dereferences it without a
                // null check.
                updateIndexText();
                if (post != null) {
                    setTextOrDefault(textView, this.post.getValueByName("title"), "");
                    String attrString = this.post.getValueByName("houseAttribute");
                    if (StringUtils.isEmpty(attrString)) {
                        // Each part brings its own separator only when it is non-empty. For
                        // example, xiaoqu "A", no room counts, area "80" and chaoxiang "S" give "A
                        // 80 S".
                        attrString = getFieldWithSuffix("xiaoqu", " ") + getRoomLayout(" ") + getFieldWithSuffix("area", " ") + getFieldWithSuffix("chaoxiang", "");
                    }
                    setTextOrDefault(attrText, attrString, "");
                    setTextOrDefault(priceText, this.post.getValueByName("price"), "");
                }
                final View downloadButton = inflate.findViewById(R.id.image_button_download);
                final View collectButton = inflate.findViewById(R.id.image_button_collect);
                final View chatButton = inflate.findViewById(R.id.image_button_chat);
                final View callButton = inflate.findViewById(R.id.image_button_call);
                // The collect button's selected state mirrors the current favorite status, and
                // onClick uses it to decide whether to add or remove.
                setSelectedState(collectButton, FavoriteManagerFactory.getManager().isFavorite(this.post));
                downloadButton.setOnClickListener(this);
                collectButton.setOnClickListener(this);
                chatButton.setOnClickListener(this);
                callButton.setOnClickListener(this);
                bottomLayout.addView(inflate);
                viewPager = (ViewPager) findViewById(R.id.view_pager);
                this.viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
                viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
                // Index 0 is the pager's default, so only a nonzero start needs setCurrentItem and
                // the pending flag. The flag is set first so that it is already true when the page
                // change fires.
                if (currentIndex == 0) {
                    this.initialIndexPending = false;
                } else {
                    this.initialIndexPending = true;
                    this.viewPager.setCurrentItem(this.currentIndex);
                }
                // bindPageImage reads imageCallback when it builds each request, so any page bound
                // before this assignment carries a null callback.
                this.imageCallback = new PageImageCallback(this);
                final PostInfoListener httpResponseListener = new PostInfoListener(this);
                ApiRequestSender.getInstance();
                // Post details are fetched by puid and answered through PostInfoListener.
                ApiRequestSender.sendKeyedRequest(getApplicationContext(), httpResponseListener, puid);
            } else {
                this.finish();
            }
        }
    }

    /**
     * Returns true only when a non-empty URL list was found. A cast failure or a missing key
     * leaves the list null or empty, which finishes the activity.
     */
    private boolean loadIntentData() {
        final Intent intent = this.getIntent();
        boolean b = false;
        try {
            this.imageUrls = (Vector<String>) AppDataCache.get(intent.getStringExtra("key"), true);
        } catch (Exception ex) {
        }
        if (this.imageUrls == null || this.imageUrls.size() <= 0) {
            this.finish();
            return b;
        }
        // "image_index" is read first, with -1 meaning absent; "imageIndex" is the fallback and
        // defaults to 0.
        this.currentIndex = intent.getIntExtra("image_index", -1);
        if (this.currentIndex == -1) {
            this.currentIndex = intent.getIntExtra("imageIndex", 0);
        }
        // Padding example: 3 URLs with image_count 10 caps the count at 8 and appends 5
        // placeholders. With image_count 2 and 3 URLs, the count is raised to 3. If there are more
        // than 8 URLs, the count equals the list size and no cap applies.
        this.imageCount = intent.getIntExtra("image_count", 0);
        final int size = this.imageUrls.size();
        if (this.imageCount < size) {
            this.imageCount = size;
        } else {
            if (this.imageCount >= 8) {
                this.imageCount = 8;
            }
            for (int i = 0; i < this.imageCount - size; ++i) {
                this.imageUrls.add("url_known");
            }
        }
        final String stringExtra = intent.getStringExtra("post_key");
        if (!TextUtils.isEmpty(stringExtra)) {
            try {
                this.post = (GJMessagePost) AppDataCache.get(stringExtra, true);
            } catch (Exception ex2) {
            }
        }
        // The intent's puid is only a fallback; a cached post overrides it with its own puid.
        this.puid = intent.getStringExtra("puid");
        if (this.post != null) {
            this.puid = this.post.getPuid();
            this.nameValues = new HashMap<String, String>(this.post.getNameValues());
        }
        b = true;
        return b;
    }

    /**
     * Returns the field followed by the suffix, or "" when the field is empty, so no stray
     * separator appears. For example, "area" = "80" with " " gives "80 ". It needs a non-null
     * post.
     */
    private String getFieldWithSuffix(final String s, final String s2) {
        final String valueByName = this.post.getValueByName(s);
        final StringBuilder sb = new StringBuilder();
        String string;
        if (StringUtils.isEmpty(valueByName)) {
            string = "";
        } else {
            string = valueByName + s2;
        }
        return sb.append(string).toString();
    }

    /**
     * Joins the three huxing counts, skipping any that are empty or start with "0". For example,
     * "2", "1", "0" give "21" + s; with all three skipped it returns "".
     */
    public final String getRoomLayout(final String s) {
        final StringBuilder sb = new StringBuilder(3);
        final String bedrooms = this.post.getValueByName("huxing_shi");
        final String livingRooms = this.post.getValueByName("huxing_ting");
        final String bathrooms = this.post.getValueByName("huxing_wei");
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.startsWith("0")) {
            sb.append(bedrooms);
        }
        if (!TextUtils.isEmpty(livingRooms) && !livingRooms.startsWith("0")) {
            sb.append(livingRooms);
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.startsWith("0")) {
            sb.append(bathrooms);
        }
        final String counts = sb.toString();
        final StringBuilder result = new StringBuilder();
        String layout;
        if (StringUtils.isEmpty(counts)) {
            layout = "";
        } else {
            layout = counts + s;
        }
        return result.append(layout).toString();
    }

    /**
     * Shows a one-based position over imageCount, plus one extra when a post is present. For
     * example, index 0, 5 images and a post give "1/6".
     */
    final void updateIndexText() {
        final TextView indexText = this.indexText;
        final StringBuilder append = new StringBuilder().append(this.currentIndex + 1).append("/");
        indexText.setText(append.append(this.imageCount + (this.post == null ? 0 : 1)).toString());
    }

    @Override
    public void onClick(final View view) {
        Bitmap bitmap = null;
        final int id = view.getId();
        // Saving repeats bindPageImage's three-step lookup for the current URL but sets no
        // sourceUrl or callback, so only a bitmap available right now can be saved.
        if (R.id.image_button_download == id) {
            DensityUtil2.onEvent("pviewer_download");
            final String s = this.imageUrls.get(this.currentIndex);
            final String fileName = StringUtils.getFileName(s);
            final ImageRequest imageRequest = new ImageRequest();
            imageRequest.category = "postImage_details";
            imageRequest.url = StringUtils.getSizedImageUrl(s, GJApplication.getWidth(), GJApplication.getHeight());
            imageRequest.width = GJApplication.getWidth();
            imageRequest.height = GJApplication.getHeight();
            try {
                System.gc();
                bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(imageRequest);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(imageRequest);
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                System.gc();
            }
            // Fall back to the original URL, then to the default-size image.
            if (bitmap == null) {
                com.oblalor.android.data.ImageLoader.getInstance().removeBitmap(imageRequest);
                final ImageRequest detailsRequest = new ImageRequest();
                detailsRequest.category = "postImage_details";
                detailsRequest.url = s;
                try {
                    System.gc();
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(detailsRequest);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(detailsRequest);
                    }
                } catch (OutOfMemoryError outOfMemoryError2) {
                    outOfMemoryError2.printStackTrace();
                    System.gc();
                }
            }
            if (bitmap == null) {
                com.oblalor.android.data.ImageLoader.getInstance().removeBitmap(imageRequest);
                final ImageRequest defaultSizeRequest = new ImageRequest();
                defaultSizeRequest.category = "postImage";
                defaultSizeRequest.url = StringUtils.getImageUrl(s);
                try {
                    System.gc();
                    bitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmap(defaultSizeRequest);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(defaultSizeRequest);
                    }
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    System.gc();
                }
            }
            // The method returns early with its own toast when no SD card is available or a
            // matching file already exists; those paths skip both result toasts.
            if (bitmap != null) {
                boolean saved;
                try {
                    if (!CacheUtil.isSdcardAvailable()) {
                        Toast.makeText(GJApplication.getAppContext(), "\u4e0d\u5b58\u5728sdcard", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final File file = CacheUtil.getDirectory(CacheUtil.getRootPath(this.appContext, StorageType.SDCARD) + File.separator + FileType.image.name());
                    boolean exists = false;
                    // A file counts as already saved when its absolute path contains the name
                    // derived from the URL.
                    if (file != null && file.exists()) {
                        final File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (File file2 : listFiles) {
                                if (file2.getAbsolutePath().contains(fileName)) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (exists) {
                        Toast.makeText(GJApplication.getAppContext(), "\u60a8\u5df2\u7ecf\u4fdd\u5b58\u8fc7\u4e86\u8fd9\u5f20\u56fe\u7247,\u8bf7\u52ff\u91cd\u590d\u4fdd\u5b58\uff01", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final File captureFile = CacheUtil.createFile(CacheUtil.getRootPath(this.appContext, StorageType.SDCARD), FileType.image, "jpg", fileName);
                    Logger.debug("createTempFile", "createTempFile captureFile.exists = " + captureFile.exists());
                    final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(captureFile));
                    // Written as JPEG at quality 100. Only IOException is caught, and it ends as
                    // the failure toast.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    saved = true;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    saved = false;
                }
                if (saved) {
                    Toast.makeText(GJApplication.getAppContext(), "\u56fe\u7247\u6210\u529f\u4fdd\u5b58\u81f3sdcard/image", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GJApplication.getAppContext(), "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(GJApplication.getAppContext(), "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.image_button_collect == id) {
            DensityUtil2.onEvent("pviewer_fav");
            final GJMessagePost post = this.post;
            final FavoriteManager manager = FavoriteManagerFactory.getManager();
            // A current favorite is removed. Adding needs a non-null post that is not yet a
            // favorite, and is blocked once 50 room records exist.
            if (manager.isFavorite(post)) {
                manager.removeFavorite(post, new UnfavoriteCallback(this, view));
            } else if (post != null && !manager.isFavorite(post)) {
                // The limit is counted through RoomRecordHelper, not through the favorite manager.
                if (RoomRecordHelper.countRoomRecords(this) >= 50) {
                    this.toast("\u6536\u85cf\u7684\u623f\u6e90\u6570\u5df2\u7ecf\u8fbe\u5230\u6781\u9650\uff0c\u8bf7\u5220\u9664\u4e00\u4e9b\u623f\u6e90\u518d\u8fdb\u884c\u6536\u85cf!");
                } else {
                    manager.addFavorite(post, new FavoriteCallback(this, view));
                }
            }
        } else if (R.id.image_button_chat == id) {
            DensityUtil2.onEvent("pviewer_imchat");
            new ChatOpener().openChatFromPost(this, this.post);
        } else if (R.id.image_button_call == id) {
            DensityUtil2.onEvent("pviewer_call");
            // With no post or an empty "phone" value, the call button does nothing; otherwise the
            // number is confirmed in a dialog first.
            final String valueByName = this.post == null ? null : this.post.getValueByName("phone");
            if (!StringUtils.isEmpty(valueByName)) {
                this.showConfirmDialog(this.getString(R.string.postContent_is_call), valueByName, new CallConfirmListener(this, valueByName), null);
            }
        }
    }

    /**
     * A null view is ignored; otherwise the view's selected flag is set to match the argument.
     */
    private static void setSelectedState(final View view, final boolean selected) {
        if (view == null) {
            return;
        }
        if (selected) {
            view.setSelected(true);
            return;
        }
        view.setSelected(false);
    }

    /**
     * The fetch is skipped only when agent data is already loaded and the post is marked as an
     * agent. Otherwise it asks by user id, falling back to the "userId" field. It needs a non-null
     * post.
     */
    protected final void loadAgentInfo() {
        if (this.agentData != null && this.isAgent()) {
            return;
        }
        String s = this.post.getUserId();
        if (StringUtils.isEmpty(s)) {
            s = this.post.getValueByName("userId");
        }
        ApiRequestSender.getInstance();
        ApiRequestSender.sendPrivilegeByUserRequest(0, s, new AgentInfoListener(this));
    }

    final boolean isAgent() {
        // True only when the post's "agent" field equals this fixed literal.
        return this.post != null && "\u7ecf\u7eaa\u4eba".equals(this.post.getValueByName("agent"));
    }

    /**
     * Handles a finished or failed load. The page is found among the pager's attached children by
     * comparing holder.url with "" + sourceUrl, so a null sourceUrl is compared as "null". A
     * result for a page that is no longer attached is dropped.
     */
    protected final void showPageImage(Bitmap bitmap, final ImageRequest imageRequest) {
        if (imageRequest == null) {
            return;
        }
        ImageViewHolder tag = null;
        for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
            final View child = this.viewPager.getChildAt(i);
            if (child != null && child.getTag() instanceof ImageViewHolder) {
                final ImageViewHolder holder = (ImageViewHolder) child.getTag();
                if (holder != null && ("" + imageRequest.sourceUrl).equals(holder.url)) {
                    tag = holder;
                    break;
                }
            }
        }
        if (tag == null) {
            return;
        }
        // With no bitmap delivered, one more synchronous decode of the default-size URL is
        // attempted before giving up.
        if (bitmap == null) {
            final ImageRequest defaultSizeRequest = new ImageRequest();
            defaultSizeRequest.url = StringUtils.getImageUrl(imageRequest.url);
            defaultSizeRequest.category = "postImage";
            defaultSizeRequest.width = GJApplication.getWidth();
            defaultSizeRequest.height = GJApplication.getHeight();
            try {
                System.gc();
                bitmap = com.oblalor.android.data.ImageLoader.getInstance().decodeBitmap(defaultSizeRequest);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                System.gc();
            }
        }
        if (bitmap != null) {
            tag.progressView.setVisibility(View.GONE);
            tag.loadImage.setVisibility(View.GONE);
            tag.photoView.setVisibility(View.VISIBLE);
            tag.photoView.setImageBitmap(bitmap);
            return;
        }
        // A final failure shows post_image_loading_failed here, unlike the loading drawable used
        // in bindPageImage.
        tag.progressView.setVisibility(View.GONE);
        tag.photoView.setVisibility(View.GONE);
        tag.loadImage.setVisibility(View.VISIBLE);
        try {
            tag.loadImage.setImageDrawable(GJApplication.getAppContext().getResources().getDrawable(R.drawable.post_image_loading_failed));
        } catch (OutOfMemoryError outOfMemoryError2) {
            outOfMemoryError2.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Only KEYCODE_BACK is handled. Other keys return false without calling super.
        if (n != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        final Intent intent = new Intent();
        // Returns RESULT_OK with the last shown index, so the caller can reopen at the same
        // image.
        intent.putExtra("extra_last_shown_image_index", this.currentIndex);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
        System.gc();
        return true;
    }

    /**
     * A null view is skipped. An empty s falls back to text, and a null text becomes "".
     */
    protected static void setTextOrDefault(final TextView textView, final String s, final String text) {
        if (textView == null) {
            return;
        }
        String string;
        if (StringUtils.isEmpty(s)) {
            string = text;
            if (text == null) {
                string = "";
            }
        } else {
            string = s;
        }
        textView.setText(string);
    }

    /**
     * Prefers the post's own "photo". If that is empty and agent data with baseInfo is loaded, the
     * agent avatar is returned; otherwise the empty value itself comes back. It needs a non-null
     * post.
     */
    final String getPhotoUrl() {
        final String valueByName = this.post.getValueByName("photo");
        if (StringUtils.isEmpty(valueByName) && this.agentData != null && this.agentData.baseInfo != null) {
            return this.agentData.baseInfo.avatar;
        }
        return valueByName;
    }
}
