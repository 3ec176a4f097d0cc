package com.garnenex.base.api;

import android.content.Context;

import com.garnenex.base.helper.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the app's backend over HTTP, JSON in and out, at the base URL of {@link UrlConfig}.
 * Call it off the main thread.
 */
public final class BackendClient {
    private final String baseUrl;

    public BackendClient(Context context) {
        this.baseUrl = UrlConfig.INSTANCE.forContext(context);
    }

    /**
     * @throws ServerException with the server's message when it refuses the request.
     * @throws IOException     when the server can't be reached or answers no JSON.
     */
    public JSONObject post(String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            JSONObject answer = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            if (status >= 400) {
                throw new ServerException(answer.optString("message"));
            }
            return answer;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @return the bytes at the path.
     * @throws IOException when the server can't be reached or has nothing there.
     */
    public byte[] get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return bytes(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The backend refused the request; the message is the server's.
     */
    public static final class ServerException extends IOException {
        public ServerException(String message) {
            super(message);
        }
    }
}
