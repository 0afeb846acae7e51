package com.galnevel.camera.ads;

/**
 * Single result callback; HttpSignWrapper passes "1" on success and null on failure.
 */
public interface OnRequestSuccessListener<T> {
    void onSuccess(T data);
}
