/*
 * Pays for an item by text message, sending the item's "SMSText" to its "SendSMSTo" number.
 * handleAction only opens a confirmation dialog that shows the recipient and the text. The SMS
 * goes out only when the user presses OK, after which a second dialog reports the payment. Both
 * parameters are read from the item each time they are needed, so parseItem has nothing to store.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;

import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

public class SMSPayActionHandler extends ActionHandler {

	public SMSPayActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);
	}

    private String  getSMSSendTo(){
       return shopItem.getParam("SendSMSTo");
    }

    private String  getSMSText(){
       return shopItem.getParam("SMSText");
    }
    @Override
    public void handleAction() throws CAppException {
        alert();
       }
    void sendSMS(){
        SmsManager smsManager = SmsManager.getDefault();
        // The sent and delivery PendingIntents are null, so no result is reported back; the
        // success dialog below is shown right after this call returns.
        smsManager.sendTextMessage(getSMSSendTo(), null, getSMSText(), null, null);

        //Show SMS Sent Dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("SMS Payment Successfully Done.");
        alertDialogBuilder
                .setMessage(context.getString(R.string.sms_pay))
                .setCancelable(true);
             // set positive button: OK message
                alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
	public void parseItem() throws CAppException {

	}
   private void alert(){
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	alertDialogBuilder.setTitle("SMS Payment");
	alertDialogBuilder
		.setMessage(context.getString(R.string.sms_pay)
				+ "\n\nTo: " + getSMSSendTo()
				+ "\nMessage: " + getSMSText())
		.setCancelable(true);
	// set negative button to cancel and positive button to send the SMS
	
	alertDialogBuilder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
	    // Cancel has an empty listener; the builder's buttons dismiss the dialog, so no SMS is
	    // sent.
	    public void onClick(DialogInterface dialog,int id) {
	    }
	});
	alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    // Sending is started only from this button.
	    public void onClick(DialogInterface dialog,int id) {
	    	sendSMS();
	    }
	});
	AlertDialog alertDialog = alertDialogBuilder.create();
	alertDialog.show();
	 
	}
}
