/*
 * Robolectric tests drive DarkOutsideActivity through launch, the coarse-location permission flow
 * and location delivery. launch() resolves the package's launcher intent and runs the activity
 * through setup(), and start() keeps only the instance. Permission and rationale state are set on
 * the shadow application before launching, because the activity reacts to them during setup.
 * listening() reads the shadow LocationManager to see whether the activity's locationHelper is
 * registered for network updates. assertShownAndStored() checks both the saved coordinates and the
 * on-screen result.
 */
package uk.co.velvoza.isitdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DarkOutsideActivityTest {
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    private ActivityController<DarkOutsideActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checking the launcher intent's target proves the manifest makes this activity the entry
        // point; if no launcher activity existed, launch would be null and the next call would
        // fail.
        assertEquals(DarkOutsideActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(DarkOutsideActivity.class, launch).setup();
    }

    private DarkOutsideActivity start() {
        return launch().get();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
    }

    private boolean listening(DarkOutsideActivity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Membership is checked by the helper object itself, so the same call shows both
        // registration after setup and removal after destroy.
        return shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER)
                .contains(activity.locationHelper);
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static void assertShownAndStored(DarkOutsideActivity activity, double lat, double lon) {
        SharedPreferences prefs = activity.getSharedPreferences(STATIC.LOCATION_PREF_NAME, Context.MODE_PRIVATE);
        // Coordinates are stored as floats, so the expected double is cast to float and compared
        // exactly; the default of 0 makes a missing key read as 0.
        assertEquals((float) lat, prefs.getFloat("lat", 0), 0);
        assertEquals((float) lon, prefs.getFloat("lon", 0), 0);
        // The expected text is derived from the stored location via Elevation rather than
        // hard-coded, so the test holds at any time of day.
        String expected = Elevation.getCurrentElevation(activity).toSimpleString();
        assertEquals(expected, ((TextView) activity.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void startsFromTheLauncherWithTheResultOnScreenAndNoActionBar() {
        DarkOutsideActivity activity = start();

        assertTrue(activity.findViewById(R.id.result).isShown());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void grantedPermissionStartsNetworkUpdatesWithoutAskingUntilDestroyed() {
        grant();
        ActivityController<DarkOutsideActivity> controller = launch();
        DarkOutsideActivity activity = controller.get();

        assertTrue(listening(activity));
        // No recorded permission request means an already-granted permission is never asked for
        // again.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        controller.pause().stop().destroy();
        assertFalse(listening(activity));
    }

    @Test
    public void missingPermissionIsRequestedDirectlyWithoutRationale() {
        DarkOutsideActivity activity = start();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9999, request.requestCode);
        assertEquals(COARSE, request.requestedPermissions[0]);
        // The rationale flag defaults to false, so the request goes out straight away and no
        // explanatory dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rationaleDialogExplainsAndItsButtonRequestsThePermission() {
        // With the rationale flag set, the activity must show its explanation dialog first and
        // hold back the request until the dialog's button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(COARSE, true);
        DarkOutsideActivity activity = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(activity.getString(R.string.dialog_location_permission_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.dialog_location_permission_content),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.btn_dialog).performClick();

        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9999, request.requestCode);
        assertEquals(COARSE, request.requestedPermissions[0]);
    }

    @Test
    public void permissionAnswersStartUpdatesOrExplainAgain() {
        DarkOutsideActivity activity = start();
        String[] asked = {COARSE};

        // A result carrying a request code other than 9999 is ignored: updates do not start and no
        // dialog appears.
        activity.onRequestPermissionsResult(1234, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(listening(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // A denial for the activity's own request code brings the explanation dialog back.
        activity.onRequestPermissionsResult(9999, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());

        // Empty grant results are handled like a denial, and a new dialog is shown rather than the
        // earlier one being reused.
        activity.onRequestPermissionsResult(9999, asked, new int[0]);
        assertNotSame(denied, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(listening(activity));

        // The shadow permission is granted first so the real permission state matches the granted
        // result that follows.
        grant();
        activity.onRequestPermissionsResult(9999, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(listening(activity));
    }

    @Test
    public void networkLocationIsStoredAndShown() {
        grant();
        DarkOutsideActivity activity = start();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(manager).simulateLocation(location(51.5, -0.12));
        // The simulated fix reaches the listener through the main looper, so the looper is idled
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertShownAndStored(activity, 51.5, -0.12);
    }

    @Test
    public void lastLocationFromPlayServicesIsShownAndNullIgnored() {
        DarkOutsideActivity activity = start();

        // A null last-known location leaves the result text empty and stores nothing.
        activity.locationHelper.onSuccess(null);
        assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());

        activity.locationHelper.onSuccess(location(-33.9, 151.2));
        assertShownAndStored(activity, -33.9, 151.2);
    }

    @Test
    public void currentElevationWaitsForAStoredLocation() {
        DarkOutsideActivity activity = start();
        // Before any location is stored, getCurrentElevation returns null; storing one makes it
        // available.
        assertNull(Elevation.getCurrentElevation(activity));

        activity.locationHelper.storeLocation(51.5, -0.12);
        assertNotNull(Elevation.getCurrentElevation(activity));
    }
}
