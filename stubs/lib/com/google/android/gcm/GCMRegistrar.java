package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Plain stand-in for the GCM client library and the push service behind it, which no registry
 * serves and which is not rebuilt here: registering answers at once, as the service would, with a
 * registration intent carrying a new id to the app's GCMIntentService.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Every device that runs this stand-in can take push messages. */
    public static void checkDevice(Context context) {
    }

    /** The app must declare its own C2D_MESSAGE permission, as the push service requires. */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService")
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }
}
