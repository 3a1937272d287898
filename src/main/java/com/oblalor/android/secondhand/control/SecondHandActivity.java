/*
 * Shows the second-hand category screen: it loads tag data from a cache or a background worker,
 * builds a grid of category tags, and shows an auto-rotating banner gallery of promotional images.
 * Control runs through the handler in a chain: the tag-over message checks the result and fills
 * the grid, then posts the all-tag message, which hides the spinner and posts the banner message
 * that loads the images. Banner bitmaps come from the cache at once or later through
 * imageLoadListener, which reruns the banner step once the count is complete. A Timer advances the
 * gallery through ImageTimerTask; onPause pauses it and a watcher thread wakes it after onResume.
 */
package com.oblalor.android.secondhand.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.control.PostTitleListActivity;
import com.oblalor.android.data.GetSecondHandTagWorker;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.LazyWoker;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagYunying;
import com.oblalor.android.secondhand.ui.GuideGallery;
import com.oblalor.android.secondhand.ui.SecondhandCatalogAdapter;
import com.oblalor.android.secondhand.ui.SecondhandCustomGridView;
import com.oblalor.android.secondhand.ui.SecondhandImageAdapter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SecondHandActivity extends GJLifeActivity {

    private Context mContext;

    private LinearLayout mLoadingContainer;

    private LinearLayout mNodataLayout;

    private TextView mTitleTextView;

    private RelativeLayout gallery_re;

    private GuideGallery images_ga;

    private LinearLayout pointLinear;

    private GJCategroyVersion mGJCategroyVersion;

    private Bitmap bitmap;

    public static final String KEY_SECONDHAND_CATEGORY = "key_secondhand";

    private ScrollView scrollView;

    private SecondhandCustomGridView customGridView;

    private SecondhandTagResult secondhandTagResult;

    private Vector<SecondhandFirstTagItem> firstTagItems;

    private Vector<SecondhandTagYunying> yunyingTags;

    private static final int MSG_GET_POSITION = 0x01;

    private static final int MSG_START_GET_SECONDHAND_TAG_OVER = 0x02;

    private static final int MSG_START_SHOW_YUNYING_TAG_OVER = 0x03;

    private static final int MSG_START_GET_SECONDHAND_ALLTAG_OVER = 0x04;

    private static final int DIALOG_NETWORK_ERROR = 100;

    /**
     * Index of the page dot that is highlighted now; changePointView updates it only when both the
     * old and the new dot exist.
     */
    private int positon = 0;
    
    private Thread timeThread = null;

    /**
     * onResume sets this to false; the watcher thread then wakes the paused timer task and sets it
     * back to true, so each resume causes one wake-up within about 1.5 seconds.
     */
    public boolean timeFlag = true;

    /** 主广告页定时器 */
    public ImageTimerTask timeTaks = null;

    /**
     * Created with the activity and cancelled in onDestroy; ImageTimerTask instances are scheduled
     * on it.
     */
    Timer autoGallery = new Timer();

    /**
     * Created on the main thread, so handleMessage runs on the UI thread; messages that arrive
     * after finish or destroy are dropped before any view is touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDistory) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_POSITION: {
                    // The position comes from ImageTimerTask, which computes the selected item
                    // plus one on the timer thread.
                    images_ga.setSelection(msg.getData().getInt("pos"));
                    break;
                }
                case MSG_START_GET_SECONDHAND_TAG_OVER: { // 分类tag数据是否有效
                    // A null result and a result with an empty version string both count as a
                    // failed load and show the network error.
                    if (secondhandTagResult == null) {
                        closeProgressBar();
                        showAlertDialog(SecondHandActivity.this.getResources()
                                .getString(R.string.networkerror));
                    } else if (!TextUtils.isEmpty(secondhandTagResult.getVersion())) {
                        // initData must run before initTagView, because it fills firstTagItems,
                        // which the grid adapter reads.
                        initData();
                        initTagView();
                        // The next step is posted to the queue instead of being called directly,
                        // so the steps run in order: tag check, spinner close, banner load.
                        handler.sendEmptyMessage(MSG_START_GET_SECONDHAND_ALLTAG_OVER);
                    } else {
                        closeProgressBar();
                        showAlertDialog(SecondHandActivity.this.getResources().getString(
                                R.string.networkerror));
                    }
                    break;
                }
                case MSG_START_GET_SECONDHAND_ALLTAG_OVER: {
                    closeProgressBar();
                    handler.sendEmptyMessage(MSG_START_SHOW_YUNYING_TAG_OVER);
                    break;
                }
                case MSG_START_SHOW_YUNYING_TAG_OVER: {
                    downYunyingImage();
                }
            }
        }
    };

    /**
     * Set in onDestroy; the handler checks it so late messages do not touch views.
     */
    private boolean isDistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is set, no layout, views or data loading are set up in this
        // call.
        if (!mApplicationStopedUnexpectedly) {
            setContentView(R.layout.activity_secondhand);
            mContext = getApplicationContext();
            mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
            mNodataLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);
            scrollView = (ScrollView) findViewById(R.id.scrollview_tag);
            pointLinear = (LinearLayout) this.findViewById(R.id.gallery_point_linear);
            gallery_re = (RelativeLayout) this.findViewById(R.id.guide_gallery_relative);
            images_ga = (GuideGallery) this.findViewById(R.id.secondhand_banner_gallery);
            images_ga.setImageActivity(this);
            customGridView = (SecondhandCustomGridView) findViewById(R.id.secondhand_customGridview);
            Intent secondhandintent = this.getIntent();
            // Without an intent there is no category to show, so the activity closes before it
            // reads the extras.
            if (secondhandintent == null) { // 参数非法
                finish();
                return;
            }
            mGJCategroyVersion = (GJCategroyVersion) secondhandintent.getExtras().get("catalogid");
            initTitlebar();
            doGetSecondhandTagData();
        }
    }

    private void doGetSecondhandTagData() {
        showProgressBar();
        // The cache or file copy is tried first; the network worker runs only when it returns
        // null.
        secondhandTagResult = DataCore.getSecondHandTagFromCacheOrFile();
        if (secondhandTagResult == null) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                GetSecondHandTagWorker.getWorker().startWork(new LazyWoker.OnCompleteWorkListener() {
                    @Override
                    public void onComplete(final Object result) {
                        // 数据在同步线程，更新UI必须用UI线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null result takes the same handler path as a cache hit;
                                // null shows the no-response message.
                                secondhandTagResult = (SecondhandTagResult) result;
                                if (secondhandTagResult != null) {
                                    handler.sendEmptyMessage(MSG_START_GET_SECONDHAND_TAG_OVER);
                                } else {
                                    closeProgressBar();
                                    showAlertDialog(SecondHandActivity.this.getResources()
                                            .getString(R.string.networknoresponse));
                                }
                            }
                        });
                    }
                });
            } else {
                closeProgressBar();
                showAlertDialog(getResources().getString(R.string.networknoresponse));
            }
        } else {
            // A cached result still goes through the handler, so it is checked for a version like
            // a fresh one.
            handler.sendEmptyMessage(MSG_START_GET_SECONDHAND_TAG_OVER);
        }
    }

    /**
     * Hides the scroll content and the no-data view while loading.
     */
    private void showProgressBar() {
        mLoadingContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        mNodataLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the scroll content again but leaves the no-data layout hidden.
     */
    private void closeProgressBar() {
        mLoadingContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * yunyingTags can be set while firstTagItems stays null when getFirstTag is null; in that case
     * no grid is built.
     */
    private void initData() {
        if (secondhandTagResult != null) {
            yunyingTags = secondhandTagResult.getYunyingTags();
            if (secondhandTagResult.getFirstTag() != null) {
                firstTagItems = secondhandTagResult.getFirstTag().getFirstTagItems();
            }
        }
    }

    // 主要显示分类tag
    private void initTagView() {
        if (firstTagItems != null) {
            customGridView.setAdapter(new SecondhandCatalogAdapter(mContext, firstTagItems));
            customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag item is read from the clicked view's tag; position and id are not
                    // used, and a tag with no name is ignored.
                    SecondhandFirstTagItem firstTagItem = (SecondhandFirstTagItem) view.getTag();
                    if (firstTagItem != null && !TextUtils.isEmpty(firstTagItem.getName())) {
                        ClientApplication.getUserTracer().add(534, firstTagItem.getName());
                        Intent intent = new Intent(mContext, PostTitleListActivity.class);
                        intent.putExtra("extra_from", 4);
                        intent.putExtra("extra_category_id", 14);
                        intent.putExtra("extra_subcategory_name",
                                firstTagItem.getName());
                        // The tag object is stored in DataCore under a new key, and only that key
                        // goes in the intent as "extra_tag" for the list screen to look up.
                        String tagKey = DataCore.creatKey();
                        DataCore.put(tagKey, firstTagItem);
                        intent.putExtra("extra_tag", tagKey);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shared between the cache loop in downYunyingImage and the async load callback; a Vector
     * gives synchronized add and size.
     */
    public Vector<Bitmap> bitmaps = new Vector<Bitmap>();

    // 主要显示广告图片的
    private void downYunyingImage() {
        // With no banner tags the method returns before the gallery is made visible or the timer
        // starts.
        if (yunyingTags == null || yunyingTags.isEmpty() || yunyingTags.size() <= 0) {
            return;
        }
        for (SecondhandTagYunying secondhandTagYunying : yunyingTags) {
            if (secondhandTagYunying != null
                    && !TextUtils.isEmpty(secondhandTagYunying.getImgUrl())) {
                String imgUrl = secondhandTagYunying.getImgUrl();
                ImageLoadTask imageLoadTask = new ImageLoadTask();
                imageLoadTask.imageUrl = imgUrl;
                imageLoadTask.saveDirName = "actionImage";
                imageLoadTask.listener = imageLoadListener;
                // Each tag either adds its cached bitmap now or starts an async load whose
                // listener adds the bitmap later.
                bitmap = ImageManager.getInstance().loadFromCacheOrFile(imageLoadTask);
                if (bitmap == null) {
                    ImageManager.getInstance().asyncLoad(imageLoadTask);
                } else {
                    bitmaps.add(bitmap);
                }
            }
        }
        // The gallery is built only when every tag has a bitmap; for example, with 3 tags, 2
        // cached and 1 loading, it returns here and the listener reruns this step later. A tag
        // with no image URL never adds a bitmap, so the counts then never match.
        if (bitmaps == null || bitmaps.isEmpty() || bitmaps.size() <= 0
                || (bitmaps.size() != yunyingTags.size())) {
            return;
        }
        // Only the first non-null bitmap sets the banner height: screen width times height over
        // width, e.g. a 640x320 image on a 1080-pixel-wide screen gives 0.5 and 540 pixels.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float scale = (float) bitmapHeight  / bitmapWidth;
            int btn_height = (int) (GJApplication.getWidth() * scale);
            gallery_re.getLayoutParams().height = btn_height;
            break;
        }
        gallery_re.setVisibility(View.VISIBLE);
        SecondhandImageAdapter ad = new SecondhandImageAdapter(yunyingTags, bitmaps,
                SecondHandActivity.this);
        images_ga.setAdapter(ad);

        // Dots are added only while the container is empty, so a later rebuild does not add them
        // twice; there is one per bitmap, the first is highlighted, and each has an 8dp right
        // margin converted to pixels.
        if (pointLinear.getChildCount() == 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                ImageView view1 = new ImageView(SecondHandActivity.this);
                float tvDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.rightMargin = (int) tvDensity;
                view1.setLayoutParams(params1);
                if (i == 0) {
                    view1.setBackgroundResource(R.drawable.page_selected);
                } else {
                    view1.setBackgroundResource(R.drawable.page_unselected);
                }
                pointLinear.addView(view1);
            }
        }
        images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The banner item is read from the clicked view's tag stored under the
                // secondhand_yunying id, then passed to the next screen through a DataCore key,
                // the same way as grid tags.
                SecondhandTagYunying item = (SecondhandTagYunying) view
                        .getTag(R.id.secondhand_yunying);
                ClientApplication.getUserTracer().add(533, item.getTitle()); // 点击了闲置专区广告
                Intent intent = new Intent();
                intent.setClass(mContext, GjOperateActivity.class);
                String key = DataCore.creatKey();
                DataCore.put(key, item);
                intent.putExtra("key", key);
                startActivity(intent);
            }
        });
        // The first advance comes after 5 seconds and then every 5 seconds.
        timeTaks = new ImageTimerTask();
        autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);

        // The watcher thread checks every 1.5 seconds until the activity is finishing and wakes
        // the timer task after a resume.
        timeThread = new Thread() {
            @Override
            public void run() {
                while (!SecondHandActivity.this.isFinishing()) {
                	
                	try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                	
                    // wait and notifyAll need the task's monitor, the same lock the task holds in
                    // run while it waits.
                    synchronized (timeTaks) {
                        // 页面恢复后唤醒暂停的定时任务
                        if (!timeFlag) {
                            timeTaks.timeCondition = true;
                            timeTaks.notifyAll();
                        }
                    }
                    // Reset to true so the wake-up happens only once per resume.
                    timeFlag = true;
                }
            }
        };
        timeThread.start();
    }

    /**
     * onError does nothing, so a failed image keeps the bitmap count short and the banner is not
     * built.
     */
    private ImageManager.ImageLoadListener imageLoadListener = new ImageManager.ImageLoadListener() {
        @Override
        public void onError() {
        }

        @Override
        public void onSuccess(Bitmap bitmap, ImageLoadTask task) {
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // Once every image has arrived, the gallery is built again from the cache.
                if (yunyingTags != null && bitmaps.size() == yunyingTags.size()) {
                    // Clearing before the rerun avoids counting twice, because downYunyingImage
                    // adds every bitmap again as it goes through the tags.
                    bitmaps.clear();
                    handler.sendEmptyMessage(MSG_START_SHOW_YUNYING_TAG_OVER);
                }
            }
        }
    };

    /**
     * Sets the title and a search button that opens the post list with source 8 and category 14.
     */
    private void initTitlebar() {
        mTitleTextView = (TextView) findViewById(R.id.center_text);
        mTitleTextView.setText(getString(R.string.secondhand));
        ImageView titleBtn = (ImageView) findViewById(R.id.right_image_btn);
        titleBtn.setBackgroundResource(R.drawable.g_green_btn);
        titleBtn.setImageResource(R.drawable.item_title_search);
        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientApplication.getUserTracer().add(532); // 进入二手搜索框
                Intent intent = new Intent(mContext, PostTitleListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("extra_from", 8);
                intent.putExtra("extra_category_id", 14);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finds the title again when onCreate skipped setup and the field is still null.
        if (mTitleTextView == null) {
            mTitleTextView = (TextView) findViewById(R.id.center_text);
            mTitleTextView.setText(getString(R.string.secondhand));
        }
        // Tells the watcher thread to wake the timer task on its next check.
        timeFlag = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the condition false, the task's next run blocks in wait until the watcher thread or
        // onDestroy wakes it.
        if (timeTaks != null) {
            timeTaks.timeCondition = false;
        }
    }

    /**
     * Runs on the Timer thread: it blocks while timeCondition is false, then asks the handler to
     * select the next gallery item.
     */
    public class ImageTimerTask extends TimerTask {
        public volatile boolean timeCondition = true;

        int gallerypisition = 0;

        @Override
        public void run() {
            synchronized (this) {
                // The loop checks the condition again after each wake-up, sleeping 100ms before
                // each wait; an interrupt clears the interrupted status and the loop continues.
                while (!timeCondition) {
                    try {
                        Thread.sleep(100);
                        this.wait();
                    } catch (InterruptedException e) {
                        Thread.interrupted();
                    }
                }
            }
            try {
                // Only the position is computed here; setSelection is left to the handler so the
                // view changes on the UI thread.
                gallerypisition = images_ga.getSelectedItemPosition() + 1;

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("pos", gallerypisition);
                msg.setData(data);

                msg.what = MSG_GET_POSITION;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the highlight from the dot at positon to the dot at cur; if either index has no child,
     * getChildAt returns null and nothing changes.
     */
    public void changePointView(int cur) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
        View view = linearLayout.getChildAt(positon);
        View curView = linearLayout.getChildAt(cur);
        if (view != null && curView != null) {
            ImageView imageView = (ImageView) view;
            ImageView curimageView = (ImageView) curView;
            imageView.setBackgroundResource(R.drawable.page_unselected);
            curimageView.setBackgroundResource(R.drawable.page_selected);
            positon = cur;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDistory = true;
        // Cancels the timer, then sets the condition true and calls notifyAll so a task blocked in
        // wait can leave its loop; the watcher thread ends once isFinishing returns true.
        autoGallery.cancel();
        if (timeTaks != null) {
            synchronized (timeTaks) {
                timeTaks.timeCondition = true;
                timeTaks.notifyAll();
            }
        }
    }
}
