/*
 * Collects permission names through chained permission calls, then request checks each one against
 * the context. If all are held, it calls onGranted before returning. Otherwise it registers a
 * one-off launcher on the ComponentActivity found behind the context, asks only for the missing
 * ones and reports when the result arrives.
 */
package com.lorretec;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reports at once when the permissions are held; else asks the activity behind the context.
 */
public final class PermissionRequest {
    public final Context context;
    /**
     * Names keep their call order and any duplicates; onGranted always receives this whole list.
     */
    public final List<String> permissions = new ArrayList<>();
    public ActivityResultLauncher<String[]> launcher;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted(permissions, true);
            return;
        }
        Context base = context;
        // Unwraps ContextWrapper layers, such as a themed context, until the activity is reached.
        while (!(base instanceof ComponentActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // Registering directly on the registry, with a key tied to this object's hash code, works
        // even after the activity has started. Without a lifecycle owner the entry stays until
        // unregister is called, which the result callback does first.
        launcher = ((ComponentActivity) base).getActivityResultRegistry().register("permission" + hashCode(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher.unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : missing) {
                        // A permission absent from the result map counts as denied; never is
                        // always passed as false.
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            denied.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        listener.onGranted(permissions, true);
                    } else {
                        listener.onDenied(denied, false);
                    }
                });
        launcher.launch(missing.toArray(new String[0]));
    }
}
