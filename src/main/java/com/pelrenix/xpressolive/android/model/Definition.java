package com.pelrenix.xpressolive.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrenix.xpressolive.android.websvc.WebApi;

import java.io.Serializable;

/**
 * Base of the server's JSON definitions: each names the file to download under "Url"
 */
public abstract class Definition<T extends Definition<T>> implements Serializable {

    @Expose
    @SerializedName(WebApi.Index.URL)
    protected String url;

    public String getUrl() {
        return url;
    }
}
