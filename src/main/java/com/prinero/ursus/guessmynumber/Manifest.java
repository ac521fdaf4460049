/*
 * Holds the permission name used for receiving push messages.
 */
package com.prinero.ursus.guessmynumber;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prinero.ursus.guessmynumber.permission.C2D_MESSAGE";
    }
}
