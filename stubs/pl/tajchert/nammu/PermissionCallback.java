// Replacement for the Nammu permission library's callback, which no registry here serves.
package pl.tajchert.nammu;

/**
 * Answer to one Nammu.askForPermission request.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
