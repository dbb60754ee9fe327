/*
 * Streams a multipart/form-data POST while it is being built. The constructor opens the connection
 * and its output stream, each add call writes one boundary-delimited part straight onto that
 * stream, and finish writes the closing delimiter, reads the reply and disconnects. Calls
 * therefore go in this order: the constructor, any number of addFormField and addFilePart calls,
 * then finish. After finish the stream is closed, so no part can be added.
 */
package com.lib.customtools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** A multipart/form-data POST: form fields and files, then finish() sends it and gives the reply. */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    private final String boundary;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartUtility(String url) throws IOException {
        // The wall clock and nanoTime are joined in hex to give a separator that changes from one
        // request to the next.
        boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // A chunk length of 0 picks the default chunk size. Chunked mode is used because the
        // body's length is not known until finish.
        connection.setChunkedStreamingMode(0);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects at once, so an unreachable URL throws from the
        // constructor before any part is added.
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE);
        write("Content-Type: text/plain; charset=UTF-8" + LINE + LINE);
        write(value + LINE);
    }

    public void addFilePart(String field_name, File file) throws IOException {
        // The file is opened before any header line is written, so a missing file throws without
        // leaving a half-written part in the body.
        InputStream in = new FileInputStream(file);
        try {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write("--" + boundary + LINE);
            write("Content-Disposition: form-data; name=\"" + field_name + "\"; filename=\"" + file.getName() + "\"" + LINE);
            // The type is guessed from the file name, so "photo.jpg" gives image/jpeg; an unknown
            // extension falls back to application/octet-stream.
            write("Content-Type: " + (type != null ? type : "application/octet-stream") + LINE);
            write("Content-Transfer-Encoding: binary" + LINE + LINE);
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            // This CRLF ends the part's data; the next part's "--boundary" line or the closing
            // delimiter follows it.
            write(LINE);
        } finally {
            in.close();
        }
    }

    /** Ends the body, sends it and gives the reply body; an HTTP error status throws IOException. */
    public byte[] finish() throws IOException {
        try {
            // The delimiter with two trailing dashes marks the last part and must come before out
            // is closed.
            write("--" + boundary + "--" + LINE);
            out.close();
            int code = connection.getResponseCode();
            // Unlike HttpTools, an error status throws here; the outer finally still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    reply.write(chunk, 0, n);
                }
                return reply.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
