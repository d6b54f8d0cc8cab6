package com.peltadex.groundy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pelrenix.xpressolive.android.command.sync.UnzipCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BasicGroundyCommandTest {

    @Test
    public void syncUnzipsOnTheCallingThreadAndSkipsEntriesOutsideTheFolder() throws Exception {
        // site/pages/ has no entry of its own
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out");
        folder.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "site.zip")))) {
            // site/pages/index.html comes before site/index.html, which shows which one is picked.
            // ../escape.txt resolves to the files folder, just outside out.
            for (String name : new String[]{"site/", "site/pages/index.html", "site/index.html", "../escape.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Each file's content is its own name, so reading a file back proves which entry
                // was written there.
                zip.write(name.endsWith("/") ? new byte[0] : name.getBytes());
            }
        }
        Bundle args = new Bundle();
        args.putString(UnzipCommand.PARAM_PATH, folder.getPath());
        args.putString(UnzipCommand.PARAM_NAME, "site.zip");

        // sync runs on the test's thread, so the files exist as soon as it returns.
        TaskResult result = new UnzipCommand().sync(RuntimeEnvironment.getApplication(), args);

        assertFalse(result instanceof Failed);
        // the first index.html in the zip is the site's
        assertEquals("file://" + folder.getPath() + "/site/pages/index.html", result.data.getString(UnzipCommand.PARAM_RESULT));
        assertEquals("site/index.html", new String(Files.readAllBytes(new File(folder, "site/index.html").toPath())));
        // Its absence shows that the entry with ".." was skipped rather than written one level up.
        assertFalse(new File(folder.getParentFile(), "escape.txt").exists());
    }

    @Test
    public void aMissingZipFails() {
        Bundle args = new Bundle();
        args.putString(UnzipCommand.PARAM_PATH, RuntimeEnvironment.getApplication().getFilesDir().getPath());
        args.putString(UnzipCommand.PARAM_NAME, "none.zip");

        TaskResult result = new UnzipCommand().sync(RuntimeEnvironment.getApplication(), args);

        // Without the zip there is nothing to open, so the command reports Failed instead of
        // throwing.
        assertTrue(result instanceof Failed);
    }
}
