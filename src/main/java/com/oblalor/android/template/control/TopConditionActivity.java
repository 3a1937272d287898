/*
 * Shows the pinning options for one post, lets the user pick a type, a duration and the categories
 * or areas it covers, prices the choice and creates an order for it. onCreate reads the post, city
 * and category ids from the launching intent and requests the options from ServiceClientLife. The
 * parsed TopConditonInfo reaches the UI thread through mHandler, and prepareShowData then builds
 * the form in one of two modes. When sourceNum is 3, tags are chosen in a grid and the price is
 * computed locally from per-tag JSON. Otherwise category and area checkbox rows build a key that
 * is looked up in the server's price list. The confirm button sends the selection to
 * issueCreateStickyOrder; a returned order id opens OrderContentActivity, and an OK result from it
 * moves on to MemberCenterActivity.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.data.TopConditionCateInfo;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionGeoInfo;
import com.oblalor.android.template.data.TopConditionPriceListInfo;
import com.oblalor.android.template.data.TopConditionTagCateInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;
import com.oblalor.android.template.data.TopConditionTypeInfo;
import com.oblalor.android.template.data.TopConditonInfo;
import com.oblalor.android.ui.CustomSpinner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Acts as the RadioGroup listener for the pinning type and as the click handler for the category
 * and area checkbox rows built in prepareShowData.
 */
public class TopConditionActivity extends GJLifeActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * These keys name the entries of the request map that the confirm button passes to
	 * doCreateStickyOrderFromServer.
	 */
	private static final String EXTRA_KEY_PUID = "puid";
	private static final String EXTRA_KEY_TYPE = "type";
	private static final String EXTRA_KEY_DAYS = "days";
	private static final String EXTRA_KEY_PRICE = "price";
	private static final String EXTRA_KEY_USER_ID = "user_id";
	private static final String EXTRA_KEY_TOKEN = "token";
	private static final String EXTRA_KEY_MAJOR = "major";
	private static final String EXTRA_KEY_MINOR = "minor";
	private static final String EXTRA_KEY_CITY = "city";
	private static final String EXTRA_KEY_DISTRICT = "district";
	private static final String EXTRA_KEY_STREET = "street";
	private static final String EXTRA_KEY_TAGID = "tagId";
	/**
	 * DLG_ID_POSTING identifies the managed progress dialog shown while an order is created. The
	 * MSG_ codes are the what values handled by mHandler.
	 */
	private static final int DLG_ID_POSTING = 100;
	private static final int MSG_GET_DATE_OVER = 1000;
	private static final int MSG_POST_CANCEL = 1001;
	/**
	 * post_id, user_id, city_id and the two category ints come from the launching intent. A null
	 * or -1 left in the first four makes onCreate abort with a toast.
	 */
	private String post_id = null;
	private String user_id = null;
	private String city_id = null;
	private String major_id = null;
	private String minor_id = null;
	private int cate_id = -1;
	private int majorcate_id = -1;
	/**
	 * mtype is the list type passed by the caller. When it is not -1, giving up returns it to the
	 * caller with result code 103.
	 */
	private int mtype = -1;
	private String puid = null;
	/**
	 * These are the intent extra names a caller must fill before starting this activity.
	 */
	public static final String EXTRA_SEND_TO_TC_POSTID = "post_id";
	public static final String EXTRA_SEND_TO_TC_USERID = "user_id";
	public static final String EXTRA_SEND_TO_TC_CITYID = "city_id";
	public static final String EXTRA_SEND_TO_TC_CATEID = "categoryId";
	public static final String EXTRA_SEND_TO_TC_MAJORCATEID = "majorCategoryScriptIndex";
	public static final String EXTRA_SEND_TO_TC_PUID = "puid";
	public static final String EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE = "member_postlist_type";

	/**
	 * The handler is created while the activity is constructed on the main thread, so it runs on
	 * that looper. Network callbacks hand their results to it instead of touching views
	 * themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DATE_OVER:
				// The parsed result is kept in the info field because getPriceInfo and the tag
				// grid's click listener read it later. A null result closes the screen.
				info = (TopConditonInfo) msg.obj;
				if (info != null) {
					prepareShowData(info);
					closeProgressBar();
				} else {
					closeProgressBar();
					finish();
				}
				break;
			// The posting progress dialog is built with this message as its cancel message, so
			// cancelling it asks whether to abandon pinning.
			case MSG_POST_CANCEL:
				showGiveUpTopConditon();
				break;
			}
		}
	};
	private LinearLayout mLoadingContainer;
	private LinearLayout mTopContionContainer;
	private LinearLayout mPublishContainer;
	private LinearLayout tc_cate_item_layout;
	private TextView titleTextView;
	private TextView tc_cate;
	private GridView tc_cate_group_checkbox;
	private RadioGroup tc_type;
	private LinearLayout tc_area;
	private LinearLayout tc_city_layout;
	private TextView tc_city_textname;
	private LinearLayout tc_district_layout;
	private TextView tc_district_textname;
	private LinearLayout tc_street_layout;
	private TextView tc_street_textname;
	private CustomSpinner tc_time;
	private TextView tc_price;
	private TextView tc_error_text;
	private TextView tc_cate_error_text;
	private Button publishBtn;
	/**
	 * info is the whole parsed server answer. The vectors under it hold its per-mode option lists.
	 */
	private TopConditonInfo info;
	private Vector<TopConditionTypeInfo> types;
	private Vector<TopConditionCateInfo> cates;
	private Vector<TopConditionGeoInfo> geos;
	private Vector<TopConditionDayInfo> days;
	private Vector<TopConditionTagCateInfo> tagCates;
	private Vector<TopConditionTagDayInfo> tagDays;
	/**
	 * times is the duration spinner adapter. It is built over days in list mode and over tagDays
	 * in tag mode.
	 */
	private ReadableSpinnerAdapter times;
	private JSONObject priceJson;
	/**
	 * jsonMaps maps a tag ID to that tag's price JSON and holds exactly the tags currently
	 * selected. tagid_names maps the same IDs to display text for the order summary.
	 */
	private HashMap<String, JSONObject> jsonMaps;
	private HashMap<String, String> tagid_names;

	/**
	 * sourceNum is read from the server result. The value 3 selects tag mode; any other value
	 * selects the category, area and price-list mode.
	 */
	private int sourceNum;
	/**
	 * These fields are the current selection. type_value, cate_value, geo_value and time_value
	 * together form the price-list key.
	 */
	String cate_name = null;
	String time_text = null;
	String time_value = null;
	String time_Id = null;
	String type_value = null;
	String type_text = null;
	float time_Discount;
	String geo_value = null;
	String cate_value = null;
	String city_value = null;
	String city_text = null;
	String district_value = null;
	String district_text = null;
	String street_value = null;
	String street_text = null;
	/**
	 * price_value starts as "-", and the confirm button refuses to send while it contains "-" or
	 * "0.0", so no order goes out before a price is shown.
	 */
	String price_value = "-";
	/**
	 * catevalue_names maps a category value to its display text. catename_values maps a category
	 * name such as "major" or "minor" to its value, which getCateValue turns into major_id and
	 * minor_id.
	 */
	HashMap<String, String> catevalue_names = null;
	HashMap<String, String> catename_values = null;
	private Vector<JSONObject> jsons;
	String order_id = null;
	String notice_url = null;
	/**
	 * geosMaps and catesMaps hold the values of the currently checked area and category rows.
	 * catenames holds the display names in the sorted order produced by getCateValue.
	 */
	private Vector<String> geosMaps = null;
	private Vector<String> catesMaps = null;
	private Vector<String> catenames = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class flag is set, no layout is inflated and no request is made.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_top_condition);
		// initDate must run before the id check below. initView must run before showProgressBar,
		// because that method changes the containers initView looks up.
		initDate();
		initView();
		if (post_id != null && city_id != null && cate_id != -1
				&& majorcate_id != -1) {
			showProgressBar();
			getTopConditionFromServer();
		} else {
			// Hides every container before finishing, so nothing half-built is shown during the
			// toast.
			errCloseProgressBar();
			toast("获取置顶信息有误");
			finish();
		}
	}

	/**
	 * With no intent, the fields keep their null and -1 defaults, so the check in onCreate also
	 * takes its error branch.
	 */
	private void initDate() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			post_id = intent.getStringExtra(EXTRA_SEND_TO_TC_POSTID);
			user_id = intent.getStringExtra(EXTRA_SEND_TO_TC_USERID);
			city_id = intent.getStringExtra(EXTRA_SEND_TO_TC_CITYID);
			cate_id = intent.getIntExtra(EXTRA_SEND_TO_TC_CATEID, -1);
			majorcate_id = intent
					.getIntExtra(EXTRA_SEND_TO_TC_MAJORCATEID, -1);
			mtype = intent.getIntExtra(EXTRA_SEND_TO_TC_MEMBER_POPSTLIST_TYPE,
					-1);

		}
	}

	/**
	 * @Description：获取置顶条件
	 * @return void
	 */
	private void getTopConditionFromServer() {
		// Every UI change in this callback goes through runOnUiThread or mHandler. Status 0 means
		// a response body arrived in userData as an InputStream.
		RequestListener resumeRequestListener = new RequestListener() {
			@Override
			public void onHttpComplete(final RequestEntry requestEntry) {
				if (requestEntry != null && requestEntry.statusCode == 0) {
					InputStream is = (InputStream) requestEntry.userData;
					String tempData = StreamUtil.getStringFromInputStream(is);
					// A null stream takes the same error dialog, and that dialog's OK button
					// retries the whole fetch.
					if (is == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								errCloseProgressBar();
								showGetTopConditonMessError();
							}
						});
					} else {

						try {
							JSONObject jsonObject = new JSONObject(tempData);
							// The payload is accepted when "data" is absent or null, or holds
							// anything other than an empty JSON array. The text "[]" leads to the
							// error dialog.
							if (jsonObject != null
									&& jsonObject != null
									&& (jsonObject.isNull("data") || !jsonObject
											.get("data").toString()
											.equals("[]"))) {
								// The stream was already read to build tempData, so it is rewound
								// for the parser. If it cannot be reset, the exception lands in
								// the catch below and shows the error dialog.
								is.reset();
								TopConditonInfo temp = GJParser4Json
										.parserTopConditonList(is);
								// The parsed object goes to mHandler so that prepareShowData runs
								// on the UI thread.
								Message msg = new Message();
								msg.what = MSG_GET_DATE_OVER;
								msg.obj = temp;
								mHandler.sendMessage(msg);
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										errCloseProgressBar();
										showGetTopConditonMessError();
									}
								});
							}

						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									errCloseProgressBar();
									showGetTopConditonMessError();
								}
							});
						}
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Status 3 or 1 shows the no-response dialog, whose OK retries. Any
							// other failure, including a null entry, shows the network-error
							// dialog, whose OK only dismisses it.
							if (requestEntry != null && (requestEntry.statusCode == 3
									|| requestEntry.statusCode == 1)) {
								errCloseProgressBar();
								showGetTopConditonMessNetTimeOut();
							} else {
								errCloseProgressBar();
								showGetTopConditonMessNetError();
							}
						}
					});
				}
			}
		};
		ServiceClientLife.getInstance().issueTopConditionInfo(mContext,
				resumeRequestListener, post_id, city_id, cate_id,
				majorcate_id);

	}

	/**
	 * Builds the form from the parsed result. Radio child i takes types.get(i), so types must have
	 * at least as many entries as tc_type has children.
	 */
	private void prepareShowData(TopConditonInfo tcInfo) {
		puid = tcInfo.getPuid();
		types = tcInfo.getTypes();
		// The listener is attached before the first button is checked, so setChecked(true) fires
		// onCheckedChanged and sets type_value and type_text before any price is computed.
		tc_type.setOnCheckedChangeListener(this);
		for (int i = 0; i < tc_type.getChildCount(); i++) {
			RadioButton btn = ((RadioButton) tc_type.getChildAt(i));
			btn.setTag(types.get(i));
			btn.setText(types.get(i).getTypeText());
			if (i == 0) {
				btn.setChecked(true);
			} else {
				btn.setChecked(false);
			}
		}
		sourceNum = tcInfo.getSourceNum();
		// Tag mode hides the area section. Its durations carry a discount, which getTagPriceInfo
		// multiplies into each tag's price.
		if (sourceNum == 3) {
			tc_area.setVisibility(View.GONE);
			tagDays = tcInfo.getTagDays();
			times = new ReadableSpinnerAdapter(mContext, tagDays);
			times.setmItemType(103);
			tagCates = tcInfo.getTagCates();
			if (tagCates != null) {
				// A single tag is shown as plain text and pre-selected by entering it in jsonMaps
				// and tagid_names, so it counts toward the price and the order.
				if (tagCates.size() == 1) {
					TopConditionTagCateInfo cate = tagCates.get(0);
					if (cate != null) {
						cate_name = cate.getCateText();
						String cateID = cate.getCateID();
						tc_cate.setText(cate_name);
						cate_value = cate.getCateValue();
						JSONObject json = cate.getPriceJson();
						if (jsonMaps == null) {
							jsonMaps = new HashMap<String, JSONObject>();
						}
						jsonMaps.put(cateID, json);
						if (tagid_names == null) {
							tagid_names = new HashMap<String, String>();
						}
						tagid_names.put(cateID, cate_name);
					}
				} else {
					tc_cate.setVisibility(View.GONE);
					tc_cate_group_checkbox.setVisibility(View.VISIBLE);
					MultilAdapter multi = new MultilAdapter(mContext, tagCates);
					tc_cate_group_checkbox.setAdapter(multi);
					tc_cate_group_checkbox
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									TopConditionTagCateInfo cate = tagCates
											.get(position);
									cate_name = cate.getCateText();
									String cateID = cate.getCateID();
									JSONObject json = cate.getPriceJson();
									// The status tag is set by MultilAdapter.getView before any
									// click can arrive. true means the tag was selected, and the
									// tag is flipped here for the next click.
									Object o = view
											.getTag(R.id.tc_add_status);
									Boolean state = Boolean.valueOf(o
											.toString());
									view.setTag(R.id.tc_add_status,
											!state.booleanValue());
									if (info != null) {
										if (jsonMaps == null) {
											jsonMaps = new HashMap<String, JSONObject>();
										}
										if (tagid_names == null) {
											tagid_names = new HashMap<String, String>();
										}
										// A previously selected tag is cleared from both maps. An
										// unselected one is added back with its price JSON and
										// name.
										if (state) {
											view.findViewById(R.id.tc_checkbox)
													.setBackgroundResource(
															R.drawable.checkbox_normal);
											jsonMaps.remove(cateID);
											tagid_names.remove(cateID);
										} else {
											view.findViewById(R.id.tc_checkbox)
													.setBackgroundResource(
															R.drawable.checkbox_checked);
											jsonMaps.put(cateID, json);
											tagid_names.put(cateID, cate_name);
										}
									}
									// Reprices after every toggle, using the duration and discount
									// last chosen in the spinner.
									getTagPriceInfo(jsonMaps, type_value,
											time_text, time_Discount);
									// With no tag left, the category error is shown and the
									// confirm button then sends no tagId.
									if (jsonMaps != null
											&& jsonMaps.size() == 0) {
										tc_cate_error_text
												.setVisibility(View.VISIBLE);
									} else {
										tc_cate_error_text
												.setVisibility(View.GONE);
									}
								}

							});
				}
			}
		} else {
			// List mode: the price is not computed but looked up in info by a key built from type,
			// category, area and duration.
			priceJson = tcInfo.getPriceJson();
			days = tcInfo.getDays();
			times = new ReadableSpinnerAdapter(mContext, days);
			times.setmItemType(102);
			cates = tcInfo.getCates();
			if (cates != null) {
				if (catesMaps == null) {
					catesMaps = new Vector<String>();
				}
				if (catevalue_names == null) {
					catevalue_names = new HashMap<String, String>();
				}
				if (catename_values == null) {
					catename_values = new HashMap<String, String>();
				}
				// A single category is shown as text. It is still entered in catesMaps and both
				// name maps, so getCateValue can set cate_value and major_id or minor_id.
				if (cates.size() == 1) {
					TopConditionCateInfo cate = cates.get(0);
					if (cate != null) {
						cate_name = cate.getCateText();
						tc_cate.setText(cate_name);
						cate_value = cate.getCateValue();
						catesMaps.add(cate_value);
						catenames = new Vector<String>();
						catenames.add(cate_name);
						catename_values.put(cate.getCateName(), cate_value);
						catevalue_names.put(cate_value, cate_name);
						getCateValue();
					}
				}
				// With more than one category, rows for entries 0 and 1 are built. Both start
				// checked with status true and are added to the selection before getCateValue
				// runs.
				if (cates.size() > 1) {
					tc_cate.setVisibility(View.GONE);
					tc_cate_item_layout.setVisibility(View.VISIBLE);
					StringBuilder sb = new StringBuilder();
					// only the first row of two categories is shown
					for (int i = 0; i < 1; i++) {
						LayoutInflater inflater = LayoutInflater.from(this);
						LinearLayout tc_cate_item = (LinearLayout) inflater
								.inflate(R.layout.tc_cate_item,
										tc_cate_item_layout);
						TopConditionCateInfo cate_first = cates.get(i * 2);
						if (cate_first != null) {
							LinearLayout tc_cate_layout1 = (LinearLayout) tc_cate_item
									.findViewById(R.id.tc_cate_layout1);
							TextView tc_cate_textname1 = (TextView) tc_cate_layout1
									.findViewById(R.id.tc_cate_textname);
							tc_cate_textname1.setText(cate_first.getCateText());
							tc_cate_layout1.setTag(R.id.tc_add_obj, cate_first);
							tc_cate_layout1.setTag(R.id.tc_add_status,
									Boolean.valueOf(true));
							catesMaps.add(cate_first.getCateValue());
							cate_value = cate_first.getCateValue();
							cate_name = cate_first.getCateText();
							catename_values.put(cate_first.getCateName(),
									cate_value);
							catevalue_names.put(cate_value, cate_name);
							tc_cate_layout1.setOnClickListener(this);
							getCateValue();
						}
						TopConditionCateInfo cate_second = cates
								.get(((i * 2) + 1));
						if (cate_second != null) {
							LinearLayout tc_cate_layout2 = (LinearLayout) tc_cate_item
									.findViewById(R.id.tc_cate_layout2);
							TextView tc_cate_textname2 = (TextView) tc_cate_layout2
									.findViewById(R.id.tc_cate_textname);
							tc_cate_textname2
									.setText(cate_second.getCateText());
							tc_cate_layout2.setTag(R.id.tc_add_obj, cate_second);
							tc_cate_layout2.setTag(R.id.tc_add_status,
									Boolean.valueOf(true));
							catesMaps.add(cate_second.getCateValue());
							cate_value = cate_second.getCateValue();
							cate_name = cate_second.getCateText();
							catename_values.put(cate_second.getCateName(),
									cate_value);
							catevalue_names.put(cate_value, cate_name);
							tc_cate_layout2.setOnClickListener(this);
							getCateValue();
						}
					}
				}
			}
			// Area entries named "city", "district" or "street" reveal their row, start checked
			// and add their value. Entries with other names are skipped, and geos must not be null
			// here.
			geos = tcInfo.getGeos();
			if (geosMaps == null) {
				geosMaps = new Vector<String>();
			}
			for (TopConditionGeoInfo geo : geos) {
				if (geo != null) {
					if (geo.getGeoName().equals("city")) {
						tc_city_layout.setVisibility(View.VISIBLE);
						tc_city_textname.setText(geo.getGeoText());
						tc_city_layout.setTag(R.id.tc_add_obj, geo);
						tc_city_layout.setTag(R.id.tc_add_status,
								Boolean.valueOf(true));
						geosMaps.add(geo.getGeoValue());
						city_value = geo.getGeoValue();
						city_text = geo.getGeoText();
						tc_city_layout.setOnClickListener(this);
						getGeoValue();
					} else if (geo.getGeoName().equals("district")) {
						tc_district_layout.setVisibility(View.VISIBLE);
						tc_district_textname.setText(geo.getGeoText());
						tc_district_layout.setTag(R.id.tc_add_obj, geo);
						tc_district_layout.setTag(R.id.tc_add_status,
								Boolean.valueOf(true));
						geosMaps.add(geo.getGeoValue());
						district_value = geo.getGeoValue();
						district_text = geo.getGeoText();
						tc_district_layout.setOnClickListener(this);
						getGeoValue();
					} else if (geo.getGeoName().equals("street")) {
						tc_street_layout.setVisibility(View.VISIBLE);
						tc_street_textname.setText(geo.getGeoText());
						tc_street_layout.setTag(R.id.tc_add_obj, geo);
						tc_street_layout.setTag(R.id.tc_add_status,
								Boolean.valueOf(true));
						geosMaps.add(geo.getGeoValue());
						street_value = geo.getGeoValue();
						street_text = geo.getGeoText();
						tc_street_layout.setOnClickListener(this);
						getGeoValue();
					}
				}
			}
		}
		// Spinner reports its initial selection through onItemSelected, which is how time_text and
		// time_value get their first values in either mode.
		tc_time.setAdapter(times);
		tc_time.setPrompt("请选择置顶时长");
		tc_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {

				// A list-mode day refreshes the price from the key. For example, type "1",
				// categories "1_3", area "12" and duration "7" give the key "1-1_3-12-7".
				if (parent.getAdapter().getItem(position) instanceof TopConditionDayInfo) {
					TopConditionDayInfo info = (TopConditionDayInfo) parent
							.getAdapter().getItem(position);
					if (info != null) {
						time_text = info.getDayText();
						time_value = info.getDayValue();
					}
					getPriceInfo(type_value + "-" + cate_value + "-"
							+ geo_value + "-" + time_value);
				}
				// A tag-mode day also records its discount and id, then recomputes the local price
				// from the selected tags.
				if (parent.getAdapter().getItem(position) instanceof TopConditionTagDayInfo) {
					TopConditionTagDayInfo info = (TopConditionTagDayInfo) parent
							.getAdapter().getItem(position);
					if (info != null) {
						time_text = info.getDayText();
						time_value = info.getDayValue();
						time_Discount = info.getDayDiscount();
						time_Id = info.getDayId();
						getTagPriceInfo(jsonMaps, type_value, time_text,
								time_Discount);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * @Description：实时获取价格
	 * @return void
	 */
	private void getTagPriceInfo(HashMap<String, JSONObject> jsonMaps,
			String type_value, String time_text, float time_Discount) {
		// With a null map, nothing changes and the label keeps its previous text. Otherwise
		// price_value restarts at "0.0", and that value stays if no tag has a usable price.
		if (null != jsonMaps) {
			Set<String> keySet = jsonMaps.keySet();
			price_value = "0.0";
			float price = 0;
			for (String key : keySet) {
				if (jsonMaps.containsKey(key)) {
					JSONObject tagPriceJson = jsonMaps.get(key);
					// Each selected tag adds its price for the type × days × discount. For
					// example, 2 × 7 × 0.8 adds 11.2. A null time_text makes Float.valueOf throw;
					// the catch skips that tag and the price stays "0.0".
					if (tagPriceJson != null && !tagPriceJson.isNull(type_value)) {
						try {
							price += (Float.valueOf(tagPriceJson
									.optString(type_value)) * Float
									.valueOf((time_text)) * time_Discount);
							// round to one decimal place and drop a trailing ".0"
							price_value = String
									.valueOf(Math
											.round(((float) Math
													.round((price * 100)) / 100) * 10)
											/ (float) 10);
							// Turns a whole amount such as "14.0" into "14". A value such as
							// "11.2" is left as it is.
							if (price_value != null
									&& price_value.lastIndexOf(".0") + 2 == price_value
											.length()) {
								price_value = price_value.substring(0,
										price_value.lastIndexOf(".0"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
			// The label is HTML with the amount and the currency sign in two colors. Html.fromHtml
			// turns it into styled text for the TextView.
			StringBuilder total = new StringBuilder();
			String totalprice = total.append("<font color=#ff8000>")
					.append(price_value)
					.append("</font><font color=#FF404040>" + "元"
							+ "</font>").toString();

			Spanned htmlText = Html.fromHtml(totalprice);
			tc_price.setText(htmlText);
		}
	}

	/**
	 * While the loading view is visible, the key falls through to the default handling, so Back
	 * leaves the screen without a prompt.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			// While the form is visible this key asks for confirmation and the event is consumed
			// here.
			if (!mLoadingContainer.isShown()) {
				showGiveUpTopConditon();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs info to be non-null; every caller runs after mHandler has stored it. A key with no
	 * price-list entry leaves price_value and the label unchanged.
	 */
	private void getPriceInfo(String key) {
		TopConditionPriceListInfo i = info.getTopConditionPriceListInfo(key);
		if (i != null) {
			try {
				price_value = String.valueOf(i.getPriceListPrice());
				StringBuilder total = new StringBuilder();
				String totalprice = total.append("<font color=#ff8000>")
						.append(price_value)
						.append("</font><font color=#FF404040>" + "元"
								+ "</font>").toString();
				Spanned htmlText = Html.fromHtml(totalprice);
				tc_price.setText(htmlText);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shown when the options cannot be read. OK repeats the whole fetch behind the loading view.
	 */
	private void showGetTopConditonMessError() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				"获取置顶信息不成功！", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressBar();
						getTopConditionFromServer();
					}
				}, null);
	}

	/**
	 * Plain network failure: OK only dismisses the dialog, and the containers stay hidden as
	 * errCloseProgressBar left them.
	 */
	private void showGetTopConditonMessNetError() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networkerror),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	private void showGetTopConditonMessNetTimeOut() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networknoresponse),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressBar();
						getTopConditionFromServer();
					}
				}, null);

	}

	/**
	 * Confirming finishes the screen, returning result 103 with mtype when the caller supplied
	 * one. The second listener keeps the user on the form.
	 */
	private void showGiveUpTopConditon() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.if_giveup_topconditon),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mtype != -1) {
							Intent intentTC = new Intent();
							intentTC.putExtra("extra_key_fortop_type", mtype);
							DLog.i("zhaolei", "0000");
							setResult(103, intentTC);
						}
						DLog.i("zhaolei", "1111");
						finish();
						DLog.i("zhaolei", "2222");
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		setDialogRightButtonText("返回");
		setDialogLeftButtonText("继续填写");

	}

	/**
	 * Looks up every view used elsewhere and wires the confirm button. It must run before any
	 * method that changes container visibility.
	 */
	private void initView() {

		titleTextView = (TextView) findViewById(R.id.center_text);
		titleTextView.setText("置顶条件");

		mLoadingContainer = (LinearLayout) this
				.findViewById(R.id.item_progress_large);

		mTopContionContainer = (LinearLayout) findViewById(R.id.topcontiionLayout);
		tc_cate_item_layout = (LinearLayout) findViewById(R.id.tc_cate_item_layout);

		mPublishContainer = (LinearLayout) this
				.findViewById(R.id.order_content_panelbutton);
		publishBtn = (Button) this
				.findViewById(R.id.ui_component_one_button);
		publishBtn
				.setText("确定，去支付");
		tc_cate = (TextView) this
				.findViewById(R.id.tc_cate_textview);
		tc_cate_group_checkbox = (GridView) this
				.findViewById(R.id.tc_cate_group_checkbox);
		tc_type = (RadioGroup) this
				.findViewById(R.id.tc_radiogroup_type);
		tc_area = (LinearLayout) this
				.findViewById(R.id.tc_area);
		tc_city_layout = (LinearLayout) this
				.findViewById(R.id.tc_city_layout);
		tc_city_textname = (TextView) this
				.findViewById(R.id.tc_city_textname);
		tc_district_layout = (LinearLayout) this
				.findViewById(R.id.tc_district_layout);
		tc_district_textname = (TextView) this
				.findViewById(R.id.tc_district_textname);
		tc_street_layout = (LinearLayout) this
				.findViewById(R.id.tc_street_layout);
		tc_street_textname = (TextView) this
				.findViewById(R.id.tc_street_textname);
		tc_time = (CustomSpinner) this
				.findViewById(R.id.tc_time_spinner);
		tc_price = (TextView) this
				.findViewById(R.id.tc_price_textview);
		tc_error_text = (TextView) this
				.findViewById(R.id.tc_error_text);
		tc_cate_error_text = (TextView) this
				.findViewById(R.id.tc_cate_error_text);
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ClientApplication.getUserTracer().add(732);
				// The strings "-" and "0.0" are the no-price states set by the field default and
				// by getTagPriceInfo.
				if (!price_value.contains("-") && !price_value.contains("0.0")) {
					HashMap maps = new HashMap();
					maps.put(EXTRA_KEY_PUID, puid);
					maps.put(EXTRA_KEY_TYPE, type_value);
					maps.put(EXTRA_KEY_DAYS, time_text);
					maps.put(EXTRA_KEY_PRICE, price_value);
					maps.put(EXTRA_KEY_USER_ID, user_id);
					// The token is added only when it is non-empty. Both send branches below also
					// require it to be non-null.
					String token = LoginHelper.getToken(mContext);
					if (token != null && token.length() > 0) {
						maps.put(EXTRA_KEY_TOKEN, token);
					}
					// In tag mode, tagId is the comma-joined set of selected tag IDs in HashMap
					// order; keys "12" and "15" give "12,15". The city sent is the launching
					// city_id.
					if (sourceNum == 3) {
						String tagJson = "";
						if (jsonMaps != null && !tc_error_text.isShown()) {
							Set<String> keySet = jsonMaps.keySet();
							Vector<String> tagIds = new Vector<String>();
							for (String key : keySet) {
								tagIds.add(key);
							}
							if (tagIds != null && !tagIds.isEmpty()) {
								StringBuffer sb = new StringBuffer();
								if (tagIds.size() == 1) {
									sb.append(tagIds.get(0));
									tagJson = sb.toString();
								} else {
									for (int i = 0; i < tagIds.size(); i++) {
										if (i != (tagIds.size() - 1)) {
											sb.append(tagIds.get(i));
											sb.append(",");
										} else {
											sb.append(tagIds.get(i));
										}
									}
									tagJson = sb.toString();
								}
								maps.put("tagId", tagJson);
							}

						}
						maps.put(EXTRA_KEY_CITY, city_id);
						// tagJson is never null here, so sending depends on puid, city_id, user_id
						// and token. When any is null, the click does nothing.
						if (puid != null && tagJson != null && city_id != null
								&& user_id != null && token != null) {
							showDialog(DLG_ID_POSTING);
							doCreateStickyOrderFromServer(maps);
						}
					} else {
						// List mode needs at least one checked category and one checked area row.
						// It sends the ids from getCateValue and the checked area values, with
						// unchecked levels sent as null.
						if ((catesMaps == null || catesMaps.size() != 0)
								&& (geosMaps == null || geosMaps.size() != 0)) {
							maps.put(EXTRA_KEY_MAJOR, major_id);
							maps.put(EXTRA_KEY_MINOR, minor_id);
							maps.put(EXTRA_KEY_CITY, city_value);
							maps.put(EXTRA_KEY_DISTRICT, district_value);
							maps.put(EXTRA_KEY_STREET, street_value);
							if (puid != null && major_id != null
									&& user_id != null && token != null) {
								showDialog(DLG_ID_POSTING);
								doCreateStickyOrderFromServer(maps);
							}

						}

					}

				}

			}

		});
	}

	/**
	 * Creates the order from the request map. The same map is handed to the retry dialogs so a
	 * retry resends the same selection.
	 */
	private void doCreateStickyOrderFromServer(final HashMap maps) {
		RequestListener downloadListener = new RequestHandler() {
			@Override
			public void onComplete(final RequestEntry requestEntry) {
				// A response arriving after the activity started finishing is ignored.
				if (!isFinishing()) {
					try {
						// dismissDialog throws when the dialog was never shown through showDialog.
						// The exception is only logged.
						dismissDialog(DLG_ID_POSTING);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (requestEntry != null && requestEntry.statusCode == 0) {
						InputStream is = (InputStream) requestEntry.userData;
						if (is == null) {
							showGetOrderConditonMessError(maps);
						} else {
							String tempData = StreamUtil
									.getStringFromInputStream(is);
							try {
								JSONObject jsonObject = new JSONObject(tempData);
								// Needs a "data" object with "order_id". If "data" is absent, no
								// dialog follows. If "notice_url" is absent, getString throws into
								// the catch and nothing is shown.
								if (jsonObject != null
										&& !jsonObject.isNull("data")) {
									JSONObject orderObj = jsonObject
											.getJSONObject("data");
									if (orderObj != null
											&& !orderObj.isNull("order_id")) {
										order_id = orderObj
												.getString("order_id");
										notice_url = orderObj
												.getString("notice_url");
										if (order_id != null
												&& notice_url != null) {
											// OrderContentActivity receives the order id, the
											// notice URL and text summaries of the chosen
											// categories, type, areas and duration.
											Intent intent = new Intent();
											intent.setClass(mContext,
													OrderContentActivity.class);
											intent.putExtra("order_id",
													order_id);
											intent.putExtra("notice_url",
													notice_url);
											StringBuilder ss = new StringBuilder();
											// Tag mode joins the names from tagid_names with
											// commas in HashMap order. List mode uses catenames,
											// in the order getCateValue sorted them.
											if (sourceNum == 3) {
												if (tagid_names != null) {
													Set<String> keySet = tagid_names
															.keySet();
													int i = 0;
													for (String key : keySet) {
														if (i == 0) {
															ss.append(tagid_names
																	.get(key));
														} else {
															ss.append(
																	","
																			+ tagid_names
																					.get(key))
																	.toString();
														}
														i++;

													}

												}

											} else {	if (catenames != null) {
												for (int i = 0; i < catenames
														.size(); i++) {
													if (i == 0) {
														ss.append(catenames
																.get(i));
													} else {
														ss.append(
																","
																		+ catenames
																				.get(i))
																.toString();
													}

												}
											}
												
											}
											if (ss != null) {
												intent.putExtra("tc_cate",
														ss.toString());
											}
											intent.putExtra("tc_type", type_text);
											// Keys 0, 1 and 2 hold city, district and street text.
											// This local map hides the maps parameter for the rest
											// of this block.
											HashMap<Integer, String> maps = new HashMap<Integer, String>();
											if (city_text != null) {
												maps.put(0, city_text);
											}
											if (district_text != null) {
												maps.put(1, district_text);
											}
											if (street_text != null) {
												maps.put(2, street_text);
											}
											StringBuilder sb = new StringBuilder();
											if (maps != null) {
												// The loop joins the present levels with "-": city
												// and street give "city-street", and district and
												// street give "district-street". An empty map gives
												// "".
												if (maps.size() == 1) {
													for (Integer i : maps
															.keySet()) {
														sb.append(maps.get(i));
													}
												} else {
													for (int i = 0; i < 3; i++) {
														if (maps.containsKey(i)) {
															if (i == 0) {
																sb.append(maps
																		.get(i));
															} else if (!maps.containsKey((i - 1))
																	&& !maps.containsKey(0)) {
																sb.append(maps
																		.get(i));
															} else {
																sb.append(
																		"-"
																				+ maps.get(i))
																		.toString();
															}
														}
													}
												}
											}

											if (sb != null) {
												intent.putExtra("tc_address",
														sb.toString());
											}
											intent.putExtra("tc_time",
													time_text + "天");
											// Request code 10 is matched in onActivityResult.
											startActivityForResult(intent, 10);
										} else {
											showGetOrderConditonMessError(maps);
										}

									} else {
										showGetOrderConditonMessError(maps);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						// Status 3 or 1 offers a retry with the same map; other failures only
						// report the network error.
						if (requestEntry != null && (requestEntry.statusCode == 3
								|| requestEntry.statusCode == 1)) {
							showGetOrderConditonMessNetTimeOut(maps);
						} else {
							showGetOrderConditonMessNetError();
						}
					}
				}
			}
		};
		ServiceClientLife.getInstance().issueCreateStickyOrder(mContext,
				downloadListener, maps);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When OrderContentActivity returns OK, the user is sent to the member center with a flag
		// set and this screen closes.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			Intent intentMC = new Intent(this, MemberCenterActivity.class);
			intentMC.putExtra("extra_send_to_member_key", true);
			startActivity(intentMC);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * OK shows the posting dialog again and resends the same request map.
	 */
	private void showGetOrderConditonMessError(final HashMap maps) {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				"获取支付信息不成功！", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(maps);
					}
				}, null);
	}

	private void showGetOrderConditonMessNetError() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networkerror),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	private void showGetOrderConditonMessNetTimeOut(final HashMap maps) {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networknoresponse),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDialog(DLG_ID_POSTING);
						doCreateStickyOrderFromServer(maps);
					}
				}, null);
	}

	/**
	 * The posting dialog is a managed dialog. Its cancel message goes to mHandler, so cancelling
	 * it opens the give-up prompt instead of silently dropping the order request.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DLG_ID_POSTING:
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.posting_release));
			progressDialog.setCancelMessage(Message.obtain(mHandler,
					MSG_POST_CANCEL));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * onKeyDown and the back button treat a visible mLoadingContainer as loading and skip the
	 * give-up prompt.
	 */
	private void showProgressBar() {
		mLoadingContainer.setVisibility(View.VISIBLE);
		mTopContionContainer.setVisibility(View.GONE);
		mPublishContainer.setVisibility(View.GONE);
	}

	private void closeProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		mTopContionContainer.setVisibility(View.VISIBLE);
		mPublishContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Used on failures so that neither the loading view nor an empty form stays on screen behind
	 * the error dialog.
	 */
	private void errCloseProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		mTopContionContainer.setVisibility(View.GONE);
		mPublishContainer.setVisibility(View.GONE);
	}

	/**
	 * The type info comes from the tag set on the button in prepareShowData. The price is
	 * refreshed with the mode's own method.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final RadioButton btn = ((RadioButton) group.findViewById(checkedId));
		final TopConditionTypeInfo info = (TopConditionTypeInfo) btn.getTag();
		if (info != null) {
			type_value = info.getTypeValue();
			type_text = info.getTypeText();
			// Each of the two type labels records its own tracer event. Any other label records
			// none.
			if (type_text.equals("普通置顶")) {
				ClientApplication.getUserTracer().add(731);
			} else if (type_text.equals("高级置顶")) {
				ClientApplication.getUserTracer().add(730);
			}
			if (sourceNum == 3) {
				getTagPriceInfo(jsonMaps, type_value, time_text, time_Discount);
			} else {
				getPriceInfo(type_value + "-" + cate_value + "-" + geo_value
						+ "-" + time_value);
			}
		}

	}

	/**
	 * Binds the tag grid. getView keeps each cell's checkbox and status tag in step with jsonMaps,
	 * which the grid's click listener edits.
	 */
	public class MultilAdapter extends AbsAdapter {

		/**
		 * shownIds holds the tag IDs already registered in jsonMaps. Re-binding a cell after
		 * scrolling therefore cannot re-select a tag the user cleared.
		 */
		private final HashSet<String> shownIds = new HashSet<String>();

		public MultilAdapter(Context context, Vector<?> content) {
			super(context, content);

		}

		@Override
		public Object getItem(int position) {

			return super.getItem(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every item is bound, recycled or not. The first bind of a tag also registers it in
			// jsonMaps and tagid_names, so it starts selected; later binds show the state held there.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_multi, null);
			}
				TextView tv = (TextView) convertView
						.findViewById(R.id.tc_cate_textname);
				Object cv = mContent.elementAt(position);
				// Plain category entries only get their text and a whole-view tag; the selection
				// state below applies to tag entries.
				if (cv instanceof TopConditionCateInfo) {
					TopConditionCateInfo cate = (TopConditionCateInfo) cv;
					tv.setText(cate.getCateText());
					convertView.setTag(cv);
				}
				if (cv instanceof TopConditionTagCateInfo) {
					TopConditionTagCateInfo cate = (TopConditionTagCateInfo) cv;
					String cateID = cate.getCateID();
					tv.setText(cate.getCateText());
					convertView.setTag(R.id.tc_add_obj, cate);

					if (shownIds.add(cateID)) {
						JSONObject json = cate.getPriceJson();
						if (jsonMaps == null) {
							jsonMaps = new HashMap<String, JSONObject>();
						}
						jsonMaps.put(cateID, json);
						if (tagid_names == null) {
							tagid_names = new HashMap<String, String>();
						}
						tagid_names.put(cateID, cate.getCateText());
					}
					// Selection is read from jsonMaps rather than from the recycled view, so a
					// reused cell shows the state of the tag it now holds.
					boolean selected = jsonMaps != null && jsonMaps.containsKey(cateID);
					convertView.setTag(R.id.tc_add_status, Boolean.valueOf(selected));
					convertView.findViewById(R.id.tc_checkbox).setBackgroundResource(
							selected ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
				}
			return convertView;
		}

	}

	/**
	 * Renders each duration entry as its day text followed by the day suffix, for both list-mode
	 * and tag-mode durations.
	 */
	public class ReadableSpinnerAdapter extends SpinnerListAdapterNormal {
		public ReadableSpinnerAdapter(Context context, Vector<?> content) {
			super(context, content);

		}

		@Override
		public void setmItemType(int mItemType) {

			super.setmItemType(mItemType);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			if (currentView == null) {
				currentView = mInflater.inflate(R.layout.item_spinner2, parent,
						false);
			}
			TextView textView = null;
			// Text is set only when the inflated row is itself a TextView. Any other layout is
			// returned unchanged.
			if (currentView instanceof TextView) {
				textView = (TextView) currentView;
			}
			if (textView != null) {
				String str = "";
				Vector<?> content = mContent;
				if (content.get(position) instanceof TopConditionDayInfo) {
					final TopConditionDayInfo data = (TopConditionDayInfo) content
							.get(position);
					if (data != null) {
						try {

							str = data.getDayText() + "天";

						} catch (Exception e) {

						}
					}
				}
				if (content.get(position) instanceof TopConditionTagDayInfo) {
					final TopConditionTagDayInfo data = (TopConditionTagDayInfo) content
							.get(position);
					if (data != null) {
						try {
							str = data.getDayText() + "天";
						} catch (Exception e) {

						}

					}
				}
				textView.setText(str);
				// Lets the text take its pressed and selected state from the row that contains it.
				textView.setDuplicateParentStateEnabled(true);
			}
			return currentView;
		}
	}

	@Override
	protected void onResume() {
		ImageView backBtn = (ImageView) findViewById(R.id.left_image_btn);
		// The listener is attached only while the button is GONE. After the first onResume it is
		// visible, so later resumes do not rebind it.
		if (backBtn != null && backBtn.getVisibility() == View.GONE) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setBackgroundResource(R.drawable.g_green_btn);
			backBtn.setImageResource(R.drawable.ic_back);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Once the form is showing, leaving needs confirmation. During loading or
					// after an error, the screen simply closes.
					if (!mLoadingContainer.isShown()) {
						showGiveUpTopConditon();
					} else {
						finish();
					}

				}
			});
		}
		super.onResume();
	}

	/**
	 * Toggles an area or category row. The status tag holds true for checked, and each click flips
	 * it and updates the matching selection lists before repricing.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof LinearLayout) {
			LinearLayout lv = (LinearLayout) v;
			Object obj = lv.getTag(R.id.tc_add_obj);
			if (obj instanceof TopConditionGeoInfo) {
				if (geosMaps == null) {
					geosMaps = new Vector<String>();
				}
				final TopConditionGeoInfo info = (TopConditionGeoInfo) lv
						.getTag(R.id.tc_add_obj);
				Object o = lv.getTag(R.id.tc_add_status);
				Boolean state = Boolean.valueOf(o.toString());
				lv.setTag(R.id.tc_add_status, !state.booleanValue());
				if (info != null) {
					if (state) {
						lv.findViewById(R.id.tc_checkbox)
								.setBackgroundResource(
										R.drawable.checkbox_normal);
						// Unchecking removes the row's value and nulls the text and value for its
						// level, so the order summary and request leave that level out.
						geosMaps.remove(info.getGeoValue());
						if (info.getGeoName().equals("city")) {
							city_value = null;
							city_text = null;
						} else if (info.getGeoName().equals("district")) {
							district_value = null;
							district_text = null;
						} else if (info.getGeoName().equals("street")) {
							street_value = null;
							street_text = null;
						}
					} else {
						lv.findViewById(R.id.tc_checkbox)
								.setBackgroundResource(
										R.drawable.checkbox_checked);
						geosMaps.add(info.getGeoValue());
						if (info.getGeoName().equals("city")) {
							city_value = info.getGeoValue();
							city_text = info.getGeoText();
						} else if (info.getGeoName().equals("district")) {
							district_value = info.getGeoValue();
							district_text = info.getGeoText();
						} else if (info.getGeoName().equals("street")) {
							street_value = info.getGeoValue();
							street_text = info.getGeoText();
						}
					}
				}
				// Rebuilds geo_value and reprices. An empty area selection shows tc_error_text and
				// blocks the list-mode send.
				getGeoValue();
				if (geosMaps != null && geosMaps.size() == 0) {
					tc_error_text.setVisibility(View.VISIBLE);
				} else {
					tc_error_text.setVisibility(View.GONE);
				}
			}
			if (obj instanceof TopConditionCateInfo) {
				if (catesMaps == null) {
					catesMaps = new Vector<String>();
				}
				if (catevalue_names == null) {
					catevalue_names = new HashMap<String, String>();
				}
				if (catename_values == null) {
					catename_values = new HashMap<String, String>();
				}
				final TopConditionCateInfo info = (TopConditionCateInfo) lv
						.getTag(R.id.tc_add_obj);
				Object o = lv.getTag(R.id.tc_add_status);
				Boolean state = Boolean.valueOf(o.toString());
				lv.setTag(R.id.tc_add_status, !state.booleanValue());
				if (info != null) {
					if (state) {
						lv.findViewById(R.id.tc_checkbox)
								.setBackgroundResource(
										R.drawable.checkbox_normal);
						catesMaps.remove(info.getCateValue());
						catevalue_names.remove(info.getCateValue());
						// Only minor_id is cleared on uncheck. major_id keeps its last value,
						// because getCateValue only sets ids for names still present.
						if (info.getCateName().equals("minor")) {
							minor_id = null;
						}
						catename_values.remove(info.getCateName());

					} else {
						lv.findViewById(R.id.tc_checkbox)
								.setBackgroundResource(
										R.drawable.checkbox_checked);
						catesMaps.add(info.getCateValue());
						catevalue_names.put(info.getCateValue(),
								info.getCateText());
						catename_values.put(info.getCateName(),
								info.getCateValue());
					}

				}

				getCateValue();
				if (catesMaps != null && catesMaps.size() == 0) {
					tc_cate_error_text.setVisibility(View.VISIBLE);
				} else {
					tc_cate_error_text.setVisibility(View.GONE);
				}

			}

		}
	}

	/**
	 * Sets major_id and minor_id from the text after the first "_" of their values, so "3_120"
	 * gives "120". It then orders the checked category values, rebuilds cate_value and catenames,
	 * and reprices.
	 */
	private void getCateValue() {
		StringBuilder sb =new StringBuilder();
		if (catename_values != null) {
			if (catename_values.containsKey("major")) {
				String major = catename_values.get("major");
				if (major != null && major.contains("_")) {
					int index =major.indexOf("_");
					String major_Id =major.substring((index+1),major.length());
					major_id =major_Id;
				}
			}
			if (catename_values.containsKey("minor")) {
				String minor = catename_values.get("minor");
				if (minor != null && minor.contains("_")) {
					int index =minor.indexOf("_");
					String minor_Id =minor.substring((index+1),minor.length());
					minor_id =minor_Id;
				}
			}
		}

		if (catesMaps != null) {
			String cates[] = new String[catesMaps.size()];
			HashMap<String, String> catess = new HashMap<String, String>();
			for (int i = 0; i < catesMaps.size(); i++) {
				// Values are keyed and sorted by their first character, which must be a digit or
				// parseInt throws. Values sharing a first character keep only the last one in
				// catess.
				cates[i] = catesMaps.get(i).substring(0, 1);
				catess.put(cates[i], catesMaps.get(i));
			}
			if (cates != null) {
				for (int i = 0; i < cates.length - 1; i++) {
					for (int j = 0; j < cates.length - i - 1; j++) {
						if (cates[j]!=null&&cates[j + 1]!=null&&Integer.parseInt(cates[j].toString()) > Integer
								.parseInt(cates[j + 1].toString())) {
							String temp = cates[j];
							cates[j] = cates[j + 1];
							cates[j + 1] = temp;
						}
					}
				}
				// For example, checked values "2_7" and "1_3" sort as "1", "2" and give cate_value
				// "1_3_2_7", with their names in that order.
				for (int pos = 0; pos < cates.length; pos++) {
					if (catess != null && cates[pos] != null
							&& catess.containsKey(cates[pos])) {
						String value = catess.get(cates[pos]);
						if (catevalue_names != null
								&& catevalue_names.containsKey(value)) {
							String name = catevalue_names.get(value);
							if (pos == 0) {
								// catenames is recreated when the first sorted value has a name.
								// Later positions append to it.
								catenames = new Vector<String>();
								catenames.add(name);
							} else {
								catenames.add(name);
							}
						}
						if (pos == 0) {
							sb.append(value);
						} else {
							sb.append("_" + value);
						}
					}
				}
				// With no checked category, cate_value becomes "".
				cate_value =sb.toString();

			}
		}
		getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
				+ time_value);
	}

	/**
	 * Sorts the checked area values as whole integers and joins them with "_": "12" and "3" give
	 * "3_12". Each value must parse as an int, and an empty selection gives "".
	 */
	private void getGeoValue() {
		StringBuilder sb = new StringBuilder();
		if (geosMaps != null) {
			String geos[] = new String[geosMaps.size()];

			for (int i = 0; i < geosMaps.size(); i++) {
				geos[i] = geosMaps.get(i);
			}
			if (geos != null) {
				for (int i = 0; i < geos.length - 1; i++) {
					for (int j = 0; j < geos.length - i - 1; j++) {
						if (Integer.parseInt(geos[j]) > Integer
								.parseInt(geos[j + 1])) {
							String temp = geos[j];
							geos[j] = geos[j + 1];
							geos[j + 1] = temp;
						}
					}
				}
				for (int pos = 0; pos < geos.length; pos++) {
					if (geos[pos] != null) {
						if (pos == 0) {
							sb.append(geos[pos]);
						} else {
							sb.append("_" + geos[pos]);
						}

					}
				}
				geo_value = sb.toString();
			}
		}
		getPriceInfo(type_value + "-" + cate_value + "-" + geo_value + "-"
				+ time_value);
	}

}
