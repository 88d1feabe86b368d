/*
 * Maps an item's action string to the handler class that should perform it. One eagerly built
 * instance holds the table, which is filled once in the private constructor. Callers go through
 * getInstance to look up a class, which they can then instantiate with a fragment and an item.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

import java.util.HashMap;

public class ActionClassMapping {

	// ACTIONS
	private static final String BUY_ACTION = "BUY";
	private static final String ORDER_ACTION = "ORDER";
	private static final String LIKE_ACTION = "LIKE";
	private static final String CALLME_ACTION = "CALLME";
	private static final String PHONE_ACTION = "PHONE";
	private static final String SMSPAY_ACTION = "SMSPAY";

	// Class Names Corresponding to Each ACTION
	private static final Class BUY_ACTION_CLASS = BuyActionHandler.class;
	private static final Class ORDER_ACTION_CLASS = OrderActionHandler.class;
	private static final Class LIKE_ACTION_CLASS = LikeActionHandler.class;
	private static final Class CALLME_ACTION_CLASS = CallmeActionHandler.class;
	private static final Class PHONE_ACTION_CLASS = PhoneCallActionHandler.class;
	private static final Class SMSPAY_ACTION_CLASS = SMSPayActionHandler.class;

	// A single instance of this class
	private static final ActionClassMapping actionClassMapping = new ActionClassMapping();

	// Mapping between ACTIONS & Their CLASS Names
	private HashMap<String, Class> actionClassMap = new HashMap<String, Class>();

	/**
	 * Each of the six action strings gets exactly one handler class, so adding an action needs
	 * both a key constant and a put here.
	 */
	private ActionClassMapping() {

		// Populate Class Map in the Constructor
		actionClassMap.put(BUY_ACTION, BUY_ACTION_CLASS);
		actionClassMap.put(LIKE_ACTION, LIKE_ACTION_CLASS);
		actionClassMap.put(ORDER_ACTION, ORDER_ACTION_CLASS);
		actionClassMap.put(CALLME_ACTION, CALLME_ACTION_CLASS);
		actionClassMap.put(PHONE_ACTION, PHONE_ACTION_CLASS);
		actionClassMap.put(SMSPAY_ACTION, SMSPAY_ACTION_CLASS);
	}

	public static ActionClassMapping getInstance() {
		return actionClassMapping;
	}

	public Class getClassForAction(String action) throws CAppException {

		// The lookup is an exact, case-sensitive match: "LIKE" yields LikeActionHandler, while
		// "like" or a null action finds nothing.
		Class clazz = actionClassMap.get(action);

		// An unmapped action fails here with BAD_ACTION_CLASS instead of returning null.
		if (clazz == null) {
			throw new CAppException(CAppException.Type.BAD_ACTION_CLASS,
					"No Class Mapping found with Action :: " + action);
		}

		return clazz;
	}

}
