/*
 * Holds the last fetched ContentDefinition and MediaDefinitionList in a single enum instance,
 * which static getters and setters share across the process.
 */
package com.pelrenix.xpressolive.android.controller;

import com.pelrenix.xpressolive.android.model.entity.ContentDefinition;
import com.pelrenix.xpressolive.android.model.entity.MediaDefinitionList;

/**
 * Shared in-memory cache of fetched metadata
 */
public enum Cache {
    INSTANCE;

    private Cache() {
    }

    private static Cache get() {
        return INSTANCE;
    }

    /**
     * Both fields stay null until the matching setter is called.
     */
    private ContentDefinition index;
    private MediaDefinitionList media;

    public static MediaDefinitionList getMedia() {
        return get().media;
    }

    public static void setMedia(MediaDefinitionList media) {
        get().media = media;
    }

    public static ContentDefinition getIndex() {
        return get().index;
    }

    public static void setIndex(ContentDefinition index) {
        get().index = index;
    }
}
