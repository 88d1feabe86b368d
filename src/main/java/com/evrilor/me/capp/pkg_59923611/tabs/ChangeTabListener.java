/*
 * Callback for switching to the tab identified by a tag.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

public interface ChangeTabListener {

	public void changeTab(String tabTag);
	
}
