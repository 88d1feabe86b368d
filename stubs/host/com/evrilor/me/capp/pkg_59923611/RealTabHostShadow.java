/*
 * Part of the Robolectric host (stubs/): Robolectric's own TabHost shadow is a fake that never
 * selects a tab, so the app's first tab would never show. This empty shadow lets the real
 * TabHost run.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
