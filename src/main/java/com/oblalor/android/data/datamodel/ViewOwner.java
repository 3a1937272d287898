/*
 * Builds the views of a post's detail page and sends the post to share targets. bind must be
 * called first, because the inflate and share methods read the stored context and post.
 * inflateGallery records an image size that inflateShareView reuses; otherwise that method falls
 * back to dimension resources. Both share-inflate methods fill phoneText, shareImgUrl and
 * shareTitle on the instance before attaching listeners built with this owner. The three share
 * methods build the same kind of description from the post, but with different separators, and
 * each picks its own image source. The public type, name and text fields carry simple label/text
 * rows, which createTextView renders.
 */
package com.oblalor.android.data.datamodel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.Dimen;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.garield.DisplayContentImageActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.sina.WeiboShareHelper;
import com.oblalor.android.wxapi.WXEntryActivity;
import com.oblalor.android.wxshare.WXShareHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 页面助手类
 * 
 * 
 */
public final class ViewOwner {
	/**
	 * Set by bind. Every share and inflate method except inflateGallery and the static
	 * createTextView dereferences it.
	 */
	Context context;

	/**
	 * Overwritten with the rateHelper argument on each call to either share-inflate method.
	 */
	private ViewOwner parentHelper;

	private GJMessagePost post;

	public ViewOwner(int arrowStyle) {
		this.type = 5;
	}

	/**
	 * The label argument is stored in name, so the label field keeps its empty default.
	 */
	public ViewOwner(int type, String label, String text) {
		super();
		this.type = type;
		this.name = label;
		this.text = text;
	}

	public ViewOwner() {
	}

	/**
	 * Must run before inflateGallery, inflateShareView, inflateShareButtons, showShareDialog or
	 * any share method, because they read post and context.
	 */
	public void bind(Context ctx, GJMessagePost owner) {
		context = ctx;
		post = owner;
	}

	// 图集块
	public View inflateGallery(LayoutInflater inflater, ViewGroup box) {
		// The image area is the screen's short side wide and 0.625 of it tall, e.g. 720 gives
		// 720x450. The size is kept in the fields so inflateShareView can reuse it.
		View v = inflater.inflate(LayoutIds.detail_gallery, box, false);
		int w = GJApplication.getScreenShortSide();
		int h = (int) (GJApplication.getScreenShortSide() * 0.625f);
		imageWidth = w;
		imageHeight = h;
		v.setVisibility(View.VISIBLE);
		Gallery gallery = (Gallery) v.findViewById(IdRes.gallery);
		TextView pageView = (TextView) v.findViewById(IdRes.page_index);
		Vector images = new Vector();
		for (String str : post.getImageUrl()) {
			// 相对地址补全为完整URL
			if (!str.startsWith("http://")) {
				str = "http://images.example/" + str;
			}
			images.add(str);
		}
		// With no images the gallery gets no adapter and the page label keeps its layout text. The
		// listeners are attached either way, and both share this same vector.
		if (images.size() > 0) {
			pageView.setText("1/" + images.size());
			gallery.setAdapter(new GalleryImageAdapter(this, images));
		}
		gallery
		        .setOnItemSelectedListener(new GalleryItemSelectedListener(this, pageView, images));
		gallery.setOnItemClickListener(new VectorItemClickListener(this, images));
		return v;
	}

	// 打开大图浏览页
	static void openImageViewer(ViewOwner owner, Vector images, int index) {
		// The list travels through AppDataCache and only its key goes into the Intent, so the
		// viewer must look it up by the "key" extra.
		Intent intent = new Intent(owner.context, DisplayContentImageActivity.class);
		String key = AppDataCache.creatKey();
		AppDataCache.put(key, images);
		intent.putExtra("key", key);
		intent.putExtra("imageIndex", index);
		owner.context.startActivity(intent);
	}

	// 分享块
	int imageWidth;

	int imageHeight;

	/**
	 * Filled by the share-inflate methods from the bound post, so they hold stale or null values
	 * until one of those has run.
	 */
	String shareImgUrl;

	String phoneText;

	String shareTitle;

	public View inflateShareView(LayoutInflater inflater, ViewGroup box, ViewOwner rateHelper) {
		parentHelper = rateHelper;
		int width = imageWidth;
		int height = imageHeight;
		// Fallback size is the share image dimension minus a content margin on each side, e.g.
		// 300px with a 10px margin gives 280px.
		if ((width == 0) || (height == 0)) {
			Resources res = context.getResources();
			int margin = res.getDimensionPixelSize(Dimen.content_margin);
			width = context.getResources().getDimensionPixelSize(Dimen.share_image_width) - 2 * margin;
			height = context.getResources().getDimensionPixelSize(Dimen.share_image_height) - 2 * margin;
		}
		View v = null;
		// Returns null when no post is bound or the post has no detail_url, so callers must handle
		// a null view.
		if (post != null) {
			String detailUrl = post.getContentByName("detail_url");
			if (!TextUtils.isEmpty(detailUrl)) {
				String phones[] = post.getPhone();
				// Only the first phone is used. With a null or empty array the text is just the
				// "电话:" prefix.
				phoneText = "电话:" + ((phones != null && phones.length > 0) ? phones[0] : "");
				shareImgUrl = post.getShareImgUrl(width, height);
				shareTitle = post.getShareTitle();
				v = inflater.inflate(LayoutIds.detail_share, box, false);
				v.setVisibility(View.VISIBLE);
				TextView titleView = (TextView) v.findViewById(IdRes.share_title);
				titleView.setText("分享给好友们");

				// The whole inflated panel is the click target, not a separate cancel control.
				View cancleView = v;
				cancleView.setOnClickListener(new CancelClickListener(this));
			}
		}
		return v;
	}

	// 分享条块
	public View inflateShareButtons(LayoutInflater inflater, ViewGroup box, ViewOwner rateHelper) {
		parentHelper = rateHelper;
		View v = null;
		// Unlike inflateShareView, the size here always comes from the dimension resources and
		// ignores any gallery size.
		int margin = context.getResources().getDimensionPixelSize(Dimen.content_margin);
		int width = context.getResources().getDimensionPixelSize(Dimen.share_image_width) - 2 * margin;
		int height = context.getResources().getDimensionPixelSize(Dimen.share_image_height) - 2 * margin;
		if (post != null) {
			String phones[] = post.getPhone();
			phoneText = "电话:" + ((phones != null && phones.length > 0) ? phones[0] : "");
			shareImgUrl = post.getShareImgUrl(width, height);
			shareTitle = post.getShareTitle();
			v = inflater.inflate(LayoutIds.detail_share_bar, box, false);
			LinearLayout shareWithWeiXinBtn = (LinearLayout) v.findViewById(IdRes.share_weixin_btn);
			LinearLayout shareViaEmailBtn = (LinearLayout) v.findViewById(IdRes.share_email_btn);
			LinearLayout sinaWeiboBtn = (LinearLayout) v.findViewById(IdRes.share_weibo_btn);
			// 非X版本隐藏分享入口按钮
			if (!(GJApplication.flavorX)) {
				shareWithWeiXinBtn.setVisibility(View.GONE);
				shareViaEmailBtn.setVisibility(View.GONE);
				sinaWeiboBtn.setVisibility(View.GONE);
			}
			shareWithWeiXinBtn.setOnClickListener(new WeixinShareClickListener(this));
			sinaWeiboBtn.setOnClickListener(new SinaShareClickListener(this));
			shareViaEmailBtn.setOnClickListener(new IntentShareClickListener(this));
		}
		return v;
	}

	/**
	 * Static and context-free: it renders only the helper's text field, not its name or label.
	 */
	public static View createTextView(LayoutInflater inflater, ViewGroup box, ViewOwner textHelper) {
		View v = inflater.inflate(LayoutIds.detail_text, box, false);
		v.setVisibility(View.VISIBLE);
		TextView textView = (TextView) v.findViewById(IdRes.text);
		textView.setText(textHelper.text);
		return v;
	}

	/**
	 * Plain row data set by the constructors and read by createTextView.
	 */
	public int type = 0;

	public String label = "";

	public String name = "";

	public String text = "";

	public Object tag = null;

	Dialog shareDialog = null;

	/**
	 * Labels for the share dialog list, kept across calls to showShareDialog.
	 */
	List shareItems = new ArrayList();

	public void showShareDialog() {
		// A new dialog replaces the field on every call, so only the latest one can be dismissed
		// through shareDialog.
		shareDialog = GJLifeActivity.getCustomListDialog(context);
		TextView titleView = (TextView) shareDialog.findViewById(IdRes.dialog_title);// 标题控件
		titleView.setText("分享");
		TextView cancelButton = (TextView) shareDialog.findViewById(IdRes.dialog_cancel);
		cancelButton.setText("取消");
		cancelButton.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) shareDialog.findViewById(IdRes.dialog_close);
		imageView.setImageResource(DrawableIds.dialog_close_icon);

		// Fills the three labels only while the list is empty, so repeated calls don't add
		// duplicates and the order stays fixed.
		if (null != shareItems && shareItems.size() == 0) {
			String more = "更多分享";
			shareItems.add("微信分享");
			shareItems.add("新浪微博分享");
			shareItems.add(more);
		}

		TextListAdapter adapter = new TextListAdapter(this);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		imageView.setOnClickListener(new DismissPopupClickListener(this));
		ListView listView = (ListView) shareDialog.findViewById(IdRes.dialog_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		shareDialog.show();
	}

	public void shareToWeixin(String priceStr, String imgUrl, String title) {
		// The event is recorded before the install check, so it counts attempts even when WeChat
		// is missing.
		GJApplication.getEventManager().onEvent(543);
		// 先检查安装微信。
		if (!(WXShareHelper.getInstance(context).isWXAppInstalled())) {
			DataUtils.toast(context, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
			return;
		}

		// 注册到微信。
		if (!(WXShareHelper.getInstance(context).registerApp())) {
			return;
		}
		// The entry activity is started before the message is built and sent below.
		Intent wxINT = new Intent(context, WXEntryActivity.class);
		context.startActivity(wxINT);

		StringBuffer descriptionBuffer = new StringBuffer();
		// A missing or non-numeric ownerType parses to 0 and takes the else branch.
		if (StringUtils.parseInt(post.getContentByName("ownerType"), 0) == 201) {
			// 区域
			if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
				descriptionBuffer.append("区域:");
				descriptionBuffer.append(post.getContentByName("address_r"));
				descriptionBuffer.append("\n");
			}
			// 联系人
			if (post.mCommentPost != null && !TextUtils.isEmpty(post.mCommentPost.userName)) {
				descriptionBuffer.append("联系人:");
				descriptionBuffer.append(post.mCommentPost.userName);
				descriptionBuffer.append("\n");
			}

			// 电话
			if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
				descriptionBuffer.append("电话:" + post.getContentByName("phone"));
			} else if (post.mCommentPost != null) {
				descriptionBuffer.append("电话:" + post.mCommentPost.phone);
			}
		} else {
			// 区域
			if (post.getDistrictStreet() != null && post.getDistrictStreet().length() > 0) {
				descriptionBuffer.append("区域:");
				descriptionBuffer.append(post.getDistrictStreet());
				descriptionBuffer.append("\n");
			}
			// 联系人
			if (post.getContract() != null && post.getContract().length() > 0) {
				descriptionBuffer.append("联系人:");
				descriptionBuffer.append(post.getContract());
				descriptionBuffer.append("\n");
			}
			if (priceStr != null && priceStr.length() > 0) {
				// 去掉“电话”中间的全角空格
				priceStr = priceStr.replace("电　　话", "电话");
				descriptionBuffer.append(priceStr);
			}

		}

		String description = descriptionBuffer.toString();

		// Uses the loaded image when the URL is set and the loader returns a bitmap; otherwise it
		// uses the bundled default icon.
		Bitmap bitmap = null;
		if (null != imgUrl) {
			ImageRequest imageReq = new ImageRequest();
			imageReq.type = "postImage";
			imageReq.url = imgUrl;
			bitmap = ImageLoader.getInstance().getBitmap(imageReq);
		}
		if (null == bitmap) {
			bitmap = BitmapFactory
			        .decodeResource(context.getResources(), DrawableIds.share_default_icon);
		}

		if (title == null || title.length() == 0) {
			title = "分类信息";
		}
		// Without a detail_url the shared link falls back to a fixed mobile site address.
		String webpageUrl = post.getContentByName("detail_url");
		if (webpageUrl == null || webpageUrl.length() == 0) {
			webpageUrl = "http://mobile.example";
		}

		WXShareHelper.getInstance(context).shareWebpage(title, description, bitmap, webpageUrl,
		        false);
	}

	public void shareToSina(String priceStr, String imgUrl, String title) {

		// Unlike shareToWeixin, this makes no install or registration check before building the
		// share.
		GJApplication.getEventManager().onEvent(736);

		StringBuffer descriptionBuffer = new StringBuffer();
		if (StringUtils.parseInt(post.getContentByName("ownerType"), 0) == 201) {
			// 区域
			if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
				descriptionBuffer.append("区域:");
				descriptionBuffer.append(post.getContentByName("address_r"));
				descriptionBuffer.append("\n");
			}
			// 联系人
			if (post.mCommentPost != null && !TextUtils.isEmpty(post.mCommentPost.userName)) {
				descriptionBuffer.append("联系人:");
				descriptionBuffer.append(post.mCommentPost.userName);
			}
			// 电话
			if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
				descriptionBuffer.append(",电话:" + post.getContentByName("phone"));
			} else if (post.mCommentPost != null) {
				descriptionBuffer.append(",电话:" + post.mCommentPost.phone);
			}

		} else {
			// 区域
			if (post.getDistrictStreet() != null && post.getDistrictStreet().length() > 0) {
				descriptionBuffer.append("区域:");
				descriptionBuffer.append(post.getDistrictStreet());
				descriptionBuffer.append("\n");
			}
			// 联系人
			if (post.getContract() != null && post.getContract().length() > 0) {
				descriptionBuffer.append("联系人:");
				descriptionBuffer.append(post.getContract());
				descriptionBuffer.append(",");
				if (priceStr != null) {
					descriptionBuffer.append(priceStr.replace("电　　话", "电话"));
				}
			}
		}

		String description = descriptionBuffer.toString();
		Bitmap bitmap = null;
		if (null != imgUrl) {
			ImageRequest imageReq = new ImageRequest();
			imageReq.type = "postImage";
			imageReq.url = imgUrl;
			bitmap = ImageLoader.getInstance().getBitmap(imageReq);
		}
		if (null == bitmap) {
			bitmap = BitmapFactory
			        .decodeResource(context.getResources(), DrawableIds.share_default_icon);
		}

		String webpageUrl = post.getContentByName("detail_url");
		if (webpageUrl == null || webpageUrl.length() == 0) {
			webpageUrl = "http://mobile.example";
		}
		// Casts context, so bind must have been given a GJActivity, or this throws
		// ClassCastException.
		WeiboShareHelper shareHelper = new WeiboShareHelper((GJActivity) context);
		if (title == null || title.length() == 0) {
			title = "分类信息";
		}
		shareHelper.title = title;
		shareHelper.description = description;
		shareHelper.thumbnail = bitmap;
		shareHelper.url = webpageUrl;
		shareHelper.share();
	}

	// 通过系统分享面板分享
	public void shareViaIntent(String priceStr, String imgUrl, String title) {
		Intent sendIntent = new Intent("android.intent.action.SEND");
		sendIntent.setType("image/*");
		StringBuffer descriptionBuffer = new StringBuffer();
		// The whole description is wrapped in 【…】, and the detail URL follows the closing bracket.
		descriptionBuffer.append("【");

		if (StringUtils.parseInt(post.getContentByName("ownerType"), 0) == 201) {
			// 区域
			if (!TextUtils.isEmpty(post.getContentByName("address_r"))) {
				descriptionBuffer.append("区域:" + post.getContentByName("address_r"));
			}
			// 联系人
			if (post.mCommentPost != null && !TextUtils.isEmpty(post.mCommentPost.userName)) {
				descriptionBuffer.append("，联系人:" + post.mCommentPost.userName);
			}
			// 电话
			if (!TextUtils.isEmpty(post.getContentByName("phone"))) {
				descriptionBuffer.append("，电话:" + post.getContentByName("phone"));
			} else if (post.mCommentPost != null) {
				descriptionBuffer.append("，电话:" + post.mCommentPost.phone);
			}

		} else {
			// The title gets its own brackets inside the outer pair, e.g. title "T", district "A",
			// contact "B", price "P" give "【【T】区域:A，联系人:B，P】".
			if (null != title && title.length() > 0) {
				descriptionBuffer.append("【" + title + "】");
			}
			// 区域
			if (post.getDistrictStreet() != null && post.getDistrictStreet().length() > 0) {
				descriptionBuffer.append("区域:" + post.getDistrictStreet());
			}
			// 联系人
			if (post.getContract() != null && post.getContract().length() > 0) {
				descriptionBuffer.append("，联系人:" + post.getContract());
			}

			if (null != priceStr && priceStr.length() > 0) {
				descriptionBuffer.append("，" + priceStr);
			}
		}

		descriptionBuffer.append("】");
		String webpageUrl = post.getContentByName("detail_url");
		if (webpageUrl != null && webpageUrl.length() > 0) {
			descriptionBuffer.append(webpageUrl);
		}
		String description = descriptionBuffer.toString();
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, description);

		ImageRequest imageReq = new ImageRequest();
		Bitmap bitmap = null;
		if (null != imgUrl) {
			imageReq.type = "postImage";
			imageReq.url = imgUrl;
			// The cache file path is taken from the request, and that file is attached only when
			// the loader returned a bitmap for it.
			String localUrl = imageReq.getFilePath();
			bitmap = ImageLoader.getInstance().getBitmap(imageReq);
			if (null != bitmap) {
				Uri uri = Uri.fromFile(new File(localUrl));
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			}
		}

		// Copies the bundled icon to external storage once, skipping the copy if the file exists,
		// then attaches it. Any exception leaves the intent without a stream, and the chooser
		// still opens.
		if (null == bitmap) {
			AssetManager assetManager = this.context.getAssets();
			Uri uri;
			try {
				InputStream inputStream = assetManager.open("icon_share.png");
				String path = Environment.getExternalStorageDirectory().getPath() + File.separator
				        + DevConfig.DIR_GANJI + File.separator + "postImage"
				        + File.separator + "icon_share";
				File file = new File(path);
				if (!file.exists()) {
					StreamUtils.writeToFile(inputStream, path);
				}
				uri = Uri.fromFile(new File(path));
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} catch (Exception e) {

			}
		}
		// NEW_TASK lets startActivity work when context is not an Activity.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(sendIntent, "分享"));
	}

	/**
	 * Parses HTML price text and sets the digits before the first unit character (元, 万 or 亿) to
	 * 20dip, e.g. "3500元/月" gives a span over "3500".
	 */
	public static SpannableString setPriceByHtml(String htmlText) {
		SpannableString returnText;
		Spanned sp = Html.fromHtml(htmlText);
		returnText = new SpannableString(sp);

		int firstNum = 0;

		// When 元 appears with 万 (or with 亿), the earlier of the two wins, e.g. "1.2万元" gives index
		// 3. If all three appear, 亿 is not considered.
		if (returnText.toString().contains("元") && returnText.toString().contains("万")) {
			int wan = returnText.toString().indexOf("万");
			int arr = returnText.toString().indexOf("元");
			firstNum = wan != -1 && arr != -1 ? (wan > arr ? arr : wan) : 0;
		} else if (returnText.toString().contains("元") && returnText.toString().contains("亿")) {
			int yi = returnText.toString().indexOf("亿");
			int arr = returnText.toString().indexOf("元");
			firstNum = yi != -1 && arr != -1 ? (yi > arr ? arr : yi) : 0;
		} else if (returnText.toString().contains("元")) {
			firstNum = returnText.toString().indexOf("元");
		} else if (returnText.toString().contains("万")) {
			firstNum = returnText.toString().indexOf("万");
		} else if (returnText.toString().contains("亿")) {
			firstNum = returnText.toString().indexOf("亿");
		}

		// The true flag makes the size dip. With no unit character firstNum stays 0, which gives
		// an empty span.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
		returnText.setSpan(span, 0, firstNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return returnText;
	}
}
