/*
 * Sends one HTTP request per execute call, with the built-in headers and an optional model body as
 * JSON, and reads the answer into a model of the given class. execute runs send on a shared cached
 * thread pool, then posts the outcome through a Handler on the main looper. Any HTTP status, error
 * codes included, reaches onResponse. Only an exception reaches onFailure, together with a
 * HillaRestErrorType string chosen by errorType. Instances come from Builder and hold no
 * per-request state, so one connection can run several requests at once.
 */
package ir.lornelix.core.hillarest.rest;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;

import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.hillarest.rest.type.HillaRestErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends JSON requests on a background thread and hands every outcome to the callback on the main
 * thread, because the callbacks touch views.
 */
public class HillaRestHttpConnection {
    /**
     * Shared by every instance. A cached pool starts a thread for each concurrent request and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * This is the Builder's map itself, not a copy, so later changes to that map affect later
     * requests.
     */
    private final Map<String, String> headers;
    private final String baseUrl;
    private final int readTimeout;
    private final int connectionTimeout;
    private final LorneLixGsonConverterFactory converter;

    private HillaRestHttpConnection(Builder builder) {
        this.headers = builder.headers;
        this.baseUrl = builder.baseUrl;
        this.readTimeout = builder.readTimeout;
        this.connectionTimeout = builder.connectionTimeout;
        this.converter = builder.converter;
    }

    public <T> void execute(final String method, final String path, final Class<T> clazz, final Object body,
                            final List<HillaRestParamModel> params, final HillaRestCallback<T> callback) {
        // The Handler is bound to the main looper, not to the caller's thread, so execute can be
        // called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final HillaRestResponse<T> response = send(method, path, clazz, body, params);
                mainHandler.post(() -> callback.onResponse(response));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onFailure(e, errorType(e)));
            }
        });
    }

    private <T> HillaRestResponse<T> send(String method, String path, Class<T> clazz, Object body,
                                          List<HillaRestParamModel> params) throws IOException {
        // Joined as plain text: base URL, then path, then the encoded query. For example base "B",
        // path "/pay" and one parameter a=1 give "B/pay?a=1".
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path + query(params)).openConnection();
        try {
            // Method, timeouts and headers are set before getOutputStream or getResponseCode,
            // because those calls open the connection.
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // When there is no body nothing is written and doOutput stays off.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(converter.modelToJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request and blocks until the status line arrives or the read timeout ends.
            int code = connection.getResponseCode();
            // For codes of 400 and up, HttpURLConnection's getInputStream throws, so the error
            // stream is read instead. That stream can be null, and then json is null.
            String json = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            T model = null;
            // An empty or blank body leaves the model null without trying to parse it.
            if (json != null && !json.trim().isEmpty()) {
                try {
                    model = converter.jsonToModelConverter(json, clazz);
                } catch (JsonParseException e) {
                    // An error page that is not the model's JSON is still an answer.
                    if (code < 400) {
                        // On a success code a body that is not the model's JSON is rethrown, and
                        // errorType reports it as ParseJson. On a 400+ code the error is dropped
                        // and the model stays null.
                        throw e;
                    }
                }
            }
            return new HillaRestResponse<>(code, connection.getResponseMessage(), model);
        } finally {
            // Disconnects after both success and failure.
            connection.disconnect();
        }
    }

    private static String query(List<HillaRestParamModel> params) throws IOException {
        // Null or empty parameters add nothing to the URL.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (HillaRestParamModel param : params) {
            // The first parameter gets '?' and the rest get '&'. URLEncoder turns a space into
            // '+', and a null value is sent empty. For example ("a","x y") and ("b",null) give
            // "?a=x+y&b=".
            query.append(query.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getName(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        // Used when getErrorStream returns null.
        if (in == null) {
            return null;
        }
        // The try-with-resources closes the stream even if a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }

    /**
     * The order matters. SocketTimeoutException, ConnectException and UnknownHostException are all
     * IOExceptions, so they have to be tested before the general IOException branch, or they would
     * all come out as Network.
     */
    private static String errorType(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return HillaRestErrorType.Timeout;
        } else if (e instanceof ConnectException) {
            return HillaRestErrorType.ServerDown;
        } else if (e instanceof UnknownHostException) {
            return HillaRestErrorType.NoInternetConnection;
        } else if (e instanceof IOException) {
            return HillaRestErrorType.Network;
        } else if (e instanceof JsonParseException) {
            return HillaRestErrorType.ParseJson;
        } else if (e instanceof IllegalArgumentException) {
            return HillaRestErrorType.InvalidParams;
        }
        return HillaRestErrorType.Unknown;
    }

    /**
     * Defaults are an empty header map, no base URL, zero timeouts and a converter on a fresh
     * Gson.
     */
    public static class Builder {
        private Map<String, String> headers = new HashMap<>();
        private String baseUrl;
        /**
         * A timeout left at 0 means HttpURLConnection waits without limit.
         */
        private int readTimeout;
        private int connectionTimeout;
        private LorneLixGsonConverterFactory converter = LorneLixGsonConverterFactory.create();

        /**
         * Replaces the whole header map rather than adding to it.
         */
        public Builder header(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder addConverter(LorneLixGsonConverterFactory converter) {
            this.converter = converter;
            return this;
        }

        /**
         * The values are taken as they were set, and nothing is checked here.
         */
        public HillaRestHttpConnection build() {
            return new HillaRestHttpConnection(this);
        }
    }
}
