/*
 * Places a phone call to the number an item carries in its "PhoneNumber" parameter.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

public class PhoneCallActionHandler extends ActionHandler {

	public PhoneCallActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);
	}

    /**
     * The value is read at call time, not cached in parseItem. A missing "PhoneNumber" fails the
     * action.
     */
    private String  getPhoneNumber(){
       return shopItem.getParam("PhoneNumber");
    }

	@Override
	public void handleAction() throws CAppException {
        // A missing number fails with MISSING_PARAM_IN_JSON before any intent is built.
        if (getPhoneNumber() == null)
            throw new CAppException(CAppException.Type.MISSING_PARAM_IN_JSON, "PhoneNumber");
        // ACTION_CALL dials straight away without the dialer's confirmation, which on Android
        // requires the CALL_PHONE permission; the number is turned into a tel: URI.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+ getPhoneNumber()));
        context.startActivity(callIntent);
	}

	@Override
	public void parseItem() throws CAppException {
	}

}
