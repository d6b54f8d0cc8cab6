/*
 * Pairs a device token with an application id, both exposed to Gson, for serializing as a push
 * registration payload.
 */
package com.pelrenix.xpressolive.android.model.gson;

import com.google.gson.annotations.Expose;

public class RegisterPushGSON {

	public RegisterPushGSON(String deviceToken, String applicationId){
		this.deviceToken = deviceToken;
		this.ApplicationId = applicationId;
	}
	
	@Expose public String deviceToken;
	
	@Expose public String ApplicationId;
	
}
