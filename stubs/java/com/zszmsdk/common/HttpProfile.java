// Stand-in for com.zszmsdk's common.HttpProfile (not served): written from this app's callers.
// Only the base address is used; the stand-in neither signs nor encrypts, so the keys are not kept.
package com.zszmsdk.common;

public class HttpProfile {
    private final String baseRequestURL;

    public HttpProfile(String baseRequestURL, String keyString, String ivString, String appKey, String appSecret) {
        this.baseRequestURL = baseRequestURL;
    }

    public String getBaseRequestURL() {
        return baseRequestURL;
    }
}
