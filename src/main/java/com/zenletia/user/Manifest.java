package com.zenletia.user;

// Declares the C2D_MESSAGE permission name used for cloud messaging.
public final class Manifest {
    /**
     * The nested lowercase class mirrors Android naming, so callers write
     * Manifest.permission.C2D_MESSAGE.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenletia.user.permission.C2D_MESSAGE";
    }
}
