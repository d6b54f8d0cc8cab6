package com.peltadex.groundy.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Part of the Groundy replacement in stubs/: an HTTP download to a file. */
public class DownloadUtils {

    public interface DownloadProgressListener {
        /** progress is the percentage of the file received so far */
        void onProgress(String name, int progress);
    }

    public static void downloadFile(Context context, String url, File file, DownloadProgressListener listener)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long received = 0;
            int reported = -1;
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    int percent = total > 0 ? (int) (received * 100 / total) : 0;
                    if (listener != null && percent != reported) {
                        reported = percent;
                        listener.onProgress(url, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
