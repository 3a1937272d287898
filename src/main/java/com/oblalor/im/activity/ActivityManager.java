/*
 * Keeps a process-wide list of started BaseActivity instances through an eagerly created
 * singleton, with the most recently added activity first. Re-adding an activity moves it to the
 * front, so index 0 always holds the latest one. isAppToBack reads that front activity's isStopped
 * flag.
 */
package com.oblalor.im.activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
	public static ActivityManager instance = new ActivityManager();
	private List<BaseActivity> allStartupActivitys = new ArrayList<BaseActivity>();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	/**
	 * 添加一个已启动的Activity
	 */
	public void addActivity(BaseActivity activity) {
		if (allStartupActivitys.contains(activity)) {
			allStartupActivitys.remove(activity);
		}
		allStartupActivitys.add(0, activity);
	}
	
	/**
	 * 
	 * 移除一个activity
	 * 
	 * @param activity
	 */
	public void removeActivity(BaseActivity activity) {
		allStartupActivitys.remove(activity);
	}

	/**
	 * 关闭所有已启动的activity
	 */
	public void finishAllActivity() {
		// Calls finish on each activity that is not already finishing, but does not remove any of
		// them from the list.
		for (int i = 0; i < allStartupActivitys.size(); i++) {
			BaseActivity activity = allStartupActivitys.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	/**
	 * 判断应用程序的运行的状态
	 */
	public boolean isAppToBack() {
		if (allStartupActivitys != null && allStartupActivitys.size()>0) {
			BaseActivity activity = allStartupActivitys.get(0);
			if (activity != null) {
				return activity.isStopped;
			}
		}
		// An empty list is treated as the app being in the background.
		return true;
	}
}
