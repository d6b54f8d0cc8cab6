/*
 * Collects string key constants in Index and Media groups, plus one configuration parameter name.
 */
package com.pelrenix.xpressolive.android.websvc;

public class WebApi {
	
	public static final String PARAM_URL_CONFIG = "Configuration";

	public static class Index {
		/**
		 * Index and Media both use the key Url, so the value alone does not show which group a
		 * lookup belongs to.
		 */
		public static final String URL = "Url";
		public static final String BUILDDATE = "BuildDate";
		/**
		 * Matches the ApplicationId field name in BuildGSON and RegisterPushGSON.
		 */
		public static final String PARAM_APP = "ApplicationId";
	}
	
	public static class Media {
		public static final String URL = "Url";
		public static final String CONTENTID = "ContentId";
		public static final String LASTUPDATEDATE = "LastUpdateDate";
		public static final String COMPRESSEDSIZE = "CompressedSize";
		public static final String EXTERNALURLFORSHARING = "ExternalUrlForSharing";
		public static final String DELETE = "Delete";
	}

}
