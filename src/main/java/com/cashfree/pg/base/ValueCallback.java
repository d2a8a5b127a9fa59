package com.cashfree.pg.base;

/**
 * Receives one value, such as a query's result.
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
