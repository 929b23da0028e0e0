/*
 * Drives the coarse-location permission flow. requestPermissions either starts the location
 * service, shows an explanation dialog or asks for the permission directly. A click on the dialog
 * asks again, and onPermissionsResult starts the service on a grant or shows the dialog again
 * otherwise.
 */
package uk.co.velvoza.isitdark.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

public class DarkOutsidePresenter implements DarkOutsideContract.Presenter {

    static final String TAG = "DarkOutsidePresenter";
    /**
     * Request code passed to view.requestPermission; onPermissionsResult ignores results that
     * carry any other code.
     */
    final int PERMISSION_LOCATION_REQUEST = 9999;

    private DarkOutsideContract.View view;

    public DarkOutsidePresenter(DarkOutsideContract.View view) {
        this.view = view;
    }

    @Override
    public void clickLocationDialog() {
        this.view.dismissLocationRequestDialog();
        this.view.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LOCATION_REQUEST);
    }

    @Override
    public void requestPermissions() {
        Log.d(TAG, "Requesting permissions");
        if (view.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // All good!
            Log.d(TAG, "Permission granted");
            view.initLocationService();
        } else {
            Log.d(TAG, "Should we ask?");
            // Need to show an explanation to the user
            if (view.shouldAskForPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.d(TAG, "Dialog pls");
                view.showLocationRequestDialog();
            } else {
                Log.d(TAG, "Be direct");
                // No explanation needed, we can request the permission.
                view.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        PERMISSION_LOCATION_REQUEST);
            }
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION_REQUEST: {
                // An empty grantResults array counts as a denial. Only the first entry is checked,
                // because this code requests just one permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    view.initLocationService();
                } else {
                    view.showLocationRequestDialog();
                }
            }
        }
    }
}
