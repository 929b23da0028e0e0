/*
 * Shows whether it is dark outside at the device's location. onCreate builds the presenter, a
 * location helper, the result text view and a dialog wrapper, and then hands permission handling
 * to the presenter. The remaining methods implement the view contract: they check, request or
 * explain a permission, show or dismiss the permission dialog, start location services and set the
 * result text. initLocationService feeds both the fused client's last known location and network
 * provider updates to the same helper, which stores the coordinates and pushes a short darkness
 * label into updateResult. onDestroy removes the updates so that the manager no longer holds the
 * helper.
 */
package uk.co.velvoza.isitdark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import uk.co.velvoza.isitdark.model.SunInfo;
import uk.co.velvoza.isitdark.ui.ViewDialog;
import uk.co.velvoza.isitdark.view.DarkOutsideContract;
import uk.co.velvoza.isitdark.view.DarkOutsidePresenter;

public class DarkOutsideActivity extends AppCompatActivity implements DarkOutsideContract.View {
    SunInfo sunInfo;
    static final String TAG = "DarkOutsideActivity";
    LocationHelper locationHelper;
    DarkOutsideContract.Presenter presenter;
    TextView result;
    ViewDialog alert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window rejects the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);

        presenter = new DarkOutsidePresenter(this);
        // The helper gets this activity so it can read and write the location preferences and call
        // updateResult.
        locationHelper = new LocationHelper(this);
        result = this.findViewById(R.id.result);
        alert = new ViewDialog();

        // initLocationService and showLocationRequestDialog rely on locationHelper and alert, so
        // both are set before the presenter is asked here.
        presenter.requestPermissions();
    }

    /**
     * Lint's missing-permission check is silenced, but requestLocationUpdates still throws
     * SecurityException if location permission is not held when this runs.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void initLocationService() {

        // Acquire a reference to the system Location Manager
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The cached fix arrives through onSuccess, which skips a null location. The network
        // provider then reports through onLocationChanged with zero minimum time and distance, so
        // every fix refreshes the label.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(locationHelper);

        // Register the listener with the Location Manager to receive location updates
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationHelper);

    }

    @Override
    protected void onDestroy() {
        // Stop the updates, so that the Location Manager no longer holds the helper and this
        // activity.
        ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationHelper);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], @NonNull int[] grantResults) {
        // The arrays are passed on unchanged, so the presenter matches requestCode against the
        // code it gave to requestPermission.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void updateResult(String content) {
        result.setText(content);
    }
    @Override
    public boolean hasPermission(String permission) {
        Log.d(TAG, "Has permission?");
        int permissionCode = ContextCompat.checkSelfPermission(this, permission);
        Log.d(TAG, "Permission code " + permissionCode);
        // Any code other than PERMISSION_GRANTED counts as not held.
        return permissionCode == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean shouldAskForPermission(String permission) {
        // Returns true when the user has denied the permission before without choosing not to be
        // asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(this,permission);
    }

    @Override
    public void requestPermission(String permission, int requestCode) {

        // The answer comes back asynchronously through onRequestPermissionsResult with this same
        // requestCode.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

    }

    @Override
    public void showLocationRequestDialog() {

        alert.showDialog(this,getString(R.string.dialog_location_permission_title), getString(R.string.dialog_location_permission_content));
        // The button is looked up only after showDialog, because getButton searches the dialog
        // that showDialog has just created.
        Button button = alert.getButton();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.clickLocationDialog();
            }
        });
    }

    @Override
    public void dismissLocationRequestDialog() {
        // Dismisses the most recently shown dialog, so showLocationRequestDialog must have run
        // first.
        alert.getDialog().dismiss();
    }
}
