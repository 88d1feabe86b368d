/*
 * Lets a fragment ask its host to switch to a named tab.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

public interface TabSwitcher {
	
	public void switchToTab(String tabName);

}
