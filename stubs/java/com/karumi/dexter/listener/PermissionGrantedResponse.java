// Stand-in for Dexter's PermissionGrantedResponse.
package com.karumi.dexter.listener;

/**
 * No getPermissionName, unlike Dexter.
 */
public class PermissionGrantedResponse {
    final PermissionRequest request;

    public PermissionGrantedResponse(PermissionRequest request) {
        this.request = request;
    }
}
