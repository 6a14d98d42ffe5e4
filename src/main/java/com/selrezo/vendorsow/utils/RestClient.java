/*
 * AddParam collects parameters in insertion order. Execute encodes them, sends one request and
 * stores the decoded body for getResponse, which returns null until a call succeeds. A connection
 * failure, or an error status of 400 or above, throws IOException out of Execute and leaves the
 * previous response in place.
 */
package com.selrezo.vendorsow.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends the added parameters as a form POST with HttpURLConnection and keeps the reply's body.
 * The JVM system property "vendorsow.server" (a server root such as http://127.0.0.1:8080), when
 * set, takes the place of every URL's scheme and host; unset, the URL is used as written.
 */
public class RestClient {
    public static final String SERVER_PROPERTY = "vendorsow.server";

    private final String url;
    /**
     * Duplicates are kept, so adding the same name twice sends it twice.
     */
    private final ArrayList<String[]> params = new ArrayList<>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void Execute(RequestMethod method) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String[] param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are URL-encoded separately, and a null value is sent as an empty
            // one: name "a b" and x null give "name=a+b&x=".
            body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The body is read in 4 KB chunks until read returns -1, then decoded all at once,
                // so a multi-byte UTF-8 character split between two chunks stays whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                response = bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }

    /**
     * Replaces the scheme, host and port with the property's root and keeps the raw path and
     * query: root R and ".../vapp/index.php?view=x" give "R/vapp/index.php?view=x". A trailing
     * slash on R would therefore double the slash.
     */
    static String serverUrl(String url) {
        String root = System.getProperty(SERVER_PROPERTY);
        if (root == null || root.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return root + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
