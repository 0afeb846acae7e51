// Stand-in for com.zszmsdk's ZszmSdk (not served): written from this app's callers.
// Wire format (the stand-in's own): POST <base>zszm/<method> with a JSON object body; the answer is
// {"code":"200","msg":"","data":...}. <base> is the system property stubs.server when set, else the
// HttpProfile's base address. Listeners are answered on the main thread.
package com.zszmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zszmsdk.common.AppProfile;
import com.zszmsdk.common.HttpProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ZszmSdk {
    private static final ZszmSdk INSTANCE = new ZszmSdk();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AppProfile appProfile;
    private HttpProfile httpProfile;

    private ZszmSdk() {
    }

    public static ZszmSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppProfile appProfile, HttpProfile httpProfile) {
        this.appProfile = appProfile;
        this.httpProfile = httpProfile;
    }

    public AppProfile getAppProfile() {
        return appProfile;
    }

    public void initDeviceCode(String deviceCode) {
        appProfile.setdDeviceCode(deviceCode);
    }

    /** The ad platforms' settings: a list of string maps. */
    @SuppressWarnings("unchecked")
    public void initAdsSDK(ZszmSdkListener<List<Map<String, String>>> listener) {
        post("initAdsSDK", new HashMap<>(), data -> (List<Map<String, String>>) data, listener);
    }

    /** The app's configuration (e.g. "appConfigSet", "customerType"); params go in the body. */
    @SuppressWarnings("unchecked")
    public void initData(Map<String, Object> params, ZszmSdkListener<Map<String, Object>> listener) {
        post("initData", params, data -> (Map<String, Object>) data, listener);
    }

    /**
     * Sends body to <base>zszm/<method> on OkHttp's threads. Code "200": onSuccess(convert(data)),
     * with JSON objects and arrays as HashMap and ArrayList; another code: onFail(code, msg);
     * no answer or an unreadable one: onFail("-1", reason).
     */
    public <T> void post(String method, Map<String, Object> body, Function<Object, T> convert, ZszmSdkListener<T> listener) {
        String base = System.getProperty("stubs.server");
        if (base == null || base.isEmpty()) {
            base = httpProfile == null ? null : httpProfile.getBaseRequestURL();
        }
        if (base == null || base.isEmpty()) {
            main.post(() -> listener.onFail("-1", "no server address"));
            return;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        Request request = new Request.Builder()
                .url(base + "zszm/" + method)
                .post(RequestBody.create(new JSONObject(body).toString(), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFail("-1", String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    JSONObject answer = new JSONObject(r.body().string());
                    String code = answer.optString("code");
                    if ("200".equals(code)) {
                        T value = convert.apply(toJava(answer.opt("data")));
                        main.post(() -> listener.onSuccess(value));
                    } else {
                        String msg = answer.optString("msg");
                        main.post(() -> listener.onFail(code, msg));
                    }
                } catch (Exception e) {
                    main.post(() -> listener.onFail("-1", String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private static Object toJava(Object json) throws org.json.JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json;
    }
}
