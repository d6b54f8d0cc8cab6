package com.peltadex.groundy;

/** Part of the Groundy replacement in stubs/: the result of a failed task. */
public class Failed extends TaskResult {
}
