package com.velmerex.park.api.util;

/** A single result handed back to the caller. */
public interface Callback<T> {
    void onCall(T t);
}
