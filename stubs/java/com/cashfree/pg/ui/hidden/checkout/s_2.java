// Stand-in for the payment checkout's value handed to the checkout activity with the order details.
package com.cashfree.pg.ui.hidden.checkout;

public class s_2 {
}
