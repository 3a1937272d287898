/*
 * Preserves the device's UUID across an upgrade that wipes the app's private data. run reads the
 * UUID first. It then clears the data directory with cleanupDataDir, repeating the pass while
 * entries remain, up to three passes. Next it calls FileUtil.removeStrangePreferenceDir, and
 * finally writes the UUID back unless it equals DevConfig.DEFAULT_UUID.
 */
package com.oblalor.android.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;

import java.io.File;

public class UpgradeTo2_9_2 {
	/**
	 * Sorts each child of the data directory by lower-cased name. "lib" is left alone. Inside
	 * "databases", only files whose name lacks "userTrace.db" go to FileUtil.deletE, so the trace
	 * store survives. Every other entry goes to FileUtil.deletE. The first exception ends the
	 * whole pass and is only logged.
	 */
	private static void cleanupDataDir(File[] children) {
		try {
			for (File child : children) {
				if (child.getName().toLowerCase().equals("lib")) {
					DLog.d("upgrade", "skipped " + child.getAbsolutePath());
				} else if (child.getName().toLowerCase().equals("databases")) {
					for (File dbFile : child.listFiles()) {
						if (dbFile.getName().indexOf("userTrace.db") == -1) {
							FileUtil.deletE(dbFile);
							DLog.d("upgrade",
									"removed " + dbFile.getAbsolutePath());
						}
					}
				} else {
					FileUtil.deletE(child);
					DLog.d("upgrade", "removed " + child.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			DLog.e("upgrade", e);
		}
	}

	public static boolean run() {
		Context context = GJApplication.getContext();

		// The UUID is read before anything is cleared so that it can be saved again at the end of
		// run.
		String uuid = DataCore.getUUID(context);
		DLog.d("upgrade", "old uuid: " + uuid + ", default uuid: "
				+ DevConfig.DEFAULT_UUID);
		try {

			PackageManager pkgMgr = context.getPackageManager();
			PackageInfo info = pkgMgr.getPackageInfo(context.getPackageName(),
					0);
			String dataDir = info.applicationInfo.dataDir;
			DLog.d("upgrade", "dataDir: " + dataDir);
			File direntry = new File(dataDir);
			File[] children = direntry.listFiles();
			int tried = 0;
			// There are at most three passes. For example, when "lib" exists it is never removed,
			// so the list never becomes empty and the loop always stops with tried = 3.
			while (children != null && children.length > 0) {
				cleanupDataDir(children);
				children = direntry.listFiles();
				tried++;
				if (tried >= 3)
					break;
			}

			if (FileUtil.removeStrangePreferenceDir()) {
				DLog.d("upgrade", "removed strange shared preference files!");
			}
		} catch (Exception e) {
			DLog.d("upgrade", "cleanup old data fail!");
		}
		// 仅当uuid不为缺省uuid时，急需保存，以保存老用户身份
		if (!DevConfig.DEFAULT_UUID.equals(uuid)) {
			DataCore.saveUUID(uuid, context);
		}
		// The result is true even when the cleanup threw.
		return true;
	}
}
