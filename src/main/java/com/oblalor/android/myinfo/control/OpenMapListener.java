/*
 * Map button handler. It parses smsPost's map address as a latitude,longitude pair and opens a map
 * at that point, titled with the pair. Otherwise it toasts why the map could not open.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.R;
import com.oblalor.android.data.paging.MapLauncher;

final class OpenMapListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	OpenMapListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		String address = this.activity.smsPost.getMapAddress();
		if ((address != null) && (address.length() > 0))
		{
			try
			{
				// Expects two comma-separated numbers: "39.9,116.4" gives lat 39.9 and lng 116.4. A
				// missing part or bad number is caught and ends in the invalid-address toast.
				String[] parts = address.split(",");
				double lat = Double.valueOf(parts[0]).doubleValue();
				double lng = Double.valueOf(parts[1]).doubleValue();
				// The map opens only when isUpdateNeeded returns true; false toasts
				// map_unavailable and returns before the invalid-address toast can show.
				if (AppDataCache.isUpdateNeeded())
				{
					// The title is rebuilt from the parsed doubles, so an address of "39.90,116.4"
					// gets the title "39.9,116.4".
					String title = lat + "," + lng;
					MapLauncher.openMap(lat, lng, "", title, this.activity);
					return;
				}
				this.activity.toast(this.activity.getString(R.string.map_unavailable));
				return;
			}
			catch (Exception e)
			{
			}
		}
		// Reached when the address is null or empty, or when parsing threw.
		this.activity.toast(this.activity.getString(R.string.map_address_invalid));
	}
}
