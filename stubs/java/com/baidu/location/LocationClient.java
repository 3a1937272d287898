// Stand-in for the Baidu location SDK's client.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu location SDK's client: requestLocation reports the host LocationManager's newest last fix to its listeners. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    public String ak;
    public LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context;
    }

    public final void setAK(String key) {
        ak = key;
    }

    public final void setLocOption(LocationClientOption o) {
        option = o;
    }

    public final void registerLocationListener(BDLocationListener l) {
        listeners.add(l);
    }

    public final void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    /**
     * Only sets a flag: unlike the Baidu SDK, starting delivers no location and ignores the
     * option's scan span.
     */
    public final void start() {
        started = true;
    }

    public final void stop() {
        started = false;
    }

    public final void requestLocation() {
        if (started) {
            new Handler(Looper.getMainLooper()).post(() -> {
                BDLocation result = lastFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            });
        }
    }

    private BDLocation lastFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            for (String provider : lm.getAllProviders()) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException ex) {
                    // no permission for this provider
                }
            }
        }
        if (best == null) {
            return new BDLocation(0, 0, 0);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
        // Coordinates pass through unconverted whatever coorType the option names, unlike the SDK,
        // which converts them.
        return new BDLocation(type, best.getLatitude(), best.getLongitude());
    }
}
