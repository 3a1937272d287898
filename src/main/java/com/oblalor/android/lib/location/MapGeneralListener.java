/*
 * Logs the Baidu map engine's network and permission reports; network codes other than 2 and 3 are
 * ignored, and permission code 0 means the key was accepted.
 */
package com.oblalor.android.lib.location;

import com.baidu.mapapi.MKGeneralListener;
import com.oblalor.android.lib.util.Logger;

/**
 * 百度引擎全局监听器
 * 
 */
public final class MapGeneralListener implements MKGeneralListener
{
	@Override
	public void onGetNetworkState(int iError)
	{
		// 2: 网络连接错误
		if (iError == 2)
		{
			Logger.info("ganji", ("您的网络出错啦！"));
		}
		// 3: 网络数据错误
		else if (iError == 3)
		{
			Logger.info("ganji", "输入正确的检索条件！");
		}
	}

	@Override
	public void onGetPermissionState(int iError)
	{
		if (iError != 0)
		{
			Logger.info("ganji",
					("请输入正确的授权Key,并检查您的网络连接是否正常！"+"error: "+iError));
		}
		else
		{
			Logger.info("ganji", "key认证成功");
		}
	}
}
