/*
 * Runs on the UI thread after a failed captcha load: it shows a long toast saying the captcha
 * failed to load and hides the progress indicator, leaving the image view untouched.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.data.DataUtils;

final class CaptchaLoadErrorTask implements Runnable {
	
	final CaptchaLoadCallback outer;
	
	CaptchaLoadErrorTask(CaptchaLoadCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		DataUtils.toast(outer.activity, "验证码加载失败", Toast.LENGTH_LONG);
		outer.activity.captchaProgress.setVisibility(View.GONE);
	}

}
