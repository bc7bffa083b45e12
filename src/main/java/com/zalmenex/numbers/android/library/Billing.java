/*
 * Wraps a Play Billing client to learn the user's billing country and reports results through
 * callback interfaces. Initialize builds the client, StartConnection connects it and reports
 * success or a failure message, GetCountryCode queries the billing config, and EndConnection
 * releases it. All of them share the one billingClient field, so Initialize must run first, and
 * again after EndConnection.
 */
package com.zalmenex.numbers.android.library;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;

public class Billing {
    private BillingClient billingClient;

    public void Initialize(Activity activity) {
        PendingPurchasesParams pending = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // Purchase updates are ignored; the client is only used to query the billing config.
        this.billingClient = BillingClient.newBuilder(activity).setListener((billingResult, list) -> {
        }).enablePendingPurchases(pending).build();
    }

    public void StartConnection(BillingStartConnectionCallback callback) {
        this.billingClient.startConnection(new InternalBillingClientStateListener(callback));
    }

    public void EndConnection() {
        this.billingClient.endConnection();
        // Once the reference is dropped, any later call needs a fresh Initialize.
        this.billingClient = null;
    }

    public void GetCountryCode(BillingCountryCodeCallback callback) {
        GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
        // The result arrives later through this listener, not before GetCountryCode returns.
        this.billingClient.getBillingConfigAsync(params, (result, config) -> {
            String debug = "responseCode: " + result.getResponseCode() + "; isNotNull: " + (config != null);
            // A null config also counts as failure: code OK with a null config gives an empty
            // country and the error "responseCode: 0; isNotNull: false".
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && config != null) {
                callback.OnBillingCountryCodeCallback(config.getCountryCode(), "", debug);
            } else {
                callback.OnBillingCountryCodeCallback("", debug, "");
            }
        });
    }

    private static class InternalBillingClientStateListener implements BillingClientStateListener {
        private final BillingStartConnectionCallback callback;

        public InternalBillingClientStateListener(BillingStartConnectionCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                this.callback.OnBillingStartConnectionCallback(true, "");
                return;
            }
            // The numeric code goes into the message, so code 3 gives "Failed to connect the
            // billing client with result 3".
            this.callback.OnBillingStartConnectionCallback(false, "Failed to connect the billing client with result " + result.getResponseCode());
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    }
}
