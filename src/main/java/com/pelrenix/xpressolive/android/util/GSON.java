package com.pelrenix.xpressolive.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app; it reads and writes only fields marked with @Expose.
 */
public class GSON {

    private static final GSON instance = new GSON();

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static GSON getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
