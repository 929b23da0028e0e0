/*
 * Receives device locations from the fused client's one-shot last-location task and from
 * LocationManager updates. Each location's latitude and longitude are saved as floats in a private
 * preferences file, and then Elevation is asked for the current label, which is shown in the
 * activity. getLat and getLon read the same file back and return null while a coordinate is
 * absent.
 */
package uk.co.velvoza.isitdark;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper implements LocationListener, OnSuccessListener<Location> {
    /**
     * Set only when the constructor receives a DarkOutsideActivity; any other context leaves it
     * null.
     */
    private DarkOutsideActivity context;

    public LocationHelper(Context context) {
        if (context instanceof DarkOutsideActivity) {
            this.context = (DarkOutsideActivity) context;
        }
    }

    @Override
    public void onSuccess(Location location) {
        // The last-location task can succeed with null when the device has no cached fix.
        if (location != null) {
            Log.d("Location", "Last location found");

            // Storing must come first, because getCurrentElevation reads the coordinates back from
            // preferences instead of taking them as arguments.
            storeLocation(location.getLatitude(), location.getLongitude());
            context.updateResult(Elevation.getCurrentElevation(context).toSimpleString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        storeLocation(location.getLatitude(), location.getLongitude());
        context.updateResult(Elevation.getCurrentElevation(context).toSimpleString());
    }

    /**
     * These three callbacks are empty; LocationListener requires them.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Nullable
    public Double getLat() {
        float foundLat = context.getSharedPreferences(STATIC.LOCATION_PREF_NAME, context.MODE_PRIVATE).getFloat("lat", STATIC.LOCATION_NOT_FOUND);
        // getFloat returns the sentinel when the key is missing, so only a stored value yields a
        // Double.
        return (foundLat != STATIC.LOCATION_NOT_FOUND) ? new Double(foundLat) : null;
    }

    @Nullable
    public Double getLon() {
        float foundLon = context.getSharedPreferences(STATIC.LOCATION_PREF_NAME, context.MODE_PRIVATE).getFloat("lon", STATIC.LOCATION_NOT_FOUND);
        return (foundLon != STATIC.LOCATION_NOT_FOUND) ? new Double(foundLon) : null;
    }

    public void storeLocation(double lat, double lon) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STATIC.LOCATION_PREF_NAME, context.MODE_PRIVATE).edit();
        // Casting to float keeps about seven significant digits, which is ample for elevation.
        editor.putFloat("lat", (float) lat);
        editor.putFloat("lon", (float) lon);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        editor.commit();
    }
}
