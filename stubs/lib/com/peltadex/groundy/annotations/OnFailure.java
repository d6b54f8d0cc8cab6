package com.peltadex.groundy.annotations;

import com.peltadex.groundy.GroundyTask;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Part of the Groundy replacement in stubs/: marks a callback method, see Groundy. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnFailure {
    /** The task class whose tasks, and its subclasses' tasks, this method hears. */
    Class<? extends GroundyTask> value();
}
