/*
 * Result callback that HttpUtils calls on the main thread.
 */
package com.melvozo.master.quickshot.rxjava;

public interface RequestBack<T> {
    void success(T data);

    void error(String message);
}
