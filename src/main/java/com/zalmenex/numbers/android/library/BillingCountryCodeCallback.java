/*
 * Receives the billing country or an error, with diagnostic text.
 */
package com.zalmenex.numbers.android.library;

public interface BillingCountryCodeCallback {
    void OnBillingCountryCodeCallback(String countryCode, String error, String debugInfo);
}
