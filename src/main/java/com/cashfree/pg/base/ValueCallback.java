package com.cashfree.pg.base;

/**
 * Receives one value, such as a query's result.
 */
public interface b_2<T> {
    void a(T value);
}
