package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListItem;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;

import java.util.Vector;

/**
 * Adapter for a list that mixes GJMessagePost rows and plain String rows. Each kind has its own
 * layout, and a recycled view is reused only when its root id matches the kind being bound.
 */
public final class TitleListAdapter extends AbsAdapter {

    public static final int STYLE_DEFAULT = 0;

    public static final int STYLE_PRICE_BLUE = 1;

    private int mStyle = STYLE_DEFAULT;

    private boolean mIsShowLocation = false;

    private boolean mIsShowUnReadMark = true;

    private int mThumbWidth;

    private int mThumbHeight;

    private Bitmap mLoadingBitmap;

    private Bitmap mNoImageBitmap;

    private Bitmap mFailedBitmap;

    private final class ViewHolder {

        TextView[] textViews = new TextView[5];

        ImageView thumbImage;

        ImageView image;
    }

    /**
     * The thumb size is read once, so every image URL asks for the same pixel size. The three
     * placeholder bitmaps are decoded once and shared by all rows.
     */
    public TitleListAdapter(Context context, int style) {
        super(context);
        mStyle = style;
        mThumbWidth = context.getResources().getDimensionPixelSize(R.dimen.postListThumbWidth);
        mThumbHeight = context.getResources().getDimensionPixelSize(R.dimen.postListThumbHeight);
        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.post_list_thumb_loading);
        mNoImageBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.post_list_noimg);
        mFailedBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.post_list_failed);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // 临时变量用于存储convertView
        View currentView = convertView;
        LayoutInflater inflater = mInflater;
        // 临时变量用于存储content
        final Vector<?> content = mContent;
        if (content.get(position) instanceof GJMessagePost) {
    		// A recycled text row fails this id check, so a post layout is inflated instead. This
    		// keeps the ViewHolder in the tag matched to the layout it was built from.
    		if (currentView == null || currentView.getId() != R.id.list_post_title_item) {
    			currentView = inflater.inflate(R.layout.item_list_collect_post_title, parent, false);
    			ViewHolder holder = new ViewHolder();
    			holder.thumbImage = (ImageView) currentView.findViewById(R.id.thumb);
    			holder.textViews[0] = (TextView) currentView.findViewById(R.id.TextView01);
    			holder.textViews[1] = (TextView) currentView.findViewById(R.id.TextView011);
    			holder.textViews[2] = (TextView) currentView.findViewById(R.id.TextView02);
    			holder.textViews[3] = (TextView) currentView.findViewById(R.id.TextView03);
    			holder.textViews[4] = (TextView) currentView.findViewById(R.id.TextView012);
    			holder.image = (ImageView) currentView.findViewById(R.id.ImageViewLogo);
    			currentView.setTag(holder);
    		}
    		GJMessagePost gjm = (GJMessagePost)content.get(position);
     		ViewHolder holder = (ViewHolder) currentView.getTag();
     	    // Slots 0-4 of showArray feed the five text views and slot 5 holds the thumbnail; any
     	    // slot may be null.
     	    PostListItem[] showArray = gjm.getShowListData(mIsShowLocation);
     	    // The blue price colour applies only when slot 3 has colour type 1. The read-state
     	    // block below also sets textViews[3] in both its branches.
     	    if(mStyle == STYLE_PRICE_BLUE&&showArray[3]!=null) {
                if(showArray[3].colorType == 1)
                {
                    ColorStateList cl = mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white);
                    holder.textViews[3].setTextColor(cl);
                }
            }
    	    // Colours are set on every bind because a recycled row keeps the colours of the post
    	    // it last showed.
    	    ColorStateList cl = null;
    	    if (mIsShowUnReadMark && !DataCore.isPostRead(gjm.getPuid())) {
    	        cl = mContext.getResources().getColorStateList(R.color.text_color_black_turn_white);
                holder.textViews[0].setTextColor(cl);
                cl = mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white);
                holder.textViews[3].setTextColor(cl);
    	    } else {
                cl = mContext.getResources().getColorStateList(R.color.text_color_gray_turn_white);
                holder.textViews[0].setTextColor(cl);
                holder.textViews[3].setTextColor(cl);
    	    }
     	    // Text is set only where both the view and the slot exist; a null slot leaves whatever
     	    // text the recycled view already held.
     	    for (int i = 0; i < 5; i++) {
     	    	if (holder.textViews[i] != null && showArray[i] != null) {
     	    		holder.textViews[i].setText(showArray[i].value);
     	    	}
     	    }
    	    // When slot 5 has a value, the thumb is shown and the logo hidden. An empty value
    	    // means no picture, so the no-image bitmap is shown and the tag is cleared instead of
    	    // starting a load.
    	    if (showArray[5] != null && (showArray[5].value != null)) {
    	    	holder.thumbImage.setVisibility(View.VISIBLE);
    	    	holder.image.setVisibility(View.GONE);
    	    	if(!TextUtils.isEmpty(showArray[5].value)){
    	    	    ImageLoadTask loadTask = new ImageLoadTask();
    	    	    // The image URL is rewritten to request the thumb's pixel size.
    	    	    loadTask.imageUrl = StringUtil.getNewImageUrl(showArray[5].value, mThumbWidth, mThumbHeight);
    	    	    loadTask.saveDirName = "postImage";
    	    	    ImageManager.getInstance().lazyLoad(loadTask, holder.thumbImage, mLoadingBitmap, mFailedBitmap); 
    	    	} else {
    	    	    holder.thumbImage.setImageBitmap(mNoImageBitmap);
    	    	    holder.thumbImage.setTag(null);
    	    	}
    	    } else {
    	    	// Without a thumbnail slot, the logo is shown only for posts flagged isImageLogo.
    	    	holder.thumbImage.setVisibility(View.GONE);
    	    	if (gjm.isImageLogo()) {
    	    		holder.image.setVisibility(View.VISIBLE);
    	    	} else {
    	    		holder.image.setVisibility(View.GONE);
    	    	}
    	    }
        } else if (content.get(position) instanceof String) {
        	// Text rows follow the same reuse rule, keyed on the centred-text layout id; only
        	// textViews[0] is filled.
        	if (currentView == null || currentView.getId() != R.id.item_list_text_center) {
        		currentView = inflater.inflate(R.layout.item_list_text_center, parent, false);
        		ViewHolder holder = new ViewHolder();
        		holder.textViews[0] = (TextView) currentView.findViewById(R.id.textview);
        		currentView.setTag(holder);
        	}
        	ViewHolder holder = (ViewHolder) currentView.getTag();
        	holder.textViews[0].setText((String)content.get(position));
        }
		return currentView;
	}


    /**
     * With isCleared, the given vector replaces the list; otherwise its items are appended in
     * order. Null or empty contents append nothing, and the list is notified in every case.
     */
    public void addContents(Vector<?> contents, boolean isCleared) {
        // 将content以参数中的为准
        if (isCleared) {
            setContents(contents);
        } else {
            // 自身的content不存在的话，new一个
            if (mContent == null) {
                mContent = new Vector<Object>();
            }
            if (contents != null) {
                int iLength = contents.size();
                if (iLength != 0) {
                    for (int index = 0; index < iLength; index++) {
                        mContent.add(contents.elementAt(index));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void setContents(Vector<?> contents)
    {
    	super.setContents(contents);
    }
    /**
     * 清空content的内容
     */
    public void clearContents() {
        // The list becomes a new empty vector, so getMsgContent returns null after this.
        mContent = new Vector<Object>();
        notifyDataSetChanged();
    }
    
    /**
     * This takes effect on the next bind, because getView passes it to getShowListData; no refresh
     * is triggered here.
     */
    public void setShowLocation(boolean isShowLocation){
    	mIsShowLocation = isShowLocation;
    }
    
    //返回msgVector对象
    public Vector<GJMessagePost> getMsgContent() {
     // Returns null rather than an empty vector when there is no content. It reads getCount()
     // entries, skips nulls and casts every other entry to GJMessagePost.
     Vector<GJMessagePost> vData = null;    
        if (null != mContent && !mContent.isEmpty()) {
            int count = getCount();
            vData = new Vector<GJMessagePost>(count);
            for (int index = 0; index < count; index++) {
                Object obj = mContent.elementAt(index);
                if (obj != null) 
                {
                    vData.add((GJMessagePost)obj);
                }
            }     
        }
        if(vData!=null)vData.trimToSize();
        return vData;
    }
    
    /**
     * Like setShowLocation, this is read only on the next bind.
     */
    public void setIsShowUnreadMark(boolean isShowed) {
        mIsShowUnReadMark = isShowed;
    }

}
