/*
 * Builds and runs a blocking download: execute() names the target file from the URL, sends a GET
 * through the shared OkHttp client, streams the body to disk in 8 KB chunks and reports progress
 * as it goes. The tag is set on the request, which is what HttpClient.cancel compares.
 */
package com.yj.mcsdk.http.download;

import com.yj.mcsdk.http.download.listener.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A file download: GETs a URL on this thread into a folder, under the URL's last path segment,
 * telling a listener its progress.
 */
public class DownloadRequest {

    public static class Builder {
        private final OkHttpClient client;
        private final String url;
        private String folder;
        private Object tag;
        private ProgressListener listener;

        public Builder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public Builder folder(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder progressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Downloads the file and returns its path.
         */
        public String execute() throws IOException {
            HttpUrl httpUrl = HttpUrl.get(url);
            List<String> segments = httpUrl.pathSegments();
            // The file takes the URL's last path segment, so a URL ending in a slash, whose last
            // segment is empty, saves as "download"; an existing file of that name is overwritten.
            String name = segments.get(segments.size() - 1);
            File file = new File(folder, name.isEmpty() ? "download" : name);
            Request request = new Request.Builder().url(httpUrl).tag(tag).build();
            try (Response response = client.newCall(request).execute()) {
                // Any status outside 200–299 fails before the output file is opened, with the
                // status and URL in the message.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                byte[] buffer = new byte[8192];
                long current = 0;
                // Starts at -1 so the first chunk is always reported, even at 0 percent.
                int percent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        current += read;
                        // For example, with total 20000 and reads bringing current to 8192, 16384
                        // and 20000, percent goes 40, 81, 100. With no known length (contentLength
                        // -1) percent stays 0 and every chunk is reported.
                        int now = total > 0 ? (int) (current * 100 / total) : 0;
                        if (listener != null && (now != percent || total <= 0)) {
                            percent = now;
                            listener.onProgress(percent, current, total);
                        }
                    }
                }
            }
            return file.getAbsolutePath();
        }
    }
}
