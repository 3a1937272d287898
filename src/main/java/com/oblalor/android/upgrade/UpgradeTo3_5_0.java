/*
 * Deletes the file acategories_data inside the private "acategories" directory if it exists, and
 * returns true whether or not the delete succeeds.
 */
package com.oblalor.android.upgrade;

import android.content.Context;

import com.oblalor.android.GJApplication;

import java.io.File;

public class UpgradeTo3_5_0 {
	public static boolean run(){
		Context context = GJApplication.getContext();
		File dir = context.getDir("acategories",Context.MODE_PRIVATE);
		File f = new File(dir.getAbsolutePath() + File.separator + "acategories_data");
		if(f.exists()){
			f.delete();
		}
		return true;
	}
}
