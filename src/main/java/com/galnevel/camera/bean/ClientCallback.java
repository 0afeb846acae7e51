/*
 * Generic callback for one outcome: a typed value on success, or an exception on failure.
 */
package com.galnevel.camera.bean;

public interface ClientCallback<T> {

    void onSuccess(T t);

    void onFailure(Exception e);
}
