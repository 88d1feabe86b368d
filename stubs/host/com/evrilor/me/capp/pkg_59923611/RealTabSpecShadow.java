/*
 * Part of the Robolectric host (stubs/): lets the real TabHost.TabSpec run (see RealTabHostShadow).
 */
package com.evrilor.me.capp.pkg_59923611;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
