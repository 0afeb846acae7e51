// Stand-in for com.umeng.commonsdk's listener.OnGetOaidListener (not served; analytics are not rebuilt): written from this app's callers.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
