/*
 * Gson model for the index response, holding one build date kept as the raw string found under the
 * WebApi.Index.BUILDDATE key.
 */
package com.pelrenix.xpressolive.android.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrenix.xpressolive.android.model.Definition;
import com.pelrenix.xpressolive.android.websvc.WebApi;

/**
 * Json representation of content version
 */
public class ContentDefinition extends Definition<ContentDefinition> {

    /**
     * If the JSON lacks this key, date stays null.
     */
    @Expose
    @SerializedName(WebApi.Index.BUILDDATE)
    protected String date;

    public String getDate() {
        return date;
    }

    public ContentDefinition setDate(String date) {
        this.date = date;
        return this;
    }
}
