/*
 * Stand-in for Razorpay's checkout (payment service): no payment can be made here, so every checkout
 * answers unpaid, reporting a payment error to the activity that opened it.
 */
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public void setImage(int image) {
    }

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service here");
    }
}
