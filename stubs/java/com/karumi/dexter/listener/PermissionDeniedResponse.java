// Stand-in for Dexter's PermissionDeniedResponse.
package com.karumi.dexter.listener;

/**
 * Lacks Dexter's getPermissionName accessor.
 */
public class PermissionDeniedResponse {
    final PermissionRequest request;
    private final boolean permanentlyDenied;

    public PermissionDeniedResponse(PermissionRequest request, boolean permanentlyDenied) {
        this.request = request;
        this.permanentlyDenied = permanentlyDenied;
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
