/*
 * Sends a fixed or item-supplied message from the user to the group owner and, once the server
 * accepts it, switches to the chat tab. parseItem, called from the base constructor, gathers the
 * message, both phone numbers and the auth token. handleAction posts them asynchronously while a
 * progress dialog blocks the screen.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.constants.MyTabNames;
import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;
import com.evrilor.me.capp.pkg_59923611.exception.CAppException;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;

public class LikeActionHandler extends ActionHandler implements MyTabNames {
	
	private static final String TAG = LikeActionHandler.class.getCanonicalName();
	
	//data members for sending private message
	private String likeMessage, ownerPhone, userPhone, token;

	public LikeActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);
		
	}

	@Override
	public void handleAction() throws CAppException {
		// The dialog is dismissed in both callbacks, so each outcome releases the screen.
		final ProgressDialog progress=ProgressDialog.show(context,"","Please Wait!",true);
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient(context);
		asyncHttpClient.postPrivateMsg(likeMessage, token, userPhone, ownerPhone, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				progress.dismiss();
				Log.e(TAG, response);
				// The switch to the chat tab happens only on success; a failure just shows a short
				// toast.
				mTabSwitcher.switchToTab("CHAT");
			}

			@Override
			public void onFailure(String response) {
				progress.dismiss();
				Toast.makeText(context,"POST API failure",Toast.LENGTH_SHORT).show();
				Log.d("response",response);
			}
		});
	}

	@Override
	public void parseItem() throws CAppException {
		
		this.likeMessage = shopItem.getParam("likeMessage");
		if(likeMessage == null) {
			likeMessage = "Hi. This item is really good. Cash on delivery option available ?";
		}
		// The owner number comes from the group holder, and the user number and token come from
		// the user holder.
		this.ownerPhone = GroupDetailsHolder.getInstance(context).getOwnerMsisdn();
		this.userPhone =  UserDetailsHolder.getInstance(context).getMsisdn();
		this.token =   UserDetailsHolder.getInstance(context).getToken();

        // If the token is not available, try to get token and msisdn from DB
        if(token == null || token.isEmpty()) {
            // When the holder has no token, the stored row replaces both the user number and the
            // token together, from indexes 0 and 1; a null result keeps the holder values.
            DatabaseHandler db = new DatabaseHandler(context);
            String[] data = db.getData();
            if(data != null) {
                userPhone = data[0];
                token = data[1];
            }
        }
	}

}
