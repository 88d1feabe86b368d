/*
 * Checked exception that tags each failure with a Type; toString prints it as "BAD_JSON: message".
 */
package com.evrilor.me.capp.pkg_59923611.exception;

/**
 * Application error carrying the kind of failure.
 */
public class CAppException extends Exception {

	public enum Type {
		BAD_JSON, STRANGE, BAD_ACTION_CLASS, MISSING_PARAM_IN_JSON, DONT_BE_AN_IDIOT
	}

	private final Type type;

	public CAppException(Type type, String message) {
		super(message);
		this.type = type;
	}

	@Override
	public String toString() {
		return type + ": " + getMessage();
	}
}
