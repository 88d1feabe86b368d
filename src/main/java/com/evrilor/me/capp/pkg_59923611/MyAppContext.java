package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;

/**
 * 
 * Global holder of the application context. Should be used only when access
 * to the application context is required and it is not accessible otherwise.
 * 
 */
public class MyAppContext {

    /**
     * Null until setMyAppContext is called. Pass an application context, because an activity
     * stored here would be kept alive.
     */
    private static Context context;

    public static Context getMyAppContext() {
        return context;
    }

    public static void setMyAppContext(Context c) {
        context = c;
    }

}
