/*
 * Fills a grid of nearby-category tiles from a Vector of GJCategroyVersion items, choosing each
 * tile's images, corner mark and description text by category id. The constructor reads a
 * drawable's pixel size without decoding its pixels and picks one random image pair each for the
 * second-hand and friends tiles; getView then sizes each newly inflated tile from the screen width
 * and that size. myLocation either clears the house bitmap or fetches a static map image on a new
 * thread. Either way a message reaches a Handler whose handleMessage calls notifyDataSetChanged,
 * so the house tile is bound again with the map or its default icon.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DensityUtil2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

public class NearbyCatalogAdapter extends AbsAdapter {
    public static final int CATEGORY_FULLTIME_JOB = 11;

    public static final int CATEGORY_PARTTIME_JOB = 8;

    public static final int FULL_TIME_JOB_ID = 2;

    /** 兼职 3 */
    public static final int PART_TIME_JOB_ID = 3;

    /** 房屋 7 */
    public static final int HOUSE_ID = 7;

    /** 生活服务 -2 */
    public static final int LIFESTYLE_ID = -2;

    /** 二手市场 14 */
    public static final int SECOND_HAND_ID = 14;

    /** 朋友 */
    public static final int FRIENDS_ID = -1;

    /** 简历 */
    public static final int RESUME_ID = -3;

    /**
     * Default single image per category id, filled once when the class loads; only the lifestyle,
     * part-time and house ids are put, and SparseIntArray.get returns 0 for any other id.
     */
    private static SparseIntArray ICONS = new SparseIntArray();

    /**
     * Pixel size of nearby_friends_1, read in the constructor and used as the aspect ratio of one
     * of the two side-by-side images in getView.
     */
    private int mActionBitmapWidth = 0;
    private int mActionBitmapHeight = 0;

    /**
     * Read in the constructor and used in getView to derive the mark's width from its height.
     */
    private int mMarkBitmapWidth = 0;
    private int mMarkBitmapHeight = 0;

    static {
        ICONS.put(LIFESTYLE_ID, R.drawable.g_orange);
        ICONS.put(PART_TIME_JOB_ID, R.drawable.g_green);
        ICONS.put(HOUSE_ID, R.drawable.nearby_house);
    }

    /**
     * Map image set by myLocation; when non-null it replaces the house tile's default icon, and a
     * failed location sets it back to null.
     */
    private Bitmap mHouseBitmap = null;// 地图

    public NearbyCatalogAdapter(Context context, Vector<?> categoryList) {
        super(context, categoryList);
        // Field initializers that set these arrays to null run before this body, so the
        // assignments here are kept; the pairs are drawn once, so every bind shows the same pair
        // for this adapter's lifetime.
        mSecondHandDrawableIds = getDrawableId(SECOND_HAND_ID);
        mFriendsDrawableIds = getDrawableId(FRIENDS_ID);

        // 取出图片的宽高
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nearby_friends_1, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        mActionBitmapWidth = width;
        mActionBitmapHeight = height;

        // 取出标记所用的宽高
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nearby_friends_1, opts);
        width = opts.outWidth;
        height = opts.outHeight;

        mMarkBitmapWidth = width;
        mMarkBitmapHeight = height;

    }

    class ViewHolder {
        TextView titlename;

        RelativeLayout titleActionLayout;

        ImageView img1;

        ImageView img2;

        ImageView mark;

        TextView description;

        View imgDivider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing happens only when a tile is first inflated; a recycled tile keeps the sizes
        // computed then.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_main_gridview_item, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titlename = (TextView) convertView.findViewById(R.id.title_name);
            viewHolder.titleActionLayout = (RelativeLayout) convertView.findViewById(R.id.title_action_layout);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            viewHolder.mark = (ImageView) convertView.findViewById(R.id.mark);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.imgDivider = convertView.findViewById(R.id.img_divider);

            // 1.计算title的长度
            float len = viewHolder.titlename.getPaint().measureText("生活/商务");
            // 2.得出actionLayout的宽度，等于屏幕的长度-title的长度-title旁边的空
            int actionWidth = (int) (GJApplication.getWidth() - len - DensityUtil2.dipToPx(55.0f));
            // 3.根据两张图并排的宽高比例，按宽度等比例算出高度
            int actionHeight = (int) (actionWidth * ((float) mActionBitmapHeight / (mActionBitmapWidth * 2 + DensityUtil2
                    .dipToPx(2.0f))));
            // 4.设置宽高
            viewHolder.titleActionLayout.getLayoutParams().width = actionWidth;
            viewHolder.titleActionLayout.getLayoutParams().height = actionHeight;

            // 设定mark的宽高
            int markHeight = (int) (actionHeight * 0.5);
            int markWidth = (int) ((float) markHeight * mMarkBitmapWidth / mMarkBitmapHeight);
            viewHolder.mark.getLayoutParams().width = markWidth;
            viewHolder.mark.getLayoutParams().height = markHeight;

            convertView.setTag(viewHolder);
        }

        // Optional views are hidden on every bind because a recycled tile may still show another
        // category's extras; each case below turns back on only what it uses.
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.imgDivider.setVisibility(View.GONE);
        mViewHolder.img2.setVisibility(View.GONE);
        mViewHolder.mark.setVisibility(View.GONE);
        mViewHolder.description.setVisibility(View.GONE);

        // Every item must be a GJCategroyVersion; an id with no case, such as RESUME_ID or
        // FULL_TIME_JOB_ID, keeps img1 from the tile's previous binding and only updates the
        // title.
        GJCategroyVersion cv = (GJCategroyVersion) mContent.elementAt(position);

        switch (cv.getCatagroyId()) {
            case LIFESTYLE_ID:
                // 生活数据的处理
                mViewHolder.mark.setVisibility(View.VISIBLE);
                mViewHolder.description.setVisibility(View.VISIBLE);
                mViewHolder.img1.setImageResource(ICONS.get(LIFESTYLE_ID));
                mViewHolder.mark.setImageResource(R.drawable.nearby_life_mark);
                mViewHolder.description.setText("家政月嫂  休闲娱乐  餐饮美食");
                break;
            case FRIENDS_ID:
                // 朋友数据的处理
                mViewHolder.imgDivider.setVisibility(View.VISIBLE);
                mViewHolder.img2.setVisibility(View.VISIBLE);
                mViewHolder.mark.setVisibility(View.VISIBLE);
                // Uses the pair drawn in the constructor: first id for img1, second for img2.
                mViewHolder.img1.setImageResource(mFriendsDrawableIds[0]);
                mViewHolder.img2.setImageResource(mFriendsDrawableIds[1]);
                mViewHolder.mark.setImageResource(R.drawable.nearby_friends_mark);
                break;
            case PART_TIME_JOB_ID:
                // 兼职数据的处理
                mViewHolder.mark.setVisibility(View.VISIBLE);
                mViewHolder.description.setVisibility(View.VISIBLE);
                mViewHolder.img1.setImageResource(ICONS.get(PART_TIME_JOB_ID));
                mViewHolder.mark.setImageResource(R.drawable.nearby_zhaopin_mark);
                mViewHolder.description.setText("学生兼职  钟点工  家教  促销员");
                break;
            case SECOND_HAND_ID:
                // 二手数据的处理
                mViewHolder.imgDivider.setVisibility(View.VISIBLE);
                mViewHolder.img2.setVisibility(View.VISIBLE);
                mViewHolder.mark.setVisibility(View.VISIBLE);
                mViewHolder.img1.setImageResource(mSecondHandDrawableIds[0]);
                mViewHolder.img2.setImageResource(mSecondHandDrawableIds[1]);
                mViewHolder.mark.setImageResource(R.drawable.nearby_secondhand_mark);
                break;
            case HOUSE_ID:
                // 房屋数据的处理
                mViewHolder.mark.setVisibility(View.VISIBLE);
                // Shows the fetched map once one arrives; before that, or after a failed location,
                // the default house drawable is shown.
                if (mHouseBitmap != null) {
                    mViewHolder.img1.setImageBitmap(mHouseBitmap);
                } else {
                    mViewHolder.img1.setImageResource(ICONS.get(HOUSE_ID));
                }
                mViewHolder.mark.setImageResource(R.drawable.nearby_house_mark);
                break;
        }
        mViewHolder.titlename.setText(cv.getCatagroyName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the category id, so it stays the same when items are reordered and can be
        // negative (FRIENDS_ID is -1).
        return ((GJCategroyVersion) mContent.elementAt(position)).getCatagroyId();
    }

    /**
     * The no-argument constructor ties this Handler to the looper of the thread that built the
     * adapter, so the fetch thread posts a message here rather than calling notifyDataSetChanged
     * itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            NearbyCatalogAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }

    };

    /**
     * Two drawable ids, the first for img1 and the second for img2; getDrawableId never returns
     * null for the two ids it is called with, because its draw of 1 to 6 always matches a case.
     */
    private int[] mSecondHandDrawableIds = null;

    private int[] mFriendsDrawableIds = null;

    /**
     * When isLocationSucess is false no network call is made; otherwise lonlat is put into the
     * request as given, as both the map centre and the marker position.
     */
    public void myLocation(final String lonlat, boolean isLocationSucess) {
        if (!isLocationSucess) {

            mHouseBitmap = null;
            mHandler.sendEmptyMessage(0);

        } else {
            new Thread(new Runnable() {

                public void run() {
                    // Asks for a 286×94 image at zoom 15 with one marker at the location.
                    String strUrl = "http://api.map.baidu.com/staticimage?width=286&height=94&zoom=15&center="
                            + lonlat + "&markers=" + lonlat + "&markerStyles=m,A,0xFF0000";
                    URL url;
                    try {
                        url = new URL(strUrl);
                        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                        // Waits at most 3000 ms to connect; a timeout or any other failure ends in
                        // the catch below.
                        httpConnection.setConnectTimeout(3000);
                        httpConnection.setRequestMethod("GET");
                        httpConnection.setDoInput(true);
                        httpConnection.setUseCaches(false);
                        InputStream is = httpConnection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // If the stream does not decode, any earlier bitmap stays in place and no
                        // message is sent.
                        if (bitmap != null) {
                            mHouseBitmap = bitmap;
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        // Failures are only logged, so the house tile keeps whatever image it had.
                        DLog.d("ganji", e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Picks one of the six unordered pairs of four drawables (cases 1 to 6), then one of two
     * orders, so each of the 12 ordered pairs has a 1/12 chance; for example a first draw of 4 and
     * a second draw of 2 give secondhand_3 then secondhand_2. Any id other than SECOND_HAND_ID or
     * FRIENDS_ID returns null.
     */
    private int[] getDrawableId(int id) {
        Random mRandom = new Random();
        if (id == SECOND_HAND_ID) {
            int temp = mRandom.nextInt(6) + 1;
            switch (temp) {
                case 1:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_1, R.drawable.nearby_secondhand_2
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_2, R.drawable.nearby_secondhand_1
                    };
                case 2:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_1, R.drawable.nearby_secondhand_3
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_3, R.drawable.nearby_secondhand_1
                    };
                case 3:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_1, R.drawable.nearby_secondhand_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_4, R.drawable.nearby_secondhand_1
                    };
                case 4:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_2, R.drawable.nearby_secondhand_3
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_3, R.drawable.nearby_secondhand_2
                    };
                case 5:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_2, R.drawable.nearby_secondhand_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_4, R.drawable.nearby_secondhand_2
                    };
                case 6:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_secondhand_3, R.drawable.nearby_secondhand_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_secondhand_4, R.drawable.nearby_secondhand_3
                    };
            }
        } else if (id == FRIENDS_ID) {
            // Same scheme as the second-hand branch, over nearby_friends_1 to nearby_friends_4.
            int temp = mRandom.nextInt(6) + 1;
            switch (temp) {
                case 1:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_1, R.drawable.nearby_friends_2
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_2, R.drawable.nearby_friends_1
                    };
                case 2:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_1, R.drawable.nearby_friends_3
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_3, R.drawable.nearby_friends_1
                    };
                case 3:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_1, R.drawable.nearby_friends_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_4, R.drawable.nearby_friends_1
                    };
                case 4:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_2, R.drawable.nearby_friends_3
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_3, R.drawable.nearby_friends_2
                    };
                case 5:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_2, R.drawable.nearby_friends_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_4, R.drawable.nearby_friends_2
                    };
                case 6:
                    if (mRandom.nextInt(2) + 1 == 1) {
                        return new int[] {
                                R.drawable.nearby_friends_3, R.drawable.nearby_friends_4
                        };
                    }
                    return new int[] {
                            R.drawable.nearby_friends_4, R.drawable.nearby_friends_3
                    };
            }
        }
        return null;
    }
}
