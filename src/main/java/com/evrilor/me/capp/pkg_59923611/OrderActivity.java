/*
 * Buys and consumes one in-app product whose SKU comes in the launching intent's "sku" extra, then
 * posts it to the server as a gift. onCreate(Bundle) builds the screen and calls the no-argument
 * onCreate(), which creates the IabHelper and starts its setup. The setup callback queries
 * inventory for that SKU. An owned purchase goes straight to consumption; otherwise startPurchase
 * launches the purchase flow, whose result returns through onActivityResult to the helper and then
 * to mPurchaseFinishedListener. A successful consume maps the SKU to a gift id and calls postGift,
 * which on server success returns to MainActivity's first tab.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.billing.util.IabHelper;
import com.evrilor.billing.util.IabResult;
import com.evrilor.billing.util.Inventory;
import com.evrilor.billing.util.Purchase;
import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;
import com.evrilor.me.capp.pkg_59923611.imageloader.Constants;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.util.ArrayList;

public class OrderActivity extends Activity{
    /**
     * An instance field, so the anonymous listeners below reach it through OrderActivity.this.
     */
    private final String TAG=OrderActivity.class
            .getCanonicalName();
    
    public OrderActivity getHandler() {
        return this;
    }

    private TextView ownerName, ownerDetails;

   
    
    protected Context context;

    protected void onCreate(Bundle savedInstanceState) {
        Crittercism.leaveBreadcrumb(this.TAG);
        super.onCreate(savedInstanceState);
        // Billing setup starts here, before the layout is set and before context is assigned; the
        // no-argument overload uses only this activity.
        onCreate();
        this.context = this;
        setContentView(R.layout.activity_order);
        this.ownerName = (TextView) findViewById(R.id.owner_name);
        this.ownerDetails = (TextView) findViewById(R.id.owner_details);
        UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(this.context);
        // The owner name comes from the shared UserDetailsHolder, and the details line is always
        // cleared.
        this.ownerName.setText(userDetailsHolder.getOwnerName());
        this.ownerDetails.setText("");
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data)
  {
    Log.d(this.TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // Purchase-flow results come back here. The helper returns true for results it handles, and
    // only the others reach the superclass.
    if (!this.mHelper.handleActivityResult(requestCode, resultCode, data))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
    else {
      Log.d(this.TAG, "onActivityResult handled by IABUtil.");
    }
  }

  /**
   * Set by the no-argument onCreate. The listeners below and onActivityResult all call through it,
   * so they depend on that setup having run first.
   */
  IabHelper mHelper;

  /**
   * Runs after the inventory query that setup starts. A failure only shows an error dialog and
   * leaves the activity open. If the SKU is already owned, it is consumed and gifted without a new
   * purchase; otherwise a purchase flow starts.
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener(){
    public void onQueryInventoryFinished( IabResult result,  Inventory inventory) { Log.d(OrderActivity.this.TAG, "Query inventory finished.");

      if (result.isFailure()) {
        OrderActivity.this.complain("Failed to query inventory: " + result);
        return;
      }

      Log.d(OrderActivity.this.TAG, "Query inventory was successful.");

      // The lookup uses the same intent extra as the query, and gives null when that SKU is not
      // owned.
      Purchase purchase = inventory.getPurchase(OrderActivity.this.getIntent().getStringExtra("sku"));

      if (purchase != null)
        OrderActivity.this.mHelper
            .consumeAsync(purchase, OrderActivity.this.mConsumeFinishedListener);
      else
        OrderActivity.this.startPurchase();
    }
  };

  public void onCreate()
  {
    // Passed unchanged to the IabHelper constructor below.
    String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAglFM/uCSQ6oliTnsWC9VeZbGDKySPaFgtlzvBfdbYxRVgSRJzOhcj/cN7tmraz7VG1+m4XtLQTJzB2m3TwkAtDrBrBh99vDG1BfGDP3Pbjv14/7bAWf/i1UGxCSs38UnCBYbnAMf0AJxfUniNI8QObry87BrZbSKJvg0+BNUkcFMkhS8yaUyK2cRsH4CTYgso+L6UY1N+U7aimJPMrF86sikFIJ7g4lhTniv82W/+lZIdqp8EKfOm7CBI/s/JE1M53zAVF6uK4d4I1K5Kme05/OzI925vDu0wqpsYwaLTnAbxqdqYKcOqvsJsOoRD5+CxF5jgf6N4V4lvKBLvlBiSwIDAQAB";

    // Either guard stops startup with a RuntimeException: one if the key string contains the
    // marker text, the other if the package name starts with com.example.
    if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
      throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
    }

    if (getPackageName().startsWith("com.example")) {
      throw new RuntimeException("Please change the sample's package name! See README.");
    }

    Log.d("Img", "Creating IAB helper.");

    this.mHelper = new IabHelper(this, base64EncodedPublicKey);

    this.mHelper.enableDebugLogging(true);

    Log.d(this.TAG, "Starting setup.");
    this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
    {
      public void onIabSetupFinished( IabResult result) {
        Log.d(OrderActivity.this.TAG, "Setup finished.");

        // On a setup failure only the error dialog appears; no inventory query runs and the
        // activity stays open.
        if (!result.isSuccess()) {
          OrderActivity.this.complain("Problem setting up in-app billing: " + result);

          return;
        }

        Log.d(OrderActivity.this.TAG, "Setup successful. Querying inventory.");

        ArrayList<String> skuList = new ArrayList<String>();

        // The list holds exactly one entry, the intent's SKU; a missing extra adds null.
        skuList.add(OrderActivity.this.getIntent().getStringExtra("sku"));
        try
        {
          // true asks for item details as well. Any exception from starting the query is caught
          // and ignored, so no later step of the flow runs.
          OrderActivity.this.mHelper.queryInventoryAsync(true, skuList, OrderActivity.this.mGotInventoryListener);
        }
        catch (Exception e)
        {
        }
      }
    });
  }

  /**
   * A failed purchase shows the error and closes the activity. A successful one goes to the same
   * consumption step used for an owned item found in inventory.
   */
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
  {
    public void onIabPurchaseFinished( IabResult result,  Purchase purchase) { Log.d(OrderActivity.this.TAG, "Purchase finished: " + result + ", purchase: " + purchase);

      if (result.isFailure()) {
        OrderActivity.this.complain("Error purchasing: " + result);
        OrderActivity.this.finish();
        return;
      }

      Log.d(OrderActivity.this.TAG, "Purchase successful.");

      OrderActivity.this.mHelper.consumeAsync(purchase, OrderActivity.this.mConsumeFinishedListener);
    }
  };

  /**
   * Success turns the consumed SKU into a gift id and posts it. Failure shows the error and closes
   * the activity.
   */
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
  {
    public void onConsumeFinished( Purchase purchase,  IabResult result) { Log.d(OrderActivity.this.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

      if (result.isSuccess()) {
        Log.d(OrderActivity.this.TAG, "Consumption successful. Provisioning.");

        try
        {
          Crittercism.leaveBreadcrumb(new StringBuilder().append(OrderActivity.this.TAG).append("/alert/").append("Consumption-finished").toString());
          // The confirmation dialog is shown and then dismissed in the same block before postGift.
          // Any exception here, including from the SKU-to-id lookup, is caught, and then no gift
          // is posted.
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderActivity.this);
          alertDialogBuilder.setMessage("Purchased and gifted");
          AlertDialog alertDialog = alertDialogBuilder.create();
          alertDialog.show();
          String sku = purchase.getSku();
          // Constants maps the purchased SKU to the server's gift id.
          String giftid = Constants.getInstance(OrderActivity.this.context).getIdFromSku(sku);
          alertDialog.dismiss();
          OrderActivity.this.postGift(giftid);
        }
        catch (Exception e) {
        }
      } else {
        OrderActivity.this.complain("Error while consuming: " + result);
        OrderActivity.this.finish();
      }

      Log.d(OrderActivity.this.TAG, "End consumption flow.");
    }
  };

  /**
   * Logs the message at error level, then shows it with an "Error: " prefix.
   */
  void complain( String message) {
    Log.e(this.TAG, "**** TrivialDrive Error: " + message);
    alert("Error: " + message);
  }

  void alert( String message) {
    Crittercism.leaveBreadcrumb(this.TAG + "/alert/" + message);
    AlertDialog.Builder bld = new AlertDialog.Builder(this);
    bld.setMessage(message);
    // A null listener means OK only closes the dialog.
    bld.setNeutralButton("OK", null);
    Log.d(this.TAG, "Showing alert dialog: " + message);
    bld.create().show();
  }

  /**
   * Posts the gift with the user's token and owner id. With no network, it shows a dialog that
   * cannot be cancelled, and its OK button closes the activity without retrying.
   */
  public void postGift( String giftid)
  {
    if (!Utils.isNetworkAvailable(getApplicationContext())) {
      Crittercism.leaveBreadcrumb(this.TAG + "/alert/No-Internet");
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle("No Internet!!");
      alertDialogBuilder
        .setMessage(getApplicationContext().getString(R.string.networkUnavailable))
        .setCancelable(false);
      alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
      {
        public void onClick( DialogInterface dialog,  int id)
        {
          OrderActivity.this.finish();
        }
      });
      AlertDialog alertDialog = alertDialogBuilder.create();

      alertDialog.show();
      return;
    }

    Crittercism.leaveBreadcrumb(this.TAG + "/ProgressDialog/Ordering");
    // The indeterminate progress dialog is dismissed in both callbacks below.
    final ProgressDialog progress = ProgressDialog.show(this, "", "Ordering...", true);

    final AsyncHttpClient client = new AsyncHttpClient(this.context);

    UserDetailsHolder uds = UserDetailsHolder.getInstance(this.context);

    String token = uds.getToken();
    // fall back to the token stored in the local database
    if (token == null || token.isEmpty()) {
      DatabaseHandler db = new DatabaseHandler(this);

      String[] data = db.getData();
      if (data != null)
        token = data[1];
    }
    String ownerid = UserDetailsHolder.getInstance(this.context).getOwnerId();

    client.postGift(token, ownerid, giftid, new ResponseHandler()
    {
      public void onStart() {
      }

      public void onSuccess( String response) {
        progress.dismiss();
        // SINGLE_TOP reuses MainActivity if it is already on top; active_tab 0 picks its first
        // tab.
        Intent i = new Intent(OrderActivity.this, MainActivity.class);
        i.putExtra("active_tab", 0);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        OrderActivity.this.startActivity(i);
        OrderActivity.this.finish();
      }

      public void onFailure( String response) {
        progress.dismiss();
        Toast.makeText(OrderActivity.this, "Failure", Toast.LENGTH_SHORT).show();
        // After the toast, the base handler's own failure handling still runs.
        super.onFailure(response);
      }
    });
  }

  public void startPurchase()
  {
    try
    {
      // 10001 is the request code the purchase result carries into onActivityResult, and the empty
      // string is the developer payload.
      this.mHelper.launchPurchaseFlow(getHandler(), getIntent().getStringExtra("sku"), 10001, this.mPurchaseFinishedListener, "");
    } catch (Exception e) {
      // When the flow cannot start, this dialog's OK only closes it. The activity stays open with
      // nothing purchased.
      Crittercism.leaveBreadcrumb(new StringBuilder().append(this.TAG).append("/alert/").append("startPurchase").append("/").append("Connection-failed").toString());
      Log.e(this.TAG, "" + e.getMessage());
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle("Connection Failed!");
      alertDialogBuilder
        .setMessage("Could not establish Connection with Google Wallet.. Please try again")
        .setCancelable(false);
      alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
      {
        public void onClick( DialogInterface dialog,  int id)
        {
        }
      });
      AlertDialog alertDialog = alertDialogBuilder.create();

      alertDialog.show();
    }
  }
}
