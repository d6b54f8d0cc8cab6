/*
 * Parses invocation strings coming from a WebView page and answers them with native data: the
 * device location, the push token, or values kept encrypted in shared preferences.
 * processInternalInvocationString splits the string and picks a handler by its selector segment.
 * Handlers that reply load a javascript: URL that calls the named page function with one
 * single-quoted string argument. Stored values are encrypted and decrypted with SimpleCryptography
 * keyed by the application id.
 */
package com.pelrenix.xpressolive.android.controller;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.pelrenix.xpressolive.android.activity.BasicActivity;
import com.pelrenix.xpressolive.android.model.gson.LocationGSON;
import com.pelrenix.xpressolive.android.model.gson.PushGSON;
import com.pelrenix.xpressolive.android.util.GPSUtils;
import com.pelrenix.xpressolive.android.util.GSON;
import com.pelrenix.xpressolive.android.util.Log;
import com.pelrenix.xpressolive.android.util.SimpleCryptography;

/**
 * Bridges calls from the web page's JavaScript to native features
 */
public class JSManager {

    /**
     * These selector names must arrive as the second segment, and matching is exact and
     * case-sensitive.
     */
    private static final String LOCATION_LFAP = "passLocationInCallback";
    private static final String PUSH_LFAP = "sendDeviceTokenToCallback";
    private static final String DATA_SAVE_LFAP = "saveValueForKey";
    private static final String DATA_GET_LFAP = "getValueForKeyInCallback";

    private JSManager() {
    }

    public static JSManager create() {
        return new JSManager();
    }

    /*
    Dispatches an invocation string of the form controller:selector:callback[:value]
     */
    public void processInternalInvocationString(BasicActivity context, WebView web, String invocationString) {
        // only the slashes after the scheme go, and the value keeps its own slashes and colons
        String[] parameters = invocationString.replaceFirst("^([^:]*:)/*", "$1").split(":", 4);
        if (parameters.length < 3) {
            return;
        }
        String selectorString = parameters[1];
        String callback = parameters[2];

        if (LOCATION_LFAP.equals(selectorString)) {
            sendDeviceLocationToCallback(context, web, callback);
        } else if (PUSH_LFAP.equals(selectorString)) {
            sendDeviceTokenToCallback(context, web, callback);
        } else if (DATA_SAVE_LFAP.equals(selectorString) && parameters.length > 3) {
            sendDataToStorage(context, web, callback, parameters[3]);
        } else if (DATA_GET_LFAP.equals(selectorString) && parameters.length > 3) {
            getDataFromStorage(context, web, callback, parameters[3]);
        }
    }

    /**
     * For the save selector the third segment arrives as key and the fourth as value. No reply
     * goes to the page, and web is not used.
     */
    public void sendDataToStorage(BasicActivity context, WebView web, String key, String value) {
        SharedPreferences preferences = context.getApp().getPreferences().getSharedPreferences();
        SharedPreferences.Editor keyValuesEditor = preferences.edit();
        try {
            keyValuesEditor.putString(key, SimpleCryptography.encrypt(context.getApp().getApplicationId(), value));
        } catch (Exception e) {
            Log.e("Data was not encoded clearly ", e);
        }
        // commit runs even when encryption threw, in which case the editor holds no change and
        // nothing is written.
        keyValuesEditor.commit();
    }

    public void getDataFromStorage(BasicActivity context, WebView web, String callback, String key) {
        SharedPreferences keyValues = context.getApp().getPreferences().getSharedPreferences();
        String result = null;
        try {
            // A missing key reaches decrypt as an empty string. If decrypt throws, result stays
            // null.
            result = SimpleCryptography.decrypt(context.getApp().getApplicationId(), keyValues.getString(key, ""));
        } catch (Exception e) {
            Log.e("Data was not decoded clearly ", e);
        }
        // Escape the stored value so it stays inside the JavaScript string literal
        String escaped = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // A null result is formatted as the text null, so the page callback receives the string
        // 'null'.
        web.loadUrl(String.format("javascript:%s('%s')", callback, escaped));
    }

    public void sendDeviceLocationToCallback(BasicActivity context, WebView web, String callbackName) {
        GPSUtils.LatLng latLng = context.getLocation();
        try {
            // Newlines are stripped so the JSON fits in one javascript: URL. A null location
            // throws on the field access inside the try and is only logged.
            String json = GSON.getInstance().getGson().toJson(new LocationGSON(latLng.lat, latLng.lon)).replace("\n", "");
            web.loadUrl(String.format("javascript:%s('%s')", callbackName, json));
        } catch (Exception e) {
            Log.e("Location failed", e);
        }
    }

    public void sendDeviceTokenToCallback(BasicActivity context, WebView web, String callbackName) {
        try {
            // The push token from preferences is wrapped in PushGSON and passed to the page
            // callback the same way as the location.
            String json = GSON.getInstance().getGson().toJson(new PushGSON(context.getApp().getPreferences().pushToken().get())).replace("\n", "");
            web.loadUrl(String.format("javascript:%s('%s')", callbackName, json));
        } catch (Exception e) {
            Log.e("Failed ", e);
        }
    }
}
