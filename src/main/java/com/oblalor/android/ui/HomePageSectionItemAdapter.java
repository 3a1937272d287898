/*
 * Renders the items of one home-page section for a grid: mode 1 shows an image tile sized from the
 * screen width, and any other mode shows a plain text label. An image tile first asks ImageManager
 * for a cached or stored bitmap. If none comes back, it shows a category-dependent placeholder
 * with the item title over it and starts an async load. The load listener swaps the image in on
 * the UI thread only if the ImageView still carries the same URL tag. Every view is tagged with
 * its item, and the item records the mode, which HomePageAdapter reads on click.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.GJCategorySectionItem;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.Vector;

public class HomePageSectionItemAdapter extends AbsAdapter {
    private Activity mActivity;
    private Vector<?> mContents;
    private int mMode;
    private int mCategoryId;
    private int textSize;

    public HomePageSectionItemAdapter(Activity context, Vector<?> content) {
        super(context, content);
        this.mContents = content;
        this.mActivity = context;
    }

    /**
     * For mode 1 this decodes the placeholder for the current category id and computes the title
     * text size, so setCategoryId must be called first. textSize is pxToDp of (screen width minus
     * 28dp) / 12 / 2, plus one, using integer division: on a 720 px screen with 28dp as 56 px this
     * gives 664 / 12 = 55, then 27 px before conversion.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        if (mMode == 1) {
			if (mCategoryId == 5) {
				bitlife = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.category_life_yunying);
			} else {
				bitother = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.category_other_yunying);
			}
			textSize = Utils.pxToDp((GJApplication.getWidth() - Utils.dipToPx(28)) / 12 / 2) + 1;
		}
	}

    private Bitmap bitlife = null;
    private Bitmap bitother = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = (convertView == null)
				? mInflater.inflate(R.layout.item_imageview_text, null)
				: convertView;
		final TextView tv = (TextView) view.findViewById(R.id.item_text);
		final ImageView img = (ImageView) view.findViewById(R.id.item_imageview_bg);
		final TextView tvlifebg = (TextView) view.findViewById(R.id.item_imageview_bg_life_text);
		final TextView tvotherbg = (TextView) view.findViewById(R.id.item_imageview_bg_other_text);
		final LinearLayout tvlv = (LinearLayout) view.findViewById(R.id.item_text_lv);
		final LinearLayout imglv = (LinearLayout) view.findViewById(R.id.item_imageview_lv);
		GJCategorySectionItem item = (GJCategorySectionItem) mContents.elementAt(position);
		if (this.mMode == 1) {

			imglv.setVisibility(View.VISIBLE);
			tvlv.setVisibility(View.GONE);
			ImageLoadTask loader=new ImageLoadTask();
			loader.imageUrl=StringUtil.getNewImageUrl(item.getImgUrl(),222,106);
			loader.saveDirName="actionImage";
			loader.listener=imageLoadListener;
			loader.tag=img;
			// The URL is stored on the ImageView under its own id key so the load listener can
			// detect a view recycled for another item.
			img.setTag(R.id.item_imageview_bg, loader.imageUrl);
			Bitmap bitmap = ImageManager.getInstance().loadFromCacheOrFile(loader);
			if (bitmap == null) {
				// placeholder with the title until the image has loaded
				if(mCategoryId==5){
					if (bitlife == null)
						bitlife = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.category_life_yunying);
					tvlifebg.setVisibility(View.VISIBLE);
					tvotherbg.setVisibility(View.GONE);
					tvlifebg.setTextSize(textSize);
					tvlifebg.setText(item.getTitle());
					setHeight(img,bitlife);
					img.setImageBitmap(bitlife);
				}else{
					if (bitother == null)
						bitother = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.category_other_yunying);
					tvlifebg.setVisibility(View.GONE);
					tvotherbg.setVisibility(View.VISIBLE);
					tvotherbg.setTextSize(textSize);
					tvotherbg.setText(item.getTitle());
					setHeight(img,bitother);
					img.setImageBitmap(bitother);
				}
				ImageManager.getInstance().asyncLoad(loader);

			} else {
				tvlifebg.setVisibility(View.GONE);
				tvotherbg.setVisibility(View.GONE);
				setHeight(img, bitmap);
				img.setImageBitmap(bitmap);
			}
		} else {
			tvlv.setVisibility(View.VISIBLE);
			imglv.setVisibility(View.GONE);
			tv.setText(item.getTitle());
		}
		// HomePageAdapter's addstatistics reads this mode when the tile is clicked.
		item.setParentMode(mMode);
		view.setTag(item);
		return view;
	}
     /**
      * Width is half of the screen minus 28dp, and height keeps the bitmap's aspect ratio: on a
      * 720 px screen with 28dp as 56 px the width is 332, and a 222 by 106 bitmap gives 332 × 106
      * / 222 ≈ 158.5, truncated to 158.
      */
     private void setHeight(View view,Bitmap bit){
    	 int bitmapWidth=bit.getWidth();
    	 int bitmapHeight=bit.getHeight();
    	 int actionHeight=(int) ((GJApplication.getWidth()-Utils.dipToPx(28))/2*((float)bitmapHeight/bitmapWidth));
    	 view.getLayoutParams().height=actionHeight;
    	 view.getLayoutParams().width=(GJApplication.getWidth()-Utils.dipToPx(28))/2;
     }
     private ImageManager.ImageLoadListener imageLoadListener=new ImageManager.ImageLoadListener() {

 		@Override
 		public void onSuccess(final Bitmap bitmap, final ImageLoadTask loadTask) {
 			if((Activity)mContext!=null)
 			((Activity)mContext).runOnUiThread(new Runnable(){
 				@Override
 				public void run(){
 					if(bitmap != null){
 						ImageView img=(ImageView) loadTask.tag;
 						Object current = (img != null) ? img.getTag(R.id.item_imageview_bg) : null;
 						// Matching by identity or equals drops results for a URL no longer on this
 						// ImageView; the title overlays are hidden through the ImageView's parent
 						// only when the image applies.
 						if(img!=null && (current == loadTask.imageUrl || (current != null && current.equals(loadTask.imageUrl)))){
 							View  lv=(View) img.getParent();
 		 					TextView lifetv =(TextView) lv.findViewById(R.id.item_imageview_bg_life_text);
 		 					TextView othertv =(TextView) lv.findViewById(R.id.item_imageview_bg_other_text);
 		 					lifetv.setVisibility(View.GONE);
 		 					othertv.setVisibility(View.GONE);
 		 					img.setImageBitmap(bitmap);
 						}
 					}
 					}
 				});

 		}

 		@Override
 		public void onError() {

 		}

 	};
 	public void setCategoryId(int categoryId) {
 		this.mCategoryId = categoryId;
 	}
}
