/*
 * Holds an application id and build date as a Gson payload.
 */
package com.pelrenix.xpressolive.android.model.gson;

import com.google.gson.annotations.Expose;

public class BuildGSON {

	public BuildGSON(String applicationId, String buildDate){
		this.ApplicationId = applicationId;
		this.BuildDate = buildDate;
	}
	@Expose public String ApplicationId;
	public String BuildDate;
}
