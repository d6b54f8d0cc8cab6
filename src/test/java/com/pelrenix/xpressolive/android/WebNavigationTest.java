package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import host.ContentServer;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class WebNavigationTest {

    private final ContentServer server = new ContentServer(new File("stubs/content"), 8765);

    public WebNavigationTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void linkOpensInTheSameWebViewAndBackReturnsThenFinishes() throws Exception {
        Device device = new Device();
        device.launch();
        String site = device.page();

        device.navigate("pages/about.html");
        // The relative link resolves against the folder of the site's index.html.
        assertEquals(site.replace("index.html", "pages/about.html"), device.page());

        device.back();
        assertEquals(site, device.page());
        // The first Back returns to the site and does not finish the activity.
        assertFalse(device.activity.isFinishing());

        device.back();
        // With no history left, Back finishes the activity.
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void aRemotePageCannotCallTheApp() throws Exception {
        Device device = new Device();
        device.launch();
        String remote = "http://localhost:8765/files/demo/site/index.html";
        device.navigate(remote);

        assertEquals(remote, device.navigate("lfap://sendDeviceTokenToCallback:onTok"));
        device.back();
        // After Back returns to the local site, the same call is answered with a callback.
        assertTrue(device.navigate("lfap://sendDeviceTokenToCallback:onTok").startsWith("javascript:onTok("));
    }

    @Test
    public void consoleMessagesGoToTheLog() throws Exception {
        Device device = new Device();
        device.launch();

        // The console handler is called directly, and the logged line must read "message -- From
        // line N of source".
        shadowOf(device.web()).getWebChromeClient().onConsoleMessage("hello", 7, "index.html");

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("hello -- From line 7 of index.html");
        }
        assertTrue(logged);
    }
}
