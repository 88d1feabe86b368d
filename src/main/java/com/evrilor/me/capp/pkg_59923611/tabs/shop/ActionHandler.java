package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;
import com.evrilor.me.capp.pkg_59923611.tabs.TabSwitcher;

public abstract class ActionHandler {
	
	protected TabSwitcher mTabSwitcher;
	protected Context context;
	
	protected Fragment fragment;
	protected ShopItem shopItem;
	
	/**
	 * The fragment must implement TabSwitcher, or construction fails with a CAppException. The
	 * fields are set before parseItem() runs, because subclasses read shopItem and context inside
	 * it.
	 */
	public ActionHandler(Fragment fragment, ShopItem shopItem) throws CAppException {
		
		try {
			mTabSwitcher = (TabSwitcher) fragment;
		}
		catch (ClassCastException e) {
			throw new CAppException(CAppException.Type.DONT_BE_AN_IDIOT, 
					"Fragment must implement " + TabSwitcher.class.getSimpleName());
		}
		
		// This is null if the fragment is not attached to an activity. Handlers that use context
		// would then fail.
		context = fragment.getActivity();
		
		this.fragment = fragment;
		this.shopItem = shopItem;
		
		// This is a virtual call from the superclass constructor. It runs before subclass field
		// initialisers, so subclass fields must not have initialisers, or they would overwrite
		// what parseItem set.
		parseItem();
	}
	
	/**
	 * parse the ShopItem and retrieve the 
	 * information required to perform the
	 * action of the item.
	 * @throws CAppException 
	 */
	public abstract void parseItem() throws CAppException;
	
	/**
	 * Actually perform the Action corresponding
	 * to this Item.
	 * @throws CAppException 
	 */
	public abstract void handleAction() throws CAppException;
}
