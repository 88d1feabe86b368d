package com.evrilor.me.capp.pkg_59923611;

/**
 * 
 * Manifest of the application.
 * 
 */
public final class Manifest {

    /**
     * Other apps cannot hold this signature-style permission, which stops them receiving this
     * app's GCM messages.
     */
    public static final class permission {
        /**
         * Permission used to prevent other Android applications from
         * registering and receiving the same messages as this application.
         */
        public static final String C2D_MESSAGE =  "com.evrilor.me.capp.pkg_59923611.permission.C2D_MESSAGE";
    }
}
