// Stand-in for the SMS retriever of Play services (a device service; play-services-auth-api-phone is
// served by no reachable registry): the status codes its broadcasts carry.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
