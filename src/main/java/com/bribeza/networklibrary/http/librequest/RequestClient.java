/*
 * Sends JSON calls over the shared OkHttp client and turns every outcome into a ServerResult for
 * the caller's callback. get and post build the Request, from query parameters or from a stamped,
 * serialized BaseRequest. execute checks the network and enqueues the call, and the response
 * handler maps HTTP failures, unreadable bodies and the envelope into code, message and data. Each
 * path, including a bad URL or no network, ends in exactly one delivery, or in none when the
 * callback is null.
 */
package com.bribeza.networklibrary.http.librequest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.bribeza.networklibrary.common.util.MediaTypes;
import com.bribeza.networklibrary.common.util.NetworkUtils;
import com.bribeza.networklibrary.initializer.core.HttpConfigManager;
import com.bribeza.networklibrary.initializer.core.NetworkInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The request client of the backend's JSON calls. Answers are the envelope
 * {"code": 0, "msg": "...", "data": {...}}; data is read as the class the caller gives. Every
 * callback runs on the main thread.
 */
public class RequestClient {
    private static final String TAG = "YoloHttp";
    /** No network: the call is not made. */
    public static final int CODE_OFFLINE = -17;
    /** The call failed (connection, timeout, unreadable answer). */
    public static final int CODE_ERROR = -11;

    /**
     * Holds no per-request fields, so one eagerly created instance serves all callers.
     */
    private static final RequestClient INSTANCE = new RequestClient();

    private RequestClient() {
    }

    public static RequestClient getInstance() {
        return INSTANCE;
    }

    /**
     * GET url with the params as query parameters.
     */
    public <T> void get(@NonNull String url, @Nullable Map<String, ?> params, @NonNull Class<T> cls,
                                 @Nullable LibRequest.Callback<T> callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL; that case is
        // reported as CODE_ERROR through the normal delivery rather than thrown.
        if (parsed == null) {
            deliverError(CODE_ERROR, "bad url: " + url, callback);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are dropped, not sent as the text null: {page=2, q=null} adds only
                // page=2. Other values go through String.valueOf.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), cls, callback);
    }

    /**
     * POST url with the request as its JSON body (encrypted and signed on the way out).
     */
    public <T> void post(@NonNull String url, @NonNull BaseRequest body, @NonNull Class<T> cls,
                                       @Nullable LibRequest.Callback<T> callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(CODE_ERROR, "bad url: " + url, callback);
            return;
        }
        // stamp must run before toJson, or the device, app and locale fields would be serialized
        // unset.
        body.stamp();
        String json = gson().toJson(body);
        execute(new Request.Builder().url(parsed).post(RequestBody.create(json, MediaTypes.json())).build(), cls, callback);
    }

    private <T> void execute(Request request, Class<T> cls, @Nullable LibRequest.Callback<T> callback) {
        // Checked before logging and enqueueing, so an offline call never reaches OkHttp and
        // reports CODE_OFFLINE.
        if (!NetworkUtils.isConnected(NetworkInitializer.status())) {
            deliverError(CODE_OFFLINE, "network unavailable", callback);
            return;
        }
        log("-> " + request.method() + " " + request.url());
        HttpClients.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                log("<- failed " + request.url() + ": " + e);
                deliverError(CODE_ERROR, String.valueOf(e.getMessage()), callback);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ServerResult<T> result = new ServerResult<>();
                // try-with-resources closes the body on every path. A non-2xx answer keeps its
                // HTTP status, e.g. 404 with message Not Found, and its body is never read. Any
                // exception while reading or parsing a body, such as malformed JSON, becomes
                // CODE_ERROR.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                    } else {
                        parse(responseBody == null ? "" : responseBody.string(), cls, result);
                    }
                } catch (Exception e) {
                    result.setCode(CODE_ERROR);
                    result.setMessage(String.valueOf(e.getMessage()));
                }
                log("<- " + request.url() + " " + result);
                deliver(result, callback);
            }
        });
    }

    /**
     * Reads the envelope into the result; an answer without a code is taken as the data itself.
     */
    static <T> void parse(String text, Class<T> cls, ServerResult<T> result) {
        JsonElement root = JsonParser.parseString(text);
        // Envelope case: {"code":3,"msg":"expired"} gives code 3, message expired and null data,
        // so isSuccess is false. msg and data may be missing or JSON null.
        if (root.isJsonObject() && root.getAsJsonObject().has("code")) {
            JsonObject envelope = root.getAsJsonObject();
            // A code that is not numeric throws here, and onResponse turns that into CODE_ERROR.
            result.setCode(envelope.get("code").getAsInt());
            JsonElement msg = envelope.get("msg");
            result.setMessage(msg == null || msg.isJsonNull() ? null : msg.getAsString());
            JsonElement data = envelope.get("data");
            if (data != null && !data.isJsonNull()) {
                result.setData(gson().fromJson(data, cls));
            }
        } else {
            // With no code field, as with a bare array or a plain object, the whole answer is the
            // data and counts as success.
            result.setCode(0);
            result.setData(root.isJsonNull() ? null : gson().fromJson(root, cls));
        }
    }

    private static Gson gson() {
        return GsonUtils.getGson();
    }

    private static <T> void deliverError(int code, String message, @Nullable LibRequest.Callback<T> callback) {
        ServerResult<T> result = new ServerResult<>();
        result.setCode(code);
        result.setMessage(message);
        deliver(result, callback);
    }

    private static <T> void deliver(ServerResult<T> result, @Nullable LibRequest.Callback<T> callback) {
        if (callback == null) {
            return;
        }
        // Posted even when already on the main thread, so a callback never runs inside the get or
        // post call that started it.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    private static void log(String message) {
        // The flag is read for each message, so turning logging on or off takes effect at once.
        if (HttpConfigManager.INSTANCE.isLogEnabled()) {
            Log.d(TAG, message);
        }
    }
}
