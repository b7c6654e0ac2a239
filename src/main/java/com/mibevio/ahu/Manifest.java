/*
 * Holds the app's own permission names as string constants so code can use them without repeating
 * the literals.
 */
package com.mibevio.ahu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mibevio.ahu.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.mibevio.ahu.permission.JPUSH_MESSAGE";
        public static final String ahu = "mibevio.permission.GetuiService.com.mibevio.ahu";
    }
}
