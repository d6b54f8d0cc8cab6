/*
 * Handles push messaging through the GCM client library. register obtains a registration id or
 * reuses a stored one, and the base service then calls back into this class. A new id is saved in
 * the app's preferences and reported to the server by RegisterClientGCMCommand. Each incoming
 * message's extras are turned into a notification by NotificationUtils.
 */
package com.pelrenix.xpressolive.android;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.pelrenix.xpressolive.android.command.web.RegisterClientGCMCommand;
import com.pelrenix.xpressolive.android.command.web.UnRegisterClientGCMCommand;
import com.pelrenix.xpressolive.android.util.Log;
import com.pelrenix.xpressolive.android.util.NotificationUtils;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String KEY_TITLE = "key_title";

    private static final String KEY_DESCRIPTION = "key_description";

    private static final String KEY_BIG_CONTENT = "key_big_content";

    private static final String KEY_ICON_ID = "key_icon_id";

    private static final String KEY_SOUND_ID = "key_sound_id";

    private static final String KEY_EXTRA_LINES = "key_extra_lines";

    private static final String KEY_EXTRA_VIBRATE = "key_extra_vibrate";

    /**
     * Read once when the class is initialized, so XpressoApplication.get() must already return the
     * instance, which holds only after the application's onCreate has run.
     */
    private static final String PROJECT_ID = XpressoApplication.get().getString(R.string.config_push_app_id);

    /**
     * Checks device and manifest support first. With a stored token it only re-sends the
     * registration to the server; otherwise it asks GCM, and the id arrives later in onRegistered.
     * The two caught exception types are logged and never reach the caller.
     */
    public static void register(final Context context) {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            if (XpressoApplication.get().getPreferences().pushToken().exists()) {
                final String regId = XpressoApplication.get().getPreferences().pushToken().get();
                RegisterClientGCMCommand.start(context, null);
                Log.d(regId);
            } else {
                GCMRegistrar.register(context, PROJECT_ID);
            }
        } catch (NullPointerException e) {
            Log.e("NullPointerException", e);
        } catch (UnsupportedOperationException e) {
            Log.e("UnsupportedOperationException", e);
        }
    }

    public GCMIntentService() {
        super(PROJECT_ID);
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    /**
     * Copies seven extras by key and passes them unchanged to createInfoNotification; an absent
     * key arrives there as null.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        final String title = intent.getExtras().getString(KEY_TITLE);
        final String description = intent.getExtras().getString(KEY_DESCRIPTION);
        final String big_content = intent.getExtras().getString(KEY_BIG_CONTENT);
        final String icon_id = intent.getExtras().getString(KEY_ICON_ID);
        final String sound_id = intent.getExtras().getString(KEY_SOUND_ID);
        final String[] extra_lines = intent.getExtras().getStringArray(KEY_EXTRA_LINES);
        final long[] extra_vibrate = intent.getExtras().getLongArray(KEY_EXTRA_VIBRATE);
        final NotificationUtils n = NotificationUtils.getInstance(context);
        n.createInfoNotification(title, description, big_content, extra_lines, extra_vibrate, icon_id, sound_id);
    }

    @Override
    public void onRegistered(Context context, String regId) {
        // The token is stored before the server call, so later register calls take the
        // stored-token branch and do not ask GCM again.
        XpressoApplication.get().getPreferences().pushToken().put(regId);
        Log.d(regId);
        RegisterClientGCMCommand.start(context, null);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        UnRegisterClientGCMCommand.start(context, null);
    }
}
