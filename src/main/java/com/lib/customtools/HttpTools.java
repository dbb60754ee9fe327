/*
 * Two blocking HTTP helpers that share a 15 s connect limit and a 30 s read limit. One sends a
 * form-encoded POST and returns the whole reply as UTF-8 text through read_text. The other sends a
 * GET and hands the open body stream to the caller. Neither throws: an IOException, a
 * RuntimeException or any status other than 200 is logged to logcat only, and the POST then
 * returns "" while the GET returns null. The POST releases its own connection; after a successful
 * GET the caller owns the stream.
 */
package com.lib.customtools;

import android.content.Context;

import com.lib.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpTools {
    private static final String Tag = "HttpTools";
    /**
     * Both limits are in milliseconds; running past either raises an IOException, which the
     * methods below turn into "" or null.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * POSTs the fields form-encoded (UTF-8) and gives the reply body as text. Any failure (no
     * connection, an HTTP error status) gives "", which the callers' parsing treats as no reply.
     */
    public static String get_https_post_response(Context context, String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Fields go out in the map's iteration order and each key and value is
            // percent-encoded. A null value is sent as empty, so {a=1, b=null} gives "a=1&b=".
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() != 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() != null ? param.getValue() : "", "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming needs the exact byte count before the connection opens, which
            // is why the body is fully encoded into data first.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            // Only 200 counts as success, so a 201 or 204 reply also gives "".
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.e(Tag, "POST " + url + ": HTTP " + code, false);
                return "";
            }
            InputStream in = connection.getInputStream();
            try {
                return read_text(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Logger.e(Tag, "POST " + url, e, false);
            return "";
        } finally {
            // This runs after the reply has been read as well as after a failure, so the
            // connection is released on each path that opened one.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** GETs the URL; the body stream (the caller closes it), or null on failure. */
    public static InputStream HttpsGetRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.e(Tag, "GET " + url + ": HTTP " + code, false);
                connection.disconnect();
                return null;
            }
            // The connection is not disconnected here, because the returned stream depends on it;
            // closing that stream is the caller's only way to release it.
            return connection.getInputStream();
        } catch (IOException | RuntimeException e) {
            Logger.e(Tag, "GET " + url, e, false);
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }

    static String read_text(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        // The bytes are decoded once at the end rather than per chunk, so a UTF-8 character split
        // across two 4096-byte reads stays intact; an empty body gives "".
        return buffer.toString("UTF-8");
    }
}
