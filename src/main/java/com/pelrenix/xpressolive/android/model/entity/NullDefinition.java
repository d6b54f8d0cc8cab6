package com.pelrenix.xpressolive.android.model.entity;

import com.pelrenix.xpressolive.android.model.Definition;

/**
 * Null object pattern
 */
public class NullDefinition extends Definition<NullDefinition> {
}
