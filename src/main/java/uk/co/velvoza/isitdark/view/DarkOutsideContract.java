/*
 * Splits the coarse-location permission screen into two roles: a presenter that decides when to
 * ask for the permission, and a view that makes the Android calls, shows or hides the dialog and
 * displays the result text.
 */
package uk.co.velvoza.isitdark.view;

public interface DarkOutsideContract {
    interface Presenter {
        void requestPermissions();
        void onPermissionsResult(int requestCode, String [] permissions, int [] grantResults);

        void clickLocationDialog();
    }

    interface View {
        boolean hasPermission(String permission);
        boolean shouldAskForPermission(String permission);
        void requestPermission(String permission, int requestCode);
        void showLocationRequestDialog();
        void initLocationService();
        void dismissLocationRequestDialog();

        void updateResult(String text);
    }
}
