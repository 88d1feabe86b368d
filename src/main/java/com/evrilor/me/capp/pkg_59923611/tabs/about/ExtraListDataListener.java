/*
 * Callback pair through which ExtraListDataPopulator hands over the parsed items or reports that
 * loading failed.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import java.util.ArrayList;

public interface ExtraListDataListener {
	    public abstract void extraListDataCallbackOnSuccess(ArrayList<ExtraListItem> extraList);
	    public abstract void extraListDataCallbackOnFailure();
}
