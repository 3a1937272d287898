package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.UserProfile;
import com.oblalor.android.garield.AgentHousePostListActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.util.ToastUtil;

public class MyinfoActivity extends BaseActivity {
	boolean identityVerified;

	boolean licenseVerified;

	int creditScore;

	String postId;

	String userId;

	String imageUrl;

	String companyName;

	UserProfile agentInfo;

	private TextView ershouTitleView;

	private TextView rentTitleView;

	private TextView hezuTitleView;

	int ershouCount;

	int hezuCount;

	int rentCount;

	private ImageView userIcon;

	private TextView nameView;

	private TextView contactNumView;

	private TextView companyNameView;

	private TextView districtView;

	private TextView streetView;

	private TextView mobileView;

	private RelativeLayout phoneLayout;

	private View sendMsgView;

	private View chatView;

	private ImageView identityCheckIcon;

	private ImageView licenseCheckIcon;

	private TextView identityCheckText;

	private TextView licenseCheckText;

	private View hezuView;

	private View ershouView;

	private View rentView;

	String name;

	String phone;

	String agentTitle;

	String districtName;

	String streetName;

	int postCount;

	private Handler handler = new Handler();

	// Asks for confirmation before calling the agent, or tells that no number is known
	void showCallDialog() {
		if (phone != null && phone.trim().length() > 1) {
			showConfirmDialog("提示", "" + phone, new CallDialogListener(this), null);
			setDialogLeftButtonText(getString(R.string.cancel_call));
			setDialogRightButtonText(getString(R.string.call));
		} else {
			ToastUtil.showToast("电话号码为空");
		}
	}

	// Opens the agent's post list of one sub category (1 rent, 3 rent share, 5 sold)
	void openPostList(int subCategory) {
		Intent intent = new Intent(this, AgentHousePostListActivity.class);
		intent.putExtra("extra_sub_categry", subCategory);
		intent.putExtra("extra_userid", userId);
		startActivity(intent);
	}

	void dismissLoadingDialog(int dialogId) {
		preDismissDialog(dialogId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		userId = getIntent().getStringExtra("userId");
		imageUrl = getIntent().getStringExtra("image_key");
		postId = getIntent().getStringExtra("post_key");
		companyName = getIntent().getStringExtra("company_key");

		if (!NetworkUtils.isNetworkAvailable(this)) {
			showAlertDialog(null, getString(R.string.net_bad),
					new FinishDialogListener(this));
		} else {
			String id = userId;
			AgentInfoCallback callback = new AgentInfoCallback(this);
			if (this != null) {
				showProgressDialog("正在加载...");
			}

			City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
			int cityID = city.regionCode * 100 + city.scriptIndex;
			ApiRequestSender.getInstance();
			ApiRequestSender.sendPrivilegeByUserRequest(cityID, id,
					new AgentInfoLoadCallback(this, this, callback));

			((TextView) findViewById(R.id.center_text)).setText("经纪人店铺");

			ershouTitleView = (TextView) findViewById(R.id.title_ershou);
			hezuTitleView = (TextView) findViewById(R.id.title_hezu);
			rentTitleView = (TextView) findViewById(R.id.title_rent);

			userIcon = (ImageView) findViewById(R.id.user_icon);
			identityCheckIcon = (ImageView) findViewById(R.id.shen_check_iv);
			licenseCheckIcon = (ImageView) findViewById(R.id.ming_check_iv);
			licenseCheckText = (TextView) findViewById(R.id.ming_check_tv);
			identityCheckText = (TextView) findViewById(R.id.shen_check_tv);
			if (imageUrl != null) {
				ImageLoader.getInstance().loadResIds(userIcon, imageUrl, true,
						R.drawable.ic_default_headphoto,
						R.drawable.ic_default_headphoto,
						R.drawable.ic_default_headphoto);
			}
			nameView = (TextView) findViewById(R.id.name);
			contactNumView = (TextView) findViewById(R.id.agentUserContactNum);
			companyNameView = (TextView) findViewById(R.id.companyName);
			districtView = (TextView) findViewById(R.id.district_name);
			streetView = (TextView) findViewById(R.id.street_name);
			mobileView = (TextView) findViewById(R.id.MobileNum);
			phoneLayout = (RelativeLayout) findViewById(R.id.phone);
			phoneLayout.setOnClickListener(new CallClickListener(this));
			sendMsgView = findViewById(R.id.send_msm);
			sendMsgView.setOnClickListener(new SmsClickListener(this));
			chatView = findViewById(R.id.chat);
			chatView.setOnClickListener(new ChatClickListener(this));
			hezuView = findViewById(R.id.hezu);
			ershouView = findViewById(R.id.ershou);
			rentView = findViewById(R.id.rent);
			hezuView.setOnClickListener(new RentShareClickListener(this));
			ershouView.setOnClickListener(new SoldClickListener(this));
			rentView.setOnClickListener(new RentClickListener(this));
		}
	}

	public final void refreshView() {
		int c = creditScore;
		int[] ids = { R.id.star1, R.id.star2, R.id.star3, R.id.star4,
				R.id.star5 };
		for (int i = 0; i < ids.length; i++) {
			if (c > 0) {
				((ImageView) findViewById(ids[i]))
						.setImageResource(R.drawable.ic_oranger_star);
			} else {
				((ImageView) findViewById(ids[i]))
						.setImageResource(R.drawable.ic_gray_star);
			}
			c--;
		}

		if (licenseVerified) {
			licenseCheckIcon.setVisibility(View.VISIBLE);
			licenseCheckText.setVisibility(View.VISIBLE);
			licenseCheckIcon.setImageResource(R.drawable.ic_has_check);
			licenseCheckText.setTextColor(getResources().getColor(
					R.color.house_green));
		} else {
			licenseCheckIcon.setVisibility(View.GONE);
			licenseCheckText.setVisibility(View.GONE);
		}

		if (identityVerified) {
			identityCheckIcon.setVisibility(View.VISIBLE);
			identityCheckText.setVisibility(View.VISIBLE);
			identityCheckIcon.setImageResource(R.drawable.ic_has_check);
			identityCheckText.setTextColor(getResources().getColor(
					R.color.house_green));
		} else {
			identityCheckIcon.setVisibility(View.GONE);
			identityCheckText.setVisibility(View.GONE);
		}

		nameView.setText(name);
		contactNumView.setText("" + postCount);
		if (!TextUtils.isEmpty(companyName) && !companyName.equals("null")) {
			companyNameView.setText(companyName + "  ");
		}
		if (!TextUtils.isEmpty(districtName)) {
			districtView.setText(districtName);
		}
		if (!TextUtils.isEmpty(streetName)) {
			streetView.setText("-" + streetName);
		}
		mobileView.setText(phone);
		ershouTitleView.setText(String.format(
				getString(R.string.string_agents_ershou), ershouCount));
		hezuTitleView.setText(String.format(
				getString(R.string.string_agents_hezu), hezuCount));
		rentTitleView.setText(String.format(
				getString(R.string.string_agents_rent), rentCount));
	}

}
