/*
 * Keeps a static handle to the running application and its preferences object, which other classes
 * reach through get() and getPreferences(). The preferences are built in initPref, which the
 * @Background annotation marks to run off the calling thread.
 */
package com.pelrenix.xpressolive.android;

import android.app.Application;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EApplication;
import com.pelrenix.xpressolive.android.preference.Preferences_;

@EApplication
public class XpressoApplication extends Application {

    private static XpressoApplication self;

    protected Preferences_ prefs;

    public Preferences_ getPreferences() {
        return prefs;
    }

    public void onCreate() {
        super.onCreate();
        // Set before initPref runs, so get() returns null until onCreate has reached this line.
        self = this;
        initPref();
    }

    @Background
    public void initPref() {
        prefs = new Preferences_(this);
    }

    public void saveIndexMeta(String date) {
        prefs.edit().apply();
    }

    public static XpressoApplication get() {
        return self;
    }

    public String getStoragePath() {
        return this.getFilesDir().getPath();
    }

    public String getApplicationId() {
        return getString(R.string.config_app_id);
    }
}
