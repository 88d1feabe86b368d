/*
 * Robolectric tests of the SHOP tab and the gift grid. They boot a user, tap shop rows and check
 * the intent, dialog, SMS or chat message each row produces. The server is checked to record a
 * gift only once the billing helper holds a purchase. The last test restarts the backend with an
 * edited seed to show the empty-shop row.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrilor.billing.util.IabHelper;
import com.evrilor.me.capp.pkg_59923611.imageloader.ImageGridActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The shop's actions, buying a gift, and the gift grid. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	Context context;
	AppHost host;

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets host, which row and lastStarted read.
	 */
	void verifiedUserInShop() throws Exception {
		host = TestSupport.bootVerified();
		host.act("tab SHOP");
	}

	/**
	 * Builds a fresh row view for the position, with no view to reuse, and reads one TextView from
	 * it.
	 */
	String row(int position, int id) {
		ListView list = (ListView) TestSupport.topActivity(host).findViewById(android.R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The newest intent the host recorded as started.
	 */
	Intent lastStarted() {
		return host.started.get(host.started.size() - 1);
	}

	/**
	 * The owner's gift list as the server returns it; %2B encodes the '+' of the number.
	 */
	JSONArray giftsOnServer() throws Exception {
		return TestSupport.get("http://api.vendor.example/apis/customgsSKU/getGifts.php?msisdn=%2B91-9000000001", null)
				.getJSONObject("response").getJSONObject("success").getJSONArray("list");
	}

	@Test
	public void buyEndsUnpaidUnlessTheStoreHasAPurchase() throws Exception {
		verifiedUserInShop();
		assertEquals("Signed tour poster", row(0, R.id.tvProductDetails));
		assertEquals("Buy", row(0, R.id.bOrderProduct));
		// Row 4 is paid by SMS, so its button label differs.
		assertEquals("Pay by SMS", row(4, R.id.bOrderProduct));
		// A row that showed an item without an image, reused for one with an image, shows it.
		ListView list = (ListView) TestSupport.topActivity(host).findViewById(android.R.id.list);
		View reused = list.getAdapter().getView(0, null, list);
		reused.findViewById(R.id.ivProductImage).setVisibility(View.GONE);
		// Passing the row back as convertView must show the image again.
		reused = list.getAdapter().getView(0, reused, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ivProductImage).getVisibility());

		host.act("tap list 0");
		// Tapping Buy starts the order screen with the row's sku.
		assertEquals("gift_guitar", lastStarted().getStringExtra("sku"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing: "));
		assertTrue(TestSupport.topActivity(host) instanceof MainActivity);
		// With no purchase in the store the user sees an error dialog and is back on the main
		// screen, and the server still holds one gift.
		assertEquals(1, giftsOnServer().length());

		// Makes the billing helper report a purchase of this sku.
		IabHelper.addPurchaseForTest("gift_guitar");
		host.act("tap list 0");
		// Now the gift is recorded, and entry 0 carries item 12.
		assertEquals(2, giftsOnServer().length());
		assertEquals("12", giftsOnServer().getJSONObject(0).getString("item"));
		assertTrue(TestSupport.topActivity(host) instanceof MainActivity);
	}

	@Test
	public void likeCallmePhoneAndSmsPayDoTheirActions() throws Exception {
		verifiedUserInShop();
		// Row 1 switches to the CHAT tab and sends a fixed message into the room.
		host.act("tap list 1");
		TabHost tabs = (TabHost) TestSupport.topActivity(host).findViewById(android.R.id.tabhost);
		assertEquals("CHAT", tabs.getCurrentTabTag());
		JSONObject room = new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), "roomInfo").toPath()),
				StandardCharsets.UTF_8));
		// Reads the room's messages as the owner, with the same URL swap and header as ChatTest.
		JSONArray messages = TestSupport.getArray(ChatTest.http(room.getString("messagesUrl")) + "?limit=10",
				ChatTest.ownerAuth(TestSupport.tokenFor(ChatTest.OWNER)));
		assertEquals("I love the new tour T-shirt!", messages.getJSONObject(0).getString("text"));

		host.act("tab SHOP");
		host.act("tap list 2");
		// Row 2 opens a web page; row 3 places a call.
		assertEquals(Intent.ACTION_VIEW, lastStarted().getAction());
		assertEquals("http://fans.vendor.example/asha", lastStarted().getDataString());
		host.act("tap list 3");
		assertEquals(Intent.ACTION_CALL, lastStarted().getAction());
		assertEquals("tel:+911234567890", lastStarted().getDataString());

		host.act("tap list 4");
		// Row 4 first asks for confirmation, naming the SMS recipient.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("To: 56161"));
		// Confirming sends the SMS and shows a success dialog.
		host.act("dialog positive");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("56161", sms.getDestinationAddress());
		assertEquals("TICKET DEMO", sms.getText());
		assertEquals("SMS Payment Successfully Done.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void sendGiftButtonOpensTheGiftGrid() throws Exception {
		verifiedUserInShop();
		host.act("tab ABOUT");
		host.act("tap gift_button");
		ImageGridActivity grid = (ImageGridActivity) TestSupport.topActivity(host);
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		// Three gift images; item 1 is the guitar image, which maps to the gift_guitar sku.
		assertEquals(3, gridView.getAdapter().getCount());
		assertEquals("http://api.vendor.example/img/guitar.png", gridView.getAdapter().getItem(1));
		host.act("tap gridview 1");
		assertEquals(OrderActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertEquals("gift_guitar", lastStarted().getStringExtra("sku"));
	}

	@Test
	public void unverifiedTapOpensRegistrationAndAnEmptyShopSaysSo() throws Exception {
		// Copies the seed with products emptied and restarts the backend on it.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
				StandardCharsets.UTF_8));
		seed.put("products", new JSONArray());
		File empty = new File("target/empty-shop-seed.json");
		Files.write(empty.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		Backend.start(empty);
		host = TestSupport.boot();
		host.launch(new Intent(context, MainActivity.class), null, -1);
		host.settle();
		host.act("back");
		host.act("tab SHOP");
		// The first row shows the empty-shop label.
		assertEquals(context.getString(R.string.emptyShopItemsListLabel), row(0, R.id.tvProductDetails));

		// Back to the default seed for the unverified tap.
		Backend.start();
		host = TestSupport.boot();
		host.launch(new Intent(context, MainActivity.class), null, -1);
		host.settle();
		host.act("back");
		host.act("tab SHOP");
		// An unverified user tapping a product is sent to registration.
		host.act("tap list 0");
		assertTrue(TestSupport.topActivity(host) instanceof RegistrationActivity);
	}
}
