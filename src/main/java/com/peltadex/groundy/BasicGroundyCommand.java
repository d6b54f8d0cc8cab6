/*
 * Adds a cancel hook that runs after the task is stopped, a way to run the task directly on the
 * calling thread, and a check for a Failed result.
 */
package com.peltadex.groundy;

import android.content.Context;
import android.os.Bundle;

import com.pelrenix.xpressolive.android.XpressoApplication;

public abstract class BasicGroundyCommand extends GroundyTask {

    @Override
    void stopTask(int what) {
        super.stopTask(what);
        onCancel();
    }

    protected void onCancel() {

    }

    /**
     * Context and args are set before doInBackground, which relies on them.
     */
    public TaskResult sync(Context context, Bundle args) {
        setContext(context);
        addArgs(args);
        return doInBackground();
    }

    protected static boolean isFailed(TaskResult result) {
        return result instanceof Failed;
    }

    protected XpressoApplication getApp() {
        // Throws ClassCastException if the application is not an XpressoApplication.
        return (XpressoApplication) getContext().getApplicationContext();
    }
}
