/*
 * Downloads a URL into a local file on a background thread and reports the percent done as it
 * copies. doInBackground streams the body in 8 KB blocks. onProgressUpdate and onPostExecute run
 * on the main thread and pass the progress and the final path to the Callback given at
 * construction.
 */
package com.nordetor.dmgzyy.util;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file: params are the URL and the local path. The callback gets the progress in
 * percent, then the path, or "" when the download failed.
 */
public class LessonData extends AsyncTask<String, Integer, String> {
    public interface Callback {
        void onResult(String path);

        void onProgress(Integer... progress);
    }

    private final Callback callback;

    public LessonData(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(params[1])) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Long arithmetic multiplies before dividing, so the percent is not
                        // truncated to zero: 4096 of 16384 bytes gives 409600 / 16384 = 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return params[1];
        } catch (Exception e) {
            // Any exception, whether in opening the connection, reading or creating the file,
            // makes onResult receive an empty string instead of the path.
            return "";
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values);
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onResult(path);
    }
}
