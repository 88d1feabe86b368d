/*
 * Callback pair through which GiftingDataPopulator hands over recent gifts and rank-sorted top
 * fans, or reports failure.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import java.util.ArrayList;

public interface GiftingDataListener {
	    public abstract void giftingDataCallbackOnSuccess(ArrayList<Gifts> algifts, ArrayList<Fan> alFan);
	    public abstract void giftingDataCallbackOnFailure();
}
