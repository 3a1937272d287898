/*
 * Supplies the rows of a list that shows one post's detail page: header views first, then one row
 * per GJMessagePostItem in the content vector, then footer views. getView maps each list position
 * to one of these three regions. For a content row it picks a layout by item.uiType and reuses
 * convertView only when the view's root id matches that layout. Row binding also writes shared
 * fields (weixinTitle, weixinImgUrl, phoneStr) that the share click handlers read later, so share
 * text depends on which rows have already been bound. The image gallery views and the pending
 * scroll index persist across getView calls. setGallerySelection, setContents and the
 * page-view-count callback all lead to a rebind.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.action.ActionEntity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.control.LargeChartActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamodel.GJMessagePostItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.lifeservice.GJGuaziWaimaiDetailPost;
import com.oblalor.android.request.GetXiaoquPriceTrendRequest;
import com.oblalor.android.response.GetXiaoquPriceTrendResponse;
import com.oblalor.android.sina.SinaShare;
import com.oblalor.android.weixin.WeiXinHandlerActivity;
import com.oblalor.android.weixin.WeiXinShare;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 详情页面
 */
@Deprecated
public final class PostContentlistAdapter extends AbsAdapter implements PostCache.OnPageViewCountsChangedListener {

	/**
	 * Returned by getItemViewType for content rows, so all content rows share one recycle pool
	 * whatever their uiType.
	 */
	public static final int ITEM_VIEW_TYPE_NORMAL = 0;

	/**
	 * Same value as the framework's header/footer type; ListView does not recycle views of
	 * negative type, so header and footer views are never passed back as convertView.
	 */
	public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

	private GJMessagePost mCurrentPost;

	/**
	 * Set to "prefix:content" each time a uiType 3 row is bound, and read by the share handlers.
	 * It starts empty, so share text has no phone part until such a row has been bound.
	 */
	private String phoneStr = "";

	private ActionEntity mActionEntity; // 统计埋点uri

	private Activity mActivity;

	/**
	 * Image URLs handed to the image viewer when the uiType 16 thumbnail is tapped; while this is
	 * null or empty, the tap does nothing and the count shows "0".
	 */
	private Vector<String> mXiaoquImages;

	/**
	 * Holds the gallery's ImageView children. It is created on the first uiType 5 bind with images
	 * and kept for every later one.
	 */
	private ViewGroup mImageContainer;

	/**
	 * Created once by the first uiType 5 bind with images and returned directly by later binds, so
	 * the gallery keeps its children and scroll offset instead of going through convertView
	 * recycling.
	 */
	private HorizontalScrollView mScrollView;

	public boolean isReport = false;

	public boolean noShareWeiXin = false;// 是否需要微信分享

	public String weixinTitle;// 微信分享标题

	public String weixinImgUrl;// 微信分享的缩略图

	public String detailMsg;// 微信分享描述

	public String detailImageUrl;// 详情页大图

	public boolean hasImage; // 相册

	public String mShareTitle;

	public String mShareImageUrl;

	/**
	 * One flag shared by every uiType 11 row and by the uiType 19 expand button's visibility. Only
	 * the uiType 11 tap handler sets it, to true.
	 */
	private boolean mDescriptionExpanded;

	protected ArrayList<View> mHeaderViews = new ArrayList<View>();//列表头view

	protected ArrayList<View> mFooterViews = new ArrayList<View>();//列表尾view

	/**
	 * Image index the gallery should scroll to on its next bind; -1 means no scroll is pending.
	 * Its field default of 0 and the 0 written by setContents both make the next gallery bind
	 * scroll to the first image.
	 */
	private int mGalleryLastSelectioin;

	/**
	 * Placeholder shown by ImageManager.lazyLoad while a gallery or thumbnail image is loading;
	 * decoded once per adapter in init.
	 */
	private Bitmap mGalleryDefaultImageBitmap;

	/**
	 * Image shown by lazyLoad when loading fails; decoded once in init.
	 */
	private Bitmap mFailedBitmap;

	/**
	 * Gallery item width with the item padding removed from both sides, for example 120px minus 2
	 * × 5px = 110px. It sizes the image URLs built for the gallery and for the uiType 16
	 * thumbnail.
	 */
	private int mGalleryItemWidth;

	private int mGalleryItemHeight;

	/**
	 * 8dp in pixels, for example 16px at density 2.0. fillImages uses it as the margin between
	 * images, and the gallery scroll offset is computed from it.
	 */
	private int mImageSpacing;

	private View.OnClickListener mOpenMapClickListener;

	/**
	 * A description counts as longer than shown when it exceeds this many characters, or has
	 * exactly this many and already ends in "...".
	 */
	private static int DESCRIPTION_LEN = 77;// 展开描述的阀值

	/**
	 * Caches child views of one inflated row. Each row type fills only the fields its layout has
	 * and leaves the rest null. A holder taken from a view's tag is valid only for the layout that
	 * created it, which the root-id check before each reuse ensures.
	 */
	private final class ViewHolder {

		ImageView image;

		TextView title;

		TextView xiaoquAvgPrice;

		TextView homeTrendTitle;

		TextView homeTrendText;

		TextView publishTime;

		TextView textRight;

		LinearLayout region;

		LinearLayout lineView01;

		LinearLayout lineView02;

		LinearLayout weixinSharedLayout;

		LinearLayout systemSharedLayout;

		LinearLayout sinaSharedlayout;

		LinearLayout rePortBg;

		LinearLayout rePortLayout;

		LinearLayout sharedLayout;

		LinearLayout shareWeiXin;

		LinearLayout shareSina;

		LinearLayout shareSys;

		LinearLayout verticalLinearLayout;

		RelativeLayout singleImageLayout;

		ImageView singleImageView;

		TextView singleImageCount;

		TextView xiaoquAvgPriceChange;

		WebView homeTrendWebView;

		View expandBtn;

		View descriptionExpandBtn;
	}

	/**
	 * Creates the adapter without content; the content vector can be supplied later through
	 * setContents.
	 */
	public PostContentlistAdapter(Activity context, GJMessagePost post) {
		super(context);
		mCurrentPost = post;
		init(context);
	}

	/**
	 * Creates the adapter with a content vector that holds GJMessagePostItem rows; getView casts
	 * each element to that type.
	 */
	public PostContentlistAdapter(Activity context, Vector<?> content, GJMessagePost post) {
		super(context, content);
		mCurrentPost = post;
		init(context);
	}

	public void setActionEntity(ActionEntity actionEntity) {
		mActionEntity = actionEntity;
	}

	/**
	 * Decodes the two placeholder bitmaps and works out the pixel sizes once, so getView does not
	 * repeat this work for every row.
	 */
	private void init(Activity context) {
		mActivity = context;
		mGalleryDefaultImageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.post_image_loding);
		mFailedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.post_image_loading_failed);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemPadding);
		mGalleryItemWidth = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemWidth)
				- padding * 2;
		mGalleryItemHeight = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemHeight)
				- padding * 2;
		// Converts 8dp to pixels with the current display density.
		mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				mActivity.getResources().getDisplayMetrics());
	}

	public void setNoShowWeiXin(boolean noShow) {
		noShareWeiXin = noShow;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblalor.android.lib.ui.AbsAdapter#getCount() 获取头列表+数据列表+尾列表的数量和
	 */
	@Override
	public int getCount() {
		// Without a post there are no rows at all, even when content, headers or footers exist,
		// because the binding code reads mCurrentPost for several row types.
		if (mCurrentPost == null) {
			return 0;
		}
		// The list is laid out as headers, then content, then footers. For example, 2 headers, 5
		// items and 1 footer give 8 positions.
		return super.getCount() + mHeaderViews.size() + mFooterViews.size();
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblalor.android.lib.ui.AbsAdapter#getItem(int) 获取某个view
	 */
	@Override
	public Object getItem(int position) {
		// Only content positions return a value. With 2 headers and 5 items, positions 2 to 6 map
		// to content indexes 0 to 4, and headers and footers return null.
		if (position >= mHeaderViews.size() && position < mHeaderViews.size() + super.getCount()) {
			return super.getItem(position - mHeaderViews.size());
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblalor.android.lib.ui.AbsAdapter#getItemId(int) 获取itemId
	 */
	@Override
	public long getItemId(int position) {
		// Content rows return their list position, not their content index; header and footer rows
		// return -1.
		if (position >= mHeaderViews.size() && position < mHeaderViews.size() + super.getCount())
			return position;
		return -1;
	}

	/**
	 * One type for content rows and one for headers and footers, matching the two values
	 * getItemViewType returns.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int) 获取view的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// The position test matches the one in getItem and getItemId, so all three agree on which
		// positions are content.
		if (position >= mHeaderViews.size() && position < mHeaderViews.size() + super.getCount())
			return ITEM_VIEW_TYPE_NORMAL;
		return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	/**
	 * This does not call notifyDataSetChanged; the caller must refresh the list for the new header
	 * to appear.
	 */
	public void addHeaderView(View header) {
		mHeaderViews.add(header);
	}

	public void removeHeaderView(View header) {
		mHeaderViews.remove(header);
	}

	public void addFooterView(View footer) {
		mFooterViews.add(footer);
	}

	public void removeFooterView(View footer) {
		mFooterViews.remove(footer);
	}

	public int getHeaderViewsCount() {
		return mHeaderViews.size();
	}

	public int getFooterViewsCount() {
		return mFooterViews.size();
	}

	/**
	 * Stores the image index and forces a rebind, during which the uiType 5 branch posts a scroll
	 * to that image and clears the index.
	 */
	public void setGallerySelection(int selection) {
		mGalleryLastSelectioin = selection;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView() 根据Position设置View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View currentView = null;
		// Positions below the header count return the header view itself, ignoring convertView.
		if (position < mHeaderViews.size()) {
			currentView = mHeaderViews.get(position);
		} else if (position >= mHeaderViews.size() + super.getCount()) {
			// Footer index is the position minus headers and content. For example, with 1 header
			// and 3 items, position 5 gives footer index 1.
			currentView = mFooterViews.get(position - mHeaderViews.size() - super.getCount());
		} else {
			ViewHolder holder;

			// get the current position of list item
			final int mListPosition = position - mHeaderViews.size();

			// All content rows share view type 0, so ListView may hand back a view inflated for
			// another uiType. Each case checks the root id before reusing it.
			currentView = convertView;

			Vector<?> content = mContent;
			LayoutInflater inflater = mInflater;

			final GJMessagePostItem item = (GJMessagePostItem) (content.get(mListPosition));
			// A null item returns convertView unchanged, without binding.
			if (item == null) {
				return currentView;
			}
			switch (item.uiType) {
			/**
			 * 一般条目-文本信息(白色背景)
			 */
			case 0:
				// Reuse pattern shared by most cases: inflate a new row and store a new holder
				// only when convertView is absent or has another layout's root id.
				if (currentView == null || currentView.getId() != R.id.item_list_text_whitebg) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_whitebg, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);

					currentView.setTag(holder);
				}

				// Read from the tag again so the same code binds both freshly inflated and reused
				// rows.
				holder = (ViewHolder) currentView.getTag();
				holder.image = null;
				holder.textRight = null;
				// With a prefix, the prefix is shown in grey followed by a colon and two
				// non-breaking spaces. The content is always parsed as HTML.
				if (!TextUtils.isEmpty(item.prefix)) {
					String screenNotice = "<font color='#7f7f7f'>" + item.prefix + ":</FONT>" + "&nbsp;&nbsp;"
							+ item.content;
					holder.title.setText(Html.fromHtml(screenNotice));
				} else {
					holder.title.setText(Html.fromHtml(item.content));
				}
				break;

			/**
			 * 帖子标题
			 */
			case 1:
				if (currentView == null || currentView.getId() != R.id.item_list_post_title) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_post_title, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);
					holder.publishTime = (TextView) currentView.findViewById(R.id.publish_time);

					currentView.setTag(holder);
				}

				holder = (ViewHolder) currentView.getTag();
				holder.textRight = null;
				holder.image = null;

				// The title row packs title and time into one string, split at the last "/". For
				// example, "Two-room flat/3 days ago" gives title "Two-room flat" and time "3 days
				// ago". Without a "/", the whole text is the title and the time view is hidden.
				int idx = item.content.lastIndexOf("/");
				if (idx > -1) {
					String title = item.content.substring(0, idx);
					//分享标题
					weixinTitle = title;
					String publishTime = item.content.substring(idx + 1);
					holder.title.setText(title);
					holder.publishTime.setText(publishTime);
					holder.publishTime.setVisibility(View.VISIBLE);
				} else {
					holder.title.setText(item.content);
					holder.publishTime.setVisibility(View.GONE);
				}

				if (mCurrentPost != null) {
					TextView pvView = (TextView) currentView.findViewById(R.id.pv);
					// The view count comes from the post's "view_times" value; when it is empty
					// the label is hidden rather than showing an empty count.
					String pv = mCurrentPost.getValueByName("view_times");
					if (TextUtils.isEmpty(pv)) {
						pvView.setVisibility(View.GONE);
					} else {
						pvView.setText("浏览次数:" + pv);
						pvView.setVisibility(View.VISIBLE);
					}
				}
				// The divider under the title is hidden when hasImage is set.
				currentView.findViewById(R.id.list_divider).setVisibility(hasImage ? View.GONE : View.VISIBLE);
				break;

			case 2:
				if (currentView == null || currentView.getId() != R.id.item_list_text_icon_post) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_icon_post, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);

					currentView.setTag(holder);
				}

				holder = (ViewHolder) currentView.getTag();
				holder.textRight = null;
				// set map address in button.
				String latlng = mCurrentPost.getMapAddress();
				currentView.findViewById(R.id.btn).setVisibility(
						(TextUtils.isEmpty(latlng) || latlng.equals("null")) ? View.GONE : View.VISIBLE);
				currentView.findViewById(R.id.btn).setOnClickListener(mOpenMapClickListener);
				Spanned htmlText = Html.fromHtml("<font color='#7f7f7f'>" + item.prefix + ":</FONT>"
						+ "&nbsp&nbsp<font color='#000000' size='0.5'>" + item.content + "</FONT>");
				holder.title.setText(htmlText);
				break;

			case 3:
				if (currentView == null || currentView.getId() != R.id.item_list_text_text_2icon_clickable) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_text_2icon_clickable, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);
					holder.textRight = (TextView) currentView.findViewById(R.id.textviewcontent);

					currentView.setTag(holder);
				}

				holder = (ViewHolder) currentView.getTag();
				final String screenNotice = item.prefix + ":";
				final String textViewRight = item.content;

				holder.title.setText(screenNotice);
				holder.textRight.setText(textViewRight);
				// Keeps the label and value together, for example "电话:" plus the number, for the
				// share descriptions built in the uiType 23 handlers.
				phoneStr = screenNotice + textViewRight;
				break;

			case 4:
				if (currentView == null || currentView.getId() != R.id.item_webim_start_chat) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_webim_start_chat, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);

					currentView.setTag(holder);
				}

				holder = (ViewHolder) currentView.getTag();
				if (!TextUtils.isEmpty(item.prefix)) {
					Spanned htmlText1 = Html.fromHtml("<font color='#7f7f7f'>" + item.prefix + ":</FONT>"
							+ "&nbsp&nbsp<font color='#000000' size='0.5'>" + item.content + "</FONT>");
					holder.title.setText(htmlText1);
				} else {
					holder.title.setText(item.content);
				}
				break;
			case 5:
				// The post's "image_count" value, with 0 when it is missing or not a number. This
				// decides whether the gallery appears at all, independently of how many URLs the
				// post returns.
				int imageCount = StringUtil.parseInt(mCurrentPost.getValueByName("image_count"), 0);
				final String[] imgUrls = mCurrentPost.getImageUrl();
				final Vector<String> urlVector = new Vector<String>();
				for (String url : imgUrls) {
					urlVector.add(url);
					if (!url.startsWith("http://")) {
						url = "http://images.example/" + url;
					}
				}
				// With a count of zero, a hidden report row is returned instead of the gallery,
				// even if image URLs exist.
				if (imageCount > 0) {
					// The first bind inflates the gallery; later binds return the stored scroll
					// view, so the gallery is never rebuilt from convertView.
					if (mScrollView == null) {
						currentView = inflater.inflate(R.layout.post_content_gallery2, parent, false);
						mScrollView = (HorizontalScrollView) currentView.findViewById(R.id.scroll_view);
						mImageContainer = (ViewGroup) mScrollView.findViewById(R.id.image_container);
						// Creates one child per URL, or per image_count when the post gave no
						// URLs, so the placeholders still show.
						fillImages(imgUrls.length > 0 ? imgUrls.length : imageCount);
					} else {
						currentView = mScrollView;
					}
					if (imgUrls.length > 0) {
						// Rebuilds the children when the URL count no longer matches, so
						// getChildAt(i) below always finds an ImageView.
						if (imgUrls.length != mImageContainer.getChildCount()) {
							fillImages(imgUrls.length);
						}
						for (int i = 0; i < imgUrls.length; i++) {
							final ImageView imageView = (ImageView) mImageContainer.getChildAt(i);
							// Each URL is rewritten for the gallery item size and loaded lazily
							// into its child. The first rewritten URL becomes the share thumbnail.
							ImageLoadTask loadTask = new ImageLoadTask();
							loadTask.imageUrl = StringUtil.getNewImageUrl(imgUrls[i], mGalleryItemWidth,
									mGalleryItemHeight);
							if (i == 0) {
								//分享的缩略图
								weixinImgUrl = loadTask.imageUrl;
							}
							loadTask.saveDirName = "postImage";
							ImageManager.getInstance().lazyLoad(loadTask, imageView, mGalleryDefaultImageBitmap,
									mFailedBitmap);
							final int pos = i;
							// A tap records the index for scrolling back later, stores the full
							// URL list in DataCore under a new key, and opens the image viewer at
							// that index with request code 1.
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mGalleryLastSelectioin = pos;

									Intent intent = new Intent(mContext, DisplayContentImageActivity.class);
									String key = DataCore.creatKey();
									DataCore.put(key, urlVector);
									intent.putExtra("key", key);
									intent.putExtra("imageIndex", pos);
									mActivity.startActivityForResult(intent, 1);
								}
							});
						}
					}
					// A pending index is cleared as soon as it is read, so only one scroll follows
					// each setGallerySelection or setContents call.
					if (mGalleryLastSelectioin > -1) {
						final int pos = mGalleryLastSelectioin;
						mGalleryLastSelectioin = -1;
						// 布局完成后滚动到上次选中的图片
						mImageContainer.post(new Runnable() {
							@Override
							public void run() {
								if (mImageContainer.getChildCount() > 0) {
									View child = mImageContainer.getChildAt(0);
									int width = child.getWidth();
									if (pos >= 0 && pos < mImageContainer.getChildCount()) {
										int offset = pos * (mImageSpacing + width);
										mScrollView.scrollTo(offset, 0);
									}
								}
							}
						});
					}
				} else {
					currentView = inflater.inflate(R.layout.item_postcontent_report, parent, false);
					currentView.setVisibility(View.GONE);
				}
				break;

			case 7:
				// uiType 7 rows are always returned hidden.
				if (currentView == null || currentView.getId() != R.id.item_postcontent_report) {
					currentView = inflater.inflate(R.layout.item_postcontent_report, parent, false);
				}
				currentView.setVisibility(View.GONE);
				break;

			case 9:
				// Divider rows carry no data, so a matching convertView is returned as is.
				if (currentView != null && currentView.getId() == R.id.list_divider) {
				} else {
					currentView = inflater.inflate(R.layout.list_item_divider, parent, false);
				}
				break;

			case 10:
				// The copy button's tag holds the raw content, which mCopyBtnOnClickListener reads
				// when the button is tapped.
				if (currentView == null || currentView.getId() != R.id.item_qq) {
					currentView = inflater.inflate(R.layout.item_post_content_qq, parent, false);
				}
				TextView textView = (TextView) currentView.findViewById(R.id.textview);
				if (!TextUtils.isEmpty(item.prefix)) {
					textView.setText(Html.fromHtml("<font color='#7f7f7f'>" + item.prefix + ":</FONT>"
							+ "&nbsp;&nbsp;" + item.content));
				} else {
					textView.setText(Html.fromHtml(item.content));
				}
				View copyBtn = currentView.findViewById(R.id.copy_btn);
				copyBtn.setTag(item.content);
				copyBtn.setOnClickListener(mCopyBtnOnClickListener);
				break;
			//描述信息（可展开）
			case 11:
				// The click listener is attached only when the row is inflated. It captures that
				// row's holder, so the check below tests the expand button of the same view.
				if (currentView == null || currentView.getId() != R.id.item_list_text_whitebg2) {
					final ViewHolder expandHolder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_whitebg2, parent, false);
					expandHolder.title = (TextView) currentView.findViewById(R.id.textview);
					expandHolder.descriptionExpandBtn = currentView.findViewById(R.id.expand_btn);
					currentView.findViewById(R.id.LayoutTextView).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//将点击事件控制到展开按钮可见的区域
							if (expandHolder.descriptionExpandBtn.getVisibility() == View.VISIBLE) {
								// Expanding sets the shared flag and rebinds every row, so all
								// description rows show their full text from then on.
								mDescriptionExpanded = true;
								notifyDataSetChanged();
								//SPEC 统计代码
								GJApplication.getUserTracer().add(551);
							}
						}
					});
					currentView.setTag(expandHolder);
				}

				holder = (ViewHolder) currentView.getTag();
				holder.image = null;
				holder.textRight = null;
				// For example, 80 characters count as longer, and the row shows the first 77 plus
				// "..." until expanded. 60 characters are shown in full with no expand button.
				boolean hasMoreDescription = false;
				if (item.content.length() > DESCRIPTION_LEN
						|| (item.content.length() == DESCRIPTION_LEN && item.content.endsWith("..."))) {
					hasMoreDescription = true;
				}
				String description;
				if (hasMoreDescription && !mDescriptionExpanded) {
					description = item.content.substring(0, DESCRIPTION_LEN) + "...";
				} else {
					description = item.content;
				}

				holder.descriptionExpandBtn.setVisibility((hasMoreDescription && !mDescriptionExpanded) ? View.VISIBLE
						: View.GONE);
				if (!TextUtils.isEmpty(item.prefix)) {
					String screenNotice1 = "<font color='#7f7f7f'>" + item.prefix + ":"
							+ "</FONT>"
							+ "&nbsp;"
							+ "&nbsp;" + description;
					holder.title.setText(Html.fromHtml(screenNotice1));
				} else {
					holder.title.setText(Html.fromHtml(description));
				}
				break;
			//区域标题
			case 12:
				// The area title row shows only item.prefix; item.content is not used.
				if (currentView == null || currentView.getId() != R.id.item_list_text_area_title) {
					currentView = inflater.inflate(R.layout.item_list_text_area_title, parent, false);
					ViewHolder mvHolder = new ViewHolder();
					mvHolder.title = (TextView) currentView.findViewById(R.id.textView1);
					currentView.setTag(mvHolder);
				}
				ViewHolder mvHolder = (ViewHolder) currentView.getTag();
				mvHolder.title.setText(item.prefix);
				break;
			//分享
			case 23:
				// The row is always hidden after binding, but its three share listeners are set
				// again on each bind and read the current post and share fields when tapped.
				if (currentView == null || currentView.getId() != R.id.item_postcontent_share) {

					currentView = inflater.inflate(R.layout.item_postcontent_share, parent, false);
					holder = new ViewHolder();
					holder.sharedLayout = (LinearLayout) currentView.findViewById(R.id.region_id);
					holder.lineView01 = (LinearLayout) currentView.findViewById(R.id.list_item_divider_01);
					holder.weixinSharedLayout = (LinearLayout) currentView.findViewById(R.id.btn_weixin_share);
					holder.systemSharedLayout = (LinearLayout) currentView.findViewById(R.id.btn_sys_share);
					holder.sinaSharedlayout = (LinearLayout) currentView.findViewById(R.id.btn_sina_share);
					currentView.setTag(holder);
				}
				holder = (ViewHolder) currentView.getTag();

				holder.weixinSharedLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// SPEC 统计代码
						GJApplication.getUserTracer().add(543);
						// If the WeiXin app is not installed, a toast is shown and nothing else
						// happens. If registerApp returns false, the tap does nothing.
						if (!WeiXinShare.getInstance(mActivity).isWXAppInstalled()) {
							GJDataHelper.toast(mActivity, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
							return;
						} else if (WeiXinShare.getInstance(mActivity).registerApp()) {
							Intent intent = new Intent(mActivity, WeiXinHandlerActivity.class);
							mActivity.startActivity(intent);
							StringBuffer buf = new StringBuffer();
							//分享给微信群组及联系人
							int ownerType = StringUtil.parseInt(mCurrentPost
									.getContentByName("ownerType"), 0);
							// For ownerType 201, the description lines come from the post's
							// address_r value, the comment poster's name and a phone. For any
							// other ownerType they come from the district street, the contract
							// value and the phoneStr captured while binding a uiType 3 row.
							if (ownerType == 201) {
								//区域
								if (!TextUtils.isEmpty(mCurrentPost
										.getContentByName("address_r"))) {
									buf.append("区域:");
									buf.append(mCurrentPost
											.getContentByName("address_r"));
									buf.append("\n");
								}
								if (mCurrentPost.mCommentPost != null && !TextUtils.isEmpty(mCurrentPost.mCommentPost.userName)) {
									buf.append("联系人:");
									buf.append(mCurrentPost.mCommentPost.userName);
									buf.append("\n");
								}
								// 需要添加经纪人电话
								if (!TextUtils.isEmpty(mCurrentPost
										.getContentByName("phone"))) {
									// The post's own "phone" value is preferred; when it is empty,
									// the comment poster's phone is used if a comment post exists.
									buf.append("电话:"
											+ mCurrentPost
													.getContentByName("phone"));
								} else if (mCurrentPost.mCommentPost != null) {
									buf.append("电话:" + mCurrentPost.mCommentPost.phone);
								}
							} else {
								if (mCurrentPost.getDistrictStreet() != null
										&& mCurrentPost.getDistrictStreet().length() > 0) {
									buf.append("区域:");
									buf.append(mCurrentPost.getDistrictStreet());
									buf.append("\n");
								}
								if (mCurrentPost.getContract() != null
										&& mCurrentPost.getContract().length() > 0) {
									buf.append("联系人:");
									buf.append(mCurrentPost.getContract());
									buf.append("\n");
								}
								if (phoneStr != null && phoneStr.length() > 0) {
									// Rewrites the label written with full-width spaces into its
									// compact form before appending it.
									phoneStr = phoneStr.replace("电　　话", "电话");
									buf.append(phoneStr);
								}
							}
							String description = buf.toString();
							Bitmap bitmap = null;
							// 设置分享的图片
							if (mShareImageUrl != null) {
								ImageLoadTask loader = new ImageLoadTask();
								loader.saveDirName = "postImage";
								loader.imageUrl = mShareImageUrl;
								bitmap = ImageManager.getInstance().loadFromFile(loader);
							}
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
										R.drawable.icon_share);
							}
							// 获取详情页url
							String webpageUrl = mCurrentPost.getContentByName("detail_url");
							WeiXinShare.getInstance(mActivity).sendToWeiXin(mShareTitle, description, bitmap,
									webpageUrl);
						}
					}
				});

				// Builds the same kind of description as the WeiXin handler, but joins the parts
				// with commas and leaves out the final newlines.
				holder.sinaSharedlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GJApplication.getUserTracer().add(736);
						StringBuffer buf = new StringBuffer();
						//分享给新浪微博
						int ownerType = StringUtil.parseInt(mCurrentPost.getContentByName("ownerType"), 0);
						if (ownerType == 201) {
							//区域
							if (!TextUtils.isEmpty(mCurrentPost.getContentByName("address_r"))) {
								buf.append("区域:");
								buf.append(mCurrentPost.getContentByName("address_r"));
								buf.append("\n");
							}
							if (mCurrentPost.mCommentPost != null && !TextUtils.isEmpty(mCurrentPost.mCommentPost.userName)) {
								buf.append("联系人:");
								buf.append(mCurrentPost.mCommentPost.userName);
							}
							// 需要添加经纪人电话
							if (!TextUtils.isEmpty(mCurrentPost.getContentByName("phone"))) {
								buf.append(",电话:" + mCurrentPost.getContentByName("phone"));
							} else if (mCurrentPost.mCommentPost != null) {
								buf.append(",电话:" + mCurrentPost.mCommentPost.phone);
							}
						} else {
							if (mCurrentPost.getDistrictStreet() != null
									&& mCurrentPost.getDistrictStreet().length() > 0) {
								buf.append("区域:");
								buf.append(mCurrentPost.getDistrictStreet());
								buf.append("\n");
							}
							// In this branch phoneStr is appended only when the contract value is
							// non-empty.
							if (mCurrentPost.getContract() != null && mCurrentPost.getContract().length() > 0) {
								buf.append("联系人:");
								buf.append(mCurrentPost.getContract());
								buf.append(",");
								phoneStr = phoneStr.replace("电　　话", "电话");
								buf.append(phoneStr);
							}
						}
						String description = buf.toString();
						Bitmap bitmap = null;
						// 设置分享的图片
						if (mShareImageUrl != null) {
							ImageLoadTask loader = new ImageLoadTask();
							loader.saveDirName = "postImage";
							loader.imageUrl = mShareImageUrl;
							bitmap = ImageManager.getInstance().loadFromFile(loader);
						}
						if (bitmap == null) {
							bitmap = BitmapFactory
									.decodeResource(mActivity.getResources(), R.drawable.icon_share);
						}
						// 获取详情页url
						String webpageUrl = mCurrentPost.getContentByName("detail_url");

						SinaShare sinaShare = new SinaShare(mActivity);
						sinaShare.mTitle = mShareTitle;
						sinaShare.mDescription = description;
						sinaShare.mBitmap = bitmap;
						sinaShare.mWebpageUrl = webpageUrl;
						sinaShare.sendShare();
					}
				});
				holder.systemSharedLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The casts require the adapter's activity to be a PostContentActivity;
						// any other Activity fails here with a ClassCastException.
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("大类名称",
								((PostContentActivity) mActivity).categoryName);
						params.put("小类名称", ((PostContentActivity) mActivity).subCategoryName);
						// A generic send intent whose text is the description wrapped in 【 and 】,
						// followed by the detail URL when one exists.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/*");

						StringBuffer buf = new StringBuffer();
						buf.append("【");
						// 拼写描述字段
						int ownerType = StringUtil.parseInt(mCurrentPost
								.getContentByName("ownerType"), 0);
						if (ownerType == 201) {
							//区域
							if (!TextUtils.isEmpty(mCurrentPost
									.getContentByName("address_r"))) {
								buf.append("区域:"
										+ mCurrentPost
												.getContentByName("address_r"));
							}
							if (mCurrentPost.mCommentPost != null && !TextUtils.isEmpty(mCurrentPost.mCommentPost.userName)) {
								buf.append("，联系人:" + mCurrentPost.mCommentPost.userName);
							}
							// 需要添加经纪人电话
							if (!TextUtils.isEmpty(mCurrentPost
									.getContentByName("phone"))) {
								buf.append("，电话:"
										+ mCurrentPost
												.getContentByName("phone"));
							} else if (mCurrentPost.mCommentPost != null) {
								buf.append("，电话:" + mCurrentPost.mCommentPost.phone);
							}
						} else {
							if (mShareTitle != null && mShareTitle.length() > 0) {
								buf.append("【" + mShareTitle + "】");
							}

							if (mCurrentPost.getDistrictStreet() != null
									&& mCurrentPost.getDistrictStreet().length() > 0) {
								buf.append("区域:" + mCurrentPost.getDistrictStreet());
							}
							if (mCurrentPost.getContract() != null
									&& mCurrentPost.getContract().length() > 0) {
								buf.append("，联系人:" + mCurrentPost.getContract());
							}

							if (phoneStr != null && phoneStr.length() > 0) {
								buf.append("，" + phoneStr);
							}
						}
						buf.append("】");
						//拼接分享链接
						String detailUrl = mCurrentPost.getContentByName("detail_url");
						if (detailUrl != null && detailUrl.length() > 0) {
							buf.append(detailUrl);
						}
						String description = buf.toString();
						intent.putExtra(Intent.EXTRA_TEXT, description);
						ImageLoadTask loader = new ImageLoadTask();
						String imageName;
						Bitmap bitmap = null;
						// 设置分享的图片
						if (mShareImageUrl != null) {
							loader.saveDirName = "postImage";
							loader.imageUrl = mShareImageUrl;
							// The cached file path is attached as the stream only when
							// loadFromFile actually returns a bitmap for it.
							imageName = loader.getFilePath();
							bitmap = ImageManager.getInstance().loadFromFile(loader);
							if (bitmap != null) {
								intent.putExtra(Intent.EXTRA_STREAM,
										Uri.fromFile(new File(imageName)));
							}
						}
						// Fallback: copies the bundled icon_share.png asset to the app's postImage
						// folder on external storage once, skipping the copy when the file exists,
						// and attaches it. Any exception leaves the intent with text only.
						if (bitmap == null) {
							AssetManager assets = mActivity.getAssets();
							InputStream is;
							try {
								is = assets.open("icon_share.png");
								String copyPath = Environment.getExternalStorageDirectory().getPath()
										+ File.separator + DevConfig.DIR_GANJI + File.separator + "postImage"
										+ File.separator + "icon_share";
								File file = new File(copyPath);
								if (!file.exists()) {
									StreamUtil.saveStreamToFile(is, copyPath);
								}
								intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(copyPath)));
							} catch (Exception ex) {
							}
						}
						// The chooser is started with NEW_TASK and titled "分享".
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(Intent.createChooser(intent, "分享"));
					}
				});
				currentView.setVisibility(View.GONE);
				break;

			case 14:
				// The row is filled only for this premier_status value; for any other value,
				// it is left unfilled and hidden.
				if (currentView == null || currentView.getId() != R.id.item_hours_protected) {
					holder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_hours_protected, parent, false);
					holder.title = (TextView) currentView.findViewById(R.id.textview);

					currentView.setTag(holder);
				}
				if ("102".equals(mCurrentPost.getValueByName("premier_status"))) {
					holder = (ViewHolder) currentView.getTag();
					if (!TextUtils.isEmpty(item.prefix)) {
						String screenNotice2 = "<font color='#7f7f7f'>" + item.prefix + ":</FONT>" + "&nbsp;&nbsp;";
						holder.title.setText(Html.fromHtml(screenNotice2));
						// The drawable's resource id is written as the img src, so imageGetter can
						// turn it back into an int and decode that resource.
						holder.title.append(Html.fromHtml("<img src='" + R.drawable.premier_icon + "'/>", imageGetter, null));
						String cont = "&nbsp;&nbsp;" + item.content;
						holder.title.append(Html.fromHtml(cont));
					} else {
						holder.title.setText(Html.fromHtml(item.content));
					}
				}
				currentView.setVisibility(View.GONE);
				break;

			/**
			 * 楼盘图片
			 */
			case 16:
				if (currentView == null || currentView.getId() != R.id.item_list_text_single_image) {
					ViewHolder singleImageHolder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_single_image, parent, false);
					singleImageHolder.singleImageLayout = (RelativeLayout) currentView
							.findViewById(R.id.single_image_layout);
					singleImageHolder.singleImageView = (ImageView) currentView
							.findViewById(R.id.single_image_view);
					singleImageHolder.singleImageCount = (TextView) currentView
							.findViewById(R.id.single_image_count);
					singleImageHolder.xiaoquAvgPrice = (TextView) currentView
							.findViewById(R.id.xiaoqu_avg_price);
					singleImageHolder.xiaoquAvgPriceChange = (TextView) currentView
							.findViewById(R.id.xiaoqu_avg_price_change);
					currentView.setTag(singleImageHolder);
				}
				ViewHolder singleImageHolder = (ViewHolder) currentView.getTag();
				// The post's "thumb_image" value; a path without the http scheme is prefixed with
				// the image host before being resized to the gallery item size.
				String imageUrl = mCurrentPost.getValueByName("thumb_image");
				if (imageUrl != null && imageUrl.length() > 0) {
					if (!imageUrl.startsWith("http://")) {
						imageUrl = "http://images.example/" + imageUrl;
					}
					final ImageLoadTask loadTask = new ImageLoadTask();
					loadTask.imageUrl = StringUtil
							.getNewImageUrl(imageUrl, mGalleryItemWidth, mGalleryItemHeight);
					loadTask.saveDirName = "postImage";
					ImageManager.getInstance().lazyLoad(loadTask, singleImageHolder.singleImageView,
							mGalleryDefaultImageBitmap, mFailedBitmap);
					singleImageHolder.singleImageLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mXiaoquImages != null && mXiaoquImages.size() > 0) {
								Intent intent = new Intent(mActivity, DisplayContentImageActivity.class);
								String key = DataCore.creatKey();
								DataCore.put(key, mXiaoquImages);
								intent.putExtra("key", key);
								intent.putExtra("imageIndex", 0);
								mActivity.startActivityForResult(intent, 1);
							}
						}
					});
					if (mXiaoquImages != null && mXiaoquImages.size() > 0) {
						singleImageHolder.singleImageCount.setText(mXiaoquImages.size() + "");
					} else {
						singleImageHolder.singleImageCount.setText("0");
					}
				} else {
					// With no thumbnail, the image area is hidden and no tap listener is set.
					singleImageHolder.singleImageLayout.setVisibility(View.GONE);
				}
				String areaPrice = "<font color='#7f7f7f'>" + item.prefix
						+ "</font>" + "&nbsp;&nbsp;";
				singleImageHolder.xiaoquAvgPrice.setText(Html.fromHtml(areaPrice));
				// The average price is shown as the post's "avg_price" value followed by the
				// per-square-metre unit.
				String avgPrice = mCurrentPost.getValueByName("avg_price") + "元/㎡";
				String price = "<font color='#FF5500'>" + avgPrice + "</font>" + "&nbsp;" + "&nbsp;";
				singleImageHolder.xiaoquAvgPrice.append(Html.fromHtml(price));
				String cont = "<font color='#7f7f7f'>(环比上月" + "</font>" + "&nbsp;&nbsp;";
				singleImageHolder.xiaoquAvgPrice.append(Html.fromHtml(cont));
				/**
				 * 添上升的图标
				 */
				singleImageHolder.xiaoquAvgPrice.append(Html.fromHtml("<img src='" + R.drawable.price_up_arrow + "'/>", imageGetter, null));
				String avgPriceChange =
						mCurrentPost.getValueByName("avg_price_change");
				// The change is parsed as a whole number (0 on failure) and multiplied by 100. For
				// example, "2" becomes "200%".
				long priceChange = StringUtil.parseLong(avgPriceChange, 0);
				avgPriceChange = priceChange * 100 + "%";
				String percent = "<font color='#FF5500'>" + avgPriceChange + "";
				singleImageHolder.xiaoquAvgPrice.append(Html.fromHtml(percent));
				String content2 = "<font color='#7f7f7f'>)" + "</font>";
				singleImageHolder.xiaoquAvgPrice.append(Html.fromHtml(content2));
				currentView.setVisibility(View.GONE);
				break;

			/**
			 * 全部在售进入
			 */
			case 17:
				if (currentView == null || currentView.getId() != R.id.item_list_text_arrow) {
					ViewHolder arrowHolder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_arrow, parent, false);
					arrowHolder.title = (TextView) currentView.findViewById(R.id.textview);
					currentView.setTag(arrowHolder);
				}
				ViewHolder arrowHolder = (ViewHolder) currentView.getTag();
				if (!TextUtils.isEmpty(item.prefix)) {
					String text = "<font color='#7f7f7f'>" + item.prefix + "</font>" + "&nbsp;&nbsp;" + item.content
							+ "套";
					arrowHolder.title.setText(Html.fromHtml(text));
				} else {
					arrowHolder.title.setText(Html.fromHtml(item.content));
				}
				// A tap opens another PostContentActivity with fixed extras; the row is hidden
				// after binding, so the listener only applies if it is made visible.
				currentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, PostContentActivity.class);
						intent.putExtra("extra_from", 33);
						intent.putExtra("extra_xiaoqu_city", "bj");
						intent.putExtra("extra_xiaoqu_pinyin", "shishangjiequ");
						mActivity.startActivity(intent);
					}
				});
				currentView.setVisibility(View.GONE);
				break;

			/**
			 * 趋势图
			 */
			case 18:
				if (currentView == null || currentView.getId() != R.id.item_list_text_trend_image) {
					final ViewHolder trendImageHolder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_trend_image, parent, false);
					trendImageHolder.homeTrendTitle = (TextView) currentView
							.findViewById(R.id.home_trend_title);
					trendImageHolder.homeTrendText = (TextView) currentView
							.findViewById(R.id.home_trend_text);
					trendImageHolder.homeTrendWebView = (WebView) currentView
							.findViewById(R.id.home_trend_webview);

					currentView.setTag(trendImageHolder);
				}
				final ViewHolder trendImageHolder = (ViewHolder) currentView.getTag();
				// The heading is the post's "name" value followed by the item prefix.
				trendImageHolder.homeTrendTitle.setText(mCurrentPost.getValueByName("name") + item.prefix);
				String priceKey = "<font color='#7f7f7f'>评估单价:</font>" + "&nbsp;&nbsp;";
				trendImageHolder.homeTrendText.setText(Html.fromHtml(priceKey));
				String avgPrice1 = mCurrentPost.getValueByName("avg_price") + "元/㎡";
				String singlePrice = "<font color='#FF5500'>" + avgPrice1 + "</font>" + "&nbsp;" + "&nbsp;";
				trendImageHolder.homeTrendText.append(Html.fromHtml(singlePrice));
				String content1 = "<font color='#7f7f7f'>环比上月" + "</font>" + "&nbsp;&nbsp;";
				trendImageHolder.homeTrendText.append(Html.fromHtml(content1));
				trendImageHolder.homeTrendText.append(Html.fromHtml("<img src='" + R.drawable.price_up_arrow + "'/>", imageGetter, null));
				String avgPriceChange1 =
						mCurrentPost.getValueByName("avg_price_change");
				long priceChange1 = StringUtil.parseLong(avgPriceChange1, 0);
				avgPriceChange1 = priceChange1 * 100 + "%";
				String percent1 = "<font color='#FF5500'>" + avgPriceChange1 + "";
				trendImageHolder.homeTrendText.append(Html.fromHtml(percent1));
				String content3 = "<font color='#7f7f7f'>" + "</font>";
				trendImageHolder.homeTrendText.append(Html.fromHtml(content3));

				// Each bind of this row issues a new trend request with fixed city and pinyin
				// values.
				final GetXiaoquPriceTrendRequest request = new GetXiaoquPriceTrendRequest();
				String city = "bj";
				String xiaoquPinyin = "xinlongcheng";
				request.mCity = city;
				request.mXiaoquPinyin = xiaoquPinyin;
				request.requestListener = new RequestHandler<GetXiaoquPriceTrendResponse>(
						GetXiaoquPriceTrendResponse.class) {
					@Override
					public void onComplete2(GetXiaoquPriceTrendResponse response) {
						// On success the WebView gets JavaScript enabled, the response handler
						// exposed as "jstest", and the bundled mchart.html page loaded. Its
						// touches are then routed to gestureDetector; returning true consumes
						// every touch, so the WebView itself does not scroll.
						if (response.isSuccess()) {
							trendImageHolder.homeTrendWebView.addJavascriptInterface(this, "jstest");
							WebSettings settings = trendImageHolder.homeTrendWebView.getSettings();
							settings.setJavaScriptCanOpenWindowsAutomatically(true);
							settings.setJavaScriptEnabled(true);
							trendImageHolder.homeTrendWebView.loadUrl("file:///android_asset/mchart.html");

							trendImageHolder.homeTrendWebView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									gestureDetector.onTouchEvent(event);
									return true;
								}
							});
						}
					}
				};
				ServiceClient.getInstance().issueRequestEntry(request);
				currentView.setVisibility(View.GONE);
				break;

			/**
			 * 菜单列表
			 */
			case 19:
				if (currentView == null || currentView.getId() != R.id.item_list_text_veritallayout) {
					ViewHolder dishDolder = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_veritallayout, parent, false);
					dishDolder.title = (TextView) currentView.findViewById(R.id.textview);
					dishDolder.verticalLinearLayout = (LinearLayout) currentView
							.findViewById(R.id.verticalLinearLayout);
					dishDolder.expandBtn = currentView.findViewById(R.id.expand_btn);
					currentView.setTag(dishDolder);
				}
				final ViewHolder dishDolder = (ViewHolder) currentView.getTag();
				// Dishes are parsed from item.content; a null result shows the "no data yet"
				// message after the prefix.
				final Vector<GJGuaziWaimaiDetailPost.Dish> dishsVector = GJGuaziWaimaiDetailPost.parseDishes(item.content);
				if (dishsVector == null) {
					String screenNotice3 = "<font color='#7f7f7f'>" + item.prefix + ":</FONT>" + "&nbsp;&nbsp;"
							+ "暂时没有数据";
					dishDolder.title.setText(Html.fromHtml(screenNotice3));
				} else {
					// With more than six dishes, the first six rows are added, and the expand
					// button appends the rest and hides itself. The button is shown only while
					// mDescriptionExpanded is false.
					if (dishsVector.size() > 6) {
						dishDolder.title.setText(Html.fromHtml("<font color='#7f7f7f'>" + item.prefix + "</font>"));
						dishDolder.expandBtn.setVisibility(mDescriptionExpanded ? View.GONE : View.VISIBLE);
						for (int dishIndex = 0; dishIndex < 6; ++dishIndex) {
							GJGuaziWaimaiDetailPost.Dish dish = dishsVector.get(dishIndex);
							View view = inflater.inflate(R.layout.item_list_text_text, null, false);
							TextView dishName = (TextView) view.findViewById(R.id.textview);
							dishName.setText(dish.name);
							TextView dishPrice = (TextView) view.findViewById(R.id.textviewright);
							dishPrice.setText(dish.price + "￥");
							dishDolder.verticalLinearLayout.addView(view);
						}
						dishDolder.expandBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dishDolder.expandBtn.setVisibility(View.GONE);
								for (int i = 6; i < dishsVector.size(); ++i) {
									GJGuaziWaimaiDetailPost.Dish dish = dishsVector.get(i);
									View view = inflater.inflate(R.layout.item_list_text_text, null, false);
									TextView dishName = (TextView) view.findViewById(R.id.textview);
									dishName.setText(dish.name);
									TextView dishPrice = (TextView) view.findViewById(R.id.textviewright);
									dishPrice.setText(dish.price + "￥");
									dishDolder.verticalLinearLayout.addView(view);
								}
							}
						});
					} else {
						// With six or fewer dishes, no expand button is shown, and the "no data
						// yet" message appears only when the list is empty.
						dishDolder.expandBtn.setVisibility(View.GONE);
						if (dishsVector.size() == 0) {
							String screenNotice3 = "<font color='#7f7f7f'>" + item.prefix + ":</FONT>" + "&nbsp;&nbsp;"
									+ "暂时没有数据";
							dishDolder.title.setText(Html.fromHtml(screenNotice3));
						}
					}

				}
				currentView.setVisibility(View.GONE);
				break;

			case 20:
				// Always inflates a new row and ignores convertView. A tap opens HouseListActivity
				// with the post's domain, pinyin and major_category values.
				currentView = inflater.inflate(R.layout.item_post_listentry, parent, false);
				((TextView) currentView.findViewById(R.id.item_name)).setText(item.prefix);
				currentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, HouseListActivity.class);
						intent.putExtra("extra_from", 15);
						intent.putExtra("extra_citydomain", mCurrentPost.getValueByName("domain"));
						intent.putExtra("extra_xiaoqu_pinyin", mCurrentPost.getValueByName("pinyin"));
						intent.putExtra("extra_subcategoryid", mCurrentPost.getValueByName("major_category"));
						mActivity.startActivity(intent);
					}
				});
				break;

			case 21:
				// Same layout as uiType 20 but without the top divider. The tap passes the whole
				// post through DataCore.putTempData instead of single values.
				currentView = inflater.inflate(R.layout.item_post_listentry, parent, false);
				currentView.findViewById(R.id.divider_top).setVisibility(View.GONE);
				((TextView) currentView.findViewById(R.id.item_name)).setText(item.prefix);
				currentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, HouseListActivity.class);
						intent.putExtra("extra_from", 16);
						intent.putExtra("extra_post", DataCore.putTempData(mCurrentPost));
						mActivity.startActivity(intent);
					}
				});
				break;

			//标题头(二级筛选)
			case 22:
				// Shares the root id of the uiType 0 layout, so rows of either type can reuse each
				// other's views and holders.
				if (currentView == null || currentView.getId() != R.id.item_list_text_whitebg) {
					ViewHolder itemTitle = new ViewHolder();
					currentView = inflater.inflate(R.layout.item_list_text_whitebg, parent, false);
					itemTitle.title = (TextView) currentView.findViewById(R.id.textview);
					currentView.setTag(itemTitle);
				}

				ViewHolder itemTitleHolder = (ViewHolder) currentView.getTag();
				if (!TextUtils.isEmpty(item.prefix)) {
					String text = "<font color='#FF5500'>" + item.prefix + ":</font>";
					itemTitleHolder.title.setText(Html.fromHtml(text));
				}
				break;

			// Unknown uiType values return convertView unchanged, which may belong to another row
			// type.
			default:
				break;
			}
		}

		return currentView;
	}

	private void fillImages(int itemCount) {
		// Rebuilds the gallery children from scratch with lazyLoad placeholders pending. Only the
		// first child gets a left margin and every child a right margin, so 3 images with 16px
		// spacing get margins (16,16), (0,16), (0,16).
		mImageContainer.removeAllViews();
		for (int i = 0; i < itemCount; i++) {
			ImageView imageView =
					(ImageView) mInflater.inflate(R.layout.item_post_content_gallery, mImageContainer, false);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			if (i == 0) {
				lp.leftMargin = mImageSpacing;
			}
			lp.rightMargin = mImageSpacing;
			mImageContainer.addView(imageView);
		}
	}

	/**
	 * The listener is read on each uiType 2 bind, so it takes effect on the next rebind.
	 */
	public void setOpenMapClickListener(View.OnClickListener mOpenMapClickListener) {
		this.mOpenMapClickListener = mOpenMapClickListener;
	}

	@Override
	public void finalize() throws Throwable {

		// When the adapter is garbage collected, it empties the content vector it was given and
		// notifies observers.
		if (mContent != null) {
			mContent.clear();
			notifyDataSetChanged();
		}
		super.finalize();
	}

	/**
	 * Replaces the content without calling notifyDataSetChanged, and resets the gallery index to 0
	 * so the next gallery bind scrolls to the first image.
	 */
	public void setContents(Vector<?> contents, boolean isShowPrompt) {
		mContent = contents;
		isReport = isShowPrompt;
		mGalleryLastSelectioin = 0;
	}

	@Override
	public void onChanged(HashMap<String, Integer> current) {
		// Posting through runOnUiThread keeps notifyDataSetChanged on the UI thread, whichever
		// thread reports the changed counts.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	private View.OnClickListener mCopyBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Copies the text stored in the button's tag by the uiType 10 binding, through the
			// text-only ClipboardManager, and confirms with a toast; an empty tag does nothing.
			ClientApplication.getUserTracer().add(486);

			String qq = (String) v.getTag();
			if (!TextUtils.isEmpty(qq)) {
				ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(qq);
				Toast.makeText(mContext, "\"" + qq + "\"已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		}
	};
	//这里开始取图片的代码
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			// The source is expected to be a decimal resource id written by the img tags built in
			// getView; any other text makes parseInt throw NumberFormatException.
			int id = Integer.parseInt(source);
			//根据id从资源文件中获得图片对象
			Resources res = mActivity.getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, id);
			Bitmap newbmp = newBitmap(bmp);
			Drawable d = new BitmapDrawable(res, newbmp);
			// Bounds are the padded bitmap's intrinsic size, so the icon keeps its drawn size
			// inside the text.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	//为图片做一个让他偏移一个位置的处理
	public Bitmap newBitmap(Bitmap bitmap) {
		// The output is as wide as the source and 5dp taller, as converted by Utils.dipToPx. The
		// source is drawn from the top-left, leaving transparent space below it. For example, a
		// 20×20 icon at density 2 becomes 20×30.
		Bitmap output = Bitmap.createBitmap(
				bitmap.getWidth(),
				bitmap.getHeight() + Utils.dipToPx(5),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Rect src = new Rect(0, 0, output.getWidth(), output.getHeight());
		Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());
		canvas.drawBitmap(bitmap, src, dst, null);
		return output;
	}

	// 手势识别
	final GestureDetector gestureDetector = new GestureDetector(
			new GestureDetector.OnGestureListener() {
				//手指按下时
				public boolean onDown(MotionEvent e) {
					return false;
				}

				//发生长按（LONG PRESS）事件
				@Override
				public void onLongPress(MotionEvent e) {
				}

				//发生拖拽时
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
										float distanceX, float distanceY) {
					return false;
				}

				public void onShowPress(MotionEvent e) {
				}

				//在手指抬起瞬间
				public boolean onSingleTapUp(MotionEvent e) {
					// A single tap on the trend chart opens LargeChartActivity; every other
					// gesture callback returns false and starts nothing.
					Intent intent = new Intent(mActivity,
							LargeChartActivity.class);
					mActivity.startActivity(intent);
					return false;
				}

				@Override
				public boolean onFling(MotionEvent start, MotionEvent end,
									   float arg2, float arg3) {
					return false;
				}
			});

}
