/*
 * Unregisters this device from push messages by POSTing the stored push token and the application
 * id as JSON to the push service's unregister path. start queues the command through Groundy and
 * also calls allowNonUiCallbacks on the builder. The response body is never parsed, so the result
 * is always null.
 */
package com.pelrenix.xpressolive.android.command.web;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.pelrenix.xpressolive.android.R;
import com.pelrenix.xpressolive.android.command.WebSvcCommand;
import com.pelrenix.xpressolive.android.model.entity.NullDefinition;
import com.pelrenix.xpressolive.android.model.gson.RegisterPushGSON;
import com.pelrenix.xpressolive.android.util.GSON;
import com.pelrenix.xpressolive.android.websvc.WebParameter;
import com.peltadex.groundy.Groundy;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

public class UnRegisterClientGCMCommand extends WebSvcCommand<NullDefinition> {

    /**
     * Queues the command with the given callback and returns at once, as the register command
     * does.
     */
    public static void start(Context c, Object callback) {
        Groundy
                .create(UnRegisterClientGCMCommand.class)
                .allowNonUiCallbacks()
                .callback(callback)
                .queueUsing(c);
    }

    @Override
    protected String getParamUrl() {
        // It uses the same push base URL as registration, and only the path resource differs.
        return getContext().getString(R.string.config_push_base_url);
    }

    @Override
    protected WebParameter[] getQueryParams() {
        return new WebParameter[]{};
    }

    @Override
    protected NullDefinition parse(JsonReader body) {
        // The result is always null because no response body is read.
        return null;
    }

    @Override
    public HttpResponse get() throws IOException {
        // POST device token and application id
        String path = createPath(getParamUrl(),
                getContext().getString(R.string.config_push_url_unregister));
        // The payload matches the register request, so the token stored in preferences must still
        // be the registered one.
        String content = GSON.getInstance().getGson().toJson(new RegisterPushGSON(getApp().getPreferences().pushToken().get(), getApp().getApplicationId()));
        Header[] headers = new Header[]{new BasicHeader("Content-Type", "application/json")};
        return pushPost(path, content, headers);
    }
}
