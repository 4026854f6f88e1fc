// Stand-in for Dexter: checks one permission and tells the listener, on the main thread, whether
// it is granted.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class Dexter {
    private final Activity activity;
    private String permission;
    private PermissionListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Dexter withListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Dexter, this never asks the user: it only reads the current grant and never calls
     * onPermissionRationaleShouldBeShown.
     */
    public void check() {
        new Handler(Looper.getMainLooper()).post(() -> {
            PermissionRequest request = new PermissionRequest(permission);
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(new PermissionGrantedResponse(request));
            } else {
                listener.onPermissionDenied(new PermissionDeniedResponse(request,
                        !activity.shouldShowRequestPermissionRationale(permission)));
            }
        });
    }
}
