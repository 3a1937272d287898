/*
 * Lazily created singleton that owns one BMapManager. init builds the engine once, initializes it
 * with the API key and starts it on success. After a failure, later init calls retry on the same
 * engine. start and stop do nothing until init has created the engine.
 */
package com.oblalor.android.lib.location;

import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.oblalor.android.ApiKeys;
import com.oblalor.android.GJApplication;

/**
 * 管理百度地图引擎
 */

public final class MapManager
{
	/**
	 * 百度地图开发者密钥
	 */
	private String          key;
	/**
	 * 是否已经初始化地图引擎
	 */
	private boolean         initialized = false;
	/**
	 * 百度地图引擎
	 */
	private BMapManager     mapManager;
	/**
	 * 单例保留的实例引用
	 */
	private static MapManager instance;

	public BMapManager getMapManager()
	{
		return this.mapManager;
	}

	private MapManager()
	{
		this.key = ApiKeys.apiKey;
	}

	/**
	 * 获取MapManager单例对象
	 *
	 * @return MapManager
	 */
	static public MapManager getInstance()
	{
		if (instance == null)
		{
			instance = new MapManager();
		}
		return instance;
	}

	/**
	 * 初始化百度地图引擎并启动
	 *
	 * @return true为成功
	 */
	public boolean init()
	{
		if (null == mapManager)
		{
			mapManager = new BMapManager(GJApplication.getInstance());
			// A failed init shows a long toast and leaves initialized false, so the next init call
			// tries again.
			initialized = mapManager.init(key, new MapGeneralListener());
			if (!initialized)
			{
				Toast.makeText(GJApplication.getInstance(), "百度地图初始化错误!",
						Toast.LENGTH_LONG).show();
			}
			else
			{
				mapManager.start();
			}
		}
		else if (!initialized)
		{
			initialized = mapManager.init(key, new MapGeneralListener());
			if (!initialized)
			{
				Toast.makeText(GJApplication.getInstance(), "百度地图初始化错误!",
						Toast.LENGTH_LONG).show();
			}
			else
			{
				mapManager.start();
			}
		}
		// Once initialized, repeated calls return true without touching the engine.
		return initialized;
	}

	/**
	 * 启动BMapManager
	 */
	public void start()
	{
		if (mapManager != null)
		{
			mapManager.start();
		}
	}

	/**
	 * 停止BMapManager
	 */
	public void stop()
	{
		if (mapManager != null)
		{
			mapManager.stop();
		}
	}

	public boolean isInitialized()
	{
		return initialized;
	}
}
