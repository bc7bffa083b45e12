// Plays the Unity game's part (AndroidJavaObject, AndroidJavaProxy): mvn test -Dtest=BillingExample
package com.zalmenex.numbers.android.library;

import static com.zalmenex.numbers.android.library.BillingTest.await;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playstore.PlayStore;

/**
 * Robolectric supplies an Activity, its package manager and the main looper on the JVM, so the
 * billing calls run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Play Store billing service has to be registered before StartConnection so that the
        // bind succeeds; without it the connection fails, as BillingTest shows.
        PlayStore.install(activity);
        Billing billing = new Billing();
        billing.Initialize(activity);
        // This one reference serves both callbacks, and await empties it after each read, so the
        // second wait cannot return the first message.
        AtomicReference<String> said = new AtomicReference<>();
        billing.StartConnection((success, error) -> said.set("StartConnection: success=" + success + ", error=" + error));
        System.out.println(await(said));
        billing.GetCountryCode((country, error, debug) -> said.set("GetCountryCode: countryCode=" + country + ", error=" + error + ", debugInfo=" + debug));
        System.out.println(await(said));
        // EndConnection releases the service binding; BillingTest checks this through the unbound
        // connections.
        billing.EndConnection();
    }
}
