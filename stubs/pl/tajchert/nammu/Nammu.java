// Replacement for the Nammu permission library, which no registry here serves: the members this
// app calls, asking through the support library and answering the kept callback.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

public class Nammu {

    private static final SparseArray<PermissionCallback> sCallbacks = new SparseArray<>();
    // FragmentActivity accepts only the lower 8 bits of a request code.
    private static int sNextRequestCode = 0;

    /**
     * Nothing needs preparing in this replacement; requests made before it still work.
     */
    public static void init(Activity activity) {
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        int requestCode = sNextRequestCode;
        sNextRequestCode = (sNextRequestCode + 1) & 0xff;

        sCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Answers the callback kept for requestCode once; unknown codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = sCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        sCallbacks.remove(requestCode);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
