/*
 * Runs the app against ContentServer serving stubs/content on port 8765. Push registration is
 * checked through the server's request log and its set of tokens for each application id. Pushed
 * extras are checked through the notifications they produce.
 */
package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Bundle;

import com.pelrenix.xpressolive.android.activity.BaseActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.ContentServer;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final ContentServer server = new ContentServer(new File("stubs/content"), 8765);

    /**
     * This constructor exists only to declare Exception: the server field's initializer can throw
     * IOException, and Java requires every constructor to declare that.
     */
    public PushTest() throws Exception {
    }

    @After
    public void stop() {
        // Each test binds a new server to port 8765, so the previous one must release it.
        server.stop();
    }

    @Test
    public void registersOncePostsTheStoredTokenAgainAndUnregisters() throws Exception {
        Device device = new Device();
        device.launch().finish();
        String token = ((XpressoApplication) device.app).getPreferences().pushToken().get();
        // The server logs method, path, ApplicationId, token and status, so this exact line proves
        // a successful register with the stored token.
        String register = "POST /push/register ApplicationId=demo deviceToken=" + token + " -> 200";
        assertTrue(server.log.contains(register));

        device.launch();
        // A second launch keeps the same token and posts it again, so the same register line now
        // appears exactly twice.
        assertEquals(token, ((XpressoApplication) device.app).getPreferences().pushToken().get());
        assertEquals(2, server.log.stream().filter(register::equals).count());

        device.unregistered();
        assertTrue(server.log.contains("POST /push/unregister ApplicationId=demo deviceToken=" + token + " -> 200"));
        // Unregistering removes the token from the server's set for demo, leaving that set empty.
        assertTrue(server.tokens.get("demo").isEmpty());
    }

    @Test
    public void aTokenOutsideLatin1IsPostedWhole() throws Exception {
        Device device = new Device();
        device.launch().finish();
        ((XpressoApplication) device.app).getPreferences().pushToken().put("t\u00f6k\u20acn");

        // The server decodes the body as UTF-8, so the token arrives whole in the set only if the
        // app sent ö and € as UTF-8.
        device.launch();
        assertTrue(server.tokens.get("demo").contains("t\u00f6k\u20acn"));
    }

    /** Both messages in one test: NotificationUtils keeps the first notification manager it gets. */
    @Test
    public void messagesShowInboxNotificationsThatOpenTheApp() throws Exception {
        Device device = new Device();
        device.launch();
        Bundle extras = new Bundle();
        for (String pair : new String[]{"key_title=Hi", "key_description=Two lines", "key_extra_lines=a|b", "key_extra_vibrate=0,100"}) {
            // Each "key=value" string is split at "=". The two extra lines separated by "|" must
            // give two inbox lines, and "0,100" the vibration pattern {0, 100}.
            Device.pushExtra(extras, pair.split("=")[0], pair.split("=")[1]);
        }

        Notification notification = device.push(extras);

        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two lines", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        assertArrayEquals(new long[]{0, 100}, notification.vibrate);
        // Tapping the notification must start BaseActivity_, checked by the class name of the
        // saved intent.
        assertEquals(BaseActivity_.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        extras = new Bundle();
        extras.putString("key_title", "Only");
        extras.putString("key_description", "a title");
        // A message with only a title and a description must still build a notification.
        notification = device.push(extras);
        assertEquals("Only", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
