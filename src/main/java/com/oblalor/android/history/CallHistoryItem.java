/*
 * Keeps one record per dialled post: call count, last call time and the post itself. Each record
 * is saved as a serialized object in a file named after the post id, inside the app's private
 * call_history directory. saveCallHistory looks for an existing file, reads it back, bumps the
 * count and time, and writes it again; otherwise it starts a new record at count one. compareTo
 * sorts records newest first. Single files or the whole directory can be deleted.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.Serialized;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.TimeUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 
 * 拨打电话的历史数据类
 * 
 */
public class CallHistoryItem implements Serialized, Serializable, Comparable<CallHistoryItem> {

	/**
	 * Fixed so files saved earlier still deserialize after compatible class changes.
	 */
	private static final long serialVersionUID = -677363957330627644L;
	/**
	 * 保存的文件夹名
	 */
	private static final String DIR_CALL_HISTORY = "call_history";
	/**
	 * 打电话的次数
	 */
	public int number = 0;

	/**
	 * 打电话的时间
	 */
	public long callTime = 0;
	/**
	 * 保存的Post
	 */
	public GJMessagePost gjMessagePost;

	public CallHistoryItem() {
		super();
	}

	public CallHistoryItem(int n, long t, GJMessagePost p) {
		super();
		number = n;
		callTime = t;
		gjMessagePost = p;
	}

	@Override
	public String toString() {
		return "number = " + number + "callTime = " + TimeUtil.getTimeByLong(callTime / 1000) + "id = "
				+ gjMessagePost.getId();
	}

	public static CallHistoryItem read(String fileName) {
		String pathDir = GJApplication.getContext().getDir(DIR_CALL_HISTORY, Context.MODE_PRIVATE).getAbsolutePath();
		return (CallHistoryItem) Utils.deserializeObject(new File(pathDir + File.separator + fileName)
				.getAbsolutePath());

	}

	/**
	 * 
	 * 保存通话历史数据
	 * 
	 * @param context
	 * 
	 * @param post
	 * 
	 */
	public static void saveCallHistory(Context context, GJMessagePost post) {
		if (post != null) {
			CallHistoryItem item;
			String id = post.getId();
			// true as soon as any file name in the directory ends with this id.
			if (isExistId(id, context)) {
				// An existing record keeps its stored post; only the time and count are updated.
				item = read(id);
				if (item != null) {
					item.callTime = System.currentTimeMillis();
					++item.number;
				} else {
					// If the file exists but cannot be read back, the record restarts at count
					// one.
					item = new CallHistoryItem(1, System.currentTimeMillis(), post);
				}
			} else {
				item = new CallHistoryItem(1, System.currentTimeMillis(), post);
			}
			if (post != null) {
				String pathDir = context.getDir(DIR_CALL_HISTORY, Context.MODE_PRIVATE).getAbsolutePath();
				// Each save overwrites the file named after the post id.
				File f = new File(pathDir + File.separator + post.getId());
				Utils.saveObject(item, f.getAbsolutePath());
			}
		}
	}

	/**
	 * 
	 * 判断文件是否存在
	 * 
	 * @param id
	 * 
	 * @param context
	 * 
	 * @return
	 * 
	 */
	public static boolean isExistId(String id, Context context) {
		boolean isExist = false;
		File dir = context.getDir(DIR_CALL_HISTORY, Context.MODE_PRIVATE);
		for (String file1 : dir.list()) {
			if (file1.endsWith(id)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	public void writeObject(DataOutputStream os) throws IOException {

	}

	@Override
	public void readObject(DataInputStream is) throws IOException {
		// Expects the stream laid out as int count, long time, then the post's own fields, in that
		// order.
		number = is.readInt();
		callTime = is.readLong();
		gjMessagePost = new GJMessagePost();
		gjMessagePost.readObject(is);
	}

	@Override
	public int compareTo(CallHistoryItem another) {
		// Later callTime sorts first; equal times or a null argument give 0.
		int result = 0;
		if (another != null) {
			if (this.callTime > another.callTime) {
				result = -1;
			} else if (this.callTime < another.callTime) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * 
	 * 删除所有的拨打电话列表
	 * 
	 * @param context
	 * 
	 */
	public static void delAllHistory(Context context) {
		// Deletes the whole call_history directory through FileUtil.deletE.
		String pathDir = context.getDir(DIR_CALL_HISTORY, Context.MODE_PRIVATE).getAbsolutePath();
		File f = null;
		try {
			f = new File(pathDir);
			if (f.exists()) {
				FileUtil.deletE(f);
			}
		} catch (Exception e) {
			// On an exception, deletion is attempted once more if the directory still exists.
			if (f != null) {
				if (f.exists()) {
					FileUtil.deletE(f);
				}
			}
		}
	}

	/**
	 * 
	 * 删除一个电话列表项目
	 * 
	 * @param context
	 * 
	 * @param fileName
	 * 
	 */
	public static void delOneHistory(Context context, String fileName) {
		// A missing file is ignored; exceptions are only logged.
		String pathDir = context.getDir(DIR_CALL_HISTORY, Context.MODE_PRIVATE).getAbsolutePath();
		File f = null;
		try {
			f = new File(pathDir + File.separator + fileName);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			DLog.i("delOneHistory", e.toString());
		}
	}
}
