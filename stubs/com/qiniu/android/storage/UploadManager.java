// Stand-in for the Qiniu upload SDK (com.qiniu.android): the real SDK only reaches the maker's
// storage hosts. This one posts the file, under the given key, to the upload URL that the upload
// token carries (the replacement server's GetUploadToken issues "<server>/qiniu/upload?secret=..."),
// which then serves it at /files/<key>. It works on a thread of its own and answers on the main
// thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadManager {

    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                try {
                    // The Qiniu SDK sends the upload token as a form field to its own hosts; here
                    // the token is only the address posted to and is never sent in the form.
                    HttpURLConnection conn = (HttpURLConnection) new URL(token).openConnection();
                    conn.setConnectTimeout(config.connectTimeout * 1000);
                    conn.setReadTimeout(config.responseTimeout * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    String boundary = "----qiniu" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key
                            + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + key
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    copy(in, out);
                    in.close();
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    InputStream reply = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    copy(reply, text);
                    reply.close();
                    body = new JSONObject(text.toString("UTF-8"));
                    info = new ResponseInfo(status, status == 200 ? null : body.optString("error"));
                } catch (Exception e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The Qiniu SDK reports a rising share while the file is sent; this
                        // reports only 1.0, once, after a successful upload, and never reports
                        // progress for a failed one.
                        if (result.isOK() && options != null && options.progressHandler != null) {
                            options.progressHandler.progress(key, 1.0);
                        }
                        handler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
