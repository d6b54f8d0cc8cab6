/*
 * Carries a latitude and longitude pair, both exposed to Gson, as a coordinate payload.
 */
package com.pelrenix.xpressolive.android.model.gson;

import com.google.gson.annotations.Expose;

public class LocationGSON {
	public LocationGSON(double lat, double lng){
		this.latitude = lat;
		this.longitude = lng;
	}
	
	@Expose
	public double latitude;
	
	@Expose
	public double longitude;
}
