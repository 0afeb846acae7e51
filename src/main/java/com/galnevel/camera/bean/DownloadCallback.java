/*
 * Download listener: success with a path string, failure with a message, and optional progress.
 */
package com.galnevel.camera.bean;

public interface DownloadCallback {

    default void onProgress(int progress) {}

    void onSuccess(String path);

    void onFailure(String msg);
}
