/*
 * Shows one order's details and starts its payment. The order id and notice URL from the launching
 * intent are sent to the server, and the JSON reply is parsed into an OrderContentInfo and handed
 * back through a Handler. The views are then filled from that info, plus category, type, address
 * and time strings that also come in the intent. While loading, only the progress container is
 * visible; on success the scroll content and button panel appear, and on failure all three are
 * hidden and a dialog is shown, two of which retry the request. The pay button carries two tags, a
 * balance-versus-amount flag and the first pay info, which the click handler reads to open the
 * payment web page; returning from that page ends this screen with RESULT_OK.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.OrderContentPayInfo;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 查看订单详情
 */
public class OrderContentActivity extends GJLifeActivity implements View.OnClickListener{

	/**
	 * Intent extra keys read by initDate. Order id and notice URL are required; the other four
	 * only fill display fields and may be absent.
	 */
	public static final String EXTRA_SEND_OC_ORDER_ID = "order_id";
	public static final String EXTRA_SEND_OC_NOTICE_URL = "notice_url";
	public static final String EXTRA_SEND_OC_CATE = "tc_cate";
	public static final String EXTRA_SEND_OC_TYPE = "tc_type";
	public static final String EXTRA_SEND_OC_ADD = "tc_address";
	public static final String EXTRA_SEND_OC_TIME = "tc_time";

	/** 顶部栏目栏的TextView **/
	private TextView titleTextView;

	private LinearLayout mLoadingContainer;
	
	private ScrollView order_content_scroll;
	
	private LinearLayout order_content_panelbutton;
	
	private Button publishBtn;
	
	private String order_id = null;
	private String notice_url = null;
	
	//////活动视图
	private TextView tc_cateTV;
	private TextView tc_descriptionTV;
	private TextView tc_typeTV;
	private TextView tc_addressTV;
	private TextView tc_timeTV;
	private TextView order_idTV;
	private TextView order_priceTV;
	private TextView order_statusTV;
	private TextView remain_sumTV;
	
	private LinearLayout lv_tc_address;
	private ImageView divider_tc_address;
	
	//数据
	private String tc_cateName=null;
	private String tc_address= null;
	private String tc_type= null;
	private String tc_time= null;
	
	private OrderContentInfo info;
	
	
	/** 订单信息异步加载完成 **/
    private static final int MSG_GET_DATE_OVER = 1000;
    
    private static final int MSG_POST_CANCEL = 1001;
    
	/**
	 * Created as a field, so it is bound to the looper of the thread constructing the activity,
	 * the main thread, and handleMessage runs there. The network callback posts the parsed order
	 * through it so that view updates happen on that thread.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 订单数据加载完成
                case MSG_GET_DATE_OVER:
                	// Stores the parsed order in the field before display; message codes other
                	// than MSG_GET_DATE_OVER are ignored.
                	info = (OrderContentInfo) msg.obj;
                    prepareShowData(info);
                    closeProgressBar();
                    break;
            }}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only when the inherited flag is false.
		if (!mApplicationStopedUnexpectedly) {
			setContentView(R.layout.activity_order_content);
			// initDate must run before initView, which hides the address row based on tc_address,
			// and before the id and URL check below.
			initDate();
			initView();
			showProgressBar();
			if (order_id != null && notice_url != null) {
				getOrderContentFromServer();
			} else {
				// Without both required extras no request is made: the loading view is hidden, a
				// toast is shown and the screen closes.
				errCloseProgressBar();
				toast("获取订单详情有误");
				finish();
			}
		}
	}
	
	private void initDate()
	{
		Intent intent = getIntent();
		if(intent == null)
		{
			// With no intent the fields stay null, so onCreate's check afterwards takes the error
			// path as well.
			finish();
		}else
		{
			order_id = intent.getStringExtra(EXTRA_SEND_OC_ORDER_ID);
			notice_url = intent.getStringExtra(EXTRA_SEND_OC_NOTICE_URL);
			tc_cateName = intent.getStringExtra(EXTRA_SEND_OC_CATE);
			tc_type = intent.getStringExtra(EXTRA_SEND_OC_TYPE);
			tc_address = intent.getStringExtra(EXTRA_SEND_OC_ADD);
			tc_time = intent.getStringExtra(EXTRA_SEND_OC_TIME);
		}
	}
	
	private void initView()
	{
		titleTextView = (TextView) findViewById(R.id.center_text);
		
		order_content_panelbutton = (LinearLayout)findViewById(R.id.order_content_panelbutton);
		publishBtn = (Button) findViewById(R.id.ui_component_one_button);
		
		mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
		
		order_content_scroll = (ScrollView)findViewById(R.id.order_content_scroll);
		tc_cateTV = (TextView) order_content_scroll.findViewById(R.id.tc_cate);
		
		tc_descriptionTV = (TextView) order_content_scroll.findViewById(R.id.tc_description);
		tc_typeTV = (TextView) order_content_scroll.findViewById(R.id.tc_type);
		tc_addressTV = (TextView) order_content_scroll.findViewById(R.id.tc_address);
		tc_timeTV = (TextView) order_content_scroll.findViewById(R.id.tc_time);
		
		order_idTV = (TextView) order_content_scroll.findViewById(R.id.order_id);
		order_priceTV = (TextView) order_content_scroll.findViewById(R.id.order_price);
		order_statusTV = (TextView) order_content_scroll.findViewById(R.id.order_status);
		remain_sumTV = (TextView) order_content_scroll.findViewById(R.id.remain_sum);
		
		lv_tc_address = (LinearLayout) order_content_scroll.findViewById(R.id.lv_tc_address);
		divider_tc_address = (ImageView) order_content_scroll.findViewById(R.id.divider_tc_address);
		// An empty or missing address hides both the address row and its divider, so
		// prepareShowData's later null check only matters for non-empty text.
		if(TextUtils.isEmpty(tc_address))
	    {
	    	lv_tc_address.setVisibility(View.GONE);
	    	divider_tc_address.setVisibility(View.GONE);
	    }
		
		titleTextView.setText("确认金额");
		
		publishBtn.setOnClickListener(this);
	}
	
	/**
	 * Fills the views from the parsed order and the intent strings, then decides how the pay
	 * button behaves. A value of -1 for id or pay status, or a null string, leaves the matching
	 * view as laid out.
	 */
	private void prepareShowData(OrderContentInfo info)
	{
		int orderId = info.getId();
		int pay_status = info.getPay_status();
		String pay_amount = info.getPay_amount();
		String post_title = info.getPost_title();
		
		if(orderId !=-1)
		{
			order_idTV.setText(orderId+"");
		}
		
		if(pay_amount != null)
		{
			// Amount and balance are rendered through HTML font tags: the number in orange,
			// followed by the yuan sign in dark grey.
			String str = "<font color=#ff8000>"+pay_amount+"</font>"+"<font color=#FF404040>"+"元"+"</font>";
			Spanned htmlText = Html.fromHtml(str);
			order_priceTV.setText(htmlText);
			
		}
		float balance = info.getBalance();
		// A negative balance is displayed as 0, but the unmodified balance is still used in the
		// comparison below.
		if(balance >=0)
		{
			String str = "<font color=#ff8000>"+String.valueOf(balance) +"</font>"+"<font color=#FF404040>"+"元"+"</font>";
			Spanned htmlText = Html.fromHtml(str);
			remain_sumTV.setText(htmlText);
		}else
		{
			String str = "<font color=#ff8000>"+String.valueOf(0)+"</font>"+"<font color=#FF404040>"+"元"+"</font>";
			Spanned htmlText = Html.fromHtml(str);
			remain_sumTV.setText(htmlText);
		}
		//"pay_status": "订单状态 0 待支付 1 支付 2 退款"
		if(pay_status != -1)
		{
			String pay_statusDes = null;
			// Codes 0, 1 and 2 map to pending, paid and refunded; any other code leaves the status
			// view unchanged.
			switch (pay_status) {
			case 0:
				pay_statusDes = "待支付";
				break;
			case 1:
				pay_statusDes = "支付";
				break;
			case 2:
				pay_statusDes = "退款";
				break;

			default:
				break;
			}
			if(pay_statusDes!=null)
			{
				order_statusTV.setText(pay_statusDes);
			}
		}
		
		// 2.类型标签
        if (tc_cateName != null) {
        	tc_cateTV.setText(tc_cateName);
        }
        // 3.动作
        if(tc_type !=null)
        {
        	tc_typeTV.setText(tc_type);
        }
        // 4.地址
        if(tc_address !=null)
        {
        	tc_addressTV.setText(tc_address);
        }
        //5.时间
        if(tc_time != null)
        {
        	tc_timeTV.setText(tc_time);
        }
        //6.描述
        if(post_title !=null)
        {
        	tc_descriptionTV.setText(post_title);
        }
    	Vector<OrderContentPayInfo> payinfos = info.getPayinfos();
		OrderContentPayInfo orderContentPayInfo = null;
		// Only the first pay info is used. It stays null when the list is empty or missing, and
		// the button then does nothing on click.
		if (payinfos != null && payinfos.size() > 0) 
		{
			orderContentPayInfo = payinfos.get(0);
			orderContentPayInfo.getUrl();
			orderContentPayInfo.getName();
		}
		

		try {
			publishBtn.setText("支付");
			// Tag tc_first becomes 1 when the balance covers the amount and 0 otherwise. For
			// example, amount "30" with balance 50.0 gives 1, and with balance 20.0 gives 0. A
			// null amount becomes the text "null" and fails to parse.
			if(Float.parseFloat(String.valueOf(pay_amount)) <= balance)
			{
				publishBtn.setTag(R.id.tc_first,1);
				publishBtn.setTag(R.id.tc_second, orderContentPayInfo);
			}else
			{
				publishBtn.setTag(R.id.tc_first,0);
				publishBtn.setTag(R.id.tc_second, orderContentPayInfo);
			}
		} catch (NumberFormatException e) {
			// Integer comparison reached only when the float parse throws. If this also throws, no
			// tags are set and clicking the button has no effect.
			try {
				publishBtn.setText("支付");
				if(Integer.parseInt(pay_amount) <= Integer.parseInt(balance+""))
				{
					publishBtn.setTag(R.id.tc_first,1);
					publishBtn.setTag(R.id.tc_second, orderContentPayInfo);

				}else
				{
					publishBtn.setTag(R.id.tc_first,0);
					publishBtn.setTag(R.id.tc_second, orderContentPayInfo);

				}
				
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the order id and notice URL through the life service client. The listener routes a
	 * status-0 reply to parsing and every other status to an error dialog. It is called again by
	 * the retry buttons of the error and timeout dialogs.
	 */
	private void getOrderContentFromServer() {
		RequestListener downloadListener = new RequestHandler() {

			@Override
			public void onComplete(RequestEntry requestEntry) {
				// A reply arriving after the activity has started finishing only hides the views;
				// nothing is parsed or shown.
				if (isFinishing()) {
					errCloseProgressBar();
					return;
				} else {
					if (requestEntry != null
							&& requestEntry.statusCode == 0) {
						InputStream is = (InputStream) requestEntry.userData;
						if (is == null) {
							errCloseProgressBar();
							showGetOrderConditonMessError();
						} else {
							// The stream is read into a string first to check that a data object
							// exists. getJSONObject throws when it is missing, which lands in the
							// catch and shows the retry dialog.
							String tempData = StreamUtil
									.getStringFromInputStream(is);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(tempData);

								if (jsonObject == null
										|| jsonObject != null
										&& jsonObject.getJSONObject("data") != null) {
									// Rewinds the already-consumed stream so the parser reads it
									// from the start. A stream that cannot be reset throws here
									// and ends in the same error dialog.
									is.reset();

									OrderContentInfo temp = GJParser4Json
											.parserOrderContentList(is);

									Message msg = new Message();
									msg.what = MSG_GET_DATE_OVER;
									msg.obj = temp;
									mHandler.sendMessage(msg);
								} else {
									errCloseProgressBar();
									showGetOrderConditonMessError();
								}
							} catch (Exception e) {
								e.printStackTrace();
								errCloseProgressBar();
								showGetOrderConditonMessError();
							}
						}

					} else {
						// 3、1 为超时状态
						if (requestEntry != null && (requestEntry.statusCode == 3
								|| requestEntry.statusCode == 1)) {
							errCloseProgressBar();
							showGetOrderConditonMessNetTimeOut();
						} else {
							errCloseProgressBar();
							showGetOrderConditonMessNetError();
						}
					}
				}
			}
		};

		ServiceClientLife.getInstance().issueGetTradingStickyInfo(mContext,
				downloadListener, order_id, notice_url);
	}
	
	private void showGetOrderConditonMessError() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				"获取支付信息不成功！",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						showProgressBar();
						getOrderContentFromServer();
					}

				}, null);
	}
	
	/**
	 * Unlike the other two dialogs, its button only dismisses, so there is no retry and the
	 * content stays hidden.
	 */
	private void showGetOrderConditonMessNetError() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networkerror),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}

				}, null);
	}

	private void showGetOrderConditonMessNetTimeOut() {
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.networknoresponse),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						showProgressBar();
						getOrderContentFromServer();
					}

				}, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Loading state: the spinner is visible while the button panel and content are hidden.
	 */
	private void showProgressBar() {
		mLoadingContainer.setVisibility(View.VISIBLE);
		order_content_panelbutton.setVisibility(View.GONE);
		order_content_scroll.setVisibility(View.GONE);
	}

	private void closeProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		order_content_panelbutton.setVisibility(View.VISIBLE);
		order_content_scroll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Failure state hides the spinner, button panel and content together.
	 */
	private void errCloseProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		order_content_panelbutton.setVisibility(View.GONE);
		order_content_scroll.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
	    int nCaseValue = -1;
	    OrderContentPayInfo info = null;
		if (v instanceof Button) {
			// A missing tc_first tag maps to -1, and a missing tc_second tag leaves info null, so
			// the click is ignored.
			nCaseValue = ((Button) v).getTag(R.id.tc_first) != null ? (Integer) ((Button) v).getTag(R.id.tc_first) : -1;
			info = (OrderContentPayInfo) ((Button) v).getTag(R.id.tc_second);
		}
		if(info != null)
		{
			String url = info.getUrl();
			if (url != null && !TextUtils.isEmpty(url)) {
				// Flags 0 and 1 open the same payment page with request code 100. They differ only
				// in the usage code recorded: 734 when the balance is short and 733 when it covers
				// the amount.
				if (nCaseValue == 0) {
					ClientApplication.getUserTracer().add(734);
					Intent mIntent = new Intent(this,PayWebActivity.class);
					mIntent.putExtra("pay_rul_key", url);
					startActivityForResult(mIntent,100);
				} else if (nCaseValue == 1) {
					ClientApplication.getUserTracer().add(733);
					Intent mIntent = new Intent(this,PayWebActivity.class);
					mIntent.putExtra("pay_rul_key", url);	
					startActivityForResult(mIntent,100);
				}else if (nCaseValue == -1)
				{
					toast("支付链接有误！");
				}
			}else 
			{
				toast("支付链接有误！");
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the payment page, whatever its result code, reports RESULT_OK to the
		// caller and closes this screen.
		if (requestCode == 100) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
