package com.galnevel.camera.helper;

/**
 * Callbacks are invoked on the downloader's background thread, not the main thread.
 */
public interface DownloadCallback {

    /**
     * 下载失败之后回调
     *
     * @param errorMessage
     */
    void onFailure(String errorMessage);

    /**
     * 下载成功之后回调
     *
     * @param filePath
     */
    void onSuccess(String filePath);

    /**
     * 下载中，显示进度
     *
     * @param progress 0-100
     */
    default void onProgress(int progress) {
    }
}
