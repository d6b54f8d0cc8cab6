/*
 * Launches the app against ContentServer serving a fresh copy of stubs/content and checks the
 * content sync. On a first start the site zip is downloaded, unpacked into the files folder and
 * shown, and the media files are saved beside it. Later starts download only what is newer or what
 * failed before. With no content, or no server, the notice and the bundled logo page appear.
 */
package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import host.ContentServer;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * JUnit deletes this folder after each test, so the files a test changes never touch
     * stubs/content.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ContentServer server;

    @After
    public void stop() {
        // The server stays null in tests that run without one, such as serverDownShowsTheNotice.
        if (server != null) {
            server.stop();
        }
    }

    /** Serves a copy of the sample content. */
    private File serve() throws Exception {
        File content = temp.newFolder("content");
        Device.copy(new File("stubs/content").toPath(), content.toPath());
        server = new ContentServer(content, 8765);
        return content;
    }

    private int requests(String path) {
        int count = 0;
        for (String line : server.log) {
            // The server logs a plain GET as "GET path -> status". The trailing space makes the
            // match exact, so a count for /a does not also count /a.zip.
            count += line.startsWith("GET " + path + " ") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void firstStartDownloadsUnpacksAndShowsTheSite() throws Exception {
        serve();
        Device device = new Device();
        Activity activity = device.launch();

        File files = device.app.getFilesDir();
        assertEquals("file://" + files.getPath() + "/index.html", device.page());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertFalse(activity.getActionBar().isShowing());
        assertTrue(new File(files, "pages/about.html").isFile());
        assertTrue(new File(files, "logo.svg").isFile());
        assertTrue(new File(files, "welcome.txt").isFile());
        // A first start fetches the zip exactly once.
        assertEquals(1, requests("/files/demo/site.zip"));
    }

    @Test
    public void laterStartsDownloadOnlyWhatIsNewer() throws Exception {
        File content = serve();
        Device device = new Device();
        device.launch().finish();

        device.launch().finish();
        // A second launch with nothing changed requests neither the zip nor any media file again.
        assertEquals(1, requests("/files/demo/site.zip"));
        assertEquals(1, requests("/files/demo/media/logo.svg"));

        File page = new File(content, "demo/site/index.html");
        Files.write(page.toPath(), "<p>new site</p>".getBytes());
        // Moving these times 5 s ahead of now makes the site's newest time, which the server
        // reports as BuildDate, and the logo's LastUpdateDate newer than what the first launch
        // saw.
        page.setLastModified(System.currentTimeMillis() + 5000);
        new File(content, "demo/media/logo.svg").setLastModified(System.currentTimeMillis() + 5000);
        Files.write(new File(content, "demo/media/new.txt").toPath(), "new".getBytes());
        device.launch();

        assertEquals(2, requests("/files/demo/site.zip"));
        assertEquals(2, requests("/files/demo/media/logo.svg"));
        // welcome.txt is unchanged, so it is still requested only once, while the new file is
        // fetched for the first time.
        assertEquals(1, requests("/files/demo/media/welcome.txt"));
        assertEquals(1, requests("/files/demo/media/new.txt"));
        // The newer zip has replaced the old index.html.
        assertEquals("<p>new site</p>", new String(Files.readAllBytes(new File(device.app.getFilesDir(), "index.html").toPath())));
        assertEquals("file://" + device.app.getFilesDir().getPath() + "/index.html", device.page());
    }

    @Test
    public void downloadsThatFailedAreTriedAgainOnTheNextStart() throws Exception {
        serve();
        Device device = new Device();
        File files = device.app.getFilesDir();
        // a folder in the way makes the site's and the logo's download fail
        new File(files, "index.rar").mkdirs();
        new File(files, "logo.svg").mkdirs();
        device.launch().finish();
        // With the folders gone, the second launch can save both files. Counts of 2 show that both
        // failed downloads were requested again instead of being treated as current.
        new File(files, "index.rar").delete();
        new File(files, "logo.svg").delete();

        device.launch();
        assertEquals(2, requests("/files/demo/site.zip"));
        assertEquals(2, requests("/files/demo/media/logo.svg"));
        assertEquals("file://" + files.getPath() + "/index.html", device.page());
        assertTrue(new File(files, "logo.svg").isFile());
    }

    @Test
    public void noContentForTheAppShowsTheNotice() throws Exception {
        // An empty content folder makes the server answer 404 for the demo build and media.
        server = new ContentServer(temp.newFolder("empty"), 8765);
        assertNotice(new Device());
    }

    @Test
    public void serverDownShowsTheNotice() throws Exception {
        // No server is started here, so every request fails to connect.
        assertNotice(new Device());
    }

    private static void assertNotice(Device device) throws Exception {
        device.launch();
        // Both failure cases must end the same way: an alert whose message starts "Application may
        // not proceed." and the bundled logo page.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Application may not proceed."));
        assertEquals("file:///android_asset/logo/index.html", device.page());
    }
}
