/*
 * Stand-in for Fast Android Networking's request (com.androidnetworking), which Maven Central does not serve.
 * A real HTTP POST through OkHttp; the answer is delivered on the main thread.
 * Setting: the system property "shop.server" (e.g. http://127.0.0.1:8080) takes the place of the scheme,
 * host and port of every URL the app names, so that its placeholder hosts reach the shop server on this
 * machine. Unset, the URL is used as it is.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    public static final String SERVER_SETTING = "shop.server";
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(listener, new JSONObject(body), null);
                    } else {
                        deliver(listener, null, new ANError("HTTP " + response.code() + ": " + body));
                    }
                } catch (IOException | JSONException e) {
                    deliver(listener, null, new ANError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject response, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(response);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private RequestBody body;
        private FormBody.Builder form;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = RequestBody.create(JSON, jsonObject.toString());
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (form == null) {
                form = new FormBody.Builder();
            }
            form.add(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike Fast Android Networking, which uses it to
         * order queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            HttpUrl target = HttpUrl.parse(url);
            String server = System.getProperty(SERVER_SETTING);
            if (server != null && !server.isEmpty()) {
                // When the setting is given, only the path of the app's URL is kept, so its query
                // string is dropped as well; the library sends the URL unchanged.
                target = HttpUrl.parse(server).newBuilder().encodedPath(target.encodedPath()).build();
            }
            RequestBody requestBody = form != null ? form.build() : body != null ? body : RequestBody.create(JSON, "{}");
            return new ANRequest(new Request.Builder().url(target).post(requestBody).build());
        }
    }
}
