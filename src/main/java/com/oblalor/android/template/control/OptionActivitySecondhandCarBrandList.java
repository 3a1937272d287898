/*
 * Lets the user pick a second-hand car brand, then opens the series list for it. A tapped brand's
 * id and label are cached in GJDataHelper under this class's key constants, and the id is sent as
 * the "BrandId" extra. When the series screen returns RESULT_OK this screen also returns RESULT_OK
 * and finishes, while backing out clears the cached brand so no half-finished choice is left.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.publish.model.CategoryEntry;
import com.oblalor.android.ui.CarBrandListView;

public class OptionActivitySecondhandCarBrandList extends GJLifeActivity {
	public static final int RESULT_CODE_FOR_CLOSE_ACTIVITY = 500;

	public static final String KEY_CAR_BRAND_ID = "car_brand_id";

	public static final String KEY_CAR_BRAND_NAME = "car_brand_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.ganjilife_post_activity_secondhandcar_optionlist);

		((TextView) findViewById(R.id.center_text)).setText("品牌选择");

		final CarBrandListView listView = (CarBrandListView) findViewById(R.id.activity_secondhandcar_option_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entry is read by position from the list view's brand data; a null entry
				// shows an alert instead of opening the series list.
				CategoryEntry iCurItem = (CategoryEntry) listView
						.getBrandData().items.elementAt(position);
				if (iCurItem != null) {
					// 缓存品牌id
					GJDataHelper.put(KEY_CAR_BRAND_ID, iCurItem.id);

					// 缓存品牌名称
					GJDataHelper.put(KEY_CAR_BRAND_NAME, iCurItem.label);

					// 打开对应车系列表
					int mBrandId = iCurItem.id;
					Intent intent = new Intent(
							OptionActivitySecondhandCarBrandList.this,
							OptionActivitySecondhandCarSeriesList.class);
					intent.putExtra("BrandId", mBrandId);
					// The request code is RESULT_CODE_FOR_CLOSE_ACTIVITY, which onActivityResult
					// matches to close this screen in turn.
					startActivityForResult(intent, RESULT_CODE_FOR_CLOSE_ACTIVITY);
				} else {
					showAlertDialog("品牌Id不正确，请重新选择！");
				}
			}
		});
	}


	@Override
	public void onBackPressed() {
		// 判断如果用户选择了品牌，但是未选择车系，用户点击返回键的时候清理已缓存的品牌数据。
		if (GJDataHelper.isContainsKey(KEY_CAR_BRAND_ID)) {
			GJDataHelper.deleteObjectByKey(KEY_CAR_BRAND_ID);
		}
		if (GJDataHelper.isContainsKey(KEY_CAR_BRAND_NAME)) {
			GJDataHelper.deleteObjectByKey(KEY_CAR_BRAND_NAME);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case RESULT_CODE_FOR_CLOSE_ACTIVITY:
			// Any other result code, such as a cancel from the series list, keeps the brand list
			// open.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
