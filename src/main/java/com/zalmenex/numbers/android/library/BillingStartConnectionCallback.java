/*
 * Receives whether the billing connection succeeded and any failure message.
 */
package com.zalmenex.numbers.android.library;

public interface BillingStartConnectionCallback {
    void OnBillingStartConnectionCallback(boolean success, String error);
}
