/*
 * Coordinates location requests: at most one LocatingTask runs, and its outcome goes to every
 * registered LocationCallback. requestLocation checks providers and the network, starts a task and
 * arms a 60-second Timer. The outcome arrives through finishLocating or LocationTimeoutTask, and
 * each of these notifies listeners, stops the task and cancels the timer. These synchronized paths
 * share this object's monitor, so they do not interleave.
 */
package com.oblalor.android.lib.location;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class LocationHelper
{
	private static LocationHelper instance;
	/**
	 * Cached system id; Integer.MAX_VALUE means it is unread or the last read failed, so
	 * getSystemId tries again on its next call.
	 */
	private static int cellSystemId = Integer.MAX_VALUE;

	private LocationInfo lastLocation;

	/**
	 * Callbacks for the current request; only a restarting requestLocation clears this list.
	 */
	private ArrayList listeners = new ArrayList();

	private LocatingTask locatingTask;
	private Timer timer;

	/**
	 * 获取定位助手类LocationHelper单例对象
	 *
	 * @return LocationHelper
	 */
	public static LocationHelper getInstance()
	{
		if (instance == null)
		{
			instance = new LocationHelper();
		}

		return instance;
	}

	/**
	 * 请求获取定位信息
	 *
	 * @param listener
	 *            LocationCallback
	 */
	public synchronized void requestLocation(LocationCallback listener)
	{
		// A new task starts when none is running or when the same listener asks again; in that
		// case the list is reset to this listener alone, dropping the others. Otherwise the caller
		// simply joins the running request.
		if (locatingTask == null || listeners.contains(listener))
		{
			listeners.clear();
			listeners.add(listener);
			stopLocatingTask();
			cancelTimeout();

			// 检查是否有位置信息服务
			boolean providerAvailable = false;
			LocationManager mgr;
			mgr = (LocationManager) GJApplication.getInstance()
					.getSystemService(Context.LOCATION_SERVICE);
			List providerList = mgr.getAllProviders();
			for (Iterator iterator = providerList.iterator(); iterator
					.hasNext(); )
			{
				String locationProvider = (String)iterator.next();
				try
				{
					if (mgr.isProviderEnabled(locationProvider))
					{
						providerAvailable = true;
						break;
					}
				}
				catch (Exception e)
				{
					Logger.debug("LocManager", "权限异常=>" + e.getMessage());
				}
			}
			if (!providerAvailable)
			{
				notifyListeners(0, null);
			}

			// 检查网络是否可用
			if (!NetworkUtils.isNetworkAvailable(GJApplication.getInstance()))
			{
				// Listeners get onGpsDisabled with a freshly checked network flag, and no task or
				// timer is started.
				notifyListeners(2, null);
				return;
			}

			locatingTask = new LocatingTask(this);
			// run is called directly, so the client is set up on the calling thread; the fix
			// arrives later through the task's listener.
			locatingTask.run();

			timer = new Timer();
			// After 60000 ms the timeout task reports state 3, which listeners receive as
			// onStopped, unless finishLocating has already cancelled the timer.
			timer.schedule(new LocationTimeoutTask(this), 60000);
		}
		else
		{
			listeners.add(listener);
		}
	}

	/** 定位到的位置（所在城市），同 getLastLocation */
	public LocationInfo getLocatedCity()
	{
		return getLastLocation();
	}

	public LocationInfo getLastLocation()
	{
		return lastLocation;
	}

	protected synchronized void finishLocating(final LocationInfo position)
	{
		// A null result, such as a rejected fix or an unreadable server reply, becomes state 2 and
		// so reaches listeners as onGpsDisabled.
		notifyListeners(position == null ? 2 : 1,
				position);
		stopLocatingTask();
		cancelTimeout();
	}

	/**
	 * 通知所有监听器
	 *
	 * @param actionState
	 *            0 无可用定位方式，1 定位成功，2 网络不可用或定位失败，其他为超时
	 */
	final void notifyListeners(final int actionState,
			final LocationInfo position)
	{
		final ArrayList lcs = listeners;
		for (int i = 0, count = lcs.size(); i < count; i++)
		{
			final LocationCallback lc = (LocationCallback)lcs.get(i);

			switch (actionState)
			{
				case 1:
					lc.onSuccess(position);
					break;

				case 2:
					lc.onGpsDisabled(!NetworkUtils
							.isNetworkAvailable(GJApplication.getInstance()));
					break;

				case 0:
					lc.onNoProvider();
					break;

				default:
					lc.onStopped();
					break;
			}
		}
		// 初始化默认经纬度
		if (actionState == 1)
		{
			// Only a success updates lastLocation; state 0 sends no analytics event, while the
			// other failures send fail_position.
			lastLocation = position;

			DensityUtil2.onEvent(GJApplication.getInstance(), "success_position");
			DensityUtil2.onEvent("Successful positioning", "经纬度",
					lastLocation.getLatitude() + ","
							+ lastLocation.getLongitude());
		}
		else
		{
			if(actionState != 0){
				DensityUtil2.onEvent(GJApplication.getInstance(), "fail_position");
				DensityUtil2.logWarning("Positioning unsuccessful");
			}

		}
	}

	final void stopLocatingTask()
	{
		if (locatingTask != null)
		{
			locatingTask.stop();
			locatingTask = null;
		}
	}

	final void cancelTimeout()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取当前基站的系统id
	 *
	 * @return 当前基站信息的系统id，获取失败时为Integer.MAX_VALUE
	 */
	public static int getSystemId()
	{
		int systemId = cellSystemId;

		if (systemId == Integer.MAX_VALUE)
		{
			try
			{
				TelephonyManager tm = (TelephonyManager) GJApplication
						.getInstance().getSystemService(
								Context.TELEPHONY_SERVICE);
				CellLocation location;
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
						&& tm.getNetworkOperator().length() >= 3)
				{
					location = (GsmCellLocation) tm.getCellLocation();
					if (location != null)
					{
						// Takes characters 3 and 4 of the operator string, so "12345" gives 45; a
						// shorter string throws, the exception is caught, and the id stays
						// Integer.MAX_VALUE.
						systemId = Integer.valueOf(tm.getNetworkOperator()
								.substring(3, 5));
					}
				}
				else if (tm.getNetworkOperator().length() >= 3)
				{
					location = tm.getCellLocation();
					if (location != null)
					{
						// Reflection reaches CdmaCellLocation.getSystemId; any failure here is
						// swallowed and the id stays uncached.
						Class cdmaLocation = Class
								.forName("android.telephony.cdma.CdmaCellLocation");
						if (cdmaLocation.isInstance(location))
						{
							Method m = cdmaLocation
									.getMethod("getSystemId", new Class[0]);
							systemId = (Integer) m.invoke(location);
						}
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		cellSystemId = systemId;
		return systemId;
	}

}
