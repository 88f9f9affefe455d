/*
 * Collects form pairs in order for HttpUtils.post. put calls chain, and build returns the
 * builder's own list rather than a copy.
 */
package com.bm.xsg.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** 表单参数: an array value becomes one pair per element. */
public class NameValuePairBuilder {
	private final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public NameValuePairBuilder put(String name, String value) {
		pairs.add(new BasicNameValuePair(name, value));
		return this;
	}

	public NameValuePairBuilder put(String name, int value) {
		return put(name, String.valueOf(value));
	}

	public NameValuePairBuilder put(String name, String[] values) {
		// A null array adds nothing. For example, {"1","2"} under "id" adds id=1 and id=2.
		if (values != null) {
			for (String value : values) {
				put(name, value);
			}
		}
		return this;
	}

	public List<NameValuePair> build() {
		return pairs;
	}
}
