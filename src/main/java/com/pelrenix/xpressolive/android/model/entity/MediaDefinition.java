/*
 * Gson model for one media entry: update date, compressed size, content id, delete flag and
 * external sharing URL, each mapped to a WebApi.Media key. The setters return this so that calls
 * can be chained, as in new MediaDefinition().setId("a").setDelete(true).
 */
package com.pelrenix.xpressolive.android.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrenix.xpressolive.android.model.Definition;
import com.pelrenix.xpressolive.android.websvc.WebApi;

/**
 * Json representation of media definition
 */
public class MediaDefinition extends Definition<MediaDefinition> {

    /**
     * The date is kept as the server's raw string, with no parsing.
     */
    @Expose
    @SerializedName(WebApi.Media.LASTUPDATEDATE)
    protected String date;

    /**
     * Declared long so that a compressed size above 2147483647 bytes still fits. If the JSON has
     * no such key, it stays 0.
     */
    @Expose
    @SerializedName(WebApi.Media.COMPRESSEDSIZE)
    protected long expectedSize;

    @Expose
    @SerializedName(WebApi.Media.CONTENTID)
    protected String id;

    /**
     * If the JSON lacks this key, delete stays false, so the entry is not treated as marked for
     * deletion.
     */
    @Expose
    @SerializedName(WebApi.Media.DELETE)
    protected boolean delete;

    /**
     * Null when the JSON has no external URL for this entry.
     */
    @Expose
    @SerializedName(WebApi.Media.EXTERNALURLFORSHARING)
    protected String urlExternal;

    public String getDate() {
        return date;
    }

    public MediaDefinition setDate(String date) {
        this.date = date;
        return this;
    }

    public long getExpectedSize() {
        return expectedSize;
    }

    public MediaDefinition setExpectedSize(long expectedSize) {
        this.expectedSize = expectedSize;
        return this;
    }

    public String getId() {
        return id;
    }

    public MediaDefinition setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isDelete() {
        return delete;
    }

    public MediaDefinition setDelete(boolean delete) {
        this.delete = delete;
        return this;
    }

    public String getUrlExternal() {
        return urlExternal;
    }

    public MediaDefinition setUrlExternal(String urlExternal) {
        this.urlExternal = urlExternal;
        return this;
    }
}
