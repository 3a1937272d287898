/*
 * Hands the app's private "collect" directory to FileUtil.deletE, making up to two attempts and
 * stopping after the first one that does not throw.
 */
package com.oblalor.android.upgrade;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;

import java.io.File;

public class UpgradeTo3_0_0 {
	public static boolean run() {
		final int TRY_DELETE_TIMES = 2;
		final Context context = GJApplication.getContext();
		for(int i=0;i<TRY_DELETE_TIMES;i++){
			try{
				File dir = context.getDir("collect", Context.MODE_PRIVATE);
				FileUtil.deletE(dir);
				
			}catch(Exception e){
				// When DLog.isLog is set, the first failure is rethrown as a RuntimeException
				// instead of being retried.
				if (DLog.isLog) {
					throw new RuntimeException(e);
				}
				continue;
			}
			break;
		}
		
		DLog.d("upgrade", "upgraded to 3.0.0");
		return true;
	}
}
