// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): its error response type.
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {
}
