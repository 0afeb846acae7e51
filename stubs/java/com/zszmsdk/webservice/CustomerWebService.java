// Stand-in for com.zszmsdk's webservice.CustomerWebService (not served): written from this app's callers.
// Each call is POST <base>zszm/<method name> through ZszmSdk.post (see ZszmSdk for the wire format).
package com.zszmsdk.webservice;

import com.zszmsdk.ZszmSdk;
import com.zszmsdk.ZszmSdkListener;
import com.zszmsdk.webservice.resultModel.AppReviewPrevModel;

import java.util.HashMap;
import java.util.Map;

public final class CustomerWebService {
    private CustomerWebService() {
    }

    /** data: {"reviewStatus": n}. */
    public static void appReviewPrev(ZszmSdkListener<AppReviewPrevModel> listener) {
        ZszmSdk.getInstance().post("appReviewPrev", new HashMap<>(), data -> {
            Object status = data instanceof Map ? ((Map<?, ?>) data).get("reviewStatus") : null;
            return new AppReviewPrevModel(status instanceof Number ? ((Number) status).intValue() : 0);
        }, listener);
    }

    /** data: the user agreement's URL. */
    public static void getCustomerService(ZszmSdkListener<String> listener) {
        ZszmSdk.getInstance().post("getCustomerService", new HashMap<>(), data -> (String) data, listener);
    }

    /** data: the privacy policy's URL. */
    public static void getPrivacyService(ZszmSdkListener<String> listener) {
        ZszmSdk.getInstance().post("getPrivacyService", new HashMap<>(), data -> (String) data, listener);
    }

    /** body: {"log": text}. */
    public static void appDataLog(String log, ZszmSdkListener<Boolean> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("log", log);
        ZszmSdk.getInstance().post("appDataLog", body, CustomerWebService::isTrue, listener);
    }

    /** body: {"oaid", "deviceCode", "androidId"}. */
    public static void enterAppMainViewActive(String oaid, String deviceCode, String androidId, ZszmSdkListener<Boolean> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("oaid", oaid);
        body.put("deviceCode", deviceCode);
        body.put("androidId", androidId);
        ZszmSdk.getInstance().post("enterAppMainViewActive", body, CustomerWebService::isTrue, listener);
    }

    /** body: {"userAppId", "content"}. */
    public static void customerAdvisePush(String userAppId, String content, ZszmSdkListener<Boolean> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("userAppId", userAppId);
        body.put("content", content);
        ZszmSdk.getInstance().post("customerAdvisePush", body, CustomerWebService::isTrue, listener);
    }

    private static Boolean isTrue(Object data) {
        return Boolean.TRUE.equals(data);
    }
}
