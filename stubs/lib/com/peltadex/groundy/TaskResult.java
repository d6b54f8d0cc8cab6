package com.peltadex.groundy;

import android.os.Bundle;

import java.io.Serializable;

/** Part of the Groundy replacement in stubs/: what a task ends with, success unless a subclass. */
public class TaskResult {

    final Bundle data = new Bundle();

    public TaskResult add(String key, Serializable value) {
        data.putSerializable(key, value);
        return this;
    }
}
