/*
 * Holds one permission name constant, scoped to this app's package name.
 */
package com.pelrenix.xpressolive.android;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelrenix.xpressolive.android.permission.C2D_MESSAGE";
    }
}
