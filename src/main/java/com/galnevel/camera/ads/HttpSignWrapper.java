/*
 * Fetches customer-service and privacy-service content through the SDK's web service and caches
 * each result string in shared preferences. It reports the outcome through a single-method
 * listener, which the caller reaches through a lazily created singleton. Each request method
 * passes "1" once the content is fetched and stored, and null when the request fails, so callers
 * detect failure by testing for null.
 */
package com.galnevel.camera.ads;

import com.blankj.utilcode.util.SPUtils;
import com.zszmsdk.ZszmSdkListener;
import com.zszmsdk.webservice.CustomerWebService;

public class HttpSignWrapper {


    private static HttpSignWrapper sHttpSignWrapper;

    private HttpSignWrapper() {

    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static HttpSignWrapper getInstance() {
        if (sHttpSignWrapper == null) {
            synchronized (HttpSignWrapper.class) {
                if (sHttpSignWrapper == null) {
                    sHttpSignWrapper = new HttpSignWrapper();
                }
            }
        }
        return sHttpSignWrapper;
    }

    public void getUserService(OnRequestSuccessListener<String> listener) {
        CustomerWebService.getCustomerService(new ZszmSdkListener<String>() {
            @Override
            public void onSuccess(String initResult) {
                SPUtils.getInstance().put("customerService", initResult);
                // The listener gets a fixed marker rather than the fetched content, so callers
                // read the stored value from preferences under the key "customerService".
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String message) {
                // Failure goes through the same onSuccess callback with null, and the failure code
                // and message are dropped.
                listener.onSuccess(null);
            }
        });
    }

    public void getPrivacyService(OnRequestSuccessListener<String> listener) {
        CustomerWebService.getPrivacyService(new ZszmSdkListener<String>() {
            @Override
            public void onSuccess(String initResult) {
                SPUtils.getInstance().put("privacyService", initResult);
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String message) {
                listener.onSuccess(null);
            }
        });
    }
}
