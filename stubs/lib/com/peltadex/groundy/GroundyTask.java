package com.peltadex.groundy;

import android.content.Context;
import android.os.Bundle;

import com.peltadex.groundy.annotations.OnCallback;
import com.peltadex.groundy.annotations.OnProgress;

import java.lang.annotation.Annotation;

/**
 * Part of the Groundy replacement in stubs/: a unit of background work. Groundy runs
 * doInBackground off the main thread; progress and named callbacks go to the callback object.
 */
public abstract class GroundyTask {

    public static final String KEY_PROGRESS = "com.peltadex.groundy.key.PROGRESS";

    private Context context;
    private final Bundle args = new Bundle();
    private volatile boolean quitting;
    Groundy groundy;

    protected abstract TaskResult doInBackground();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addArgs(Bundle args) {
        if (args != null) {
            this.args.putAll(args);
        }
    }

    protected String getStringArg(String key) {
        return args.getString(key);
    }

    protected void updateProgress(int progress) {
        updateProgress(progress, null);
    }

    protected void updateProgress(int progress, Bundle extraData) {
        Bundle data = new Bundle();
        if (extraData != null) {
            data.putAll(extraData);
        }
        data.putInt(KEY_PROGRESS, progress);
        deliver(OnProgress.class, null, data);
    }

    protected void callback(String name, Bundle data) {
        deliver(OnCallback.class, name, data);
    }

    protected boolean isQuitting() {
        return quitting;
    }

    /**
     * This stub returns a plain TaskResult, whereas Groundy returns its Succeeded subclass.
     */
    protected TaskResult succeeded() {
        return new TaskResult();
    }

    protected TaskResult failed() {
        return new Failed();
    }

    protected TaskResult cancelled() {
        return new Cancelled();
    }

    /**
     * This stub ignores the reason code and only raises the quitting flag, whereas Groundy also
     * keeps it as the task's quitting reason.
     */
    void stopTask(int what) {
        quitting = true;
    }

    private void deliver(Class<? extends Annotation> kind, String name, Bundle data) {
        // a task run with BasicGroundyCommand.sync has no one to tell
        if (groundy != null) {
            groundy.deliver(kind, name, data);
        }
    }
}
