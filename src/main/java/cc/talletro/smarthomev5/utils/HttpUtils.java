/*
 * Both calls open a connection with five-second connect and read timeouts, then let copy check for
 * HTTP 200 and buffer the whole answer in memory. post returns that answer as UTF-8 text and
 * download writes it to a file. Any other status or any IOException becomes null or false, and the
 * IOException is logged.
 */
package cc.talletro.smarthomev5.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cc.talletro.common.util.json.JsonMap;

/**
 * HTTP calls to the app's servers. They go through the JVM's proxy settings (http.proxyHost,
 * http.proxyPort) like any URL connection.
 */
public class HttpUtils {

    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 5000;

    /** Posts the params as a JSON body; the answer's text, or null when the call fails. */
    public static String post(String url, JsonMap params) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream finishes the body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (!copy(connection, body)) {
                return null;
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.d("HttpUtils", url + ": " + e);
            return null;
        }
    }

    /** Saves what the url answers into the file; false when the call fails. */
    public static boolean download(String url, String path) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The answer is buffered in full first, so a failed or non-200 call creates no file
            // and leaves any existing file at path untouched.
            if (!copy(open(url), body)) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                body.writeTo(out);
            }
            return true;
        } catch (IOException e) {
            LogUtils.d("HttpUtils", url + ": " + e);
            return false;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static boolean copy(HttpURLConnection connection, OutputStream out) throws IOException {
        try {
            // Any status other than 200 counts as failure, including other 2xx codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}
