/*
 * Sends one request through Retrofit and OkHttp and keeps its outcome for the listener. send
 * serializes the model with the shared Gson instance, builds a Retrofit instance rooted at the
 * URL's host and enqueues the call. The status code and body text are stored on this object before
 * the listener runs, and getResponsePojo later parses that stored text with the same Gson.
 * extraData carries caller values from request to response.
 */
package com.obvavo.retrofitwrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.utilities.DeviceScreenUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * One POST request: the JSON of the request model to an absolute URL, with the signed-in user's token.
 * The listener is always called on the main Looper, also on failure (response code 0).
 */
public class WebRequest {

    interface Api {
        @POST
        Call<ResponseBody> post(@Url String url, @Header("token") String token, @Body RequestBody body);
    }

    /**
     * Shared by every request, so connections and threads are reused across sends.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    // Nested JSON objects of Map fields become TreeMaps (the payment screens test values with instanceof TreeMap).
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Map.class,
            (JsonDeserializer<Map<String, Object>>) (json, type, context) -> {
                // The value type comes from the field's type arguments, or is Object for a raw
                // Map. For example, Map<String, Integer> values are deserialized as Integer, while
                // Object values go through plain.
                Type valueType = type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
                // TreeMap orders entries by key, not by their order in the JSON.
                Map<String, Object> map = new TreeMap<>();
                // A JSON array or primitive where a Map is declared makes getAsJsonObject throw,
                // which getResponsePojo turns into the invalid-response dialog.
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    map.put(e.getKey(), valueType == Object.class ? plain(e.getValue())
                            : context.deserialize(e.getValue(), valueType));
                }
                return map;
            }).create();

    private final int webRequestId;
    private final String url;
    private final Object requestModel;
    /**
     * Caller-attached values, read back by key when the response arrives; unknown keys give null.
     */
    private final Map<String, Object> extraData = new HashMap<>();
    /**
     * Set by send and read only to decide whether the invalid-response dialog can be shown.
     */
    private Context context;
    /**
     * Only onResponse sets it, so it stays 0 after a network failure or an unusable URL.
     */
    private int responseCode;
    private String responseString;

    public WebRequest(int webRequestId, String url, Object requestModel) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.requestModel = requestModel;
    }

    public void addExtraData(String key, Object value) {
        extraData.put(key, value);
    }

    public void send(Context context, WebServiceResponseListener listener) {
        this.context = context;
        UserModel user = MyApplication.getInstance().getUserModel();
        // A null model is sent as an empty JSON object.
        String json = requestModel == null ? "{}" : GSON.toJson(requestModel);
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The base is the URL's root, so a path in the address does not reach the builder.
            // Without a signed-in user the token header is null, and Retrofit then leaves it out.
            new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/")).client(CLIENT)
                    // Retrofit posts to the main thread by itself only on Dalvik
                    .callbackExecutor(main::post).build().create(Api.class)
                    .post(url, user == null ? null : user.getToken(),
                            RequestBody.create(MediaType.get("application/json; charset=utf-8"), json))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Any HTTP status lands here; a success reads the body, and anything
                            // else reads the error body.
                            responseCode = response.code();
                            // The body is closed after reading; a read failure leaves
                            // responseString null, and the listener is still called.
                            try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                                responseString = body == null ? null : body.string();
                            } catch (Exception e) {
                                responseString = null;
                            }
                            listener.onWebRequestResponse(WebRequest.this);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // The code stays 0 and the text keeps its previous value, which is
                            // null on a first send.
                            listener.onWebRequestResponse(WebRequest.this);
                        }
                    });
        } catch (RuntimeException e) { // no usable URL
            // Posted rather than called directly, so the listener runs on the main thread after
            // send returns, as in the network paths.
            main.post(() -> listener.onWebRequestResponse(this));
        }
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }

    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    /** Null when there is no body; an unparsable body also shows the invalid-response dialog. */
    public <T> T getResponsePojo(Class<T> cls) {
        // Empty text is treated as no body, so no dialog shows for it.
        if (responseString == null || responseString.isEmpty()) return null;
        try {
            return GSON.fromJson(responseString, cls);
        } catch (RuntimeException e) {
            showInvalidResponseDialog();
            return null;
        }
    }

    /**
     * Same parse without the emptiness check or the dialog; any parse error just gives null.
     */
    public <T> T getResponsePojoSimple(Class<T> cls) {
        try {
            return GSON.fromJson(responseString, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void showInvalidResponseDialog() {
        // Needs a live Activity as context; any other context or a finishing activity shows
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        Dialog dialog = new Dialog(context, R.style.LoginProcessDialog);
        dialog.setContentView(R.layout.dialog_webrequest_response_invalid);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_error_dialog);
        // Width is 90% of the screen width from DeviceScreenUtil; height wraps the content.
        dialog.getWindow().setLayout(DeviceScreenUtil.getInstance().getWidth(0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText("The server sent a response the app cannot read.");
        dialog.findViewById(R.id.tv_dismiss_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Turns a JSON tree into plain Java values: objects to TreeMaps, arrays to ArrayLists, JSON
     * null to null, booleans to Boolean, numbers to Double and other primitives to String.
     * Example: {"b":[1,true],"a":null} becomes a TreeMap with a mapped to null and b mapped to
     * [1.0, true].
     */
    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) map.put(c.getKey(), plain(c.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray()) list.add(plain(c));
            return list;
        }
        if (e.isJsonNull()) return null;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        // Integers become Double as well, so 5 reads back as 5.0.
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsDouble();
        return e.getAsString();
    }
}
