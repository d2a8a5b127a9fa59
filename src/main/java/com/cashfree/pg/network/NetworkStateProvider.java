package com.cashfree.pg.network;

/**
 * Tells whether the device has a connected network.
 */
public interface NetworkStateProvider {
    boolean isNetworkConnected();
}
