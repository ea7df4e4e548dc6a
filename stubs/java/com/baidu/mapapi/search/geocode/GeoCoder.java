package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu map SDK's GeoCoder, over Android's Geocoder: looks an address up or a
 * position's address on a worker thread and reports on the main thread. No context
 * (SDKInitializer) gives PERMISSION_UNFINISHED, no answer RESULT_NOT_FOUND, a lookup failure
 * NETWORK_ERROR.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeoCodeResult result = new GeoCodeResult();
                List<Address> found = lookup(result, null, (option.city == null ? "" : option.city) + option.address);
                if (found != null) {
                    Address a = found.get(0);
                    result.location = new LatLng(a.getLatitude(), a.getLongitude());
                    result.address = option.address;
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                List<Address> found = lookup(result, option.location, null);
                if (found != null) {
                    Address a = found.get(0);
                    result.address = a.getAddressLine(0);
                    result.sematicDescription = a.getFeatureName();
                    ReverseGeoCodeResult.AddressComponent c = result.addressDetail;
                    c.countryName = a.getCountryName();
                    c.province = a.getAdminArea();
                    c.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                    c.district = a.getSubLocality();
                    c.street = a.getThoroughfare();
                    c.streetNumber = a.getSubThoroughfare();
                    List<PoiInfo> pois = new ArrayList<>();
                    for (Address near : found) {
                        if (near.getFeatureName() != null) {
                            PoiInfo poi = new PoiInfo();
                            poi.name = near.getFeatureName();
                            poi.address = near.getAddressLine(0);
                            poi.city = near.getLocality();
                            poi.location = near.hasLatitude() && near.hasLongitude()
                                    ? new LatLng(near.getLatitude(), near.getLongitude()) : option.location;
                            pois.add(poi);
                        }
                    }
                    result.poiList = pois;
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    private static List<Address> lookup(SearchResult result, LatLng position, String name) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            result.error = SearchResult.ERRORNO.PERMISSION_UNFINISHED;
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(context);
            List<Address> found = position != null
                    ? geocoder.getFromLocation(position.latitude, position.longitude, 10)
                    : geocoder.getFromLocationName(name, 1);
            if (found == null || found.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                return null;
            }
            return found;
        } catch (IOException | IllegalArgumentException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return null;
        }
    }

    private void deliver(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    callback.run();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
