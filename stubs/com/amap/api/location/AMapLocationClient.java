// Stand-in for the AMap location SDK's client: fixes come from Android's LocationManager, the address from Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

import java.util.List;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(toAMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(12, "缺少定位权限");
            return;
        }
        // GPS unless the mode saves battery, else network unless the mode is device-only.
        List<String> enabled = manager.getProviders(true);
        // Only one provider is asked for, so high-accuracy mode gets GPS alone when it is enabled,
        // while the real SDK combines GPS and network positioning in that mode.
        String provider = option.mode != AMapLocationMode.Battery_Saving && enabled.contains(GPS_PROVIDER) ? GPS_PROVIDER
                : option.mode != AMapLocationMode.Device_Sensors && enabled.contains(NETWORK_PROVIDER) ? NETWORK_PROVIDER : null;
        if (provider == null) {
            fail(13, "没有可用的定位方式");
            return;
        }
        try {
            manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(12, "缺少定位权限");
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    /** No foreground service runs here, so there is nothing to leave the background. */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Our own error codes: 12 no location permission, 13 no enabled provider for the mode. */
    private void fail(int code, String info) {
        AMapLocation loc = new AMapLocation("");
        loc.setErrorCode(code);
        loc.setErrorInfo(info);
        listener.onLocationChanged(loc);
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation loc = new AMapLocation(location);
        // Our own location types: 1 GPS, 2 network.
        loc.setLocationType(GPS_PROVIDER.equals(location.getProvider()) ? 1 : 2);
        if (option.needAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    loc.setCountry(a.getCountryName());
                    loc.setProvince(a.getAdminArea());
                    loc.setCity(a.getLocality());
                    loc.setDistrict(a.getSubLocality());
                    loc.setStreet(a.getThoroughfare());
                    loc.setStreetNum(a.getSubThoroughfare());
                    loc.setAddress(a.getAddressLine(0));
                }
            } catch (Exception e) {
                // No address: the parts stay empty.
            }
        }
        return loc;
    }
}
