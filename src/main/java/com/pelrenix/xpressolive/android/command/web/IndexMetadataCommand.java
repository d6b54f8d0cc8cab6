/*
 * Fetches content metadata by POSTing the application id as JSON to the configured build URL and
 * parsing the JSON reply into a ContentDefinition. start only queues the command through Groundy
 * with the caller's callback. get builds and sends the request, and parse turns a reader over the
 * response body into the result.
 */
package com.pelrenix.xpressolive.android.command.web;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.pelrenix.xpressolive.android.R;
import com.pelrenix.xpressolive.android.command.WebSvcCommand;
import com.pelrenix.xpressolive.android.model.entity.ContentDefinition;
import com.pelrenix.xpressolive.android.model.gson.BuildGSON;
import com.pelrenix.xpressolive.android.util.GSON;
import com.pelrenix.xpressolive.android.websvc.WebParameter;
import com.peltadex.groundy.Groundy;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

public class IndexMetadataCommand extends WebSvcCommand<ContentDefinition> {

    /**
     * Hands the command class and callback object to Groundy and queues it on the given context,
     * so the method returns without waiting for the request.
     */
    public static void start(Context c, Object callback) {
        Groundy
                .create(IndexMetadataCommand.class)
                .callback(callback)
                .queueUsing(c);
    }

    @Override
    protected String getParamUrl() {
        return getContext().getString(R.string.config_base_url);
    }

    @Override
    protected WebParameter[] getQueryParams() {
        // An empty array, so this POST supplies no query parameters.
        return new WebParameter[]{};
    }

    @Override
    protected ContentDefinition parse(JsonReader body) {
        return GSON.getInstance().getGson().fromJson(body, ContentDefinition.class);
    }

    @Override
    public HttpResponse get() throws IOException {
        // The target is the configured base URL joined by createPath with the build path resource.
        String path = createPath(getParamUrl(),
                getContext().getString(R.string.config_url_build));
        // The body is the Gson form of a BuildGSON built from the application id with a null
        // second argument.
        String content = GSON.getInstance().getGson().toJson(new BuildGSON(getApp().getApplicationId(), null));
        Header[] headers = new Header[]{new BasicHeader("Content-Type", "application/json")};
        return pushPost(path, content, headers);
    }
}
