/*
 * Blocking wrappers over HttpURLConnection for GET, form POST, multipart POST, file download and
 * raw bytes. Every call goes through open(), which applies rewrite() and the timeouts. The
 * text-returning calls end in read(), which picks the body stream by status and decodes it by the
 * reply's charset. copy() is the shared byte pump and can report progress as it goes. Callers need
 * a worker thread, such as those RemoteDataHandler provides.
 */
package com.zalvora.mengtuo.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP calls. When the system property shop.server names a server (for example
 * http://127.0.0.1:8765), every request goes there with its path and query kept, whatever host the
 * caller wrote.
 */
public class HttpHelper {

    public static final String SERVER_PROPERTY = "shop.server";

    /**
     * Milliseconds, used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public interface Call {
        void finish();

        void error(String message);

        void progress(long loaded, long total);
    }

    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /** GET; the body is decoded with the charset the reply names, else HTTP's default ISO-8859-1. */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        return read(conn, "ISO-8859-1");
    }

    /**
     * The body is URL-encoded UTF-8 key=value pairs joined by '&'. A null value is sent as an
     * empty value, and a null map sends an empty body. A status of 400 or more returns the error
     * body as text rather than throwing.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        // The body is written and the stream closed here, before read() asks for the response
        // code.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return read(conn, "UTF-8");
    }

    public static String multipartPost(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // A random UUID with its hyphens removed makes it unlikely that the boundary appears
        // inside a part's content.
        String boundary = "----shop" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each text field becomes one part: a boundary line, a Content-Disposition
                    // line with the name, a blank line, the value and a CRLF. A null value is sent
                    // as empty.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // File bytes are streamed into the request without progress reports. The CRLF
                    // written after them ends the part before the next boundary.
                    try (InputStream in = new FileInputStream(e.getValue())) {
                        copy(in, out, -1, null);
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The boundary followed by "--" ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return read(conn, "UTF-8");
    }

    /** Saves the reply body to file, reporting progress; call runs on the calling thread. */
    public static void download(String url, File file, Call call) {
        try {
            HttpURLConnection conn = open(url);
            // Only status 200 is saved. Any other status sends "HTTP " plus the code to error, and
            // the file is never opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                call.error("HTTP " + conn.getResponseCode());
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // getContentLength() is -1 when the server gives no length, so progress may report
                // a total of -1.
                copy(in, out, conn.getContentLength(), call);
            }
            call.finish();
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null", so error always
            // receives a string.
            call.error(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Reads the whole body into memory. It uses getInputStream for every status, so an error
     * status surfaces as an IOException.
     */
    public static byte[] getBytes(String url) throws IOException {
        HttpURLConnection conn = open(url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            copy(in, out, -1, null);
        }
        return out.toByteArray();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String read(HttpURLConnection conn, String defaultCharset) throws IOException {
        int status = conn.getResponseCode();
        // Replies with status 400 or more come from getErrorStream, which can be null when there
        // is no body; the result is then an empty string.
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                copy(in, out, -1, null);
            } finally {
                in.close();
            }
        }
        String charset = defaultCharset;
        String type = conn.getContentType();
        // Takes everything after "charset=" as the charset name. Example: "text/html;
        // charset=UTF-8" yields "UTF-8".
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
        }
        return new String(out.toByteArray(), Charset.forName(charset));
    }

    private static void copy(InputStream in, OutputStream out, long total, Call call) throws IOException {
        // Uses an 8 KB buffer and reports after every chunk with the running byte count and the
        // given total, where -1 means unknown.
        byte[] buffer = new byte[8192];
        long loaded = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            loaded += n;
            if (call != null) {
                call.progress(loaded, total);
            }
        }
    }
}
