/*
 * Subclass that overrides initPref to run the parent's body on a background executor. Any
 * RuntimeException there is logged and dropped, so it does not escape the worker thread.
 */
package com.pelrenix.xpressolive.android;

import android.util.Log;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class XpressoApplication_ extends XpressoApplication {

    private void init_() {

    }

    public void onCreate() {
        init_();
        super.onCreate();
    }

    public void initPref() {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The qualified super call reaches the parent body; a plain initPref() call
                    // here would schedule itself again.
                    XpressoApplication_.super.initPref();
                } catch (RuntimeException e) {
                    Log.e( "XpressoApplication_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
