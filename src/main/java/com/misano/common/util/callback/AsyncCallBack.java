package com.misano.common.util.callback;

/**
 * Receives the result of an asynchronous request, usually on a worker thread; callers re-post to
 * the main thread with CommandHandler. A Java interface so that Kotlin callers may pass null and
 * declare the parameter nullable or not.
 */
public interface AsyncCallBack<T> {
    void call(T result);
}
