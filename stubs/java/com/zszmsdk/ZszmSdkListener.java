// Stand-in for com.zszmsdk's ZszmSdkListener (not served): written from this app's callers.
package com.zszmsdk;

public interface ZszmSdkListener<T> {
    void onSuccess(T data);

    void onFail(String code, String message);
}
