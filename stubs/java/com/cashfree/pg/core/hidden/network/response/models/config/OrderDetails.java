// Stand-in for the payment checkout's order details (a billing service's client, not rebuilt).
package com.cashfree.pg.core.hidden.network.response.models.config;

public class OrderDetails {
}
