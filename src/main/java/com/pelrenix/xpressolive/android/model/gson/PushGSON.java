/*
 * Wraps a single device token as a Gson-serializable push payload.
 */
package com.pelrenix.xpressolive.android.model.gson;

import com.google.gson.annotations.Expose;

public class PushGSON {
	public PushGSON(String deviceToken){
		this.deviceToken = deviceToken;
	}
	@Expose public String deviceToken;
}
