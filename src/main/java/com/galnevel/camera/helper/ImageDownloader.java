/*
 * Downloads an image over HTTP on a background thread and can copy a local image into the shared
 * Pictures folder so the gallery shows it. downloadImage makes up to three attempts, streams the
 * body into a timestamp-named file under the app's external files directory, and reports progress,
 * success or failure through a DownloadCallback. updateGallery copies a file with copyFile and
 * then asks the media scanner, through scanFile, to index the copy. One OkHttpClient is created
 * per instance and shared by all calls; getInstance lazily creates a single shared instance.
 */
package com.galnevel.camera.helper;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.galnevel.camera.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片下载工具类
 */
public class ImageDownloader {
    private final String Tag = "下载图片";
    //创建OkHttpClient实例
    private OkHttpClient client;

    public ImageDownloader() {
        client = new OkHttpClient();
    }

    private static ImageDownloader imageDownloader;

    /**
     * Creates the shared instance on first call and returns the same object afterwards.
     */
    public static ImageDownloader getInstance() {
        if (imageDownloader == null) {
            imageDownloader = new ImageDownloader();
        }
        return imageDownloader;
    }

    /**
     * The copy keeps the source file's name, so an existing Pictures file with that name is
     * overwritten.
     */
    public void updateGallery(File imageFile) {
        // 获取系统相册目录
        File galleryDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File destFile = new File(galleryDir, imageFile.getName());

        try {
            // The scan runs only after the copy has finished, so the scanner sees complete bytes;
            // if copying throws, the error is logged and no scan is requested.
            copyFile(imageFile, destFile);
            scanFile(destFile);
        } catch (IOException e) {
            Log.e("GalleryUpdate", "Failed to copy file: " + e.getMessage());
        }
    }

    private void copyFile(File source, File dest) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(dest)) {
            // Only the bytes filled by each read are written, so a final partial 4 KB chunk is not
            // padded.
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
    }

    private void scanFile(File file) {
        // Passing null MIME types lets the scanner infer the type from the file extension; the
        // callback only logs the indexed path.
        MediaScannerConnection.scanFile(MyApplication.app,
                new String[]{file.getAbsolutePath()},
                null,
                (path, uri) -> Log.d("GalleryUpdate", "Image updated in gallery: " + path));
    }

    //保存图片
    public void downloadImage(String imageUrl, String directory, DownloadCallback callback) {
        // All work runs on a new thread, so every callback method is invoked off the calling
        // thread.
        new Thread(() -> {
            int retryCount = 0;
            boolean success = false;

            // The loop ends after a successful write or after three counted failures, whatever
            // their cause.
            while (retryCount < 3 && !success) {
                Request request = new Request.Builder()
                        .url(imageUrl)
                        .build();

                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx response counts as one attempt and reports onFailure on every
                        // such attempt, not just the last.
                        retryCount++;
                        if (callback != null) {
                            final String message = "请求失败，响应码：" + response.code();
                            Log.i(Tag, message);
                            callback.onFailure(message);
                        }
                        continue;
                    }

                    Log.i(Tag, "下载成功");

                    ResponseBody body = response.body();
                    if (body == null) {
                        retryCount++;
                        if (callback != null) {
                            final String errorMessage = "无法获取图片数据";
                            Log.i(Tag, errorMessage);
                            callback.onFailure(errorMessage);
                        }
                        continue;
                    }

                    try (InputStream inputStream = body.byteStream()) {
                        // The name is the current time in milliseconds with a .png suffix,
                        // whatever format the server actually sent.
                        String fileName = System.currentTimeMillis() + ".png";
                        File outputFile = new File(MyApplication.app.getExternalFilesDir(null), directory);
                        if (!outputFile.exists()) {
                            outputFile.mkdirs();
                        }
                        File imageFile = new File(outputFile, fileName);

                        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                            byte[] data = new byte[4096];
                            int count;
                            long total = body.contentLength();
                            long progress = 0;

                            while ((count = inputStream.read(data)) != -1) {
                                outputStream.write(data, 0, count);
                                progress += count;
                                // Without a content length (-1) no percentage can be given.
                                if (callback != null && total > 0) {
                                    // The product is computed in long before the cast, so large
                                    // files do not overflow; e.g. 4096 of 10000 bytes gives
                                    // 100*4096/10000 = 40.
                                    int progressPercentage = (int) (100 * progress / total);
                                    callback.onProgress(progressPercentage);
                                }
                            }

                            if (callback != null) {
                                callback.onSuccess(imageFile.getAbsolutePath());
                            }
                            success = true; // 下载成功，设置标志为true
                        }
                    }
                } catch (Exception e) {
                    // Exceptions report onFailure only once the third attempt has failed, unlike
                    // bad status codes.
                    retryCount++;
                    if (retryCount >= 3 && callback != null) {
                        final String errorMessage = "下载失败，重试次数已用完。错误信息：" + e.getMessage();
                        Log.i(Tag, errorMessage);
                        callback.onFailure(errorMessage);
                    }
                }
            }
        }).start();
    }
}
