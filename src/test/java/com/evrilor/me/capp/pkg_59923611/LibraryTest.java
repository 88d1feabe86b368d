/*
 * Each test calls helpers directly without booting the app, asserting exact outputs and the
 * exceptions that bad input must raise.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;


import com.evrilor.me.capp.pkg_59923611.privateChat.privateChatClientManager;
import com.evrilor.me.capp.pkg_59923611.richMedia.ClientType;
import com.evrilor.me.capp.pkg_59923611.richMedia.MediaObject;
import com.evrilor.me.capp.pkg_59923611.richMedia.Photo;
import com.evrilor.me.capp.pkg_59923611.richMedia.RichMediaManager;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.PanZoomBitmapDisplayer;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Library calls: rich media parsing, the holder's serialized form, phone numbers, the pan-zoom displayer and Utils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void richMediaParsesAGroupPhotoAndRefusesPlainMessages() throws Exception {
		// The outer info carries mediaType and bcText; the inner info carries id, url, tUrl and
		// size, with size as a string.
		MediaObject media = RichMediaManager.getInstance().parseMediaObject(ClientType.GROUP,
				"{\"isRichMessage\":true,\"info\":{\"mediaType\":\"photo\",\"bcText\":\"Live\",\"info\":"
						+ "{\"id\":\"7\",\"url\":\"http://x/p.png\",\"tUrl\":\"http://x/t.png\",\"size\":\"2048\"}}}");
		Photo photo = (Photo) media;
		assertEquals("http://x/p.png", photo.getResourceUrl());
		assertEquals("http://x/t.png", photo.getThumbUrl());
		// The size string "2048" comes back as a number.
		assertEquals(2048, photo.getSize());
		assertEquals("Live", photo.getBcText());
		try {
			// isRichMessage false must throw IllegalArgumentException; fail() catches a silent
			// return.
			RichMediaManager.getInstance().parseMediaObject(ClientType.GROUP, "{\"isRichMessage\":false}");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void userDetailsSerializeRoundTrip() throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		list.add(new HashMap<String, String>());
		list.get(0).put("artist", "Ünïcode ✓");
		String stored = UserDetailsHolder.serialize(list);
		// The stored form uses only the sixteen letters a to p, one letter for every four bits.
		assertTrue(stored.matches("[a-p]+"));
		assertEquals(list, UserDetailsHolder.deserialize(stored));
		// 0xAC splits into a high nibble of 10 and a low nibble of 12; 'a' plus 10 is 'k' and 'a'
		// plus 12 is 'm', high nibble first.
		assertEquals("km", UserDetailsHolder.encodeBytes(new byte[] { (byte) 0xAC }));
		// null survives a round trip as null.
		assertEquals(null, UserDetailsHolder.deserialize(UserDetailsHolder.serialize(null)));
	}

	@Test
	public void sanitizedNumbersAndUtils() {
		// A twelve-digit number starting with 91 is split after the 91; a ten-digit number gets
		// 91- added in front.
		assertEquals("91-9876543210", privateChatClientManager.getSanitizedNumber("919876543210"));
		assertEquals("91-9876543210", privateChatClientManager.getSanitizedNumber("9876543210"));
		assertEquals("91-9123456789", privateChatClientManager.getSanitizedNumber("9123456789"));
		try {
			// Five digits fit neither form and throw NumberFormatException.
			privateChatClientManager.getSanitizedNumber("12345");
			fail();
		} catch (NumberFormatException expected) {
		}
		// Zero, one and many each take their own wording.
		assertEquals("No Replies", Utils.getReplyCountString(0));
		assertEquals("1 Reply", Utils.getReplyCountString(1));
		assertEquals("5 Replies", Utils.getReplyCountString(5));
		assertEquals("Asha Rao", Utils.toTitleCase("asha rao"));
		// An expiry value of "1000" counts as expired.
		assertTrue(Utils.checkIfTokenIsExpired("1000"));
	}

	@Test
	public void panZoomDisplayerShowsTheBitmap() {
		ImageViewTouch view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		new PanZoomBitmapDisplayer().display(bitmap, view, LoadedFrom.NETWORK);
		view.layout(0, 0, 100, 100); // the view shows its image once it has a size
		// assertSame: the view holds the very Bitmap passed in, not a copy.
		assertSame(bitmap, ((FastBitmapDrawable) view.getDrawable()).getBitmap());
	}
}
