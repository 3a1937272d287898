/*
 * Shows one category as a grid of up to ten tiles and sends a tile tap on to the next screen.
 * onCreate takes a CategoryItem from AppDataCache by the key in the "obj" extra and fills the
 * header. loadCategories then writes each sub-item's title into its tile, shows cached images at
 * once and requests the rest through loadListener. Tile views sit in two Vectors indexed by
 * sub-item position, which the static helpers use to place bitmaps. onClick picks the tapped
 * tile's sub-item and, by its data source, opens another instance of this screen, a post list or a
 * web page.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.datamodel.CategoryItem;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Vector;

import org.json.JSONObject;

public class GjOperateActivity extends GJLifeActivity implements View.OnClickListener{
	private CategoryItem rootCategory;
	/**
	 * Sub-items of rootCategory, read again on every click so that tile n always maps to element
	 * n-1.
	 */
	private Vector subCategories;
	private CategoryItem selectedCategory;
	
	private LinearLayout headerLayout;
	private TextView headerView;

	private TextView titleView;
	private TextView subtitleView;
	
	private LinearLayout tileLayout1;
	private LinearLayout tileLayout2;
	private LinearLayout tileLayout3;
	private LinearLayout tileLayout4;
	private LinearLayout tileLayout5;
	private LinearLayout tileLayout6;
	private LinearLayout tileLayout7;
	private LinearLayout tileLayout8;
	private LinearLayout tileLayout9;
	private LinearLayout tileLayout10;
	
	private LinearLayout tileButton1;
	private LinearLayout tileButton2;
	private LinearLayout tileButton3;
	private LinearLayout tileButton4;
	private LinearLayout tileButton5;
	private LinearLayout tileButton6;
	private LinearLayout tileButton7;
	private LinearLayout tileButton8;
	private LinearLayout tileButton9;
	private LinearLayout tileButton10;
	
	private TextView itemName1;
	private TextView itemName2;
	private TextView itemName3;
	private TextView itemName4;
	private TextView itemName5;
	private TextView itemName6;
	private TextView itemName7;
	private TextView itemName8;
	private TextView itemName9;
	private TextView itemName10;

	LinearLayout resultLayout;
	private LinearLayout placeholderLayout;
	
	/**
	 * Tile image layouts in tile order; entry i holds the image for sub-item i, so the order built
	 * in onCreate must match the order of the sub-items.
	 */
	Vector categoryLayouts;
	private Vector categoryNames;

	/**
	 * Taken from the "extra_from" extra, or -1 when absent; only the value 1 makes a tap on a
	 * post-list item get saved to the browsed history.
	 */
	private int fromSource;

	/**
	 * Receives the message with what 1 that loadCategories posts, carrying loadedBitmaps.
	 */
	final Handler handler = new OperateHandler(this);

	/**
	 * Static entry point for code outside the instance; it hides the result panel but leaves the
	 * placeholder as it is.
	 */
	static void hideResultPanel(GjOperateActivity activity) {
		activity.resultLayout.setVisibility(View.GONE);
	}

	/**
	 * The activity argument is not used; sizing depends only on the bitmap and the screen.
	 */
	static void resizeTileImage(GjOperateActivity activity, ImageView imageView, Bitmap bitmap) {
		resizeImageView(imageView, bitmap);
	}

	// Shows the already loaded bitmaps in the tile image views
	static void applyLoadedImages(GjOperateActivity activity) {
		// Bitmap i is paired with tile layout i, so loadedBitmaps must be filled in sub-item order
		// and must hold no more than the ten layouts.
		if (activity.loadedBitmaps != null && activity.loadedBitmaps.size() > 0) {
			for (int loop = 0; loop < activity.loadedBitmaps.size(); loop++) {
				LinearLayout imageLayout = (LinearLayout) activity.categoryLayouts.elementAt(loop);
				ImageView imageView = (ImageView) imageLayout.findViewById(IdRes.tile_image);
				Bitmap bitmap = (Bitmap) activity.loadedBitmaps.elementAt(loop);
				resizeImageView(imageView, bitmap);
				// The layout's own background is cleared so that only the bitmap set on the image
				// view shows.
				imageLayout.setBackgroundDrawable(null);
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view is bound, so every later field stays null for this instance.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(LayoutIds.gj_operate);

		mContext = getApplicationContext();
		
		headerView = (TextView) findViewById(IdRes.title_text);
		headerLayout = (LinearLayout) findViewById(IdRes.header_layout);

		titleView = (TextView) findViewById(IdRes.operate_title);
		subtitleView = (TextView) findViewById(IdRes.operate_subtitle);

		// The ten tile layouts, names and buttons are looked up in the same order so that index i
		// in each refers to the same tile.
		categoryLayouts = new Vector();
		tileLayout1 = (LinearLayout) findViewById(IdRes.tile_image_layout_1);
		categoryLayouts.add(tileLayout1);
		tileLayout2 = (LinearLayout) findViewById(IdRes.tile_image_layout_2);
		categoryLayouts.add(tileLayout2);
		tileLayout3 = (LinearLayout) findViewById(IdRes.tile_image_layout_3);
		categoryLayouts.add(tileLayout3);
		tileLayout4 = (LinearLayout) findViewById(IdRes.tile_image_layout_4);
		categoryLayouts.add(tileLayout4);
		tileLayout5 = (LinearLayout) findViewById(IdRes.tile_image_layout_5);
		categoryLayouts.add(tileLayout5);
		tileLayout6 = (LinearLayout) findViewById(IdRes.tile_image_layout_6);
		categoryLayouts.add(tileLayout6);
		tileLayout7 = (LinearLayout) findViewById(IdRes.tile_image_layout_7);
		categoryLayouts.add(tileLayout7);
		tileLayout8 = (LinearLayout) findViewById(IdRes.tile_image_layout_8);
		categoryLayouts.add(tileLayout8);
		tileLayout9 = (LinearLayout) findViewById(IdRes.tile_image_layout_9);
		categoryLayouts.add(tileLayout9);
		tileLayout10 = (LinearLayout) findViewById(IdRes.tile_image_layout_10);
		categoryLayouts.add(tileLayout10);
		
		categoryNames = new Vector();
		itemName1 = (TextView) findViewById(IdRes.tile_name_1);
		categoryNames.add(itemName1);
		itemName2 = (TextView) findViewById(IdRes.tile_name_2);
		categoryNames.add(itemName2);
		itemName3 = (TextView) findViewById(IdRes.tile_name_3);
		categoryNames.add(itemName3);
		itemName4 = (TextView) findViewById(IdRes.tile_name_4);
		categoryNames.add(itemName4);
		itemName5 = (TextView) findViewById(IdRes.tile_name_5);
		categoryNames.add(itemName5);
		itemName6 = (TextView) findViewById(IdRes.tile_name_6);
		categoryNames.add(itemName6);
		itemName7 = (TextView) findViewById(IdRes.tile_name_7);
		categoryNames.add(itemName7);
		itemName8 = (TextView) findViewById(IdRes.tile_name_8);
		categoryNames.add(itemName8);
		itemName9 = (TextView) findViewById(IdRes.tile_name_9);
		categoryNames.add(itemName9);
		itemName10 = (TextView) findViewById(IdRes.tile_name_10);
		categoryNames.add(itemName10);
		
		// Each button sends its clicks to onClick, which tells the tiles apart by comparing
		// identity against these fields.
		tileButton1 = (LinearLayout) findViewById(IdRes.tile_button_1);
		tileButton1.setOnClickListener(this);
		tileButton2 = (LinearLayout) findViewById(IdRes.tile_button_2);
		tileButton2.setOnClickListener(this);
		tileButton3 = (LinearLayout) findViewById(IdRes.tile_button_3);
		tileButton3.setOnClickListener(this);
		tileButton4 = (LinearLayout) findViewById(IdRes.tile_button_4);
		tileButton4.setOnClickListener(this);
		tileButton5 = (LinearLayout) findViewById(IdRes.tile_button_5);
		tileButton5.setOnClickListener(this);
		tileButton6 = (LinearLayout) findViewById(IdRes.tile_button_6);
		tileButton6.setOnClickListener(this);
		tileButton7 = (LinearLayout) findViewById(IdRes.tile_button_7);
		tileButton7.setOnClickListener(this);
		tileButton8 = (LinearLayout) findViewById(IdRes.tile_button_8);
		tileButton8.setOnClickListener(this);
		tileButton9 = (LinearLayout) findViewById(IdRes.tile_button_9);
		tileButton9.setOnClickListener(this);
		tileButton10 = (LinearLayout) findViewById(IdRes.tile_button_10);
		tileButton10.setOnClickListener(this);

		resultLayout = (LinearLayout) findViewById(IdRes.result_layout);
		placeholderLayout = (LinearLayout) findViewById(IdRes.placeholder_layout);
		Intent intent = getIntent();
		// Missing intent or missing cache entry closes the screen, since nothing can be shown
		// without the category.
		if (intent == null) {
			finish();
			return;
		}
		this.fromSource=intent.getIntExtra("extra_from", -1);
		
		final String optrKey=intent.getStringExtra("obj");
		if (!AppDataCache.hasCache(optrKey)) {
			finish();
			return;
		}
		// The category is read from the process-wide cache rather than the intent; a null result
		// leaves the placeholder visible and loads nothing.
		rootCategory = (CategoryItem) AppDataCache.get(optrKey, true);
		if (rootCategory == null) {
			return;
		}
		if (rootCategory != null) {
			headerView.setText(rootCategory.getTitle());
			// A single fixed title gets its own header background; every other title gets the
			// default one.
			if(rootCategory.getTitle().equals("\u82f9\u679c\u4e13\u533a") ){
				headerLayout.setBackgroundResource(DrawableIds.header_bg_apple);
			}else{
				headerLayout.setBackgroundResource(DrawableIds.header_bg_default);
			}
			titleView.setText(rootCategory.getTitle());
			subtitleView.setText(rootCategory.getShortTitle());
		}
		loadCategories();
	}

	final void showResultPanel() {
		// The result panel replaces the placeholder.
		resultLayout.setVisibility(View.VISIBLE);
		placeholderLayout.setVisibility(View.GONE);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret;
		// Only dialog id 4 is built here: a positive button wired to OperateRetryClickListener and
		// a negative one wired to OperateNoOpClickListener; any other id goes to the superclass.
		switch (id) {
		case 4:
			ret = new AlertDialog.Builder(this).setTitle(StringRes.dialog_title).setMessage(
					StringRes.dialog_message).setPositiveButton(StringRes.dialog_positive,
					new OperateRetryClickListener(this)).setNegativeButton(
					StringRes.dialog_negative, new OperateNoOpClickListener(this)).create();
			break;
		default:
			ret=super.onCreateDialog(id);
		}
		return ret;
	}

	/**
	 * Does nothing when rootCategory is null; otherwise it swaps the placeholder for the result
	 * panel first, so the tiles are visible while images arrive.
	 */
	final void loadCategories() {
		int loop;
		if (rootCategory!= null) {
			showResultPanel();
			subCategories = rootCategory.getSubItems();
			// Titles go to tiles by position, so three sub-items fill tiles 1 to 3 and the other
			// seven keep their layout text.
			for (loop = 0; loop < subCategories.size(); loop++) {
				((TextView) categoryNames.elementAt(loop)).setText( ((CategoryItem) subCategories.elementAt(loop)).getTitle() );
			}
			for (loop = 0; loop < subCategories.size(); loop++) {
				String imgUrl = ((CategoryItem) subCategories.elementAt(loop)).getImgUrl();
				LinearLayout imageLayout = (LinearLayout) categoryLayouts.elementAt(loop);
				// A sub-item without an image URL keeps its tile's default background.
				if (imgUrl==null || imageLayout == null) 
				{
					continue;
				}
				ImageRequest imgRequest=new ImageRequest();
				imgRequest.url=imgUrl;
				imgRequest.type="actionImage";
				imgRequest.callback = loadListener;
				// The position travels with the request so that a later callback can place the
				// bitmap on tile position, not on the order in which downloads finish.
				imgRequest.position = loop;

				// Cache hits are shown now on this sub-item's own tile. Misses are
				// requested asynchronously through loadListener.
				currentBitmap = ImageLoader.getInstance().getCachedBitmap(imgRequest);
				if (currentBitmap == null) 
				{
					//load
					ImageLoader.getInstance().loadAsync(imgRequest);
					
				} 
				else 
				{
					ImageView imageView = (ImageView) imageLayout.findViewById(IdRes.tile_image);
					resizeImageView(imageView, currentBitmap);
					imageLayout.setBackgroundDrawable(null);
					imageView.setBackgroundDrawable(new BitmapDrawable(currentBitmap));
				}
			}
			
			// The whole bitmap vector goes to the handler as a message with what 1, so the display
			// work runs on the handler's thread.
			if(loadedBitmaps!=null){
				Message msg=new Message();
				msg.obj = loadedBitmaps;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	
	//加载图片
	public Vector loadedBitmaps = new Vector(10);
	private Bitmap currentBitmap;
	private ImageCallback loadListener = new OperateImageCallback(this);
	
	/**
	 * Width is one third of the screen's short side after subtracting 34 dip; height keeps the
	 * bitmap's aspect ratio. The view's existing layout params are changed in place.
	 */
	static void resizeImageView(ImageView imageView,Bitmap bitmap){
		int imageHeight=bitmap.getHeight();
		int imageWidth=bitmap.getWidth();
		float rate=(float)imageHeight/(float)imageWidth;
		// Example: a short side of 720 px with 34 dip converting to 68 px gives (720-68)/3 = 217
		// px by integer division; a 200x100 bitmap has rate 0.5, giving a height of 108 px.
		int actualWidth=(GJApplication.getScreenShortSide()-DensityUtil2.dipToPx(34.0F))/3;
		int actualHeight=(int)(actualWidth*rate);
		imageView.getLayoutParams().height=actualHeight;
		imageView.getLayoutParams().width=actualWidth;
	}
	
	@Override
	public void onClick(View v) {
		CategoryItem category = null;
		if(rootCategory != null){
			// Only the ten tile buttons registered in onCreate have this listener. Tile n reads
			// sub-item n-1, and a tap on a tile past the end of the list is ignored.
			subCategories = rootCategory.getSubItems();
		}
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index at or past size,
		// which is how a tap on an empty tile is dropped.
		try {
		if (v == tileButton1) {
			selectedCategory = (CategoryItem) subCategories.elementAt(0);
		} else if (v == tileButton2) {
			selectedCategory = (CategoryItem) subCategories.elementAt(1);
		} else if (v == tileButton3) {
			selectedCategory = (CategoryItem) subCategories.elementAt(2);
		} else if (v == tileButton4) {
			selectedCategory = (CategoryItem) subCategories.elementAt(3);
		} else if (v == tileButton5) {
			selectedCategory = (CategoryItem) subCategories.elementAt(4);
		} else if (v == tileButton6) {
			selectedCategory = (CategoryItem) subCategories.elementAt(5);
		} else if (v == tileButton7) {
			selectedCategory = (CategoryItem) subCategories.elementAt(6);
		} else if (v == tileButton8) {
			selectedCategory = (CategoryItem) subCategories.elementAt(7);
		} else if (v == tileButton9) {
			selectedCategory = (CategoryItem) subCategories.elementAt(8);
		} else if (v == tileButton10) {
			selectedCategory = (CategoryItem) subCategories.elementAt(9);
		}
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}

		// When the view matches no tile button, selectedCategory keeps whatever it held from an
		// earlier click.
		category = selectedCategory;

        // 统计 选中项
        ClientApplication.getInstance().trackEvent(806, category.getTitle());
        DensityUtil2.onEvent(mContext, "Operation_Category_Click", "专区名称", category.getTitle());

		// Data source 1 opens a nested category, 2 opens a post list, 3 opens a web page, and any
		// other value does nothing.
		int dataSource = category.getDataSource();
		switch (dataSource) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(mContext, GjOperateActivity.class);

			// The child screen gets the category through a new cache key, not the intent; it sets
			// no "extra_from", so its fromSource is -1.
			String key=AppDataCache.creatKey();
			AppDataCache.storeObject(key, category);
			intent.putExtra("obj", key);
			startActivity(intent);
			break;

		case 2:
			String params = category.getQueryParams();

			JSONObject queryParams = null;
			try {
				JSONObject jso = new JSONObject(params);
				// The query string must be a JSON object with a "SearchPostsByJson2" object
				// holding "categoryId". For example {"SearchPostsByJson2":{"categoryId":5}} gives
				// classId 5 and subCategoryId -1.
				queryParams = jso.optJSONObject("SearchPostsByJson2");
				if (queryParams == null) {
					return;
				}

				int classId = queryParams.optInt("categoryId", -1);
				int subCategoryId = queryParams.optInt("majorCategoryScriptIndex", -1);
				// Without a category id the tap is dropped and no screen opens.
				if (classId == -1) {
					return;
				}
				Intent intent1 = new Intent(this, CategoryPostListActivity.class);
				intent1.putExtra("extra_category_id", classId);
				intent1.putExtra("extra_subcategory_id", subCategoryId);
				intent1.putExtra("extra_subcategory_name", category.getTitle());
				intent1.putExtra("extra_filter_params", category.getFilterParams());
				intent1.putExtra("extra_query_params", category.getQueryParams());

				// History is written before the list starts, and only when this screen was opened
				// with "extra_from" 1; the tag name is always stored empty.
				if (fromSource == 1) {
					BrowsedHistoryRecord record = new BrowsedHistoryRecord();
					record.setCategoryId(classId);
					record.setSubCategoryId(subCategoryId);
					record.setSubCategoryName(category.getTitle());
					record.setTagName("");
					record.setTagId(category.getBaseTag());
					record.setFromActivity(fromSource);
					record.setClassName("CategoryPostListActivity");
					record.setDisplayStyle(category.getShowType());
					HistoryDatabase database = HistoryDatabase.getInstance();
					database.saveBrowsed(this, record);
				}
				startActivity(intent1);		
			} catch (Exception e) {
				// Any failure while parsing or starting the list, such as malformed JSON, ends the
				// tap silently.
				break;
			}
			break;

		case 3:
			// The sub-item's title and WAP URL go to the web view under the "title" and "URL"
			// extras.
			Intent webIntent = new Intent(this, WebViewActivity.class);
			webIntent.putExtra("title", category.getTitle());
			webIntent.putExtra("URL", category.getWapUrl());
			startActivity(webIntent);
			break;

		default:
			break;
		}
	}

}
