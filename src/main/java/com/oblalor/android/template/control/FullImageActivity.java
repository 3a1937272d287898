/*
 * Shows a swipeable full-screen gallery and lets the user delete local images from it. onCreate
 * fetches a Vector of GalleryEntity from GJDataHelper by the key in the intent. initView then
 * builds three reusable slots in a GJFlipImageLayout (child 0 previous, 1 current, 2 next), and
 * showData fills them around currentIndex. The flip listener blocks moves past either end, and
 * once a flip completes updataIndex shifts currentIndex and reloads the slots. Deletion goes
 * through mHandler to removeCurrentItem, and setUpResult hands back the remaining list and the
 * deleted local URIs under new GJDataHelper keys before finishing.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.FriendsBackState;
import com.oblalor.android.data.FriendsPostPotosBackState;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.ui.GJFlipImageLayout;
import com.oblalor.android.lib.ui.IFlipListener;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.ui.TipPointView;

import java.util.ArrayList;
import java.util.Vector;

public class FullImageActivity extends GJLifeActivity {
	public static final String KEY_IMAGE_DATA = "image_data";

	public static final String KEY_IMAGE_POSITION = "image_position";

	public static final String KEY_LOCAL_IMAGE_DELETED = "local_image_deleted";

	// 删除进度对话框
	private static final int DIALOG_UPLOADING_DATA = 1;

	// 缓存已删除的本地图片uri
	private ArrayList<Uri> mLocalImagesDeleted = new ArrayList<Uri>();

	private static final int MSG_UPLOAD_COMPLET = 0;

	private Vector<GalleryEntity> galleryEntities;

	private int currentIndex = 0;

	private Context mContext;

	private GJFlipImageLayout flipImageLayout;

	private TextView indexTextView;

	private TipPointView tipPointView;

	private ImageView backImageView;

	private ImageView deleteImageView;

	/**
	 * 是否删除过图片
	 */
	private boolean mIsDeleteImage = false;

	private Bitmap mLoadingImage;

	private Bitmap mLoadingFailedImage;

	private LayoutInflater layoutInflater;

	private LinearLayout titlebarLayout;

	/**
	 * Set in onDestroy so mHandler ignores messages that arrive after the activity is gone.
	 */
	private boolean isDestroy = false;

	/**
	 * True until the first onMove, which shows the title bar instead of hiding it.
	 */
	private boolean isFirstEnter = true;
	
	/**
	 * Set by removeCurrentItem so the next onMove keeps the title bar as it is rather than hiding
	 * it.
	 */
	private boolean isDeleteEnter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		mContext = this.getApplicationContext();

		layoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_post_full_image);

		Intent intent = getIntent();
		// 接收图片集合
		String dataKey = intent.getStringExtra(KEY_IMAGE_DATA);

		// A missing key, or a key with no stored list, closes the screen at once, so the rest of
		// the activity can assume galleryEntities is non-null.
		if (dataKey == null) {
			finish();
		} else {
			@SuppressWarnings("unchecked")
			Vector<GalleryEntity> tmpData = (Vector<GalleryEntity>) GJDataHelper
					.get(dataKey, true);
			galleryEntities = tmpData;
			if (galleryEntities == null) {
				finish();
			} else {
				// 当前展示图片位置
				currentIndex = intent.getIntExtra(KEY_IMAGE_POSITION, 0);

				mLoadingImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.post_image_loding);

				mLoadingFailedImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.post_image_loading_failed);
				initView();
				showData();
			}
		}
	}

	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * 初始化UI控件
	 */
	protected void initView() {
		titlebarLayout = (LinearLayout) findViewById(R.id.titlebar);
		flipImageLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
		// Exactly three slots are inflated; showData and the update helpers address them by child
		// index 0, 1 and 2.
		for (int i = 0; i < 3; i++) {
			View itemView = layoutInflater.inflate(
					R.layout.item_post_full_image_layout, null);

			ViewHolder viewHolders = new ViewHolder();
			viewHolders.imageView = (ImageView) itemView
					.findViewById(R.id.post_full_image_view);
			// Tapping any image toggles the title bar between VISIBLE and GONE.
			viewHolders.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (titlebarLayout.getVisibility() == View.VISIBLE) {
						titlebarLayout.setVisibility(View.GONE);
					} else {
						titlebarLayout.setVisibility(View.VISIBLE);
					}
				}
			});

			itemView.setTag(viewHolders);
			flipImageLayout.addView(itemView);
		}
		flipImageLayout.addListener(flipListener);

		// 设置删除按钮
		deleteImageView = (ImageView) findViewById(R.id.right_image_btn);
		deleteImageView.setImageResource(R.drawable.post_full_image_delete);
		// Shown here first; showData then hides it when the current image is not local.
		deleteImageView.setVisibility(View.VISIBLE);
		deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteImage();
			}
		});

		indexTextView = (TextView) findViewById(R.id.center_text);

		tipPointView = (TipPointView) findViewById(R.id.tip_point);
		tipPointView.setPointCount(galleryEntities.size(), currentIndex);

		// 设置返回按钮
		backImageView = (ImageView) findViewById(R.id.left_image_btn);
		backImageView.setImageResource(R.drawable.ic_back);
		backImageView.setBackgroundResource(R.drawable.g_green_btn);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpResult();
			}
		});
	}

	/**
	 * 填充数据
	 */
	protected void showData() {
		int dataCount = galleryEntities.size();
		// With an empty list no slot is filled, but the index text and tip point are still
		// updated.
		if (dataCount > 0) {
			View visibleView;
			GalleryEntity iGallery;
			// 展示前一张
			int totalCount = 0;
			visibleView = flipImageLayout.getChildAt(totalCount);
			iGallery = null;
			// At index 0 there is no previous item, so a null entity makes showData hide slot 0;
			// the same applies to slot 2 at the last index.
			if (currentIndex > 0) {
				iGallery = galleryEntities.get(currentIndex - 1);
			}
			showData(visibleView, iGallery);
			totalCount++;

			// 展示当前张
			visibleView = flipImageLayout.getChildAt(totalCount);
			iGallery = galleryEntities.get(currentIndex);
			showData(visibleView, iGallery);
			totalCount++;

			// 如果是本地图片显示删除按钮
			GalleryEntity iCurrentData = galleryEntities.get(currentIndex);
			if (iCurrentData.isLocalImage) {
				deleteImageView.setVisibility(View.VISIBLE);
			} else {
				deleteImageView.setVisibility(View.INVISIBLE);
			}

			// 展示后一张
			visibleView = flipImageLayout.getChildAt(totalCount);
			iGallery = null;
			if (currentIndex + 1 < dataCount) {
				iGallery = galleryEntities.get(currentIndex + 1);
			}
			showData(visibleView, iGallery);
		}
		// The text shows a 1-based position over the total, e.g. index 2 of 5 shows 第3张 (共5张).
		indexTextView.setText("第" + (currentIndex + 1) + "张  (共"
				+ galleryEntities.size() + "张)");

		tipPointView.setCurrentPoint(currentIndex);
	}

	/**
	 * 展示图片
	 * 
	 * @param visibleView
	 *            可见的View
	 * @param iGallery
	 *            展示的数据
	 */
	private void showData(View visibleView, GalleryEntity iGallery) {
		// Only views tagged with a ViewHolder from initView are filled; a null entity makes the
		// slot INVISIBLE so it keeps its space.
		if (visibleView != null) {
			Object tagObject = visibleView.getTag();
			if (tagObject != null && tagObject instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) tagObject;
				if (iGallery != null) {
					ImageLoadTask imageLoadTask = new ImageLoadTask();
					try {
						// 显示网络图片
						if (iGallery.imageUrl != null) {
							imageLoadTask.imageUrl = StringUtil.getNewImageUrl(
									iGallery.imageUrl,
									GJApplication.getWidth(),
									GJApplication.getHeight());
							imageLoadTask.saveDirName = "postImage";
							ImageManager.getInstance().lazyLoad(imageLoadTask,
									viewHolder.imageView, mLoadingImage,
									mLoadingFailedImage);
						}

						// 显示本地图片
						else if (iGallery.path != null
								&& iGallery.path.length() > 0) {
							// The first attempt loads at full size; on OutOfMemoryError it retries
							// with the request size set to the screen dimensions, and an error in
							// the retry falls to the outer catch and is only printed.
							try {
								imageLoadTask.setFilePath(iGallery.path);
								Bitmap bitmap = ImageManager.getInstance()
										.loadFromCacheOrFile(imageLoadTask);
								if (bitmap != null) {
									viewHolder.imageView.setImageBitmap(bitmap);
								}
							} catch (OutOfMemoryError outOfMemoryError) {
								// 内存不足时按屏幕尺寸重新加载
								imageLoadTask.setFilePath(iGallery.path);
								imageLoadTask.requestWidth = GJApplication
										.getWidth();
								imageLoadTask.requestHeight = GJApplication
										.getHeight();
								Bitmap bitmap = ImageManager.getInstance()
										.loadFromCacheOrFile(imageLoadTask);
								if (bitmap != null) {
									viewHolder.imageView.setImageBitmap(bitmap);
								}
							}
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					viewHolder.imageView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog iDialog;
		switch (id) {
		case DIALOG_UPLOADING_DATA:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在删除图片...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			iDialog = progressDialog;
			break;
		default:
			iDialog = super.onCreateDialog(id);
			break;
		}
		return iDialog;
	}

	/**
	 * No network call is made: the method shows the progress dialog and posts an already
	 * successful result to mHandler, which dismisses the dialog and removes the current item when
	 * the message is handled.
	 */
	protected void deleteImage() {
		GJApplication.getUserTracer().add(233);
		showDialog(DIALOG_UPLOADING_DATA);
		FriendsPostPotosBackState result = new FriendsPostPotosBackState();
		result.isSuccess = true;
		Message msg = mHandler.obtainMessage(MSG_UPLOAD_COMPLET, 0, 0);
		msg.obj = result;
		mHandler.sendMessage(msg);

	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages after onDestroy are dropped so dismissDialog and view updates do not run on
			// a finished activity.
			if (!isDestroy) {
				switch (msg.what) {
				case MSG_UPLOAD_COMPLET:
					FriendsBackState result = (FriendsBackState) msg.obj;
					dismissDialog(DIALOG_UPLOADING_DATA);
					if (result.isSuccess) {
						removeCurrentItem();
						Toast.makeText(GJApplication.getContext(), "删除成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						String errorInfo = result.errmsg;
						Toast.makeText(GJApplication.getContext(), errorInfo,
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}

	};

	/**
	 * 删除当前图片
	 */
	public void removeCurrentItem() {
		int position = currentIndex;
		int galleryEntitiesCount = galleryEntities.size();
		// With more than one image the current one is removed and the flip layout snaps to a
		// neighbour; with exactly one the list is emptied and the screen returns its result at
		// once; with zero nothing happens.
		if (galleryEntitiesCount > 1) {
			if (position >= 0 && position < galleryEntitiesCount) {
				mIsDeleteImage = true;
				GalleryEntity iData = galleryEntities.remove(position);
				// Only entries without a remote URL but with a URI are reported back as deleted
				// local images.
				if (iData.imageUrl == null && iData.uri != null) {
					mLocalImagesDeleted.add(iData.uri);
				}
				isDeleteEnter = true;
				// Trace with three items, if the snap then completes through onFlipCompleted:
				// deleting index 2 keeps currentIndex at 2 and snaps back, and a backward
				// updataIndex lowers it to 1; deleting index 1 lowers currentIndex to 0 and snaps
				// forward, and a forward updataIndex raises it to 1, which now holds the old third
				// item.
				if (position == galleryEntitiesCount - 1) {
					flipImageLayout.snapToPrev();
				} else {
					currentIndex--;
					flipImageLayout.snapToNext();
				}
				// Deleting index 0 leaves currentIndex at -1 until updataIndex runs, so the tip
				// point gets at least 0.
				tipPointView.setPointCount(galleryEntities.size(), Math.max(currentIndex, 0));
			}
		} else if (galleryEntitiesCount == 1) {
			galleryEntities.clear();
			setUpResult();
		}
	}

	/**
	 * 当前展示的View发生滑动
	 * 
	 */
	private IFlipListener flipListener = new IFlipListener() {

		@Override
		public void onDown() {
		}

		@Override
		public void onFlipStarted() {
		}

		@Override
		public boolean onMove(int derection) {
			boolean move = true;
			// The first drag shows the title bar, the first drag after a deletion leaves it alone,
			// and any other drag hides it.
			if (isFirstEnter) {
				titlebarLayout.setVisibility(View.VISIBLE);
				isFirstEnter = false;
			}else{
				if(isDeleteEnter){
					isDeleteEnter = false;
				}else{
					titlebarLayout.setVisibility(View.GONE);
				}
			}
			if (galleryEntities != null && !galleryEntities.isEmpty()) {
				// Direction -1 goes to the previous image and 1 to the next; returning false
				// refuses a move before the first or past the last image, and an empty or missing
				// list refuses all moves.
				switch (derection) {
				case -1:
					if (currentIndex == 0) {
						move = false;
					}
					break;
				case 1:
					if (currentIndex == galleryEntities.size() - 1) {
						move = false;
					}
					break;
				}
			} else {
				move = false;
			}
			return move;
		}

		@Override
		public void onFlipCompleted(int derection) {
			switch (derection) {
			case -1: {
				updataIndex(false);
				break;
			}
			case 1: {
				updataIndex(true);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 更新滑动到上一张下一张要展示的图片位置
	 * 
	 */
	protected void updataIndex(boolean isNext) {
		int dataCount = galleryEntities.size();
		// After a deletion the list has shifted under both neighbours, so both outer slots are
		// reloaded; a normal flip reloads only the slot on the side moved toward.
		if (mIsDeleteImage) {
			mIsDeleteImage = false;
			if (isNext) {
				if (currentIndex < dataCount - 1) {
					currentIndex++;
				}
			} else {
				if (currentIndex > 0) {
					currentIndex--;
				}
			}
			updateSuffixImage(dataCount);
			updatePreImage();
		} else {
			if (isNext) {
				if (currentIndex < dataCount - 1) {
					currentIndex++;
				}
				updateSuffixImage(dataCount);
			} else {
				if (currentIndex > 0) {
					currentIndex--;
				}
				updatePreImage();
			}
		}

		indexTextView.setText("第" + (currentIndex + 1) + "张  (共"
				+ galleryEntities.size() + "张)");
		tipPointView.setCurrentPoint(currentIndex);

		// Guarded because currentIndex can sit outside the list right after a deletion, e.g. -1
		// when index 0 was removed.
		if (currentIndex >= 0 && currentIndex < galleryEntities.size()) {
			if (galleryEntities.get(currentIndex).isLocalImage) {
				deleteImageView.setVisibility(View.VISIBLE);
			} else {
				deleteImageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 更新前一张图片
	 */
	private void updatePreImage() {
		int totalCount;
		View visibleView;
		GalleryEntity iGallery;
		// 展示前一张
		totalCount = 0;
		visibleView = flipImageLayout.getChildAt(totalCount);
		iGallery = null;
		if (currentIndex > 0) {
			iGallery = galleryEntities.get(currentIndex - 1);
		}
		showData(visibleView, iGallery);
	}

	/**
	 * 更新后一张图片
	 */
	private void updateSuffixImage(int dataCount) {
		// Slot 2 holds the next image; it is hidden when currentIndex is the last index.
		int totalCount = 2;
		View visibleView = flipImageLayout.getChildAt(totalCount);
		GalleryEntity iGallery = null;
		if (currentIndex + 1 < dataCount) {
			iGallery = galleryEntities.get(currentIndex + 1);
		}
		showData(visibleView, iGallery);
	}

	/**
	 * 返回结果并关闭页面
	 */
	private void setUpResult() {
		// 返回更新过的图片数据
		Intent intent = new Intent();
		// Both lists go through GJDataHelper under fresh keys, and only the keys travel in the
		// result intent; the caller reads them with KEY_IMAGE_DATA and KEY_LOCAL_IMAGE_DELETED.
		String dataKey = GJDataHelper.creatKey();
		GJDataHelper.put(dataKey, galleryEntities);
		intent.putExtra(KEY_IMAGE_DATA, dataKey);

		// 返回已删除的本地图片
		String localImageDeletedKey = GJDataHelper.creatKey();
		GJDataHelper.put(localImageDeletedKey, mLocalImagesDeleted);
		intent.putExtra(KEY_LOCAL_IMAGE_DELETED, localImageDeletedKey);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back returns the edited list with RESULT_OK and consumes the key; other keys go to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			setUpResult();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}
}
