/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant under
 * Manifest.permission.
 */
package com.solvotec.redglobal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solvotec.redglobal.permission.C2D_MESSAGE";
    }
}
