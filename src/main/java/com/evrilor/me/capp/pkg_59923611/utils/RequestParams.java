/*
 * Collected pairs become either a query string or a form-encoded POST entity; both read the same
 * list, so every add must come first.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request parameters in the order they were added, URL-encoded as UTF-8.
 */
public class RequestParams {
	/**
	 * Duplicate keys are kept as separate pairs rather than replaced.
	 */
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void add(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	/**
	 * Form encoding turns spaces into '+', so add("q", "a b") yields "q=a+b".
	 */
	public String getParamString() {
		return URLEncodedUtils.format(params, "UTF-8");
	}

	public HttpEntity getEntity() {
		try {
			return new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
