/*
 * Immutable holder for one top fan as parsed from the server, with every value, rank included,
 * kept as a string.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

/**
 * One of the owner's top fans.
 */
public class Fan {
	private final String ownerName, imageUrl, rank, giftValue, giftCount;

	public Fan(String ownerName, String imageUrl, String rank, String giftValue, String giftCount) {
		this.ownerName = ownerName;
		this.imageUrl = imageUrl;
		this.rank = rank;
		this.giftValue = giftValue;
		this.giftCount = giftCount;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Text such as "10"; ordered as text it would come before "2".
	 */
	public String getRank() {
		return rank;
	}

	public String getGiftCount() {
		return giftCount;
	}
}
