/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): its request entry point.
 * Sends the request over HttpURLConnection on a background thread and posts the answer to the
 * callback on the main looper.
 */
package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.a.d;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;
import com.welvaren.xutils.http.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class b_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** GET puts the params in the query string, POST sends them as a form body. */
    public void a(final c_2.a method, final String url, final e params, final d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final f response = new f();
                b error = null;
                String msg = null;
                try {
                    String query = params == null ? "" : params.encode();
                    boolean get = method == c_2.a.GET;
                    String target = get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (!get) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String body = in == null ? "" : read(in);
                    conn.disconnect();
                    if (status >= 200 && status < 300) {
                        response.a = body;
                    } else {
                        error = new b(status, body);
                        msg = "HTTP " + status + (body.isEmpty() ? "" : ": " + body);
                    }
                } catch (Exception ex) {
                    error = new b(-1, String.valueOf(ex));
                    msg = String.valueOf(ex);
                }
                final b err = error;
                final String errMsg = msg;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (err != null) callback.a(err, errMsg);
                        else callback.a(response);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
