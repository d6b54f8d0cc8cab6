package com.pelrenix.xpressolive.android.websvc;

/**
 * One query parameter, written into the URL as name=value
 */
public class WebParameter {

	private final String name;
	private final String value;

	public WebParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
