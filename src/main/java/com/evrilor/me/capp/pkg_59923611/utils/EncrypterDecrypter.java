/*
 * Rewrites a string character by character through one fixed 36-entry table keyed by lowercase
 * letters and digits, keeping each letter's case. The lookup uses the lowercased character, and an
 * uppercase input gets its result uppercased. decrypt copies characters not in the table
 * unchanged, while encrypt looks up every character without that check. Both rethrow any
 * exception, including one from a null input, as ParseException with the original message.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import java.util.HashMap;

import org.apache.http.ParseException;

public class EncrypterDecrypter {

	/**
	 * Filled once in the static block; keys and values are single-character strings.
	 */
	private static final HashMap<String,String> keyMap = new HashMap<String,String>();
	
	static {
		keyMap.put("a", "y");
		keyMap.put("b", "m");
		keyMap.put("c", "5");
		keyMap.put("d", "l");
		keyMap.put("e", "t");
		keyMap.put("f", "x");
		keyMap.put("g", "e");
		keyMap.put("h", "4");
		keyMap.put("i", "v");
		keyMap.put("j", "f");
		keyMap.put("k", "s");
		keyMap.put("l", "3");
		keyMap.put("m", "h");
		keyMap.put("n", "o");
		keyMap.put("o", "j");
		keyMap.put("p", "6");
		keyMap.put("q", "r");
		keyMap.put("r", "c");
		keyMap.put("s", "7");
		keyMap.put("t", "9");
		keyMap.put("u", "d");
		keyMap.put("v", "z");
		keyMap.put("w", "0");
		keyMap.put("x", "2");
		keyMap.put("y", "8");
		keyMap.put("z", "1");
		keyMap.put("0", "b");
		keyMap.put("1", "q");
		keyMap.put("2", "u");
		keyMap.put("3", "g");
		keyMap.put("4", "p");
		keyMap.put("5", "i");
		keyMap.put("6", "k");
		keyMap.put("7", "w");
		keyMap.put("8", "n");
		keyMap.put("9", "a");
	}

	public static String decrypt ( String input ) throws ParseException {

		StringBuilder returnString = new StringBuilder();
		String data = null;
		try {
			for ( int i = 0; i <input.length(); i++) {
				// The key test lowercases the character, but the case test below uses the
				// original, so an uppercase letter yields the upper-cased table value.
				if ( keyMap.containsKey(Character.toString(Character.toLowerCase(input.charAt(i))))) {
					data = keyMap.get(Character.toString(Character.toLowerCase(input.charAt(i))));
					
					if ( Character.isUpperCase(input.charAt(i))) {
						returnString.append(data.toUpperCase());
					} else {
						returnString.append(data);
					}
				} else {
					// Spaces, punctuation and other characters outside the table pass through
					// unchanged.
					returnString.append(input.charAt(i));
				}
			}
		} catch ( Exception error ) {
			throw new ParseException(error.getLocalizedMessage());
		}

		return returnString.toString();

	}

	public static String encrypt( String input ) throws ParseException {

		StringBuilder returnString = new StringBuilder();
		String data = null;
		try {
			for ( int i = 0; i <input.length(); i++) {
				// Unlike decrypt, there is no containsKey check here.
				data = keyMap.get(Character.toString(Character.toLowerCase(input.charAt(i))));
				if ( Character.isUpperCase(input.charAt(i))) {
					returnString.append(data.toUpperCase());
				} else {
					returnString.append(data);
				}
			}
		} catch ( Exception error ) {
			throw new ParseException(error.getLocalizedMessage());
		}
		return returnString.toString();
	}
	
}
