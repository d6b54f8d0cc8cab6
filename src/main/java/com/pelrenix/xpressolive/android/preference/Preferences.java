/*
 * Declares four string preference keys that AndroidAnnotations turns into the Preferences_
 * accessor class.
 */
package com.pelrenix.xpressolive.android.preference;

import com.googlecode.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface Preferences {

	String index();
	
	String indexMetaData();
	
	String pushToken();
	
	String mediaMetaData();

}
