/*
 * Grid adapter for category entries: each cell shows the icon mapped from the entry's category id
 * and the entry's name. Every cell gets a minimum size taken from the screen, so about four rows
 * of three fill the space left after fixed chrome. The constructor must run before getView, since
 * it sets the shared size values that getView applies.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.ui.AbsAdapter;

import java.util.Vector;

public class CatalogAdapter extends AbsAdapter {
	public static final int FRIENDS_ID = -1;
	public static final int LIFESTYLE_ID = -2;
	public static final int RESUME_ID = -3;
	public static final int AGEN_PUBLISH_ID = -4;
	public static final int JIANLI_ID = -5;
	public static final int PET_ID = 1;
	public static final int FULL_TIME_JOB_ID = 2;
	public static final int PART_TIME_JOB_ID = 3;
	public static final int BUSINESS_ID = 4;
	public static final int LIFE_ID = 5;
	public static final int CAR_ID = 6;
	public static final int HOUSER_ID = 7;

	public static final int CATEGORY_PARTTIME_JOB= 8;
	public static final int TICKET_ID = 10;
    public static final int CATEGORY_FULLTIME_JOB = 11;

	public static final int SECOND_HAND_ID = 14;
	
	/**
	 * Maps category id to drawable resource; ids 9 and 12 have no named constant but still get
	 * icons.
	 */
	private static SparseIntArray ICONS = new SparseIntArray();
	/**
	 * ITEM_WIDTH and ITEM_HEIGHT are static, so every instance shares them and the most recently
	 * constructed adapter's screen metrics apply to all.
	 */
	private static int ITEM_WIDTH;

	private static int ITEM_HEIGHT;

	static {
		ICONS.put(FRIENDS_ID, R.drawable.icon_same_city_make_friend);
		ICONS.put(LIFESTYLE_ID, R.drawable.ic_lifestyle);
		ICONS.put(RESUME_ID, R.drawable.icon_same_city_make_friend);
		ICONS.put(AGEN_PUBLISH_ID, R.drawable.icon_agent_publish);
		ICONS.put(PET_ID, R.drawable.icon_pet_sale);
		ICONS.put(FULL_TIME_JOB_ID, R.drawable.icon_full_time_job_rss);
		ICONS.put(PART_TIME_JOB_ID, R.drawable.icon_part_time_job_rss);
		ICONS.put(BUSINESS_ID, R.drawable.ic_lifestyle);
		ICONS.put(LIFE_ID, R.drawable.ic_lifestyle);
		ICONS.put(CAR_ID, R.drawable.icon_car_sale_rss);
		ICONS.put(HOUSER_ID, R.drawable.icon_home_sale_rss);
		
		ICONS.put(9, R.drawable.icon_education_training);
		ICONS.put(TICKET_ID, R.drawable.icon_ticket_sale);
		ICONS.put(12, R.drawable.icon_same_city_activitie);

		ICONS.put(SECOND_HAND_ID, R.drawable.icon_second_hand_goods_rss);
		ICONS.put(CATEGORY_PARTTIME_JOB, R.drawable.icon_part_time_job_rss);

		ICONS.put(CATEGORY_FULLTIME_JOB, R.drawable.icon_full_time_job_rss);
	}

	public CatalogAdapter(Context context, Vector<?> list) {
		super(context, list);
		float density = mContext.getResources().getDisplayMetrics().density;
		// Subtracts 173 dp of fixed space, converted to pixels. For example, height 1920 at
		// density 3 gives 1920 - 519 = 1401, so ITEM_HEIGHT is 350; width 1080 gives ITEM_WIDTH
		// 360.
		int minHeight = (int) (GJApplication.getHeight() - (95 + 15 + 63)
				* density);
		int width = GJApplication.getWidth();
		
		ITEM_HEIGHT = minHeight / 4;

		ITEM_WIDTH = width / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when none is recycled. Data is bound on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.fragment_main_gridview_item, null);
		}
		{
			ImageView tv = (ImageView) convertView.findViewById(R.id.title);
			TextView titlename = (TextView) convertView
					.findViewById(R.id.title_name);
			// Every item in the content vector must be a GJCategroyVersion, or this cast throws.
			GJCategroyVersion cv = (GJCategroyVersion) this.mContent
					.elementAt(position);

			tv.setImageResource(ICONS.get(cv.getCatagroyId()));
			titlename.setText(cv.getCatagroyName());
			
			// The entry is stored as the view's tag so click handlers can read it back from the
			// cell.
			convertView.setTag(cv);
			convertView.setMinimumHeight(ITEM_HEIGHT);
			convertView.setMinimumWidth(ITEM_WIDTH);
		}
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the category id rather than the position, so item-click callbacks receive that
		// id as their id argument.
		return ((GJCategroyVersion)mContent.elementAt(position)).getCatagroyId();
	}

}
