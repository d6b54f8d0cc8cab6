package com.peltadex.groundy;

/** Part of the Groundy replacement in stubs/: the result of a task that stopped on request. */
public class Cancelled extends TaskResult {
}
