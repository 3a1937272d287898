/*
 * Shows a list of images full screen, one page at a time, and lets the user page through them and
 * save the current one as a JPEG. onCreate reads a Vector of URLs from DataCore under the intent's
 * "key" and copies it into showBitmaplist, with a parallel list of save-button flags. It then
 * posts MSG_INIT_VIEW, which builds three reusable pages inside GJFlipImageLayout: child 0 for the
 * previous image, 1 for the current and 2 for the next. Each page is filled from a chain of cache
 * lookups while an async screen-size download is queued, and its result returns through
 * imageLoadListener and the handler into showImageByLoader. After each completed flip,
 * updatePointer moves mCurrentIndex and refills the page at the far end; back returns the last
 * index shown.
 */
package com.oblalor.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.lib.ui.IFlipListener;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.StorageType;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.lib.ui.GJFlipImageLayout;
import com.oblalor.android.ui.TouchView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 查看大图
 * 
 */
public class CheckBigPictureActivity extends GJLifeActivity implements ITransKey {

	/* 打印Log日志的TAG */
	private static final String TAG = "DisplayImageViewsActivity";

	/* 上下文 */
	private Context mContext;

	/* 当前显示的图片的索引 */
	private int mCurrentIndex;

	/* 装有大图的布局 */
	private GJFlipImageLayout mFlipLayout;

	/* 顶部布局 */
	private LinearLayout titlebarLayout;

	/**
	 * One indicator ImageView per URL, added in initView in the same order as showBitmaplist, so
	 * its position matches the image index.
	 */
	private Vector<ImageView> mImageList = new Vector<ImageView>();

	/**
	 * Title text; showData and updatePointer always set it to the same fixed string.
	 */
	private TextView indexTextView;

	/**
	 * Its visibility follows isShowSaveButtonList at mCurrentIndex, so it is shown only once the
	 * current image has been loaded into its page.
	 */
	private ImageView saveImageView;

	private ImageView backImageView;

	/* 消息，刷新界面 */
	private static final int MSG_REFRESH_IMAGE = 0;
	
	/* 消息，初始化界面 */
	private static final int MSG_INIT_VIEW = 1;

	/* 图片加载的地址 */
	private Vector<String> showBitmaplist = new Vector<String>(0);
	
	/* 是否显示保存按钮 */
	private Vector<Boolean> isShowSaveButtonList = new Vector<Boolean>(0);

	/* 缓存图片 */
	private ArrayList<Bitmap> cacheBitmap = new ArrayList<Bitmap>();

	/**
	 * Only delegates to the superclass; no layout is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** handler */
	private Handler mHandler = new Handler() {

		// Runs on the thread that created the activity. Once the activity is finishing, every
		// message is dropped so views of a closing screen are not touched. MSG_INIT_VIEW must
		// build the pages before showData fills them; MSG_REFRESH_IMAGE carries the finished
		// ImageLoadTask in obj.
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case MSG_REFRESH_IMAGE:
					ImageLoadTask loader = (ImageLoadTask) msg.obj;
					showImageByLoader(loader);
					break;
				case MSG_INIT_VIEW:
					initView();
					showData();
					break;
				}
			}
		}
	};

	/**
	 * 加载图片结果处理
	 * 
	 * @param loader
	 */
	protected void showImageByLoader(ImageLoadTask loader) {

		// Finds the page whose holder still holds this exact task. showData replaces holder.loader
		// each time a page is reused, so a late result for a page that now shows another image
		// matches no holder and is ignored.
		if (loader != null) {
		    
			// 查找与该任务对应的页面
			ViewHolder vh = null;
			for (int i = 0; i < mFlipLayout.getChildCount(); i++) {
				View view = mFlipLayout.getChildAt(i);
				if (view != null) {
					ViewHolder holder = (ViewHolder) view.getTag();
					if (holder != null && loader.equals(holder.loader)) {
						vh = holder;
						break;
					}
				}
			}
            
			if (vh != null) {
				Bitmap bitmap = null;
				try {
					System.gc();
					// Reads the file the async task has just saved; an OutOfMemoryError is caught
					// so the code falls through to the thumbnail attempt.
					bitmap = ImageManager.getInstance().loadFromFile(loader);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				
				// 没有大图，显示缩略图 
				if (bitmap == null) {
					
                    // 创建缩略图加载任务
					ImageLoadTask loader2 = new ImageLoadTask();
                    // Fallback thumbnail from the "postImage" directory, the same place showData's
                    // thumbnail step reads from.
                    loader2.imageUrl = StringUtil.toThumbUrl(loader.imageUrl);
                    loader2.saveDirName = "postImage";
                    loader2.requestWidth = GJApplication.getWidth();
                    loader2.requestHeight = GJApplication.getHeight();

					try {
						System.gc();
						bitmap = ImageManager.getInstance().loadFromFile(loader2);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
                
				// 加载成功，显示图片
				if (bitmap != null) {
					vh.showImageLayout.setVisibility(View.VISIBLE);
					vh.loadingImageLayout.setVisibility(View.GONE);
					vh.touchView.setImageBitmap(bitmap);

					// Every bitmap shown is appended here, so the list grows with each successful
					// load and page refill.
					cacheBitmap.add(bitmap);

					// loader.tag holds the original list URL set in showData, which lets
					// showSaveButton find its index with indexOf.
					showSaveButton(loader.tag.toString());

				} else { 

				    // 加载失败显示出错图片
					vh.showImageLayout.setVisibility(View.GONE);
					// Both loads failed: the page switches to its loading layout with the failure
					// picture and the save flag is cleared.
					vh.loadingImageLayout.setVisibility(View.VISIBLE);
					try {
						vh.imageView_loading.setImageResource(R.drawable.post_image_loading_failed);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

					hideSaveButton(loader.tag.toString());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Flag inherited from GJLifeActivity; when it is set, all setup is skipped.
		if (mApplicationStopedUnexpectedly) {
            return;
        }
		mContext = getApplicationContext();
		setContentView(R.layout.activity_display_image);

		final Intent intent = getIntent();
		// Without a DataCore entry under the intent's "key" there is nothing to show, so the
		// screen closes at once.
		if (!DataCore.isContainsKey(intent.getStringExtra("key"))) {
			finish();
			return;
		}
		// Index of the image to open on; it defaults to 0 when the extra is absent.
		mCurrentIndex = intent.getIntExtra("imageIndex", 0);
		// The unchecked cast requires the DataCore entry to be a Vector of Strings; an empty or
		// missing list closes the screen below.
		@SuppressWarnings("unchecked")
		Vector<String> urls = (Vector<String>) DataCore.get(intent.getStringExtra("key"),true);

		if (urls == null || urls.size() < 1) {
			finish();
			return;
		}
		
		// 添加数据
		for (String url : urls) {
			// Keeps both lists the same length. Every save flag starts false and becomes true only
			// after that image's bitmap is shown.
			showBitmaplist.add(url);
			isShowSaveButtonList.add(false);
		}
        
		// 释放多余容量
		showBitmaplist.trimToSize();
		isShowSaveButtonList.trimToSize();
		
		// 处理数据
		mHandler.sendEmptyMessage(MSG_INIT_VIEW);
	}
	
	private void initView() {
		titlebarLayout = (LinearLayout) this.findViewById(R.id.titlebar);
        
		saveImageView = (ImageView) this.findViewById(R.id.right_image_btn);
        saveImageView.setImageResource(R.drawable.ic_download);
        saveImageView.setVisibility(View.VISIBLE);
		saveImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取到图片的地址
				ClientApplication.getUserTracer().add(553);
				// Saves the image at the current index; 553 is passed to the user tracer
				// unchanged.
				saveImageToLocal(showBitmaplist.get(mCurrentIndex));
			}
		});
        
		indexTextView = (TextView) findViewById(R.id.center_text);

		backImageView = (ImageView) findViewById(R.id.left_image_btn);
        backImageView.setImageResource(R.drawable.ic_back_normal);
        backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			    Intent result = new Intent();
				// The caller reads this extra to learn which image was on screen when the viewer
				// closed.
				result.putExtra("extra_last_shown_image_index", mCurrentIndex);
				setResult(RESULT_OK, result);
				finish();
	            System.gc();
			}
		});

		int length = showBitmaplist.size();
        
		// 初始化 FlipLayout
		this.mFlipLayout = (GJFlipImageLayout) this.findViewById(R.id.flip_image_layout);
		this.mFlipLayout.addListener(mFlipListener);

		// 初始化指示器
		LinearLayout indexLinearLayout = (LinearLayout) this.findViewById(R.id.show_pointer_layout);
		// One dot per image. The margins are set after addView because the LinearLayout supplies
		// LinearLayout.LayoutParams only once the view has been added, so the cast would fail
		// before that.
		for (int i = 0; i < length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.ic_point_normal);
			indexLinearLayout.addView(iv);
			((LinearLayout.LayoutParams) iv.getLayoutParams()).leftMargin = Utils.dipToPx(2.5f);
			((LinearLayout.LayoutParams) iv.getLayoutParams()).rightMargin = Utils.dipToPx(2.5f);
			mImageList.add(iv);
		}
        
		// Stays hidden until showData makes it visible for a non-empty list.
		this.mFlipLayout.setVisibility(View.GONE);
		this.mFlipLayout.addListener(mFlipListener);

		// 初始化 ImageLayout
		for (int index = 0; index < 3; index++) {
			// Exactly three pages are inflated, whatever the list length; showData fills child 0
			// with the previous image, 1 with the current and 2 with the next.
			final View currentView = LayoutInflater.from(mContext).inflate(R.layout.ganjilife_coupon_item_image_layout, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.loadingImageLayout = (LinearLayout) currentView.findViewById(R.id.friends_load_image_layout);
			viewHolder.loadingImageLayout.setOnTouchListener(new View.OnTouchListener() {
				float point_x = 0;
				float point_y = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// The loading layout handles its own gestures because it has no TouchView: a
					// short move toggles the title bar and a longer horizontal one flips the page.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						point_x = event.getX();
						point_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						
						// Displacement since ACTION_DOWN. For a press at (100,200) and release at
						// (103,204) the distance is 5, which is not under 5, so it is not a tap; x
						// is 3, inside ±20, so nothing happens and the event is still consumed.
						float x = event.getX() - point_x;
						float y = event.getY() - point_y;
						
						// 移动距离很小视为点击，切换标题栏显示
						if (FloatMath.sqrt((x * x) + (y * y)) < 5) {
							if (titlebarLayout.getVisibility() == View.VISIBLE) {
								titlebarLayout.setVisibility(View.GONE);
							} else {
								titlebarLayout.setVisibility(View.VISIBLE);
							}
							break;
						}
						
						// Dragging right more than 20 px goes to the previous image. At index 0,
						// returning false reports the event as not handled instead of flipping
						// past the start.
						if (x > 20) {
							if(mCurrentIndex == 0){
								return false;
							}
							titlebarLayout.setVisibility(View.GONE);
							mFlipLayout.snapToPrev();
						}
						// Dragging left more than 20 px goes to the next image, except at the last
						// index.
						if (x < -20) {
							if(mCurrentIndex == showBitmaplist.size() - 1){
								return false;
							}
							titlebarLayout.setVisibility(View.GONE);
							mFlipLayout.snapToNext();
						}
						break;
					}
					return true;
				}
			});

			viewHolder.imageView_loading = (ImageView) currentView.findViewById(R.id.friends_home_imageView);
			viewHolder.imageView_loading.setVisibility(View.GONE);

			viewHolder.showImageLayout = (LinearLayout) currentView.findViewById(R.id.friends_show_image_layout);
			viewHolder.showImageLayout.setVisibility(View.GONE);

			viewHolder.touchView = (TouchView) currentView.findViewById(R.id.friends_home_image_show);
			
			// Paging callbacks from the zoomable view. They return false at either end of the list
			// and apply the same bounds as onMove in mFlipLayout.
			viewHolder.touchView.setOnScrollListener(new TouchView.OnScrollListener() {
				
				@Override
				public boolean previous() {
					if(mCurrentIndex == 0){
						return false;
					}
					titlebarLayout.setVisibility(View.GONE);
					mFlipLayout.snapToPrev();
					return true;
				}
				
				@Override
				public boolean next() {
					if(mCurrentIndex == showBitmaplist.size() - 1){
						return false;
					}
					titlebarLayout.setVisibility(View.GONE);
					mFlipLayout.snapToNext();
					return true;
				}
				
			});
            
			// Tapping the image shows or hides the title bar.
			viewHolder.touchView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (titlebarLayout.getVisibility() == View.VISIBLE) {
						titlebarLayout.setVisibility(View.GONE);
					} else {
						titlebarLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			
			viewHolder.showLoadImageProgressBar = (ProgressBar) currentView.findViewById(R.id.friends_home_progressbar);
			// The holder is kept as the view's tag so showData and showImageByLoader can reach the
			// page's widgets and current task.
			currentView.setTag(viewHolder);
			this.mFlipLayout.addView(currentView);
		}
	}
    
	/**
	 * 初始化数据
	 */
	private void showData() {

		int length = showBitmaplist.size();
		if (length > 0) {
			mFlipLayout.setVisibility(View.VISIBLE);
			View view;
			String url = null;
			// 1. 第一个显示的图片
			view = mFlipLayout.getChildAt(0);
			// At index 0 the url stays null, so showData hides page 0.
			if (mCurrentIndex > 0) {
				url = showBitmaplist.get(mCurrentIndex - 1);
			}
			showData(view, url);
			
			// 2. 第二个显示，占屏幕
			view = mFlipLayout.getChildAt(1);
			String currentUrl = showBitmaplist.get(mCurrentIndex);
			showData(view, currentUrl);
			
			// 3. 第三个显示
			view = mFlipLayout.getChildAt(2);
			String nextUrl = null;
			// At the last index nextUrl stays null and page 2 is hidden.
			if (mCurrentIndex + 1 < length) {
				nextUrl = showBitmaplist.get(mCurrentIndex + 1);
			}
			showData(view, nextUrl);
		}
		updateTopButtonLayout();
		
		indexTextView.setText("图片");
		// Sets the save button from the current image's flag, which showData has just updated for
		// a bitmap found synchronously.
		if(isShowSaveButtonList.get(mCurrentIndex)){
            saveImageView.setVisibility(View.VISIBLE);            
        }else{
        	saveImageView.setVisibility(View.GONE);
        }
    }

	private void showData(View view, String url) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			Object obj = view.getTag();
			ViewHolder vh;
			if (obj != null && obj instanceof ViewHolder) {
				vh = (ViewHolder) obj;
				Bitmap bitmap;
				
				// A null or empty URL hides the whole page instead of loading anything.
				if (!TextUtils.isEmpty(url)) {
					//新建加载任务
					ImageLoadTask gjImageLoader;
                    
					//最优先加载 试图大小的图片 加载本地缓存
					gjImageLoader = new ImageLoadTask();
                    gjImageLoader.saveDirName = "postImage_details";
					// First choice is a screen-sized variant of the URL. tag keeps the original
					// URL so results map back to their list index.
					gjImageLoader.imageUrl = StringUtil.toSizeImgUrl(url,GJApplication.getWidth(), GJApplication.getHeight());
					gjImageLoader.tag = url;
					gjImageLoader.requestWidth = GJApplication.getWidth();
					gjImageLoader.requestHeight = GJApplication.getHeight();
					// Setting the holder's task before any loading means results of an earlier
					// task for this page no longer match in showImageByLoader.
					vh.loader = gjImageLoader;
					gjImageLoader.listener = imageLoadListener;
					// 如果有，则显示
					bitmap = null;
					try {
						System.gc();
						bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader);
						// A cached bitmap that was recycled cannot be drawn, so it is decoded
						// again from its file.
						if (bitmap != null && bitmap.isRecycled()) {
							bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
                    
					// 尝试加载大图
					if (bitmap == null) {
						// The screen-size image was not found locally, so its download is queued,
						// with completion arriving later via imageLoadListener. Meanwhile the
						// full-size URL is looked up in cache or file.
						ImageManager.getInstance().asyncLoad(gjImageLoader);
						ImageLoadTask gjImageLoader2 = new ImageLoadTask();
                        gjImageLoader2.saveDirName = "postImage_details";
						gjImageLoader2.imageUrl = url;
						gjImageLoader2.tag = url;
						gjImageLoader2.listener = imageLoadListener;
						try {
							System.gc();
							bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader2);
							if (bitmap != null && bitmap.isRecycled()) {
								bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader2);
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
						}
					}
					
					// 如果大图未命中，加载小图
					if (bitmap == null) {
						if(url.startsWith("http://")){
							ImageManager.getInstance().asyncLoad(gjImageLoader);
							ImageLoadTask gjImageLoader3 = new ImageLoadTask();
		                    gjImageLoader3.saveDirName = "postImage";
		                    gjImageLoader3.imageUrl = StringUtil.toThumbUrl(url);
		                    gjImageLoader3.tag = url;
		                    gjImageLoader3.listener = imageLoadListener;
							try {
								System.gc();
								bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader3);
								if (bitmap != null && bitmap.isRecycled()) {
									bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader3);
								}
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								System.gc();
							}
						}
						else{
							bitmap = loadBitmapFromFile(url);
						}
					}
					
					// 加载成功设置显示图片
					if (bitmap != null) {
						vh.showImageLayout.setVisibility(View.VISIBLE);
						vh.loadingImageLayout.setVisibility(View.GONE);
						vh.touchView.setImageBitmap(bitmap);

						cacheBitmap.add(bitmap);

						showSaveButton(url);
						
					} else { 

						// 显示加载中图片
						vh.showImageLayout.setVisibility(View.GONE);
						vh.loadingImageLayout.setVisibility(View.VISIBLE);
						try {
							// Placeholder while waiting for the queued download. It differs from
							// the failure picture that showImageByLoader sets.
							vh.imageView_loading.setImageResource(R.drawable.post_image_loding);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						hideSaveButton(url);
					}
				} else { // 没有需要加载的任务，把该图隐藏
					// Hides the unused end page so nothing stale shows at the list's edges.
					view.setVisibility(View.GONE);
					vh.showImageLayout.setVisibility(View.GONE);
					vh.loadingImageLayout.setVisibility(View.GONE);
				}
			}
        }
	}

	/**
	 * 加载图片从文件
	 * 
	 * @param filePath
	 * @return
	 */
	private Bitmap loadBitmapFromFile(String filePath) {
		
		// 新建加载任务
		ImageLoadTask loadTask = new ImageLoadTask();
		// Local-file decode; 400×400 is passed as the requested size.
		loadTask.setFilePath(filePath);
		loadTask.requestWidth = 400;
		loadTask.requestHeight = 400;

		Bitmap bitmap = null;
		Bitmap mBitmap = null;
		try {
			// A null result makes getWidth throw. The generic Exception catch turns that, like any
			// other failure, into a null return.
			bitmap = ImageManager.getInstance().loadFromCacheOrFile(loadTask);
			if (bitmap != null && bitmap.isRecycled()) {
				bitmap = ImageManager.getInstance().loadFromFile(loadTask);
			}
			
			// 处理等比例缩放
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			// Fits the whole image on screen with one scale factor. On a 720×1280 screen, a
			// 400×300 bitmap gives sx=1.8 and a height of 540 ≤ 1280, so the result is 720×540. A
			// 300×800 bitmap gives 2.4, but 1920 > 1280, so sx becomes 1.6 and the result is
			// 480×1280.
			float sx = (float) GJApplication.getWidth() / width;
			if (height * sx > GJApplication.getHeight()) {
				sx = (float) GJApplication.getHeight() / height;
			}
			
			Matrix matrix = new Matrix();
			matrix.setScale(sx, sx);
			// 得到新的图片
			mBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					false);
			// The scaled copy replaces the decoded bitmap, which is recycled to free its memory.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmap = null;
		} catch (Exception e) {
			mBitmap = null;
		}

		return mBitmap;
	}

	
	/**
	 * 更新界面指示器
	 * 
	 * @param isNext
	 *            true 为预显示后一张图片；false 为 预显示前一张图片
	 */
	private void updatePointer(boolean isNext) {
        
		DLog.i(TAG, "isNext="+isNext);
		DLog.i(TAG, "mCurrentIndex = "+mCurrentIndex);
		if (isNext) {
			// Called after a completed flip to the next image. The index advances, child 2 is
			// refilled with the image after the new current one, or hidden at the end, and the
			// TouchView of child 0 is reset.
			if (mCurrentIndex < showBitmaplist.size() - 1) {
				mCurrentIndex++;
				View view = mFlipLayout.getChildAt(2);
				String url = null;

				if (mCurrentIndex + 1 < showBitmaplist.size()) {
					url = showBitmaplist.get(mCurrentIndex + 1);
				}
				showData(view, url);
				updateTopButtonLayout();
				ViewHolder vh = (ViewHolder) mFlipLayout.getChildAt(0)
						.getTag();
				vh.touchView.initView();

			}
		} else {
			// Mirror case for a flip back: child 0 is refilled with the image before the new
			// current one, or hidden at index 0, and child 2's TouchView is reset.
			if (mCurrentIndex > 0) {
				mCurrentIndex--;
				View view = mFlipLayout.getChildAt(0);
				String url = null;

				if (mCurrentIndex > 0) {
					url = showBitmaplist.get(mCurrentIndex - 1);
				}
				showData(view, url);
				updateTopButtonLayout();
				ViewHolder vh = (ViewHolder) mFlipLayout.getChildAt(2)
						.getTag();
				vh.touchView.initView();

			}
		}
		indexTextView.setText("图片");
		// Sets the save button for the image now current from its stored flag.
		if(isShowSaveButtonList.get(mCurrentIndex)){
            saveImageView.setVisibility(View.VISIBLE);            
        }else{
        	saveImageView.setVisibility(View.GONE);
        }

	}

	/**
	 * Every indicator, current or not, is given the transparent color resource.
	 */
	private void updateTopButtonLayout() {
		if (mImageList != null) {
			int index = 0;
			for (ImageView iv : mImageList) {
				if (index != mCurrentIndex) {
					iv.setImageResource(R.color.transparent);
				} else {
					iv.setImageResource(R.color.transparent);
				}
				index++;
			}
		}
	}    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				final Intent intent = new Intent();
				intent.putExtra("extra_last_shown_image_index", mCurrentIndex);
				setResult(RESULT_OK, intent);
				finish();
                System.gc();
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	/* 事件监听 */
	private IFlipListener mFlipListener = new IFlipListener() {

		@Override
		public void onDown() {
		}

		@Override
		public void onFlipStarted() {
		}

		@Override
		public void onFlipCompleted(int derection) {
			// -1 means the flip went to the previous image and 1 to the next; any other value
			// changes nothing.
			switch (derection) {
			case -1:
				updatePointer(false);
				break;
			case 1:
				updatePointer(true);
				break;
			}
		}

		@Override
		public boolean onMove(int derection) {
			boolean result = true;
			// Vetoes moves past either end. With 3 images at index 2, direction 1 returns false;
			// an empty list refuses every move.
			if (showBitmaplist == null || showBitmaplist.isEmpty()) {
				result = false;
			} else {
				if (derection == -1) {
					if (mCurrentIndex == 0) {
						result = false;
					}
				} else if (derection == 1) {
					if (mCurrentIndex == showBitmaplist.size() - 1) {
						result = false;
					}
				}
			}
			return result;
		}
	};

	/* 图片加载监听 */
	private ImageManager.ImageLoadListener imageLoadListener = new ImageManager.ImageLoadListener() {

		@Override
		public void onError() {
		}

		@Override
		public void onSuccess(Bitmap bitmap, ImageLoadTask gjImageLoader) {
			// The bitmap argument is not used. The task is posted to the handler, and
			// showImageByLoader reloads the bitmap from file on the handler's thread.
			if (gjImageLoader != null) {
				mHandler.obtainMessage(MSG_REFRESH_IMAGE, gjImageLoader).sendToTarget();
			}
		}
	};

	/**
	 * 用ViewHolder，优化列表
	 * 
	 */
	final class ViewHolder {

		// 当前加载的任务
		ImageLoadTask loader = null;

		// 加载图片的容器
		LinearLayout loadingImageLayout;

		// 显示加载图片页面
		ImageView imageView_loading;

		// 图片显示的容器
		LinearLayout showImageLayout;
		
		// 加载进度条
        ProgressBar showLoadImageProgressBar;
        
        // 显示加载提示文字
        TextView showLoadImageTextView;
        
		// 图片显示缩放的View
		TouchView touchView;

	}

	/**
     * 图片另存为
     * 
     */
    private void saveImageToLocal(String url) {

    	Bitmap bitmap = null;

    	// The MD5 of the URL is both the saved file's name and the key that getFile searches for
    	// to detect an earlier save.
    	String fileName = StringUtil.MD5(url);
    	
    	//新建加载任务
		ImageLoadTask gjImageLoader;
        
		//最优先加载 试图大小的图片 加载本地缓存
		gjImageLoader = new ImageLoadTask();
        gjImageLoader.saveDirName = "postImage_details";
		// Same lookup order as showData: screen-size variant, full URL, then thumbnail. Only the
		// first bitmap found is written.
		gjImageLoader.imageUrl = StringUtil.toSizeImgUrl(url,GJApplication.getWidth(), GJApplication.getHeight());
		gjImageLoader.requestWidth = GJApplication.getWidth();
		gjImageLoader.requestHeight = GJApplication.getHeight();

		try {
			System.gc();
			bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader);
			if (bitmap != null && bitmap.isRecycled()) {
				bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		if (bitmap == null) {

			// 尝试加载大图
			ImageManager.getInstance().asyncLoad(gjImageLoader);
			ImageLoadTask gjImageLoader2 = new ImageLoadTask();
            gjImageLoader2.saveDirName = "postImage_details";
			gjImageLoader2.imageUrl = url;

			try {
				System.gc();
				bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader2);
				if (bitmap != null && bitmap.isRecycled()) {
					bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader2);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}
		
		if (bitmap == null) {

			ImageManager.getInstance().asyncLoad(gjImageLoader);
			ImageLoadTask gjImageLoader3 = new ImageLoadTask();
            gjImageLoader3.saveDirName = "postImage";
            gjImageLoader3.imageUrl = StringUtil.toThumbUrl(url);

			try {
				System.gc();
				bitmap = ImageManager.getInstance().loadFromCacheOrFile(gjImageLoader3);
				if (bitmap != null && bitmap.isRecycled()) {
					bitmap = ImageManager.getInstance().loadFromFile(gjImageLoader3);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

        
		BufferedOutputStream boss = null;
        boolean isSuccess = false;
        if (bitmap != null) {
	        try {
	        	
		        // Storage checks run only once a bitmap exists; each failed check shows its own
		        // message and returns before any file is created.
		        if(!FileUtil.sdcardAvailable()){
		            Toast.makeText(GJApplication.getContext(), "不存在sdcard", Toast.LENGTH_SHORT).show();
		            return;
		        }
		        // An earlier save of the same URL stops the write, so one image is never stored
		        // twice.
		        if(getFile(fileName)){
		        	Toast.makeText(GJApplication.getContext(), "您已经保存过了这张图片,请勿重复保存！", Toast.LENGTH_SHORT).show();
		            return;
		        }
            
				File captureFile = FileUtil.createTempFile(FileUtil.createSavePath(mContext, StorageType.SDCARD), FileType.image, "jpg", fileName);
				DLog.i("createTempFile", "createTempFile captureFile.exists = "+captureFile.exists());
				boss = new BufferedOutputStream(new FileOutputStream(captureFile));
				// Written at JPEG quality 100. isSuccess is set only after flush and close
				// succeed, so an IOException leads to the failure message.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boss);
				boss.flush();
				boss.close();
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
	        if (isSuccess) {
	            Toast.makeText(GJApplication.getContext(), "图片成功保存至sdcard/image", Toast.LENGTH_SHORT).show();
	        } else {
	            Toast.makeText(GJApplication.getContext(), "保存图片失败！", Toast.LENGTH_SHORT).show();
	        }
        }else {
            Toast.makeText(GJApplication.getContext(), "保存图片失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询图片是否存在
     * 
     * @param fileName
     * @return
     */
    private boolean getFile(String fileName) {    

        // Looks in the FileType.image directory under the SD-card save path. Any entry whose
        // absolute path contains the name as a substring counts as a match.
        File files = FileUtil.createDir(FileUtil.createSavePath(mContext, StorageType.SDCARD)+File.separator+FileType.image.name());
        if (files != null && files.exists()) {
            File file[] = files.listFiles();
            if(file!=null){
            	int length = file.length;
	            for (int i = 0; i < length; i++) {
	                File child = file[i];
	                String path = child.getAbsolutePath();
	                if(path.contains(fileName)){
	                    return true;
	                }
	            }
            }
        }        
        return false;
    }
    
    /**
     * indexOf finds the first entry equal to the URL, so when a URL appears twice in the list only
     * the first one's flag changes. The button changes only when that entry is current.
     */
    void showSaveButton(String url){
    	
    	int location = showBitmaplist.indexOf(url);
    	isShowSaveButtonList.set(location, true);
    	if (mCurrentIndex == location) {
        	saveImageView.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Clears the flag for the URL's first list entry and hides the button only if that entry is
     * the current image.
     */
    void hideSaveButton(String url){
    	
    	int location = showBitmaplist.indexOf(url);
        isShowSaveButtonList.set(location, false);
        if (mCurrentIndex == location) {
			saveImageView.setVisibility(View.GONE);
		}	
        
    }
}
