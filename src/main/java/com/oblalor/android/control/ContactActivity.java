/*
 * Shows the contact layout and keeps its main panel, skipping setup when the base class reports
 * mApplicationStopedUnexpectedly.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;

import com.oblalor.android.R;

public class ContactActivity extends GJLifeActivity {

	private View mMainPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) return;
		setContentView(R.layout.activity_contact);
		mMainPanel = findViewById(R.id.main_panel);
	}

	private void getContactInfo() {
	}

}
