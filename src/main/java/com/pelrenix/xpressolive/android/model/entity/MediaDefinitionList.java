package com.pelrenix.xpressolive.android.model.entity;

import java.util.ArrayList;

/**
 * List of media definitions
 */
public class MediaDefinitionList extends ArrayList<MediaDefinition> {
}
