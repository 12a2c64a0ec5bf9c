// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not on any registry).
// start() reports a fix to the listeners on the main thread, taken from the system property
// "location.fix" ("lat,lng[,adcode,province,city,district,street]") or else the device's last known
// position (android.location); with neither it reports a failed fix (locType 62, coordinates
// Double.MIN_VALUE) as the SDK does. Coordinates are passed on as they come (no bd09ll conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation locate() {
        String fix = System.getProperty("location.fix");
        if (fix != null && !fix.trim().isEmpty()) {
            String[] parts = fix.split(",", -1);
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                Address address = option.needAddress
                        ? new Address(part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5), part(parts, 6)) : null;
                return new BDLocation(lat, lng, BDLocation.TypeNetWorkLocation, address);
            } catch (RuntimeException badSetting) {
                return failed();
            }
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            String[] providers = option.openGps
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        int type = LocationManager.GPS_PROVIDER.equals(provider)
                                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                        // When needAddress is set, the SDK's fix carries its address; here a fix
                        // from the last known location gets an Address whose fields are all null.
                        Address address = option.needAddress ? new Address(null, null, null, null, null) : null;
                        return new BDLocation(last.getLatitude(), last.getLongitude(), type, address);
                    }
                } catch (SecurityException | IllegalArgumentException unavailable) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        return failed();
    }

    private static BDLocation failed() {
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException, null);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }
}
