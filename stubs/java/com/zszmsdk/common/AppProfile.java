// Stand-in for com.zszmsdk's common.AppProfile (not served): written from this app's callers.
package com.zszmsdk.common;

public class AppProfile {
    private final String appUniqueId;
    private final String platform;
    private String deviceCode;
    private final String versionName;
    private final String versionCode;

    public AppProfile(String appUniqueId, String platform, String deviceCode, String versionName, String versionCode) {
        this.appUniqueId = appUniqueId;
        this.platform = platform;
        this.deviceCode = deviceCode;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getdDeviceCode() {
        return deviceCode;
    }

    public void setdDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
